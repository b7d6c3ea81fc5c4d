/*
 * Provides shared definitions for the dictionary code. These are a linked list of data and index
 * file pairs, record layouts for letter and word compression, and a recursive quicksort driven by
 * a pluggable Compare. Comparators order word items by size, byte strings case-insensitively, and
 * letters by frequency. ASCII classification helpers, a case-insensitive prefix comparison, and
 * sizing constants complete the set; the lookup window uses CASH_SIZE, WORDS_SURROUNDING_NUM and
 * MAX_PATH.
 */
package SelmeNix;

public class Dict extends  HelpFunctions
	{

	
	public interface Compare
		{
		public int CompareMethod(Object arg1, Object arg2);
		}

	public static class LANGUAGEINFO
		{
		/**
		 * The new node points at the old head, so building a list this way prepends and the list
		 * runs newest first.
		 */
		public LANGUAGEINFO(String strDataFile,String strIndexFile,LANGUAGEINFO pHeadNode)
			{
			sDataFile 		= strDataFile;
			sIndexFile	 	= strIndexFile;
			pNextLang 		= pHeadNode;
			};

		public String	sDataFile		;					
		public String	sIndexFile		;					
		public LANGUAGEINFO pNextLang ;				

		};

	public static class LetterItem
		{
		byte byInd;
		byte newID;
		byte[] fill=new byte[2];
		int  nCount;
		};

	public static class WordItem
		{
		byte[] pt;							
		int  nCount;
		int  nWordSize;
		int  nWordsSize;					
		};

	public static class CompKey
		{
		byte charCount;
		byte nBits;
		byte	nMask;
		byte nAMask;
		byte nCBits;
		byte	nCMask;
	
		byte	nShift;
	
		byte byKeysCount;
		byte byWordsCount;
		short[] keys=new short[256];
		short[] wordsOffsets=new short[256];

		
		byte[] words=new byte[2560];

		//for compressed keys
	
		byte byMark;
		byte byMask;

		LetterItem liLetters[];
		};

	public static class QSort
		{
		private Compare comp;

		public QSort(Compare CompareMethod)
			{
			comp = CompareMethod;
			}

		public void sort(Object[] list)
			{
			quicksort(list, 0, list.length - 1);
			}

		/**
		 * Here end is exclusive, while sort(list) passes the whole array.
		 */
		public void sort(Object[] list, int start, int end)
			{
			quicksort(list, start, end - 1);
			}

		private void quicksort(Object[] list, int p, int r)
			{
			if (p < r)
				{
				int q = partition(list, p, r);
				// Stepping back when the split lands on r keeps the left call smaller than the
				// current range, so recursion always shrinks.
				if (q == r)
					q--;
				quicksort(list, p, q);
				quicksort(list, q + 1, r);
				}
			}

		/**
		 * Uses the first element as pivot and swaps from both ends until the scans meet. It
		 * returns the meeting index, where the range is split.
		 */
		private int partition(Object[] list, int p, int r)
			{
			Object pivot = list[p];
			int lo = p;
			int hi = r;
			while (true)
				{
				while (comp.CompareMethod(list[hi], pivot) >= 0 && lo < hi)
					hi--;
				while (comp.CompareMethod(list[lo], pivot) < 0 && lo < hi)
					lo++;
				if (lo >= hi)
					return hi;
				Object T = list[lo];
				list[lo] = list[hi];
				list[hi] = T;
				}
			}
		};

	// sorts by words size, largest first
	public static class WordCompareSize implements Compare
		{
		public int CompareMethod(Object arg1, Object arg2)
			{
			WordItem v1 = (WordItem) arg1;
			WordItem v2 = (WordItem) arg2;
			if (v1.nWordsSize == v2.nWordsSize)
				return 0;
			if (v1.nWordsSize < v2.nWordsSize)
				return 1;
			return -1;
			}
		};

	public static class StringNComapreNoCase implements Compare
		{
		/**
		 * Each byte array is widened to chars, lowercased and compared in full with
		 * String.compareTo.
		 */
		public int CompareMethod(Object arg1, Object arg2)
			{
			byte[] v1 = (byte[]) arg1;
			byte[] v2 = (byte[]) arg2;
			char[] chr1 = new char[v1.length];
			char[] chr2 = new char[v2.length];
			HelpFunctions.BytetoCharArray(chr1, 0, v1, 0, v1.length);
			HelpFunctions.BytetoCharArray(chr2, 0, v2, 0, v2.length);
			String str1 = new String(chr1);
			String str2 = new String(chr2);
			str1 = str1.toLowerCase();
			str2 = str2.toLowerCase();
			return str1.compareTo(str2);
			}
		};

	// control letters go last, the rest by count, largest first
	public static class LetterCountCompare implements Compare
		{
		public int CompareMethod(Object arg1, Object arg2)
			{
			LetterItem v1 = (LetterItem) arg1;
			LetterItem v2 = (LetterItem) arg2;
			// A control letter goes last only when the other item has a non-zero count.
			if (Dict.iscntrl(v1.byInd) != 0 && v2.nCount != 0)
				return 1;
			if (Dict.iscntrl(v2.byInd) != 0 && v1.nCount != 0)
				return -1;
			if (v1.nCount == v2.nCount)
				return 0;
			if (v1.nCount < v2.nCount)
				return 1;
			return -1;
			}
		};

	/**
	 * Matches ASCII codes 0 to 31 and 127.
	 */
	public static int iscntrl(int iTest)
		{
		if ((iTest >= 0 && iTest <= 31) || iTest == 127)
			return 1;
		return 0;
		}

	public static int isalpha(int iTest)
		{
		if (iTest >= 'a' && iTest <= 'z')
			return 1;
		if (iTest >= 'A' && iTest <= 'Z')
			return 1;
		return 0;
		}

	// compares at most Length chars ignoring case; when lengths differ only the common part counts
	public static int StringNComapreNoCase(String arg1, String arg2, int Length)
		{
		// A null first argument returns -1 even when both are null.
		if (arg1 == null)
			return -1;
		if (arg2 == null)
			return 1;

		String str1;
		if (arg1.length() >= Length)
			str1 = arg1.substring(0, Length);
		else
			str1 = arg1;

		String str2;
		if (arg2.length() >= Length)
			str2 = arg2.substring(0, Length);
		else
			str2 = arg2;

		str1 = str1.toLowerCase();
		str2 = str2.toLowerCase();

		// With differing lengths, a shorter string matches any string it prefixes. For example,
		// "ap" against "apple" with Length 3 compares "ap" with "app" and returns 0.
		if (str1.length() == str2.length())
			return str1.compareTo(str2);

		int iMin = 0;
		if (str1.length() < str2.length())
			iMin = str1.length();
		else
			iMin = str2.length();

		for (int i = 0; i < iMin; i++)
			{
			if (str1.charAt(i) < str2.charAt(i))
				return -1;
			if (str1.charAt(i) > str2.charAt(i))
				return 1;
			}
		return 0;
		}

	
	public static int  COMPRESSED_ENTRIES    =(1<<4); 
	public static int  COMPRESSED_BITS       = 5;
	/**
	 * With 5 bits this mask is 31.
	 */
	public static int  COMPRESSED_MASK       =((1 << Dict.COMPRESSED_BITS)-1);

	public static int INCLUDE_LATIN 		= 0x01;
	public static int INCLUDE_SYMBOLS 	= 0x02;
	public static int INCLUDE_ARABIC 		= 0x04;
	public static int SKIP_CONTROL   		= 0x08;
	public static int CONVERT_2LOWER 		= 0x10;
	public static int EXCLUDE_DIAC       	= 0x20;
	public static int CLEAR_COUNTS       	= 0x100;

	/**
	 * Combines Latin, symbols, Arabic and lower-casing: 0x01 | 0x02 | 0x04 | 0x10 gives 0x17.
	 */
	public static int COUNT_FLAG			 =(Dict.INCLUDE_ARABIC |
														  Dict.INCLUDE_LATIN | 
														  Dict.INCLUDE_SYMBOLS | Dict.CONVERT_2LOWER );
																	
	public static int INVALID_CHAR	=0xff;

	static int MAX_WORDS   =	0x20000;
	/**
	 * DataMgr loads windows of this many records and places a selected word this many slots in
	 * when enough words precede it.
	 */
	static int CASH_SIZE  	  	= 20;
	static int WORDS_SURROUNDING_NUM  = 5;


	static int MAX_PATH  = 256;
	
	}
