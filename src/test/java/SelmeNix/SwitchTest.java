/*
 * Switches from English to Arabic and back twice. Each time it checks the Arabic titles and
 * labels, the shaped first word and the English meanings. It also checks text alignment from
 * painted pixels: English list rows start at the left, and Arabic rows end at the right.
 */
package SelmeNix;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import Phone.Emulator;
import SelleVia.ArabicUtils;
import SelroZo.Draw;
import SelroZo.MobmeList;

public class SwitchTest
{
	// {leftmost, rightmost} x of the first row's text
	static int[] FirstRowSpan(MobmeList List, int w, int h)
	{
		// The band handed to Draw.DarkSpan is sized from the default font's height, so it follows
		// the first row if the font changes.
		return Draw.DarkSpan(Draw.Pixels(List, w, h), w, 2, Font.getDefaultFont().getHeight() + 3);
	}

	// "Arabic" opens the Arabic->English screen (Arabic title and commands, shaped
	// right-aligned words, English meanings), "English" switches back, again and again
	@Test
	public void ArabicAndBack() throws Exception
	{
		EnglishDictionary Eng = Keypad.Start();
		for (int i = 0; i < 2; i++)
		{
			int[] Span = FirstRowSpan(Eng.DictEList, Eng.iLWide, Eng.iLHeight);
			// English text counts as left-aligned when it starts within 12 pixels of the left edge
			// and ends before the middle.
			assertTrue(Span[0] < 12 && Span[1] < Eng.iLWide / 2);
			ArabicDict Ara = Keypad.ToArabic();
			assertEquals("\u0627\u0644\u0642\u0627\u0645\u0648\u0633", Ara.DictForm.getTitle());
			assertEquals("\u062e\u0631\u0648\u062c", Ara.CMD_Exit.getLabel());
			assertEquals("\u062d\u0648\u0644", Ara.CMD_About.getLabel());
			assertEquals("\u0645\u0633\u0627\u0639\u062f\u0629", Ara.CMD_Help.getLabel());
			String strFirst = "\u0623\u0628 (\u0627\u0633\u0645)";
			assertEquals(strFirst, Ara.DictEdit.GetString());
			assertEquals(strFirst, Ara.strAData[0]);
			assertEquals(ArabicUtils.ArabicString(strFirst), Draw.Shown(Ara.DictAList)[0]);
			// Chars at or above 0xFE70 are Arabic presentation forms, so ArabicString must have
			// shaped the word rather than passed it through.
			assertTrue(Draw.Shown(Ara.DictAList)[0].chars().anyMatch(c -> c >= 0xFE70));
			assertArrayEquals(new String[] { "father", "dad" }, Draw.Shown(Ara.DictEList));
			Span = FirstRowSpan(Ara.DictAList, Ara.iLWide, Ara.iLHeight);
			// This mirrors the English check: the Arabic row starts past the middle and ends
			// within 12 pixels of the right edge.
			assertTrue(Span[0] > Ara.iLWide / 2 && Span[1] > Ara.iLWide - 12);

			Keypad.Command("\u0625\u0646\u062c\u0644\u064a\u0632\u064a");
			assertTrue(Emulator.WaitUntil(() -> Keypad.Midlet.EnglishDict[0] != null && Keypad.Disp.getCurrent() == Keypad.Midlet.EnglishDict[0].DictForm, 5000));
			// Each switch back builds a new EnglishDictionary, so the second pass of the loop
			// measures the new screen.
			assertNotSame(Eng, Keypad.Midlet.EnglishDict[0]);
			Eng = Keypad.Midlet.EnglishDict[0];
			assertEquals("Dictionary", Eng.DictForm.getTitle());
			assertEquals("Arabic", Eng.CMD_Option.getLabel());
			assertEquals("apple (Noun)", Eng.strEData[0]);
		}
	}
}
