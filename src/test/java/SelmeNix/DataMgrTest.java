package SelmeNix;

import static org.junit.Assert.*;

import org.junit.Test;

// The dictionary engine over the shipped data, as the screens call it
public class DataMgrTest
{
	/**
	 * Glossaries must be enumerated from /res before Init can load one; the constructor flag is
	 * true only for dictionary 0.
	 */
	static DataMgr Open(int iDict)
	{
		DataMgr Mgr = new DataMgr(iDict == 0);
		Mgr.EnumGlossaries("/res", null, null);
		assertTrue(Mgr.Init(iDict));
		return Mgr;
	}

	/**
	 * Fails the test unless GetAt succeeds; the entry comes back through the one-slot array.
	 */
	static DICTDATAENTRY At(DataMgr Mgr, int i)
	{
		DICTDATAENTRY[] Entry = new DICTDATAENTRY[1];
		assertTrue(Mgr.GetAt(i, Entry, 0, true));
		return Entry[0];
	}

	// the index GetAt(String) lands on, -1 when nothing matches
	static int Find(DataMgr Mgr, String strWord)
	{
		DICTDATAENTRY[] Entry = new DICTDATAENTRY[1];
		// GetAt(String) gives only the entry, so the index is read afterwards from the current
		// selection, which the search has just moved.
		return Mgr.GetAt(strWord, Entry, 0) ? Mgr.GetCurSel(null) : -1;
	}

	// EnumGlossaries hands each dictionary pair to the callback in turn
	@Test
	public void EnumGlossariesHandsEachPair()
	{
		DataMgr Mgr = new DataMgr(true);
		java.util.ArrayList<String> Files = new java.util.ArrayList<String>();
		assertEquals(2, Mgr.EnumGlossaries("/res", Mgr.new CENUMGLOSSARIESPROC()
		{
			public boolean ENUMGLOSSARIESPROC(Dict.LANGUAGEINFO[] pLang, Object lp) { return Files.add(pLang[0].sDataFile); }
		}, null));
		// Only the first language of each pair is recorded; the order matches Init's indices, 0
		// English-Arabic and 1 Arabic-English, as EntriesDecode checks.
		assertEquals(java.util.Arrays.asList("/Res/English.dat", "/Res/AraEng.dat"), Files);
	}

	// search bounds (char table, cache, binary search): every prefix of every word lands on the first
	// word with that prefix, in both dictionaries, searched one after another as a user types
	@Test
	public void EveryPrefixFindsItsFirstWord()
	{
		for (int d = 0; d < 2; d++)
		{
			DataMgr Mgr = Open(d);
			int n = Mgr.GetWordsCount();
			String[] Words = new String[n];
			for (int i = 0; i < n; i++)
				Words[i] = At(Mgr, i).szWord.toLowerCase();
			// Words run from last to first, so each new word's searches jump backwards while each
			// prefix grows as if typed.
			for (int i = n - 1; i >= 0; i--)
				for (int l = 1; l <= Words[i].length(); l++)
				{
					String strPrefix = Words[i].substring(0, l);
					// The expected answer is the first word in list order with the prefix; the
					// scan always stops, since word i itself matches.
					int iFirst = 0;
					while (!Words[iFirst].startsWith(strPrefix))
						iFirst++;
					assertEquals(strPrefix, iFirst, Find(Mgr, strPrefix));
				}
		}
		DataMgr Eng = Open(0);
		// Neither prefix begins a word; "shx" fails only at its third letter, after "sh" has
		// matched.
		assertEquals(-1, Find(Eng, "j"));
		assertEquals(-1, Find(Eng, "shx"));
	}

	// GetAt(int), GetNext and GetPre wrap at both ends
	@Test
	public void WrapsAtBothEnds()
	{
		DataMgr Mgr = Open(0);
		DICTDATAENTRY[] Entry = new DICTDATAENTRY[1];
		// -1 wraps to the last word, and 60 wraps to the first, so this list holds 60 words.
		assertEquals("year (Noun)", At(Mgr, -1).szWord);
		assertTrue(Mgr.GetNext(Entry, 0));
		assertEquals("apple (Noun)", Entry[0].szWord);
		assertTrue(Mgr.GetPre(Entry, 0));
		assertEquals("year (Noun)", Entry[0].szWord);
		assertEquals("apple (Noun)", At(Mgr, 60).szWord);
	}

