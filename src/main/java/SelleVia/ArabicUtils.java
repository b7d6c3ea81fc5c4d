package SelleVia;

import javax.microedition.lcdui.Font;

/**
 * Static helpers that turn Arabic text into display order and convert between Unicode and
 * single-byte code page 1256.
 */
public abstract class ArabicUtils
{    
	/**
	 * One shaper instance is shared by every static call in this class.
	 */
	private static Shapper s_ShapperObj = new Shapper();
		
	static char[] cp1256_to_unicode_tab =
	{
		/* 128 */     0x20AC,0x067E,0x201A,0x0192,0x201E,0x2026,0x2020,0x2021, 
		/* 136 */     0x02C6,0x2030,0x0679,0x2039,0x0152,0x0686,0x0698,0x0688, 
		/* 144 */     0x06AF,0x2018,0x2019,0x201C,0x201D,0x2022,0x2013,0x2014, 
		/* 152 */     0x06A9,0x2122,0x0691,0x203A,0x0153,0x200C,0x200D,0x06BA, 
		/* 160 */     0x00A0,0x060C,0x00A2,0x00A3,0x00A4,0x00A5,0x00A6,0x00A7, 
		/* 168 */     0x00A8,0x00A9,0x06BE,0x00AB,0x00AC,0x00AD,0x00AE,0x00AF, 
		/* 176 */     0x00B0,0x00B1,0x00B2,0x00B3,0x00B4,0x00B5,0x00B6,0x00B7, 
		/* 184 */     0x00B8,0x00B9,0x061B,0x00BB,0x00BC,0x00BD,0x00BE,0x061F, 
		/* 192 */     0x06C1,0x0621,0x0622,0x0623,0x0624,0x0625,0x0626,0x0627, 
		/* 200 */     0x0628,0x0629,0x062A,0x062B,0x062C,0x062D,0x062E,0x062F, 
		/* 208 */     0x0630,0x0631,0x0632,0x0633,0x0634,0x0635,0x0636,0x00D7, 
		/* 216 */     0x0637,0x0638,0x0639,0x063A,0x0640,0x0641,0x0642,0x0643, 
		/* 224 */     0x00E0,0x0644,0x00E2,0x0645,0x0646,0x0647,0x0648,0x00E7, 
		/* 232 */     0x00E8,0x00E9,0x00EA,0x00EB,0x0649,0x064A,0x00EE,0x00EF, 
		/* 240 */     0x064B,0x064C,0x064D,0x064E,0x00F4,0x064F,0x0650,0x00F7,  
		/* 248 */     0x0651,0x00F9,0x0652,0x00FB,0x00FC,0x200E,0x200F,0x00FF 
	};
	
	/**
	 * Decodes code page 1256 bytes into a String, stopping at the first zero byte as a terminator.
	 */
	public static String ArabicAscii2Unicode(byte b[]){
		String out = "";
		
		for (int i =0; i< b.length; i++)
		{
			int ch = b[i];			
			// Java bytes are signed, so the mask maps them to 0..255 before the range test and the
			// table index, for example byte 0xC7 reads entry 0xC7 - 128 = 71.
			ch &= 255;
			if (ch == 0) break;
		    if(ch >= 128 && ch <= 255){
		      out += cp1256_to_unicode_tab[ch - 128];
		    }else{
		      out += (char)ch;
		    }
		  }
	
		  return out;
	}
	
	static  int 	ISO_ALEF = 0xE0	;
	static  int  ISO_TAV = 0xFA	;
	static  int  ISO_HAMZA = 0xC1 	;
	
	static  int CP1256_DAD = 0xD6	;
	
	static  int UNI_HAMZA = 0x0621	;
	static  int UNI_DAD = 0x0636 	;

	public static int stringWidth(String s, Font f)
	{
		return f.stringWidth(s);
	}
	
