/*
 * Turns a string of base Arabic code points into presentation-form code points chosen by each
 * letter's joining context, and can then give diacritics a joined form. A table of ArabicShapes,
 * indexed by a code point's offset from AR_SHP_START, holds each entry's join type and its
 * isolated, final, initial and medial forms. ShapeString walks the string once, carrying a flag
 * that says whether the previous output joins forward, and writes one char per input char.
 * ShapeStringDiacs takes that shaped result together with the unshaped original, relying on both
 * being position-aligned.
 */
package SelleVia;

class Shapper
{
/** Unicode Representation for Arabic characters
**
** AR_SHP_START is the first Arabic character in the shaping table
** AR_SHP_END1 is the last Arabic letter
*/
	short	AR_SHP_START	=(short) 0x0621;	 /* 0621	1569	Hamza */
	/**
	 * Inclusive upper bound for arabic_letters; needs_shaping ignores it and uses the table length
	 * instead.
	 */
	short	AR_SHP_END1	=(short) 0x064A;
	short	AR_SHP_END	=(short) 0x0670;
	
/* Arabic Letters and symbols used in Shapping */
	int		AR_GLYPH_START1	= 0xFE70;
	int		AR_GLYPH_END1		= 0xFEFF;
	int		AR_GLYPH_START2	= 0xFB50;
	int		AR_GLYPH_END2		= 0xFDFF;

	/**
	 * Inclusive range tested by is_Neutral.
	 */
	int		EN_NEUTRAL_START = 0x0025; /* 0025	percent sign */
	int		EN_NEUTRAL_END	= 0x007F;	/* 7F .DEL Is weired character keep it */

	int		EN_NUMERIC_START = 0x002A;
	int		EN_NUMERIC_END	= 0x0039;

	int		AR_DIAC_START	= 0x064B;
	int		AR_DIAC_END		= 0x0655;

	int	AR_DIAC_SHP_START1	= 0xFE70;
	int	AR_DIAC_SHP_END1		= 0xFE7F;
	int	AR_DIAC_SHP_START2	= 0xFC5E;
	int	AR_DIAC_SHP_END2		= 0xFC63;

	/**
	 * ShapeString treats RIGHT and NON entries as ending a join and DUAL entries as able to
	 * continue one. In the middle of a string it copies DIAC and NARAB entries through unchanged.
	 */
	byte	JTYPE_RIGHT 	= (byte) 1; 	/* end of connection has right position (*) */
	byte	JTYPE_DUAL		= (byte) 3;		/* end can be connected from left/right (*) */
	byte	JTYPE_NON		= (byte) 0; 	/* Cannot be join (in this font) with a character */
	byte	JTYPE_NARAB		= (byte) 4; 	/* Not an Arabic character */
	byte	JTYPE_DIAC		= (byte) 0x0b;
	
	/**
	 *	General hold one of above Arabic characters together
	 * with their shappabilty info
	 */

	class ArabicShapes
	{
		/**
		 * Lookups index the table by offset from AR_SHP_START rather than searching on this field,
		 * so it must equal AR_SHP_START plus the entry's index.
		 */
		char code;
		byte joinType;
		char standalone;
		char	isolated;
		char	_final;
		char	initial;
		char	medial;
	
		public ArabicShapes(char code, byte joinType, char standalone, char isolated, char _final, char initial, char medial)
		{
			this.code		= code;
			this.joinType	= joinType;
			this.standalone= standalone;
			this.isolated	= isolated;
			this._final		= _final;
			this.initial	= initial;
			this.medial		= medial;
		}
	};
	
