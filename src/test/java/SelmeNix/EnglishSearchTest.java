package SelmeNix;

import static org.junit.Assert.*;

import org.junit.Test;

import Phone.Emulator;

public class EnglishSearchTest
{
	EnglishDictionary Eng;

	// waits for the search to land on strWord, highlighted, with its meanings
	void Found(String strTyped, String strWord, String... Meanings) throws Exception
	{
		// Also waits for m_IamISearch to clear, so the meanings checked are those of the finished
		// search.
		assertTrue(strTyped, Emulator.WaitUntil(() -> strWord.equals(Eng.strEData[Eng.iCurrEIndex]) && !Eng.MySearchObj.m_IamISearch, 5000));
		assertEquals(strTyped, Eng.DictEdit.GetString());
		assertEquals(Eng.iCurrEIndex, Eng.DictEList.GetSelectedIndex());
		assertArrayEquals(Meanings, Eng.strAData);
	}

	// multi-tap typing searches 2.5 s after the last tap, at once after '#'
	@Test
	public void TypingFindsTheWord() throws Exception
	{
		Eng = Keypad.Start();
		// 7777 gives s, 33 e, 2 a, 555 l; no '#' at the end, so the search waits out the delay.
		Keypad.Press(Eng.DictForm, "7777332555");
		Found("seal", "seal (Noun)", "\u0641\u0642\u0645\u0629", "\u062e\u062a\u0645");
		Keypad.Press(Eng.DictForm, "#");
		Found("sea", "sea (Noun)", "\u0628\u062d\u0631");
		// a prefix, after deleting two more letters
		Keypad.Press(Eng.DictForm, "##44666");
		Found("sho", "shoe (Noun)", "\u062d\u0630\u0627\u0621");
		// a word not in the data: letters are dropped until "ta" matches
		Keypad.Press(Eng.DictForm, "###8299");
		Found("tax", "table (Noun)", "\u0637\u0627\u0648\u0644\u0629", "\u0645\u0646\u0636\u062f\u0629", "\u0645\u0627\u0626\u062f\u0629", "\u062c\u062f\u0648\u0644");
	}
}