	/**
	 * Characters below 256 pass through unchanged, and anything without a case below becomes '?'.
	 */
	public static byte unicode_to_cp1256(char uch)
	{
		
		if (uch < 256)
			return (byte)uch;
		
		// This contiguous run keeps the same order in both encodings, so an offset maps it: 0x0621
		// gives 0xC1 and 0x0636 gives 0xD6.
		if (uch >= UNI_HAMZA && uch <= UNI_DAD)
			return (byte)(uch - (UNI_HAMZA) + ISO_HAMZA);
		
		int bRet = 0;
		
		switch (uch)
		{
		case 0x20ac:	bRet = 0x80;	break;
		case 0x0192:	bRet = 0x83;	break;
		case 0x060c:	bRet = 0xa1;	break;
		case 0x061b:	bRet = 0xba;	break;
		case 0x061f:	bRet = 0xbf;	break;
		case 0x0637:	bRet = 0xd8;	break; // Arabic Letter Tah
		case 0x0638:	bRet = 0xd9;	break; // Arabic Letter Zah
		case 0x0639:	bRet = 0xda;	break;
		case 0x063a:	bRet = 0xdb;	break;
		case 0x0640:	bRet = 0xdc;	break;
		case 0x0641:	bRet = 0xdd;	break; // Arabic Letter Feh

		case 0x0642:	bRet = 0xde;	break; // Arabic Letter Qaf
		case 0x0643:	bRet = 0xdf;	break; // Arabic Letter Kaf
		case 0x0644:	bRet = 0xe1;	break; // Arabic Letter Lam
		case 0x0645:	bRet = 0xe3;	break;// Arabic Letter Meem 
		case 0x0646:	bRet = 0xe4;	break;// Arabic Letter Noon 
		case 0x0647:	bRet = 0xe5;	break;// Arabic Letter heh   
		case 0x0648:	bRet = 0xe6;	break;// Arabic Letter Waw
		case 0x0649:	bRet = 0xec;	break;// Arabic Letter Alef Maksura
		case 0x064a:	bRet = 0xed;	break;// Arabic Letter Yeh
		case 0x064b:	bRet = 0xf0;	break;// Arabic Fathatan  
		case 0x064c:	bRet = 0xf1;	break;// Arabic Dammatan
		case 0x064d:	bRet = 0xf2;	break;// Arabic Kasratan
		case 0x064e:	bRet = 0xf3;	break;// Arabic Fatha    
		case 0x064f:	bRet = 0xf5;	break;// Arabic Damma
		case 0x0650:	bRet = 0xf6;	break;// Arabic Kasra
		case 0x0651:	bRet = 0xf8;	break;// Arabic Shadda
		case 0x0652:	bRet = 0xfa;	break;// Arabic Sukun  

		case 0x067e:	bRet = 0x81;	break;// Arabic Letter Peh 
		case 0x0686:	bRet = 0x8d;	break;// Arabic Letter Tcheh      
		case 0x0698:	bRet = 0x8e;	break;// Arabic Letter Jeh     
		case 0x0688:	bRet = 0x8f;	break;// Arabic Letter Ddal  
		case 0x06af:	bRet = 0x90;	break;// Arabic Letter Gaf   
		case 0x0691:	bRet = 0x9a;	break;// Arabic Letter Rreh 
		case 0x06a9:	bRet = 0x98;	break;// Arabic Letter Keheh
		case 0x06ba:	bRet = 0x9f;	break;// Arabic Letter Noon Ghunna
		case 0x06be:	bRet = 0xaa;	break;// Arabic Letter Heh Doachashmee   
		case 0x06c1:	bRet = 0xc0;	break;// Arabic Letter Heh Goal    
		case 0x0679:	bRet = 0x8a;	break;// Arabic Letter Tteh

		case 0x2030:	bRet = 0x89;	break;// Per Mill Sign
		case 0x2039:	bRet = 0x8b;	break;// Single Left-Pointing Angle Quotation Mark
		case 0x203a:	bRet = 0x9b;	break;// Single Right-Pointing Angle Quotation Mark
		case 0x200c:	bRet = 0x9d;	break;// Zero Width Non-Joiner
		case 0x200d:	bRet = 0x9e;	break;// Zero Width Joiner
		case 0x200e:	bRet = 0xfd;	break;// Left-To-Right Mark
		case 0x200f:	bRet = 0xfe;	break;// Right-To-Left Mark
		case 0x2018:	bRet = 0x91;	break;// Left Single Quotation Mark
		case 0x2019:	bRet = 0x92;	break;// Right Single Quotation Mark
		case 0x201a:	bRet = 0x82;	break;// Single Low-9 Quotation Mark
		case 0x201c:	bRet = 0x93;	break;// Left Double Quotation Mark
		case 0x201d:	bRet = 0x94;	break;// Right Double Quotation Mark
		case 0x201e:	bRet = 0x84;	break;// Double Low-9 Quotation Mark
		case 0x02c6:	bRet = 0x88;	break;// Modifier Letter Circumflex Accent
		case 0x2013:	bRet = 0x96;	break;// En Dash
		case 0x2014:	bRet = 0x97;	break;// Em Dash
		case 0x2022:	bRet = 0x95;	break;// Bullet
		case 0x2026:	bRet = 0x85;	break;// Horizontal Ellipsis
		case 0x2122:	bRet = 0x99;	break;// Trade Mark Sign
		case 0x0152:	bRet = 0x8c;	break;// Latin Capital Ligature Oe
		case 0x0153:	bRet = 0x9c;	break;// Latin Small Ligature Oe
		case 0x2020:	bRet = 0x86;	break;// Dagger
		case 0x2021:	bRet = 0x87;	break;// Double Dagger
		default:
			bRet = '?';
		break ;
		}  

		 return ((byte)bRet);

	}

	
	   /**
	    * s needs room for us.length() + 1 bytes because a zero terminator follows the text; the
	    * count returned leaves that terminator out.
	    */
	   public static int unicode_to_cp1256(String us, byte[] s)
	   {
	     int length = us.length();
		int i = 0;
	     while(i < length)
	     {
	       s[i] = unicode_to_cp1256(us.charAt(i));
	       i++;
	     }
	     s[i] = 0;
	     return length; 
	   }
	   