	/**
	 * Entry k must describe code point AR_SHP_START + k, so inserting or removing one entry shifts
	 * every later lookup. The 53 entries cover 0x0621 through 0x0655. Entries marked JTYPE_NARAB
	 * have all forms zero, and the entry at offset 31 maps to 0x0640 in every form.
	 */
	ArabicShapes[] unicodeShapes = {
	 new ArabicShapes((char) (AR_SHP_START+0		), JTYPE_NON	, (char)0xfe80, (char)0xfe80, (char)0xfe80, (char)0xfe80	, (char)0xfe80)
	,new ArabicShapes((char) (AR_SHP_START+1		), JTYPE_RIGHT , (char)0xfe81, (char)0xfe81, (char)0xfe82, (char)0xfe81	, (char)0xfe82)
	,new ArabicShapes((char) (AR_SHP_START+2		), JTYPE_RIGHT , (char)0xfe83, (char)0xfe83, (char)0xfe84, (char)0xfe83	, (char)0xfe84)
	,new ArabicShapes((char) (AR_SHP_START+3		), JTYPE_RIGHT , (char)0xfe85, (char)0xfe85, (char)0xfe86, (char)0xfe85	, (char)0xfe86)
	,new ArabicShapes((char) (AR_SHP_START+4		), JTYPE_RIGHT , (char)0xfe87, (char)0xfe87, (char)0xfe88, (char)0xfe87	, (char)0xfe88)
	,new ArabicShapes((char) (AR_SHP_START+5		), JTYPE_DUAL  , (char)0xfe89, (char)0xfe89, (char)0xfe8a, (char)0xfe8b	, (char)0xfe8c)
	,new ArabicShapes((char) (AR_SHP_START+6		), JTYPE_RIGHT , (char)0xfe8d, (char)0xfe8d, (char)0xfe8e, (char)0xfe8d	, (char)0xfe8e)
	,new ArabicShapes((char) (AR_SHP_START+7		), JTYPE_DUAL  , (char)0xfe8f, (char)0xfe8f, (char)0xfe90, (char)0xfe91	, (char)0xfe92)
	,new ArabicShapes((char) (AR_SHP_START+8		), JTYPE_RIGHT , (char)0xfe93, (char)0xfe93, (char)0xfe94, (char)0xfe93	, (char)0xfe94)
	,new ArabicShapes((char) (AR_SHP_START+9		), JTYPE_DUAL  , (char)0xfe95, (char)0xfe95, (char)0xfe96, (char)0xfe97	, (char)0xfe98)
	,new ArabicShapes((char) (AR_SHP_START+10		), JTYPE_DUAL  , (char)0xfe99, (char)0xfe99, (char)0xfe9a, (char)0xfe9b	, (char)0xfe9c)
	,new ArabicShapes((char) (AR_SHP_START+11		), JTYPE_DUAL  , (char)0xfe9d, (char)0xfe9d, (char)0xfe9e, (char)0xfe9f	, (char)0xfea0)
	,new ArabicShapes((char) (AR_SHP_START+12		), JTYPE_DUAL  , (char)0xfea1, (char)0xfea1, (char)0xfea2, (char)0xfea3	, (char)0xfea4)
	,new ArabicShapes((char) (AR_SHP_START+13		), JTYPE_DUAL  , (char)0xfea5, (char)0xfea5, (char)0xfea6, (char)0xfea7	, (char)0xfea8)
	,new ArabicShapes((char) (AR_SHP_START+14		), JTYPE_RIGHT , (char)0xfea9, (char)0xfea9, (char)0xfeaa, (char)0xfea9	, (char)0xfeaa)
	,new ArabicShapes((char) (AR_SHP_START+15		), JTYPE_RIGHT , (char)0xfeab, (char)0xfeab, (char)0xfeac, (char)0xfeab	, (char)0xfeac)
	,new ArabicShapes((char) (AR_SHP_START+16		), JTYPE_RIGHT , (char)0xfead, (char)0xfead, (char)0xfeae, (char)0xfead	, (char)0xfeae)
	,new ArabicShapes((char) (AR_SHP_START+17		), JTYPE_RIGHT , (char)0xfeaf, (char)0xfeaf, (char)0xfeb0, (char)0xfeaf	, (char)0xfeb0)
	,new ArabicShapes((char) (AR_SHP_START+18		), JTYPE_DUAL  , (char)0xfeb1, (char)0xfeb1, (char)0xfeb2, (char)0xfeb3	, (char)0xfeb4)
	,new ArabicShapes((char) (AR_SHP_START+19		), JTYPE_DUAL  , (char)0xfeb5, (char)0xfeb5, (char)0xfeb6, (char)0xfeb7	, (char)0xfeb8)
	,new ArabicShapes((char) (AR_SHP_START+20		), JTYPE_DUAL  , (char)0xfeb9, (char)0xfeb9, (char)0xfeba, (char)0xfebb	, (char)0xfebc)
	,new ArabicShapes((char) (AR_SHP_START+21		), JTYPE_DUAL  , (char)0xfebd, (char)0xfebd, (char)0xfebe, (char)0xfebf	, (char)0xfec0)
	,new ArabicShapes((char) (AR_SHP_START+22		), JTYPE_DUAL  , (char)0xfec1, (char)0xfec1, (char)0xfec2, (char)0xfec3	, (char)0xfec4)
	,new ArabicShapes((char) (AR_SHP_START+23		), JTYPE_DUAL  , (char)0xfec5, (char)0xfec5, (char)0xfec6, (char)0xfec7	, (char)0xfec8)
	,new ArabicShapes((char) (AR_SHP_START+24		), JTYPE_DUAL  , (char)0xfec9, (char)0xfec9, (char)0xfeca, (char)0xfecb	, (char)0xfecc)
	,new ArabicShapes((char) (AR_SHP_START+25		), JTYPE_DUAL  , (char)0xfecd, (char)0xfecd, (char)0xfece, (char)0xfecf	, (char)0xfed0)
	,new ArabicShapes((char) (AR_SHP_START+26		), JTYPE_NARAB , (char)0x0000, (char)0x0000, (char)0x0000, (char)0x0000	, (char)0x0000)
	,new ArabicShapes((char) (AR_SHP_START+27		), JTYPE_NARAB , (char)0x0000, (char)0x0000, (char)0x0000, (char)0x0000	, (char)0x0000)
	,new ArabicShapes((char) (AR_SHP_START+28		), JTYPE_NARAB , (char)0x0000, (char)0x0000, (char)0x0000, (char)0x0000	, (char)0x0000)
	,new ArabicShapes((char) (AR_SHP_START+29		), JTYPE_NARAB , (char)0x0000, (char)0x0000, (char)0x0000, (char)0x0000	, (char)0x0000)
	,new ArabicShapes((char) (AR_SHP_START+30		), JTYPE_NARAB , (char)0x0000, (char)0x0000, (char)0x0000, (char)0x0000	, (char)0x0000)
	,new ArabicShapes((char) (AR_SHP_START+31		), JTYPE_DUAL  , (char)0x0640, (char)0x0640, (char)0x0640, (char)0x0640	, (char)0x0640)
	,new ArabicShapes((char) (AR_SHP_START+32		), JTYPE_DUAL  , (char)0xfed1, (char)0xfed1, (char)0xfed2, (char)0xfed3	, (char)0xfed4)
	,new ArabicShapes((char) (AR_SHP_START+33		), JTYPE_DUAL  , (char)0xfed5, (char)0xfed5, (char)0xfed6, (char)0xfed7	, (char)0xfed8)
	,new ArabicShapes((char) (AR_SHP_START+34		), JTYPE_DUAL  , (char)0xfed9, (char)0xfed9, (char)0xfeda, (char)0xfedb	, (char)0xfedc)
	,new ArabicShapes((char) (AR_SHP_START+35		), JTYPE_DUAL  , (char)0xfedd, (char)0xfedd, (char)0xfede, (char)0xfedf	, (char)0xfee0)
	,new ArabicShapes((char) (AR_SHP_START+36		), JTYPE_DUAL  , (char)0xfee1, (char)0xfee1, (char)0xfee2, (char)0xfee3	, (char)0xfee4)
	,new ArabicShapes((char) (AR_SHP_START+37		), JTYPE_DUAL  , (char)0xfee5, (char)0xfee5, (char)0xfee6, (char)0xfee7	, (char)0xfee8)
	,new ArabicShapes((char) (AR_SHP_START+38		), JTYPE_DUAL  , (char)0xfeeb, (char)0xfee9, (char)0xfeea, (char)0xfeeb	, (char)0xfeec)
	,new ArabicShapes((char) (AR_SHP_START+39		), JTYPE_RIGHT , (char)0xfeed, (char)0xfeed, (char)0xfeee, (char)0xfeed	, (char)0xfeee)
	,new ArabicShapes((char) (AR_SHP_START+40		), JTYPE_RIGHT , (char)0xfeef, (char)0xfeef, (char)0xfef0, (char)0xfeef	, (char)0xfef0)
	,new ArabicShapes((char) (AR_SHP_START+41		), JTYPE_DUAL  , (char)0xfef1, (char)0xfef1, (char)0xfef2, (char)0xfef3	, (char)0xfef4)
	,new ArabicShapes((char) (AR_SHP_START+42		), JTYPE_DIAC	, (char)0xfe70, (char)0xfe70, (char)0xfe70, (char)0xfe70, (char)0xfe71)
	,new ArabicShapes((char) (AR_SHP_START+43		), JTYPE_DIAC	, (char)0xfe72, (char)0xfe72, (char)0xfe72, (char)0xfe72, (char)0xfe72)
	,new ArabicShapes((char) (AR_SHP_START+44		), JTYPE_DIAC	, (char)0xfe74, (char)0xfe74, (char)0xfe74, (char)0xfe74, (char)0xfe74)
	,new ArabicShapes((char) (AR_SHP_START+45		), JTYPE_DIAC	, (char)0xfe76, (char)0xfe76, (char)0xfe76, (char)0xfe76, (char)0xfe77)
	,new ArabicShapes((char) (AR_SHP_START+46		), JTYPE_DIAC	, (char)0xfe78, (char)0xfe78, (char)0xfe78, (char)0xfe78, (char)0xfe79)
	,new ArabicShapes((char) (AR_SHP_START+47		), JTYPE_DIAC	, (char)0xfe7a, (char)0xfe7a, (char)0xfe7a, (char)0xfe7a, (char)0xfe7b)
	,new ArabicShapes((char) (AR_SHP_START+48		), JTYPE_DIAC	, (char)0xfe7c, (char)0xfe7c, (char)0xfe7c, (char)0xfe7c, (char)0xfe7d)
	,new ArabicShapes((char) (AR_SHP_START+49		), JTYPE_DIAC	, (char)0xfe7e, (char)0xfe7e, (char)0xfe7e, (char)0xfe7e, (char)0xfe7f)
      ,new ArabicShapes((char) (AR_SHP_START+50		), JTYPE_DIAC	, (char)0x0653, (char)0x0653, (char)0x0653, (char)0x0653, (char)0x0653) /* maddah */
      ,new ArabicShapes((char) (AR_SHP_START+51		), JTYPE_DIAC	, (char)0x0654, (char)0x0654, (char)0x0654, (char)0x0654, (char)0x0654) /* Hamza upper Position */
      ,new ArabicShapes((char) (AR_SHP_START+52		), JTYPE_DIAC	, (char)0x0655, (char)0x0655, (char)0x0655, (char)0x0655, (char)0x0655) /* Hamza under position */
	};
	
	
	/**
	 * True for 0x0621 through 0x0655 inclusive, exactly the code points that have a table entry,
	 * so a true result makes ch - AR_SHP_START a valid index.
	 */
	boolean needs_shaping(char ch)
	{
		if ((ch >= AR_SHP_START) && (ch < AR_SHP_START + unicodeShapes.length))
			return true;
		return false;
	}
	
