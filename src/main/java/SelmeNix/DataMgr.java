/*
 * Keeps one open glossary and a 20-entry window of its word records, so browsing and incremental
 * lookup rarely reread the glossary. Either Init overload must succeed first; until then the
 * lookup methods return false or 0. GetAt by index and GetAt by word both refill the window
 * through FillCash and record the position through SetCurSel. Each selection is held twice: as a
 * slot in the window and as an index into the glossary. Their difference is the glossary index of
 * window slot 0, which later lookups use to test whether a word is already loaded.
 */
package SelmeNix;

public class DataMgr
{
	
	
	/**
	 * Holds the language nodes that EnumGlossaries walks and that Init(int) uses to find file
	 * names.
	 */
	protected Glossaries m_Glossaries = new Glossaries(); 
	protected  Glossary []m_pCurGlossary ;
	/**
	 * Window of word records; slot 0 holds glossary index m_nCurSelInDB - m_nCurSel, and slots
	 * after the last loaded record are null.
	 */
	protected DICTDATAENTRY[] 	m_pDDEntries = new DICTDATAENTRY[Dict.CASH_SIZE];
	protected int 		m_nCurSel ;
	protected int 		m_nCurSelInDB ;
	protected int 		m_nOldCurSel ;
	protected int 		m_nOldCurSelInDb ;
	/**
	 * One-element arrays act as out-parameters, so FillCash can write back the number of records
	 * it actually loaded.
	 */
	protected int m_nCurCashSize[] = new int[1] ;
	protected String    m_szPreSearchWord[] = new String[1];
	/**
	 * Glossary index of the last successful word lookup, reused as a search bound when the next
	 * word only drops the last letter.
	 */
	protected int 		m_nPreSearchSel = -1;
	private boolean m_bLang = true;
	public DataMgr (boolean bLang) 
	{
		m_pCurGlossary 		= null ;
		m_nCurSel 			= -1;
		m_nCurSelInDB 		= -1;
		m_nOldCurSel 		= -1;
		m_nOldCurSelInDb	= -1;
		m_nCurCashSize[0]	= 0;
		m_szPreSearchWord[0]	= "";
		m_bLang = bLang;
	}

	/**
	 * Returns how many language nodes were visited. With a null callback it counts the whole list;
	 * if the callback returns false, the walk stops without counting that node.
	 */
	int EnumGlossaries(String lpPath ,CENUMGLOSSARIESPROC pProc, Object lp)
	{
		int nLoop = 0;
		Dict.LANGUAGEINFO[] pNode = new Dict.LANGUAGEINFO[1];
		m_Glossaries.EnumDictFilesInDir( lpPath );
		pNode[0] = m_Glossaries.m_pLanguages; 
		
		
 		Dict.LANGUAGEINFO pToNode = pNode[0] ;

 		while (pToNode != null && (pProc == null || false != pProc.ENUMGLOSSARIESPROC(pNode, lp)))
 		{
 			pToNode = pToNode.pNextLang;
 			pNode[0] = pToNode;
 			nLoop++;
 		}

		return nLoop;
	}


	int GetWordsCount()    
	{
		if (m_pCurGlossary == null) return 0;
		return m_pCurGlossary[0].GetNumberOfWords(); 
	}
	
	boolean Init(int nSel)
	{
		String[] szDataFile = new String[1];
		String[] szIndexFile = new String[1];

		m_Glossaries.GetDatFile(nSel,szDataFile);
		m_Glossaries.GetIndexFile(nSel,szIndexFile);

		return Init(szDataFile, szIndexFile);
	}


	
	/**
	 * Any earlier glossary is dropped before the new one opens, so a failed open leaves no
	 * glossary and later lookups return false.
	 */
	boolean Init(String[] pszDataFile, String[] pszIndexFile)
	{
		boolean bRet=true;
		if (m_pCurGlossary != null)
		{
			
			m_pCurGlossary = null;
		}

		m_pCurGlossary= new Glossary[1];
		m_pCurGlossary[0] = new Glossary( m_bLang);

		bRet = m_pCurGlossary[0].SetFileNames( pszDataFile[0], pszIndexFile[0] );

		if (bRet == false) { m_pCurGlossary = null;}
		
		return bRet;
	}
	
	
	/**
	 * With nSelInDb set to -1, the glossary index is derived from the window offset. For example,
	 * window slot 5 at glossary index 12, moved to slot 8, gives index 15. Returns the previous
	 * window slot.
	 */
	int SetCurSel(int nNewSel, int nSelInDb)
	{
		if (nSelInDb == -1 && m_nCurSel != -1)
		{
			nSelInDb = nNewSel - m_nCurSel;
			nSelInDb += m_nCurSelInDB;
		
		}



		m_nOldCurSel = m_nCurSel;
		m_nOldCurSelInDb = m_nCurSelInDB;
		m_nCurSel = nNewSel;
		m_nCurSelInDB = nSelInDb;


		return m_nOldCurSel;
	}
	
	
	boolean GetNext(DICTDATAENTRY[] ppDicEntry,int ippDicEntryIndex)
	{
		return GetAt(m_nCurSelInDB + 1, ppDicEntry,ippDicEntryIndex, true);
	}