	   /**
	    * Diacritics are taken out before shaping and put back afterwards at their original
	    * positions. Reversal comes last so that digit runs are already in place when the order
	    * flips.
	    */
	   public static String ArabicString(String strIn)
	{
		String strOut = new String(strIn);
		strOut = ArabicString_RemoveDiacs(strOut);
		strOut = ArabicString_Shape(strOut);
		strOut = ArabicString_AddDiacs(strOut, strIn);
		strOut = ArabicString_ShapeDiacs(strOut, strIn);
		strOut = ArabicString_Reversal(strOut);
		return strOut;
	}

	   /**
	    * Same steps as ArabicString, but the result stays in logical order.
	    */
	   public static String ArabicStringNoReversal(String strIn)
	   {
		      String strOut = strIn;		   
		      strOut = ArabicString_RemoveDiacs(strOut);
		      strOut = ArabicString_Shape(strOut);
		      strOut = ArabicString_AddDiacs(strOut, strIn);
		      strOut = ArabicString_ShapeDiacs(strOut, strIn);
		      return strOut;    		   
	   }
	   
	   public static String StringReversal(String strIn)
	   {
		      String strOut = strIn;
		      strOut = ArabicString_Reversal(strOut);
		      return strOut;    		   		   
	   }

/**
 * Reverses the whole string but keeps each run of digits in its own order, for example "ab12"
 * becomes "12ba".
 */
private static String ArabicString_Reversal(String strIn)
{
	String strOut = "";
	String strNum = "";
	
	boolean bIsNum = false;
        
	for (int i = strIn.length() - 1; i >= 0; i--)
	{
	char c = strIn.charAt(i);
	// a '.' between two digits stays inside the number (1.0)
	if ((c >= '0' && c <= '9') || (c == '.' && bIsNum && i > 0 && strIn.charAt(i - 1) >= '0' && strIn.charAt(i - 1) <= '9'))
	{
	if (!bIsNum)
	{
	bIsNum = true;
	strNum += c;
	}
	else
	strNum = "" + c + strNum;
	}
	else
	{
	if (bIsNum)
	{
	strOut += strNum;
	strNum = "";
	bIsNum = false;
	}
	strOut += c;
	}
	}
	// A number at the very start of the input is still pending here and has to be flushed.
	if (bIsNum)
	{
	strOut += strNum;
	strNum = "";
	bIsNum = false;
	}
	return strOut;
}

private static String ArabicString_Shape(String strIn)
{
	return s_ShapperObj.ShapeString(strIn);
}

private static String ArabicString_RemoveDiacs(String strIn)
{
	String strOut = "";

	Shapper shp = s_ShapperObj;

	for(int i = 0; i < strIn.length(); i++)
	{
	char c = strIn.charAt(i);
	if(!shp.is_Diac(c))
	strOut += c;
	}

	return strOut;
}

/**
 * For each character of the original, a diacritic is copied as it is, and any other character
 * takes the next character of strIn. strIn must have at least as many characters as strWDiacs has
 * non-diacritics.
 */
private static String ArabicString_AddDiacs(String strIn, String strWDiacs)
{
	String strOut = "";

	Shapper shp = s_ShapperObj;

	int j = 0;
	for (int i = 0; i < strWDiacs.length(); i++)
	{
	char c = strWDiacs.charAt(i);
	if (!shp.is_Diac(c))
	strOut += strIn.charAt(j++);
	else
	strOut += c;
	}
	return strOut;
}

private static String ArabicString_ShapeDiacs(String strIn, String OrgnStr)
{
	return s_ShapperObj.ShapeStringDiacs(strIn, OrgnStr);
}

	   
};
