/*
 * Opens the help screen through its command in English and then in Arabic, and checks the full
 * text and the scroll position. It also checks which scroll arrows are painted, by comparing the
 * arrow images pixel by pixel with a screenshot of the canvas. Help, set by Open, is the screen
 * that Text, Drawn and Scroll act on, so each check needs Open first.
 */
package SelmeNix;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import Phone.Emulator;

public class HelpTest
{
	CHelp Help;

	CHelp Open(String strHelp) throws Exception
	{
		Keypad.Command(strHelp);
		assertTrue(Emulator.WaitUntil(() -> Keypad.Disp.getCurrent() instanceof CHelp, 3000));
		return (CHelp)Keypad.Disp.getCurrent();
	}

	// the whole help text, without the spaces the wrapping adds
	String Text()
	{
		StringBuffer Text = new StringBuffer();
		for (int i = 0; i < Help.Lines.size(); i++)
			Text.append(Help.Lines.elementAt(i));
		// Wrapping can split lines at any space, so all spaces are removed before comparing, which
		// keeps the checks independent of the screen width.
		return Text.toString().replace(" ", "");
	}

	// whether the arrow image is drawn centred with its bottom at yBottom
	boolean Drawn(Image Arrow, int yBottom)
	{
		int w = Help.getWidth(), h = Help.getHeight(), aw = Arrow.getWidth(), ah = Arrow.getHeight();
		Image Shot = Image.createImage(w, h);
		Help.paint(Shot.getGraphics());
		int[] Got = new int[aw * ah], Want = new int[aw * ah];
		// The arrow's pixels are read from the screenshot and must match exactly, so a one-pixel
		// offset or a different image fails.
		Shot.getRGB(Got, 0, aw, w / 2 - aw / 2, yBottom - ah, aw, ah);
		Arrow.getRGB(Want, 0, aw, 0, 0, aw, ah);
		return java.util.Arrays.equals(Got, Want);
	}

	void Scroll(int iDir, int nTimes)
	{
		for (int i = 0; i < nTimes; i++)
			Help.keyPressed(Help.getKeyCode(iDir));
	}

	// the help of the current language, complete, scrolled by UP/DOWN with arrows; Back returns
	@Test
	public void HelpInBothLanguages() throws Exception
	{
		EnglishDictionary Eng = Keypad.Start();
		Help = Open("Help");
		assertTrue(Text().startsWith("Arabic-EnglishDictionary-Help"));
		assertTrue(Text().endsWith("UPandDOWNscrollthistext.Backreturnstothedictionary."));
		// iLast is the largest pointer, the first line of the last full screen; the text must be
		// longer than one screen for scrolling to be tested.
		int iLast = Help.Lines.size() - Help.numberoflinesperscreen;
		assertTrue(iLast > 0);
		// The down arrow sits 3 pixels above the bottom, and the up arrow directly above it.
		int ah = Help.downArrowDimmed.getHeight(), yDown = Help.getHeight() - 3, yUp = yDown - ah;
		assertTrue(Drawn(Help.downArrowDimmed, yDown));
		assertFalse(Drawn(Help.upArrowDimmed, yUp));
		Scroll(Canvas.DOWN, 3);
		assertEquals(3, Help.pointer);
		// Once both arrows show, the up arrow is expected one pixel higher than when it is shown
		// alone.
		assertTrue(Drawn(Help.downArrowDimmed, yDown) && Drawn(Help.upArrowDimmed, yUp - 1));
		// Five presses past the end must leave the pointer at iLast.
		Scroll(Canvas.DOWN, iLast + 5);
		assertEquals(iLast, Help.pointer);
		assertTrue(Drawn(Help.upArrowDimmed, yUp));
		assertFalse(Drawn(Help.downArrowDimmed, yDown));
		Scroll(Canvas.UP, 1);
		assertEquals(iLast - 1, Help.pointer);
		Keypad.Command("Back");
		assertTrue(Emulator.WaitUntil(() -> Keypad.Disp.getCurrent() == Eng.DictForm, 3000));

		ArabicDict Ara = Keypad.ToArabic();
		// The Arabic screen's commands have Arabic labels, so the help and back commands are found
		// by those labels.
		Help = Open("\u0645\u0633\u0627\u0639\u062f\u0629");
		assertTrue(Text().endsWith("\u0625\u0644\u0649\u0627\u0644\u0642\u0627\u0645\u0648\u0633."));
		assertTrue(Drawn(Help.downArrowDimmed, yDown));
		Scroll(Canvas.DOWN, 1);
		assertEquals(1, Help.pointer);
		Keypad.Command("\u0631\u062c\u0648\u0639");
		assertTrue(Emulator.WaitUntil(() -> Keypad.Disp.getCurrent() == Ara.DictForm, 3000));
	}
}
