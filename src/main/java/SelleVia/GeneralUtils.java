/*
 * Static helpers for copying, joining and resizing byte and int arrays, swapping byte order,
 * padding hex and decimal text, and packing colours with red in the low byte. IntFromBufH decodes
 * big-endian bytes, which is how CachedDataInputStream.readInt uses it. IntFromBuf and BufFromInt
 * are both little-endian, so bytes from BufFromInt decode back through IntFromBuf, not
 * IntFromBufH.
 */
package SelleVia;

public abstract class GeneralUtils {
	public static byte [] CloneByteArray(byte [] iarr)
	{
		if (iarr == null)
			return null;
		// An empty input returns null rather than an empty array, so callers must check for null.
		if (iarr.length < 1)
			return null;
		
		byte [] oarr = new byte[iarr.length];
		for (int i = 0; i < iarr.length; i++)
			oarr[i] = iarr[i];
		return oarr;
	}
	
	public static int [] CloneIntArray(int [] iarr)
	{
		if (iarr == null)
			return null;
		if (iarr.length < 1)
			return null;
		
		int [] oarr = new int[iarr.length];
		for (int i = 0; i < iarr.length; i++)
			oarr[i] = iarr[i];
		return oarr;
	}
	public static byte [] CombineByteArrays(byte [] barr1, byte [] barr2)
	{
		// A null on either side gives null; empty arrays are fine.
		if (barr1 == null || barr2 == null)
			return null;
		byte [] oarr = new byte[barr1.length + barr2.length];
		int j = 0;
		int i = 0;
		for (; i < barr1.length; i++)
			oarr[j++] = barr1[i];
		for (i = 0; i < barr2.length; i++)
			oarr[j++] = barr2[i];		
		return oarr;
	}
	public static int [] CombineIntArrays(int [] barr1, int [] barr2)
	{
		if (barr1 == null || barr2 == null)
			return null;
		int [] oarr = new int[barr1.length + barr2.length];
		int j = 0;
		int i = 0;
		for (; i < barr1.length; i++)
			oarr[j++] = barr1[i];
		for (i = 0; i < barr2.length; i++)
			oarr[j++] = barr2[i];		
		return oarr;
	}
	public static int [] SetIntArraySize(int [] iarr, int nNewSize)
	{
		int [] oarr = new int[nNewSize];
		// Copies the smaller of the two lengths and leaves the extra slots at 0: [1,2,3] resized
		// to 5 gives [1,2,3,0,0], and resized to 2 gives [1,2].
		for (int i = 0; i < iarr.length && i < nNewSize; i++)
			oarr[i] = iarr[i];
		return oarr;
	}
	
	public static int [] RemoveAtIndex(int [] iarr, int iIndex)
	{
		int j = 0;
		// iIndex must lie in 0..length-1; otherwise no element is skipped and the last store
		// overruns the shorter array.
		int[] oarr = new int[iarr.length - 1];
		for (int i = 0; i < iarr.length; i++)
			if (i != iIndex)
				oarr[j++] = iarr[i];
		
		return oarr;
	}
	public static int min(int a, int b) { return a < b ? a : b; }
	public static short hton(short in)
	{
		int out = 0;
		int iHMask = 0xff00;
		int iLMask = 0x00ff;
		int iin = in & 0x0000ffff;
		int bf = ((iHMask & iin) >> 8) & 0xFF;
		int bs = iLMask & iin;
		out = bs;
		out = out << 8;
		// Swaps the two bytes: 0x1234 becomes 0x3412.
		out |= bf;
		return (short)out;
	}
	public static int htonl(int in)
	{
		int out = 0;
		int iLMask = 0x0000ffff;
		// Masking with 0xffff before the shift drops the sign extension of the short; 0x11223344
		// becomes 0x44332211.
		int iLow = (hton((short)(iLMask & in)) & 0xffff) << 16;
		iLow &= ~iLMask;
		int iHigh = hton((short)(iLMask & (in >> 16)));
		// Clears the sign-extended upper bits that hton's negative results bring in.
		iHigh &= iLMask;
		out = iLow | iHigh;
		return out;
	}
	public static int IntFromBuf(byte [] b, int Offset)
	{
		int inum = 0;
		// Returns 0 when fewer than 4 bytes follow Offset, which looks the same as a stored zero.
		if (b.length < 4 + Offset)
			return 0;
		int itmp = 0;
		int imask = 0;
		// Little-endian: bytes 02 01 00 00 give 258.
		itmp = b[3 +Offset] & 0xff;
		imask = 0xff000000; //0xff000000;
		inum |= (itmp << 24) & imask;
		itmp = b[2 +Offset] & 0xff;
		imask = 0x00ff0000; //0x00ff0000;
		inum |= (itmp << 16) & imask;
		itmp = b[1 +Offset] & 0xff;
		imask = 0x0000ff00; //0x0000ff00;
		inum |= (itmp << 8) & imask;
		itmp = b[0 +Offset] & 0xff;
		imask = 0x000000ff;//0x000000ff;
		inum |= (itmp << 0) & imask;
		return inum;
	}
	