	// cache slots left from an earlier, longer fill are not searched
	@Test
	public void StaleCacheSlotsAreNotSearched()
	{
		DataMgr Mgr = Open(0);
		// Visiting 44 and then 59 refills the cache; "wh" must still land on 56, not on a leftover
		// slot.
		At(Mgr, 44);
		At(Mgr, 59);
		assertEquals(56, Find(Mgr, "wh"));
	}

	// deleting a letter after next/previous still finds the first word with the shorter prefix
	@Test
	public void DeleteAfterBrowsing()
	{
		DataMgr Mgr = Open(0);
		assertEquals(47, Find(Mgr, "shi"));
		DICTDATAENTRY[] Entry = new DICTDATAENTRY[1];
		// Two steps back from 47 select 45, which is before the first "sh" word; "sh" must still
		// give 47.
		Mgr.GetPre(Entry, 0);
		Mgr.GetPre(Entry, 0);
		assertEquals(47, Find(Mgr, "sh"));
	}

	// a search before a glossary is loaded, or after Init failed, finds nothing
	@Test
	public void SearchWithoutGlossary()
	{
		assertEquals(-1, Find(new DataMgr(true), "sh"));
		DataMgr Mgr = Open(0);
		assertEquals(47, Find(Mgr, "shi"));
		// Init fails for a glossary file that isn't there, and the glossary loaded before must not
		// still answer.
		assertFalse(Mgr.Init(new String[] { "/Res/None.dat" }, new String[] { "/Res/None.idx" }));
		assertEquals(-1, Find(Mgr, "sh"));
	}

	// the header and entry parse: glossary names, part-of-speech codes, entries with none, meanings, both code pages
	@Test
	public void EntriesDecode()
	{
		DataMgr Eng = Open(0);
		assertEquals("give up (PhrasalVerb)", At(Eng, 24).szWord);
		assertEquals("good morning (Interjection)", At(Eng, 26).szWord);
		assertEquals("eye", At(Eng, 18).szWord);
		DICTDATAENTRY Run = At(Eng, 42);
		assertEquals("run (Verb)", Run.szWord);
		assertEquals(9, Run.nMeaningsCount);
		// Meanings 0 and 8 are the first and last of the nine.
		assertEquals("\u064a\u062c\u0631\u064a", Run.szMeanings[0]);
		assertEquals("\u064a\u0645\u062a\u062f", Run.szMeanings[8]);
		assertEquals("\u0639\u064a\u0646", At(Eng, 18).szMeanings[0]);
		DataMgr Ara = Open(1);
		DICTDATAENTRY Ain = At(Ara, 36);
		assertEquals("\u0639\u064a\u0646 (\u0627\u0633\u0645)", Ain.szWord);
		assertArrayEquals(new String[] { "eye", "spring", "source", "notable", "spy", "essence", "self", "the letter ain" }, Ain.szMeanings);
		assertEquals("\u0635\u0628\u0627\u062d \u0627\u0644\u062e\u064a\u0631 (\u062a\u0639\u062c\u0628)", At(Ara, 30).szWord);
		// An entry without a part of speech has no bracketed suffix, like "eye" above.
		assertEquals("\u0634\u0643\u0631\u0627", At(Ara, 28).szWord);
		String[] Name = new String[1];
		Eng.m_pCurGlossary[0].GetHumanReadableName(Name);
		assertEquals("English-Arabic", Name[0]);
		Ara.m_pCurGlossary[0].GetHumanReadableName(Name);
		assertEquals("Arabic-English", Name[0]);
	}

	// bytes to chars, then the code-page conversion: as many chars as the input length given (-1: the whole array), each once
	@Test
	public void CodePageConversions()
	{
		char[] Bytes = new char[2], Wide = new char[4];
		// The same byte 0xC7 becomes U+0627 under code page 1256 and U+00C7 under 1252.
		HelpFunctions.BytetoCharArray(Bytes, 0, new byte[] { (byte)0xC7, 'a' }, 0, 2);
		// Input length 1 converts only the first char; the rest of Wide keeps its zeros.
		assertEquals(1, HelpFunctions.InternalMultiByteToWideChar((short)1256, 0, Bytes, 1, Wide, 4));
		assertEquals("\u0627\0\0\0", new String(Wide));
		// -1 converts the whole two-char array; the count returned is the number of chars written.
		assertEquals(2, HelpFunctions.InternalMultiByteToWideChar((short)1252, 0, Bytes, -1, Wide, 4));
		assertEquals("\u00C7a\0\0", new String(Wide));
	}
}
