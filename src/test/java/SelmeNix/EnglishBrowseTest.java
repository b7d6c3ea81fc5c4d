package SelmeNix;

import static org.junit.Assert.*;

import org.junit.Test;

import SelleVia.ArabicUtils;
import SelroZo.Draw;

public class EnglishBrowseTest
{
	EnglishDictionary Eng;

	/**
	 * Checks the edit box, the current word, the list highlight and the first meaning shown,
	 * shaped as ArabicString draws it.
	 */
	void Shows(String strWord, int iFirstMeaning)
	{
		assertEquals(strWord, Eng.DictEdit.GetString());
		assertEquals(strWord, Eng.strEData[Eng.iCurrEIndex]);
		assertEquals(Eng.iCurrEIndex, Eng.DictEList.GetSelectedIndex());
		assertEquals(ArabicUtils.ArabicString(Eng.strAData[iFirstMeaning]), Draw.Shown(Eng.DictAList)[0]);
	}

	// DOWN/UP go to the next/previous word, refill the list at its ends, wrap at the
	// dictionary's ends, and scroll a word's meanings first when they don't fit
	@Test
	public void UpDownBrowse() throws Exception
	{
		Eng = Keypad.Start();
		// Four words fit in the list, so five DOWNs from apple leave book at the list's bottom.
		assertEquals(4, Eng.iEListNum);
		Keypad.Press(Eng.DictForm, "U");
		Shows("year (Noun)", 0);
		Keypad.Press(Eng.DictForm, "D");
		Shows("apple (Noun)", 0);
		Keypad.Press(Eng.DictForm, "DDDDD");
		Shows("book (Noun)", 0);
		assertArrayEquals(new String[] { "arrive (Verb)", "bad (Adjective)", "big (Adjective)", "book (Noun)" }, Draw.Shown(Eng.DictEList));
		// Four UPs from book pass the list's top, so the list refills and arm becomes its index 0.
		Keypad.Press(Eng.DictForm, "UUUU");
		Shows("arm (Noun)", 0);
		assertEquals(0, Eng.iCurrEIndex);
		// "good" has 8 meanings, 4 fit: DOWN scrolls them to the last, UP back one
		Keypad.Press(Eng.DictForm, "DDDDDDDDDDDDDDDDDDDDDDDD");
		Shows("good (Adjective)", 0);
		// Four DOWNs show meanings 4 to 7, the last of the eight; one DOWN more leaves the word.
		Keypad.Press(Eng.DictForm, "DDDD");
		Shows("good (Adjective)", 4);
		Keypad.Press(Eng.DictForm, "U");
		Shows("good (Adjective)", 3);
		Keypad.Press(Eng.DictForm, "DD");
		Shows("good morning (Interjection)", 0);
	}
}
