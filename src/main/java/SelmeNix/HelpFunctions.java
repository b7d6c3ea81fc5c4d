/*
 * Static helpers that read big-endian style values from a CustomInputStream into arrays, convert
 * 8-bit text to chars, parse leading digits and copy between byte and char arrays. Text conversion
 * goes through InternalMultiByteToWideChar, which sends code page 1256 through a 128-entry lookup
 * table and copies other code pages unchanged. None of the helpers keep state between calls.
 */
package SelmeNix;

import SelleVia.CustomInputStream;
import SelleVia.GeneralUtils;

public abstract class HelpFunctions {

	
	/**
	 * Fills every slot of chrArray with one short each, passed through GeneralUtils.hton. A null
	 * stream leaves the array untouched, and any exception is swallowed, so a short read leaves
	 * the earlier slots filled and the rest as they were.
	 */
	public static void ReadCharArray( CustomInputStream hFile, char[] chrArray)
	{
		try
		{
			if( hFile != null )
			{
				for ( int iCount = 0; iCount < chrArray.length; iCount++ )
				{
					chrArray[iCount] = (char)GeneralUtils.hton(hFile.readShort());
				}
			}
		}
		catch (Exception ex) {
		}
	
	}
	
	
	/**
	 * Reads inum ints into IntArray. It returns -1 on any exception, including inum larger than
	 * the array, and 0 otherwise, even when hFile is null and nothing was read.
	 */
	public static int ReadIntArray( CustomInputStream hFile, int[] IntArray, int inum)
	{
		try
		{
			if( hFile != null )
			{
				for ( int iCount = 0; iCount < inum; iCount++ )
				{
					IntArray[iCount] = GeneralUtils.htonl(hFile.readInt());
				}
			}
			
		}
		catch( Exception Ex )
		{
			return -1;
		}
		
		return 0;
	}
	
	
	/**
	 * cbMultiByte of -1 means the whole array. cchWideChar of 0 only asks for the length. The
	 * result is always nLen even when the output is cut short: with cbMultiByte -1 on a 10-char
	 * input and cchWideChar 4, four chars are written and 10 is returned.
	 */
	public static int ArabicMultiByteToWideChar( short CodePage , int dwFlags, char[] lpMultiByteStr, int cbMultiByte,	char[] lpWideCharStr, int cchWideChar)
	{
		int nRet = 0;
		
		if( lpMultiByteStr == null ||  cbMultiByte == 0 )
		{
			return nRet;
		}
		
		String szlpMultiByteStr = new String(lpMultiByteStr);
		
		int nLen = cbMultiByte == -1 ? szlpMultiByteStr.length(): cbMultiByte;
		
		if (cchWideChar == 0) {
			return nLen;
		}
	
		for (int i = 0; i < nLen && i < cchWideChar; i++) {
			lpWideCharStr[i] = cp1256_to_unicode(lpMultiByteStr[i]);
		}
		
		return nLen;
	}
	
	
	public static int InternalMultiByteToWideChar( short CodePage , int dwFlags, char[] lpMultiByteStr, int cbMultiByte,	char[] lpWideCharStr, int cchWideChar)
	{
		switch (CodePage)
		{
			case 1256:
				return ArabicMultiByteToWideChar(CodePage, dwFlags,lpMultiByteStr, cbMultiByte, lpWideCharStr,cchWideChar);
	
			// Other code pages copy chars as they are; lpWideCharStr must hold nLen chars because
			// cchWideChar is not checked here.
			default:
				String strTemp = String.valueOf(lpMultiByteStr);
				int nLen = cbMultiByte == -1 ? strTemp.length(): cbMultiByte;
				strTemp.getChars(0, nLen,lpWideCharStr,0);
				return nLen;
		}
	}
	
	
	/**
	 * Only 0x80 to 0xFF go through the table, at index ch-0x80 (0x85 reads entry 5). Lower values
	 * and anything above 0xFF come back unchanged.
	 */
	public static char cp1256_to_unicode(char ch)
	{
		if (ch >= 0x80 && ch <= 0xFF)
		{
			return cp1256_to_unicode_tab[ch-0x80];
		}
		return ch;
	}
	
