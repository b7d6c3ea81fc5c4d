/*
 * Opens the dictionary's About screen first in English and then in Arabic, using the SelmeNix
 * Keypad helper. Each time it checks the screen's title and text lines, then goes Back.
 */
package SelmeNix;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import Phone.Emulator;
import SelleVia.ArabicUtils;
import SelroZo.Draw;
import SelroZo.MobmeForm;

public class AboutTest
{
	// opens About, checks its title and lines, goes Back to the screen it came from
	void About(String strAbout, String strBack, String[] Lines) throws Exception
	{
		Displayable From = Keypad.Disp.getCurrent();
		// The command is chosen by its label, and the same label is expected as the About form's
		// title.
		Keypad.Command(strAbout);
		assertTrue(Emulator.WaitUntil(() -> Keypad.Disp.getCurrent() != From, 3000));
		MobmeForm AboutForm = (MobmeForm)Keypad.Disp.getCurrent();
		assertEquals(strAbout, AboutForm.getTitle());
		// Item 0 of the form is the about block, and its line array is compared whole.
		assertArrayEquals(Lines, ((MYMobmeAboutWithImage)Draw.Item(AboutForm, 0)).m_strAboutArr);
		Keypad.Command(strBack);
		assertTrue(Emulator.WaitUntil(() -> Keypad.Disp.getCurrent() == From, 3000));
	}

	// release 1.0 and build 3 from the JAD's MIDlet-Version 1.0.3, company and copyright, in both languages
	@Test
	public void AboutInBothLanguages() throws Exception
	{
		Keypad.Start();
		About("About", "Back", new String[] { "Dictionary", "Release 1.0", "Build 3", "SelmeNix Mobile Software", "All rights reserved." });
		Keypad.ToArabic();
		String[] Lines = { "\u0627\u0644\u0642\u0627\u0645\u0648\u0633", "\u0627\u0644\u0625\u0635\u062f\u0627\u0631 1.0", "\u0627\u0644\u0628\u0646\u0627\u0621 3",
				"\u0633\u0644\u0645\u0646\u0643\u0633 \u0644\u0644\u0628\u0631\u0645\u062c\u064a\u0627\u062a", "\u062c\u0645\u064a\u0639 \u0627\u0644\u062d\u0642\u0648\u0642 \u0645\u062d\u0641\u0648\u0638\u0629" };
		for (int i = 0; i < Lines.length; i++)
			Lines[i] = ArabicUtils.ArabicString(Lines[i]);
		About("\u062d\u0648\u0644", "\u0631\u062c\u0648\u0639", Lines);
	}
}