	public static int IntFromBufH(byte [] b, int Offset)
	{
		int inum = 0;
		if (b.length < 4 + Offset)
			return 0;
		int itmp = 0;
		int imask = 0;
		// Big-endian: bytes 00 00 01 02 give 258.
		itmp = b[0 +Offset] & 0xff;
		imask = 0xff000000; //0xff000000;
		inum |= (itmp << 24) & imask;
		itmp = b[1 +Offset] & 0xff;
		imask = 0x00ff0000; //0x00ff0000;
		inum |= (itmp << 16) & imask;
		itmp = b[2 +Offset] & 0xff;
		imask = 0x0000ff00; //0x0000ff00;
		inum |= (itmp << 8) & imask;
		itmp = b[3 +Offset] & 0xff;
		imask = 0x000000ff;//0x000000ff;
		inum |= (itmp << 0) & imask;
		return inum;
	}
	
	public static byte [] BufFromInt(int i)
	{
		byte [] b = new byte[4];
		// Lowest byte first, the inverse of IntFromBuf.
		b[0] = (byte)(i & 0xff); 
		b[1] = (byte)((i >> 8) & 0xff); 
		b[2] = (byte)((i >> 16) & 0xff); 
		b[3] = (byte)((i >> 24) & 0xff);
		return b;		
	}
	
	public static String IntFormatX(int i, int minl)
	{		
		// toHexString reads negatives as unsigned, so -1 gives FFFFFFFF; IntFormatX(255, 4) gives
		// 00FF.
		String str = Integer.toHexString(i);
		str = str.toUpperCase();
		while (str.length() < minl)
			str = "0" + str;
		return str;
	}
	
	public static String IntFormat(int i, int minl)
	{		
		// IntFormat(7, 3) gives 007; a longer number is left as it is.
		String str = Integer.toString(i);
		while (str.length() < minl)
			str = "0" + str;
		return str;
	}

	public static short LOWORD(int l)
	{
		return (short)l;
	}

	public static short HIWORD(int l)
	{
		// HIWORD(0x12345678) is 0x1234.
		return (short) ((l >> 16) & 0xffff) ;
	}

	public static int GetRValue(int rgb)
	{
		return rgb & 0xff;
	}

	public static int GetGValue(int rgb)
	{
		return (rgb >> 8) & 0xff;
	}
	
	public static int GetBValue(int rgb)
	{
		return (rgb >> 16) & 0xff;
	}
	

	public static int RGB(int r, int g, int b)
	{
		// RGB(1, 2, 3) is 0x030201, and the Get*Value methods take the bytes back apart.
		int rgb = 0;
		rgb = (r & 0xff);
		rgb |= (((g & 0xff) << 8) & 0xff00);
		rgb |= (((b & 0xff) << 16) & 0xff0000);
		return rgb;
	}

	public static int FindString(String [] strArr, String stToken)
	{
		for (int i = 0; i < strArr.length; i++)
		{
			// Returns the first exact match, or -1.
			if (strArr[i].compareTo(stToken) == 0)
				return i;
		}
		return -1;
	}

	public static int FindInt(int [] iArr, int iToken)
	{
		for (int i = 0; i < iArr.length; i++)
		{
			if (iArr[i] == iToken)
				return i;
		}
		return -1;
	}

}
