/*
 * Starts the Dictionary MIDlet and expects its splash window, then the English form showing the
 * first word, the next word in the list, and the first word's Arabic meaning.
 */
package SelmeNix;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import Phone.Emulator;

public class StartTest
{
	// the splash, then the English screen with the first word, the word list and its meanings
	@Test
	public void StartsOnTheEnglishScreen() throws Exception
	{
		Dictionary Midlet = (Dictionary)Emulator.Start("SelmeNix.Dictionary");
		Display Disp = Display.getDisplay(Midlet);
		// The splash must appear within 2 s, and the form within 6 s after that.
		assertTrue(Emulator.WaitUntil(() -> Disp.getCurrent() instanceof AlbeVik.SplashWindow, 2000));
		EnglishDictionary Eng = Midlet.EnglishDict[0];
		assertTrue(Emulator.WaitUntil(() -> Disp.getCurrent() == Eng.DictForm, 6000));
		assertEquals("apple (Noun)", Eng.DictEdit.GetString());
		assertEquals("apple (Noun)", Eng.strEData[0]);
		assertEquals("arm (Noun)", Eng.strEData[1]);
		assertEquals("\u062a\u0641\u0627\u062d\u0629", Eng.strAData[0]);
	}
}