	boolean GetPre(DICTDATAENTRY[] ppDicEntry , int ippDicEntryIndex) 
	{
		return GetAt(m_nCurSelInDB - 1, ppDicEntry,ippDicEntryIndex , true);
	}
	
	/**
	 * Out-of-range indexes wrap: -1 selects the last word and an index past the end selects word
	 * 0. A word already in the window is only reselected. Otherwise the window is reloaded so that
	 * the word sits 5 slots in. For example, index 12 loads 7 to 26 with the word at slot 5, while
	 * index 3 loads 3 to 22 with the word at slot 0.
	 */
	boolean GetAt(int nWordIndex, DICTDATAENTRY[] ppDicEntry, int ippDicEntryIndex ,boolean bSetSel) 
	{
		int nGetFromDBStart = 0;
		int nGetFromDBSize = 0;
		int nCurSel = -1;

		
		if (m_pCurGlossary == null) return false;
	
		if (nWordIndex < 0) nWordIndex = m_pCurGlossary[0].GetNumberOfWords() - 1;
		if (nWordIndex >= m_pCurGlossary[0].GetNumberOfWords()) nWordIndex = 0;

		if (nWordIndex < m_pCurGlossary[0].GetNumberOfWords() && nWordIndex >= 0)
		{
			// Glossary index of window slot 0.
			int nCashStartInDb = m_nCurSelInDB - m_nCurSel;


			
			if (m_nCurCashSize[0] != 0 && 
				nWordIndex >= nCashStartInDb     &&
				nWordIndex <  nCashStartInDb + m_nCurCashSize[0])
			{
				
				nCurSel = nWordIndex - nCashStartInDb;

				if (bSetSel)
					SetCurSel(nCurSel, nWordIndex);
			}
			else 
			{
				
				if (nWordIndex >= Dict.WORDS_SURROUNDING_NUM)
					nGetFromDBStart = nWordIndex - Dict.WORDS_SURROUNDING_NUM;
				else 
					nGetFromDBStart = nWordIndex;

				nGetFromDBSize = Dict.CASH_SIZE; 
				nCurSel = nWordIndex - nGetFromDBStart; 

				
				if (nGetFromDBStart != -1 &&
					nGetFromDBSize  != -1 &&
					nCurSel         != -1)
				{
					m_nCurCashSize[0] = nGetFromDBSize;
					
					if (true == FillCash(nGetFromDBStart, 0, m_nCurCashSize))
					{
						SetCurSel(nCurSel, nWordIndex);
					}
				}
			}

			
			if ((nCurSel != -1) && (ppDicEntry != null))
			{
				// fill word data
				ppDicEntry[ippDicEntryIndex]=   m_pDDEntries[nCurSel];
			}

			return true;
		}

		return false;
	}
	
	/**
	 * Replaces every window slot with generated records, with no glossary involved.
	 */
	void DummyFilling()
	{
		for (int i=0;i<m_pDDEntries.length;i++)
		{
			m_pDDEntries[i]=getDummyElement(i);
		}
	}
	private DICTDATAENTRY  getDummyElement(int ii)
	{
		DICTDATAENTRY _temp=new DICTDATAENTRY();
		_temp.nMeaningsCount=2;
		_temp.szMeanings = new String[2];
		for (int i=0;i<_temp.szMeanings.length;i++)
			_temp.szMeanings[i]="wwwww";
		

		_temp.szWord = "Word : "+ii;
		_temp.szWordCode= new char[3];
		for (int i=0;i<_temp.szWordCode.length;i++)
			_temp.szWordCode[i]='e';
		return _temp;
	}
	