	public static char cp1256_to_unicode_tab[] = {
		 0x20ac,  0x067e,  0x201a,  0x0192,  0x201e,  0x2026,  0x2020,  0x2021,
	     0x02c6,  0x2030,  0x0679,  0x2039,  0x0152,  0x0686,  0x0698,  0x0688,
	     0x06af,  0x2018,  0x2019,  0x201c,  0x201d,  0x2022,  0x2013,  0x2014,
	     0x06a9,  0x2122,  0x0691,  0x203a,  0x0153,  0x200c,  0x200d,  0x06ba,
	     0x00a0,  0x060c,  0x00a2,  0x00a3,  0x00a4,  0x00a5,  0x00a6,  0x00a7,
	     0x00a8,  0x00a9,  0x06be,  0x00ab,  0x00ac,  0x00ad,  0x00ae,  0x00af,
	     0x00b0,  0x00b1,  0x00b2,  0x00b3,  0x00b4,  0x00b5,  0x00b6,  0x00b7,
	     0x00b8,  0x00b9,  0x061b,  0x00bb,  0x00bc,  0x00bd,  0x00be,  0x061f,
	     0x06c1,  0x0621,  0x0622,  0x0623,  0x0624,  0x0625,  0x0626,  0x0627,
	     0x0628,  0x0629,  0x062a,  0x062b,  0x062c,  0x062d,  0x062e,  0x062f,
	     0x0630,  0x0631,  0x0632,  0x0633,  0x0634,  0x0635,  0x0636,  0x00d7,
	     0x0637,  0x0638,  0x0639,  0x063a,  0x0640,  0x0641,  0x0642,  0x0643,
	     0x00e0,  0x0644,  0x00e2,  0x0645,  0x0646,  0x0647,  0x0648,  0x00e7,
	     0x00e8,  0x00e9,  0x00ea,  0x00eb,  0x0649,  0x064a,  0x00ee,  0x00ef,
	     0x064b,  0x064c,  0x064d,  0x064e,  0x00f4,  0x064f,  0x0650,  0x00f7,
	     0x0651,  0x00f9,  0x0652,  0x00fb,  0x00fc,  0x200e,  0x200f,  0x00ff
	};
	
	
	/**
	 * Parses only the leading run of decimal digits, stopping at the first non-digit or NUL:
	 * "42abc" gives 42. No leading digits, or a value past int range, makes parseInt throw, which
	 * gives -1. str must not be null, since the loop runs outside the try.
	 */
	public static int MyParseInt( String str )
	{
		String strPart = new String( "" );
		int i = -1;
		int j = 0;
		char c;
		while ( (j < str.length()) && ((c = str.charAt(j++)) != 0) && (c >= '0') && (c <= '9') )
		{
			strPart = strPart + c;
		}
		try
		{
			i =  Integer.parseInt( strPart );
		}
		catch( Exception e )
		{
			i = -1;
		}
		return i;
	}
	
	
	/**
	 * Only ASCII 'A' to 'Z' are shifted; every other byte comes back as given.
	 */
	public static byte tolower( byte Dat )
	{
		if ((Dat >= 'A') && (Dat <= 'Z'))
		{
			Dat += ('a' - 'A');
		}
				
		return Dat;
	}
	
	
	/**
	 * Copies forward in ascending index order, with no bounds checks beyond Java's own.
	 */
	public static void memcpyByte( byte[] Dst, int DstIndex, byte[] Src, int SrcIndex, int nCpyNum )
	{
		for ( int iCount = 0; iCount < nCpyNum; iCount ++)
		{
			Dst[ DstIndex + iCount ] = Src[ SrcIndex + iCount ];
		}
	}
	
	
	public static void BytetoCharArray(char[] chrArr, int iCharIndex, byte[] ByteArr, int iByteIndex, int nCpyNum )
	{
		for ( int iCount = 0; iCount < nCpyNum; iCount++ )
		{
			// The & 0xFF keeps negative bytes in 0 to 255, so byte -1 becomes char 255 rather than
			// 0xFFFF.
			chrArr[ iCount + iCharIndex] = (char)( ByteArr[ iCount + iByteIndex] & 0xFF );
		}
	}
	
	
	public static void CharToByteArray(byte[] ByteArr, int iByteIndex, char[] CharArr, int iChrIndex, int nCpyNum )
	{
		for ( int iCount = 0; iCount < nCpyNum; iCount++ )
		{
			// Keeps only the low 8 bits: char 0x0627 becomes byte 0x27.
			ByteArr[ iCount + iByteIndex] = (byte)( 0x00FF & CharArr[ iCount + iChrIndex] );
		}
	}
	
	
	
	
}
