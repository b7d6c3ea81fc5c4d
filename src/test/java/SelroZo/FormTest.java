package SelroZo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import Phone.Emulator;
import Phone.Keypad;

public class FormTest
{
	static Display D;
	static Font F;

	@BeforeClass
	public static void Start() throws Exception
	{
		D = Display.getDisplay(Emulator.Start("SelroZo.Example.ToolkitExample"));
		F = Font.getDefaultFont();
		Emulator.WaitUntil(() -> D.getCurrent() instanceof MobmeForm, 5000);
	}

	// dark pixels of the control's drawing between x0 and x1 (and between y0 and y1)
	static int Ink(CustomComponent Ctrl, int x0, int x1)
	{
		// The height used is the control's minimum content height.
		return Ink(Ctrl, x0, x1, 0, Ctrl.getMinContentHeight());
	}

	static int Ink(CustomComponent Ctrl, int x0, int x1, int y0, int y1)
	{
		// The control is painted at its minimum content size, so x0 and x1 must fall within that
		// width.
		int w = Ctrl.getMinContentWidth(), h = Ctrl.getMinContentHeight(), n = 0;
		Image Img = Image.createImage(w, h);
		Ctrl.paint(Img.getGraphics(), w, h);
		int[] Rgb = new int[w * h];
		Img.getRGB(Rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < Rgb.length; i++)
			if (i % w >= x0 && i % w < x1 && i / w >= y0 && i / w < y1 && (Rgb[i] & 0xFF) + (Rgb[i] >> 8 & 0xFF) + (Rgb[i] >> 16 & 0xFF) < 300)
				n++;
		return n;
	}