	/**
	 * Reads up to pnSize[0] records starting at glossary index nDbIdx and stops at the first
	 * failed read. The count actually read is written back to pnSize[0], and the remaining slots
	 * are set to null. For example, if only 5 of 20 reads succeed, pnSize[0] becomes 5 and slots 5
	 * to 19 become null.
	 */
	boolean FillCash(int nDbIdx , int nAtCash, int[] pnSize)         
	{
	System.out.println(nDbIdx);
	int nLoop=0;
	System.out.println(nDbIdx);	if (pnSize[0] > Dict.CASH_SIZE) 
		return false;

	System.out.println(nDbIdx);	if (pnSize[0] > Dict.CASH_SIZE) 
		return false;

	System.out.println(nDbIdx);	if (m_pCurGlossary == null) return false;

	System.out.println(nDbIdx);	if (nAtCash == -1) 
		nAtCash = 0;


	System.out.println(nDbIdx);	for (nLoop= nDbIdx;
			 nLoop < pnSize[0] + nDbIdx && 
			 false != m_pCurGlossary[0].GetWordData(nLoop,m_pDDEntries, nAtCash); 
			 nAtCash++,nLoop++);

	pnSize[0] = nLoop - nDbIdx; 
	for (; nAtCash < Dict.CASH_SIZE; nAtCash++)
		m_pDDEntries[nAtCash] = null;

	return true;
	}
	
	/**
	 * Returns the glossary index; the window slot goes into pnInCash only when an array is given.
	 */
	int GetCurSel (int[] pnInCash )
	{	
		if (pnInCash != null) // only if required
			pnInCash[0] = m_nCurSel;	

		return m_nCurSelInDB;		
	}
	