	/**
	 * Narrower than needs_shaping: it stops at AR_SHP_END1 (0x064A), so diacritics are excluded.
	 */
	boolean arabic_letters(char ch)
	{
		if ((ch >= AR_SHP_START) && (ch <= AR_SHP_END1))
			return true;
		return false;
	}
	
	/**
	 * The range 0x064B..0x0655 lies entirely inside the table, at offsets 42 to 52.
	 */
	public boolean is_Diac(char ch)
	{
		if ((ch >= AR_DIAC_START) && (ch <= AR_DIAC_END))
			return true;
		return false;
	}
	
	boolean is_Neutral(char ch)
	{
		if ((ch >= EN_NEUTRAL_START) && (ch <= EN_NEUTRAL_END))
			return true;
		return false;
	}
/**
*	@param InStr the string to shape
*/	
	public String ShapeString(String InStr)
	{
		// Returns the output with exactly one char for each input char, so positions line up with
		// the input, which ShapeStringDiacs depends on. Example: three dual-joining entries at
		// offsets 7, 9, 7 become 0xfe91, 0xfe98, 0xfe90 (initial, medial, final).
		String	OutStr	= "";
		boolean		pIsJoined	=	false;
		char			c		=	0;
		char			n=0;
		ArabicShapes	cSh,nSh;
		int				i,nChars = InStr.length();
		
		// The first-char step reads index 1, so strings of length 0 or 1 are returned unshaped.
		if (nChars <= 1)
			return InStr;

		// First character: only the following character can join to it
		c=InStr.charAt(0);
		n=InStr.charAt(1);
		// The first char has no predecessor, so it can only be isolated or initial. It is initial
		// only when it is dual-joining and the next char is a right- or dual-joining entry. If
		// either char lacks a table entry, the first char is copied unshaped.
		if (needs_shaping(c) && needs_shaping(n))
		{
			cSh = unicodeShapes[c - AR_SHP_START];
			nSh = unicodeShapes[n - AR_SHP_START];
			if (cSh.joinType != JTYPE_DUAL)
				OutStr += cSh.isolated;
			else if ((nSh.joinType == JTYPE_RIGHT) || (nSh.joinType == JTYPE_DUAL))
			{
				OutStr += cSh.initial;
				pIsJoined = true;
			}
			else
				OutStr += cSh.isolated;
		}
		else
			OutStr += c;
			
		// Covers the middle chars, positions 1 to nChars-2; each one sees the pIsJoined flag from
		// its predecessor and the next char n.
		for (i=1; i < nChars-1; i++)
		{
			c=InStr.charAt(i);
			n=InStr.charAt(i+1);
			// A char without a table entry breaks any join, so the following letter starts fresh.
			if (!needs_shaping(c))
			{
				OutStr += c;
				pIsJoined=false;
				continue;
			}
			cSh = unicodeShapes[c - AR_SHP_START];
			// Handles chars that cannot join forward here: right-joining and non-joining entries,
			// and dual-joining ones whose next char has no table entry. They become final if
			// joined from before and isolated otherwise, and they clear the flag.
			if ( (cSh.joinType == JTYPE_RIGHT) || (cSh.joinType == JTYPE_NON) ||
							  (cSh.joinType == JTYPE_DUAL && !(needs_shaping(n))) )
			{
				if (pIsJoined)
				{
					OutStr += cSh._final;
				}
				else OutStr += cSh.isolated;
				pIsJoined=false;
			}
			else if (cSh.joinType == JTYPE_DUAL)
			{
				// This is reached only when n has a table entry, because the case where it lacks
				// one was caught above, so the index is in range.
				nSh = unicodeShapes[n - AR_SHP_START];
				// A dual-joining letter connects forward only when the next entry is right- or
				// dual-joining. A following diacritic, NON or NARAB entry makes it final or
				// isolated instead.
				if ((nSh.joinType == JTYPE_DUAL) || (nSh.joinType == JTYPE_RIGHT))
				{
					if (pIsJoined)
						OutStr += cSh.medial;
					else OutStr += cSh.initial;
					pIsJoined = true;
				}
				else 
				{
					if (pIsJoined)
						OutStr += cSh._final;
					else OutStr += cSh.isolated;
					pIsJoined=false;
				}
			}
			else	// a diacritic or a non-Arabic slot: kept as it is, so each char keeps its place
			{
				// Clearing the flag here means a letter right after a diacritic is shaped as
				// though nothing joined it.
				OutStr += c;
				pIsJoined=false;
			}
		}
		// After the loop, i is nChars-1, the last char; with no next char it can only be final or
		// isolated.
		c = InStr.charAt(i);
		n = 0;
		if (!needs_shaping(c))
		{
			OutStr += c;
			pIsJoined=false;
		}
		else
		{
			// Unlike in the middle loop, any table entry here, diacritics included, is replaced by
			// its final or isolated field.
			cSh = unicodeShapes[c - AR_SHP_START];
			if (pIsJoined)
				OutStr += cSh._final;
			else OutStr += cSh.isolated;
			pIsJoined=false;
		}
		return OutStr;
	}
	/**
	 * @param InStr: 	String to fill with Diac
	 * @param OrgnString: 	String containing Diac
	 */
	public String ShapeStringDiacs(String InStr, String OrgnString)
	{
		// InStr is expected to be position-aligned with OrgnString, such as ShapeString's output
		// for it, because index i-1 is read from OrgnString and from the output. Inputs of length
		// 0 or 1 are returned unchanged.
		String	OutStr	= "";
		char		c=0,n=0,p=0;
		ArabicShapes cSh,pSh;
		int				i,nChars = InStr.length();
		
		if (nChars <= 1)
			return InStr;
		// Exactly one char is appended per iteration, so OutStr.charAt(i-1) is the char this loop
		// just wrote for the previous position.
		for (i=0; i < nChars; i++)
		{
			c = InStr.charAt(i);
			if (!is_Diac(c))
				OutStr += c;
			else if (!needs_shaping(c))		
				OutStr += c;
			else
			{
				cSh = unicodeShapes[c - AR_SHP_START];
				// A diacritic at index 0 has no preceding letter and is copied as it is.
				if (cSh.joinType == JTYPE_DIAC && i != 0)
				{
					// The unshaped original supplies the predecessor's table entry, since a shaped
					// form such as 0xfe91 lies outside the table's range.
					p = OrgnString.charAt(i-1);
					if (!needs_shaping(p))		// Diac follows a non Arabic character
						OutStr += c;
					else
					{
						n = OutStr.charAt(i-1);
						pSh = unicodeShapes[p-AR_SHP_START];
						// If the predecessor was written in its initial or medial form it joins
						// forward, so the diacritic takes its medial field; for example, 0x064B
						// (offset 42) becomes 0xfe71 instead of 0xfe70. Otherwise the diacritic
						// keeps its original code point.
						if ((n == pSh.medial || n == pSh.initial) && (pSh.joinType == JTYPE_DUAL || pSh.joinType == JTYPE_DIAC))
							OutStr += cSh.medial;
						else OutStr += c;
					}
				}
				else OutStr += c;	// Diac first char on the OutString
			}
		}
		return OutStr;
	}
}