	// focus starts past the label, DOWN/UP skip a disabled control, FIRE goes to the focused one,
	// the form scrolls to a control below the screen and back; the title clock follows setTitle and SetRawTitle
	@Test
	public void FormMovesFocusScrollsAndShowsTheClock() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		MobmeCheckBox[] Box = new MobmeCheckBox[4];
		// The label at index 0 takes no focus, so focus starts at index 1.
		Form.append(new MobmeStatic("Label", Form, D, F, false));
		for (int i = 0; i < 4; i++)
			Box[i] = new MobmeCheckBox("Box " + i, Form, D, false);
		Form.append(Box[0]);
		Form.append(Box[1]);
		// Box[1] is at index 2; with it disabled, DOWN from 1 lands on 3.
		Form.DisableFocus(Box[1]);
		Form.append(Box[2]);
		Form.append(new MobmeAboutWithImage("About", new String[] { "a", "b", "c", "d", "e" }, "/Res/About.PNG", Form, D, false));
		Form.append(Box[3]);
		Form.setTitle("Form");
		Form.EnableTitleClock(true, () -> "12:34");
		Keypad.Show(Form);
		assertEquals(1, Form.m_iFocusedItemIndex);
		// FIRE toggles only the focused control, Box[2].
		Keypad.Press(Canvas.DOWN, Canvas.FIRE);
		assertEquals(3, Form.m_iFocusedItemIndex);
		assertTrue(Box[2].IsChecked() && !Box[0].IsChecked());
		// Index 4 is the About pane, then index 5; the pane is tall enough that the form has
		// scrolled.
		Keypad.Press(Canvas.DOWN, Canvas.DOWN);
		assertEquals(5, Form.m_iFocusedItemIndex);
		assertTrue(Form.m_iInvisibleHeight > 0);
		// The moves go 5, 4, 3, then 1, skipping 2; back at the top, the scroll offset is 0.
		Keypad.Press(Canvas.UP, Canvas.UP, Canvas.UP);
		assertEquals(1, Form.m_iFocusedItemIndex);
		assertEquals(0, Form.m_iInvisibleHeight);
		// The clock text is appended after a '-' and set by a timer, so this waits for it.
		assertTrue(Emulator.WaitUntil(() -> "Form-12:34".equals(Form.getTitle()), 3000));
		Form.SetRawTitle("Next");
		assertEquals("Next-12:34", Form.getTitle());
		Form.EnableTitleClock(false, null);
	}

	// focus set on a later control before the form is first shown, and on a control appended after it was
	// shown and placed below the screen: the form scrolls to it
	@Test
	public void FormFocusesControlsAddedBeforeAndAfterItIsShown() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		MobmeCheckBox Box = new MobmeCheckBox("Box", Form, D, false);
		Form.append(new MobmeCheckBox("First", Form, D, false));
		Form.append(Box);
		// Set before the form is first shown; the form must keep it at index 1.
		Form.SetFocusedItem(Box);
		Keypad.Show(Form);
		assertEquals(1, Form.m_iFocusedItemIndex);
		for (int i = 0; i < 20; i++)
			Form.append(Box = new MobmeCheckBox("Box " + i, Form, D, false));
		Form.SetFocusedItem(Box);
		// 2 earlier controls plus 20 appended boxes put the last one at index 21.
		assertEquals(21, Form.m_iFocusedItemIndex);
		assertTrue(Form.m_iInvisibleHeight > 0);
	}

	// FIRE, 5 and a tap on the box toggle the check box; a tap beside the box does not
	@Test
	public void CheckBoxTogglesByFireFiveAndTap() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		MobmeCheckBox Box = new MobmeCheckBox("Agree", Form, D, false);
		Form.append(Box);
		Keypad.Show(Form);
		Keypad.Press(Canvas.FIRE);
		assertTrue(Box.IsChecked());
		Keypad.Press(Canvas.KEY_NUM5);
		assertFalse(Box.IsChecked());
		// x 8 falls on the box; x 100 falls beside it, on the label.
		Keypad.Tap(8, 6);
		assertTrue(Box.IsChecked());
		Keypad.Tap(100, 6);
		assertTrue(Box.IsChecked());
	}

	// DOWN/UP move the highlight through the rows and then on to the next control; FIRE or a tap on a row
	// selects it and tells the listener
	@Test
	public void RadioListSelectsByKeysAndTap() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		MobmeRadioList Radio = new MobmeRadioList("Colour", Form, D, F, false);
		Radio.Create(new String[] { "Red", "Green", "Blue" });
		int[] Told = { -1 };
		Radio.setSelListener(i -> Told[0] = i);
		Form.append(Radio);
		Form.append(new MobmeCheckBox("After", Form, D, false));
		Keypad.Show(Form);
		// The first DOWN moves the highlight inside the list to Green; FIRE selects it.
		Keypad.Press(Canvas.DOWN, Canvas.FIRE);
		assertEquals(1, Radio.GetSelPos());
		assertEquals(1, Told[0]);
		// DOWN reaches Blue, then leaves the list for the check box at index 1.
		Keypad.Press(Canvas.DOWN, Canvas.DOWN);
		assertEquals(1, Form.m_iFocusedItemIndex);
		// 3 px plus three rows of height + 4, plus 2, lands in the fourth band: with the title in
		// the first, that is Blue. The tap also brings the focus back to the list.
		Keypad.Tap(20, 3 + 3 * (F.getHeight() + 4) + 2);
		assertEquals(2, Radio.GetSelPos());
		assertEquals(2, Told[0]);
		assertEquals(0, Form.m_iFocusedItemIndex);
	}

	// without a title (empty, or null in Arabic) the rows start at the top (the focus row's highlight there), and a tap
	// on a row selects it
	@Test
	public void RadioListWithoutTitleStartsAtTheTop() throws Exception
	{
		for (boolean bIsArabic : new boolean[] { false, true })
		{
			MobmeForm Form = new MobmeForm();
			// An English list passes an empty title and an Arabic one passes null; both must mean
			// no title.
			MobmeRadioList Radio = new MobmeRadioList(bIsArabic ? null : "", Form, D, F, bIsArabic);
			Radio.Create(new String[] { "Red", "Green", "Blue" });
			Form.append(Radio);
			Keypad.Show(Form);
			int w = Radio.getMinContentWidth(), ih = F.getHeight() + 4;
			// The pixel at (w / 2, ih / 2), mid first row, must be the cyan focus highlight, so
			// the rows start at y 0.
			assertEquals(0x00FFFF, Draw.Pixels(Radio, w, Radio.getMinContentHeight())[ih / 2 * w + w / 2] & 0xFFFFFF);
			Keypad.Tap(20, 3 + ih / 2);
			assertEquals(0, Radio.GetSelPos());
		}
	}

	// a label, at the left in English and at the right in Arabic, changed by setLabel
	@Test
	public void StaticDrawsItsLabel()
	{
		MobmeForm Form = new MobmeForm();
		MobmeStatic Eng = new MobmeStatic("Label", Form, D, F, false);
		MobmeStatic Ara = new MobmeStatic("\u0645\u062b\u0627\u0644", Form, D, F, true);
		int w = Eng.getMinContentWidth();
		// 40-pixel strips at each edge: English ink only on the left.
		assertTrue(Ink(Eng, 0, 40) > 0);
		assertEquals(0, Ink(Eng, w - 40, w));
		assertTrue(Ink(Ara, w - 40, w) > 0);
		assertEquals(0, Ink(Ara, 0, 40));
		Eng.setLabel("");
		// An empty label leaves no ink anywhere.
		assertEquals(0, Ink(Eng, 0, w));
	}

	// the about pane draws its centred lines in English and in Arabic and titles its form
	@Test
	public void AboutPaneIsDrawnInBothLanguages()
	{
		for (boolean bIsArabic : new boolean[] { false, true })
		{
			MobmeForm Form = new MobmeForm();
			MobmeAboutWithImage About = new MobmeAboutWithImage("About", new String[] { "Dictionary", "Release 1", "Build 3",
				"SelmeNix", "2008" }, "/Res/About.PNG", Form, D, bIsArabic);
			int w = About.getMinContentWidth();
			// More than 20 dark pixels within 10 px of the centre show the lines are centred.
			assertTrue(Ink(About, w / 2 - 10, w / 2 + 10) > 20);
			// The pane sets its form's title.
			assertEquals("About", Form.getTitle());
		}
	}
}