	/**
	 * Does an incremental prefix lookup. An empty word clears the stored previous word and returns
	 * true. The loaded window is searched only when the word falls between its first and last
	 * entries.
	 */
	boolean GetAt(String pszWord, DICTDATAENTRY[] ppDicEntry, int ippDicEntryIndex)
	{
		boolean bRet = false;
		int nWordLen = 0;
		int[] nLastStart=new int[1] , nLastEnd=new int[1];
		int nSearchRes = -1;
		boolean bInCash = false;

		
		if (pszWord == null || (nWordLen = pszWord.length()) == 0)
		{

			m_szPreSearchWord[0] = "";
			return true;
		}

		if (m_pCurGlossary == null) return false;
					

		if (m_pDDEntries[0]!=null && 
			m_pDDEntries[0].szWord.length() != 0 && 
			Dict.StringNComapreNoCase(pszWord, m_pDDEntries[0].szWord, nWordLen) >= 0 &&
			m_pDDEntries[Dict.CASH_SIZE-1]!=null && 
			m_pDDEntries[Dict.CASH_SIZE-1].szWord.length() != 0 && 
			Dict.StringNComapreNoCase(pszWord, m_pDDEntries[Dict.CASH_SIZE-1].szWord, nWordLen) <= 0)
		{
			nSearchRes = BSearchWord(pszWord, null, m_pDDEntries, 0, Dict.CASH_SIZE-1, nLastStart, nLastEnd, null);
			if (nSearchRes != -1)
			{
				bInCash = true;

				nSearchRes = FindFirstItem(pszWord, null, m_pDDEntries, 0, nSearchRes);

				// A match in slot 0 may not be the first: if the record just before the window
				// compares as equal or greater, the match is dropped and the full search runs.
				if (nSearchRes == 0)
				{
					DICTDATAENTRY[] pDDE=new  DICTDATAENTRY[1];
					int nCashStartInDB = (m_nCurSelInDB - m_nCurSel);

					if (true == m_pCurGlossary[0].GetWordData(nCashStartInDB - 1,pDDE,0))
					{
						nCashStartInDB=Dict.StringNComapreNoCase(pszWord, pDDE[0].szWord, nWordLen);

						if (nCashStartInDB<= 0)
							nSearchRes = -1;
					}
				}

				if (nSearchRes != -1)
					SetCurSel(nSearchRes, -1);
			}
		}



		
		if (nSearchRes == -1)
		{	
			int nChStart =0 , nChEnd = 0;
		

			int nPreSearchWordLen = (m_szPreSearchWord[0] != null) ? m_szPreSearchWord[0].length() : 0;


			// The search range starts at the section of words that begin with the first letter, or
			// at 0 if that letter is unknown.
			nChStart = m_pCurGlossary[0].GetCharIndex(pszWord.charAt(0)); 

			if (nChStart == -1)	
				nChStart = 0; 

			if (nChStart != -1)
			{	
				
				// A known single letter selects the start of its section directly, with no binary
				// search.
				if (nWordLen == 1 && m_pCurGlossary[0].GetCharIndex(pszWord.charAt(0)) != -1)
				{
					nSearchRes = nChStart;
				}
		
				else
				{	
				

					
					// When the previous word was this word plus one letter, as after deleting a
					// character, its position serves as the upper bound instead of the next
					// letter's section.
					if (m_szPreSearchWord != null &&
						(nPreSearchWordLen == nWordLen + 1 && 
						0 == Dict.StringNComapreNoCase(m_szPreSearchWord[0], pszWord, nWordLen)))
						nChEnd = m_nPreSearchSel;
					else
						nChEnd = m_pCurGlossary[0].GetNextCharIndex(pszWord.charAt(0)); 

					if (nChEnd == -1)		
						nChEnd = m_pCurGlossary[0].GetNumberOfWords();	

				
					if (nChEnd 	 != 0 && nChEnd!= -1)
					{
						
						nSearchRes = BSearchWord(pszWord, m_pCurGlossary, null, nChStart, nChEnd, nLastStart, nLastEnd, null);
						nSearchRes = FindFirstItem(pszWord, m_pCurGlossary, null, nChStart, nSearchRes);
					}
				}			
	
				
				if (nSearchRes != -1)
				{
					

					// The window is reloaded so that up to 5 words come before the match, as in
					// GetAt by index.
					m_nCurCashSize[0] = Dict.CASH_SIZE;

					if (nSearchRes >= Dict.WORDS_SURROUNDING_NUM)
					{
						
						FillCash(nSearchRes - Dict.WORDS_SURROUNDING_NUM, 0, m_nCurCashSize);
						SetCurSel(Dict.WORDS_SURROUNDING_NUM, nSearchRes);
					} 
					else
					{
						FillCash(nSearchRes, 0, m_nCurCashSize);
						SetCurSel(0, nSearchRes);
					}
				}
			}
		}

		
		if (nSearchRes != -1 && m_nCurSel != -1)
		{
			if (ppDicEntry != null)
				ppDicEntry[ippDicEntryIndex] = m_pDDEntries[m_nCurSel];
			int nPreSearchWordLen;
	
			// At most MAX_PATH characters of the word are kept for the next call's bound test.
			if(nWordLen<Dict.MAX_PATH)
				nPreSearchWordLen=nWordLen;
			else
				nPreSearchWordLen=Dict.MAX_PATH;
			m_szPreSearchWord[0] = pszWord.substring(0,nPreSearchWordLen);
			m_nPreSearchSel = m_nCurSelInDB;
			bRet = true;
		}

		return bRet;
	}						
	

