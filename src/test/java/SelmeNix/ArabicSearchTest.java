package SelmeNix;

import static org.junit.Assert.*;

import org.junit.Test;

import Phone.Emulator;
import SelroZo.Draw;

public class ArabicSearchTest
{
	ArabicDict Ara;

	// the word highlighted in the Arabic list, its first meaning shown first
	void Shows(String strWord, String strFirstMeaning)
	{
		assertEquals(strWord, Ara.strAData[Ara.iCurrAIndex]);
		// The list's selection must follow the index the search set.
		assertEquals(Ara.iCurrAIndex, Ara.DictAList.GetSelectedIndex());
		assertEquals(strFirstMeaning, Draw.Shown(Ara.DictEList)[0]);
	}

	void Found(String strTyped, String strWord, String strFirstMeaning) throws Exception
	{
		// Waits for both the word and the end of the search. The typed text, as the message, names
		// the step that failed.
		assertTrue(strTyped, Emulator.WaitUntil(() -> strWord.equals(Ara.strAData[Ara.iCurrAIndex]) && !Ara.MySearchObj.m_IamISearch, 5000));
		// The edit keeps what was typed even when the word shown is another.
		assertEquals(strTyped, Ara.DictEdit.GetString());
		Shows(strWord, strFirstMeaning);
	}

	// the Arabic screen types with its multi-tap map, searches and browses as the English one
	@Test
	public void ArabicTypingAndBrowsing() throws Exception
	{
		Keypad.Start();
		Ara = Keypad.ToArabic();
		// not in the data: "\u0646\u0632" drops to "\u0646"
		Keypad.Press(Ara.DictForm, "75555");
		Found("\u0646\u0632", "\u0646\u0627\u0631 (\u0627\u0633\u0645)", "fire");
		// a prefix after deleting with '#'
		Keypad.Press(Ara.DictForm, "##688888");
		Found("\u062c\u0645", "\u062c\u0645\u064a\u0644 (\u0635\u0641\u0629)", "beautiful");
		Keypad.Press(Ara.DictForm, "#");
		Found("\u062c", "\u062c\u0628\u0644 (\u0627\u0633\u0645)", "mountain");
		// a word in the data, with 8 meanings: DOWN scrolls them first
		Keypad.Press(Ara.DictForm, "#88827777555");
		Found("\u0643\u0628\u064a\u0631", "\u0643\u0628\u064a\u0631 (\u0635\u0641\u0629)", "big");
		// Four DOWNs scroll through the 8 meanings and keep the word.
		Keypad.Press(Ara.DictForm, "DDDD");
		Shows("\u0643\u0628\u064a\u0631 (\u0635\u0641\u0629)", "grown-up");
		// The fifth DOWN moves to the next word.
		Keypad.Press(Ara.DictForm, "D");
		Shows("\u0643\u062a\u0627\u0628 (\u0627\u0633\u0645)", "book");
		// a new word after browsing replaces the shown one; both ends wrap
		Keypad.Press(Ara.DictForm, "33");
		Found("\u0623", "\u0623\u0628 (\u0627\u0633\u0645)", "father");
		// UP from the first word wraps to the last.
		Keypad.Press(Ara.DictForm, "U");
		Shows("\u064a\u0648\u0645 (\u0627\u0633\u0645)", "day");
		// DOWN from the last word wraps to the first.
		Keypad.Press(Ara.DictForm, "D");
		Shows("\u0623\u0628 (\u0627\u0633\u0645)", "father");
	}
}