	/**
	 * Returns the first of a run of prefix matches that ends at nEnd. With a glossary, it steps
	 * back 20 entries at a time until an entry no longer matches, then scans the next 21 entries
	 * forward for the first match. With an array, it steps back one slot at a time and returns the
	 * slot after the first mismatch.
	 */
	int FindFirstItem(String pszWord, Glossary[] pGloss, DICTDATAENTRY[] pDicEntries, int nStart, int nEnd)
	{
		int nWordLen = 0;
		int nCmpRes=0;
		int nLoop=0;
		nWordLen = pszWord.length();


		if (pGloss!=null) 
		{
			for (nLoop = nEnd-1; nLoop > nStart; nLoop -= 20)	
			{
				if (pGloss!=null)
				{
					DICTDATAENTRY[] pEntry=new DICTDATAENTRY[1];
					boolean bRes=pGloss[0].GetWordData(nLoop,pEntry,0);
					if (bRes) nCmpRes = Dict.StringNComapreNoCase(pszWord, pEntry[0].szWord, nWordLen);
					if (nCmpRes != 0) break;
				}

			}

			for (int i=nLoop; i < nLoop + 21; i++)
			{
				if (pGloss!=null)
				{
					DICTDATAENTRY[] pEntry=new DICTDATAENTRY[1];
					boolean bRes=pGloss[0].GetWordData(i,pEntry,0);
					if (bRes)
					{
						nCmpRes = Dict.StringNComapreNoCase(pszWord, pEntry[0].szWord, nWordLen);
						if (nCmpRes == 0) return i;
					}
				}
				
			}
			if (nLoop < 0) return -1;
			return nLoop;
		}
		else	
		{
			for (nLoop = nEnd - 1; nLoop >= nStart; nLoop--)
			{
				if (pDicEntries!=null)
				{
					nCmpRes = Dict.StringNComapreNoCase(pszWord, pDicEntries[nLoop].szWord, nWordLen);
					if (nCmpRes != 0) break;
				} 
			}

			return (nLoop + 1);
		}
	}

	/**
	 * Binary search over the inclusive range nStart to nEnd, comparing only the first
	 * pszWord.length() characters. It returns some matching index, not necessarily the first, or
	 * -1. The final bounds go to pnLastStart and pnLastEnd, and the probe count goes to
	 * pnIterations.
	 */
	int BSearchWord(String pszWord, Glossary[] pGloss, DICTDATAENTRY[] pDicEntries, int nStart, int nEnd, int[] pnLastStart, int[] pnLastEnd, int[] pnIterations)
	{
		int nMid=0;
		int nWordLen = 0;
		int nCmpRes = 0;
		int nFound = -1;
		nWordLen = pszWord.length();


		if(pnIterations!=null)
			pnIterations[0] =0;


		while (nStart <= nEnd)
		{
			nMid = (nEnd + nStart) / 2;

			if(pnIterations!=null)pnIterations[0] =pnIterations[0]+1;
			
			if (pGloss!=null)
			{
				DICTDATAENTRY[] pEntry=new DICTDATAENTRY[1];
				boolean bRes=pGloss[0].GetWordData(nMid,pEntry,0);
				if (bRes) nCmpRes = Dict.StringNComapreNoCase(pszWord, pEntry[0].szWord, nWordLen);
			} 
			else
				if (pDicEntries!=null) nCmpRes = Dict.StringNComapreNoCase(pszWord, pDicEntries[nMid].szWord, nWordLen);

			if (nCmpRes == 0)
			{
				nFound = nMid;
				break;
			}
			else if (nCmpRes > 0)
				nStart = nMid + 1;		
			else if (nCmpRes < 0)
				nEnd = nMid - 1;
		}

		
		if (nFound != 0 && pnLastStart != null && pnLastEnd != null)
		{
			pnLastStart [0]= nStart;
			pnLastEnd [0]= nEnd;
		}

		return nFound;
	}

	/**
	 * Clamps the range to the window. For example, nFrom 15 with nSize 10 frees slots 15 to 19,
	 * and an nSize above CASH_SIZE frees nothing.
	 */
	void FreeCash(int nFrom, int nSize)
	{
		int nLoop = 0;

		if (m_pCurGlossary == null) return;

		if (nSize <= Dict.CASH_SIZE)
		{
			if (nSize > (Dict.CASH_SIZE - nFrom)) nSize = Dict.CASH_SIZE - nFrom;

			for (nLoop = nFrom; nLoop < nSize + nFrom; nLoop++)
				m_pCurGlossary[0].FreeWordData(m_pDDEntries, nLoop);
		}
	}

public interface IENUMGLOSSARIESPROC
 {
	boolean ENUMGLOSSARIESPROC(Dict.LANGUAGEINFO[] pLang, Object LPARAM);
 }

 /**
  * Accepts every node, so the enumeration walks the whole list.
  */
 public class CENUMGLOSSARIESPROC implements IENUMGLOSSARIESPROC
 {
     public boolean ENUMGLOSSARIESPROC(Dict.LANGUAGEINFO[] pLang, Object LPARAM)
     {
    	 return true;
     }
 }


}
