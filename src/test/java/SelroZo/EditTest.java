package SelroZo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import Phone.Emulator;
import Phone.Keypad;

public class EditTest
{
	static Display D;
	static Font F;

	@BeforeClass
	public static void Start() throws Exception
	{
		// The example MIDlet is waited for until it shows its first form, so D has a current
		// screen before the tests use it.
		D = Display.getDisplay(Emulator.Start("SelroZo.Example.ToolkitExample"));
		F = Font.getDefaultFont();
		Emulator.WaitUntil(() -> D.getCurrent() instanceof MobmeForm, 5000);
	}

	static MobmeEdit ShowEdit(boolean bIsArabic) throws Exception
	{
		MobmeForm Form = new MobmeForm();
		MobmeEdit Edit = new MobmeEdit("", Form, D, F, bIsArabic);
		Form.append(Edit);
		Keypad.Show(Form);
		return Edit;
	}

	// multi-tap letters, LEFT/RIGHT move the caret, '#' deletes before it; the listener hears the text after
	// the pause (or at once on a delete) and DOWN/UP
	@Test
	public void EditTypesByMultiTapAndTellsItsListener() throws Exception
	{
		MobmeEdit Edit = ShowEdit(false);
		// One-element arrays, because the anonymous listener cannot assign to a local variable.
		String[] Heard = { null };
		int[] Moves = { 0 };
		Edit.SetListenerForDirection(new IMobeEditListener()
		{
			// Next adds 10 and Previous adds 1, so a total of 11 means each fired exactly once.
			public void OnPressNext() { Moves[0] += 10; }
			public void OnPressPrevious() { Moves[0]++; }
			public void OnEditChange(String strNewText) { Heard[0] = strNewText; }
			public void OnPressLeft() {}
			public void OnPressRight() {}
		});
		// Two presses of 2 give b; 3 is another key, so it ends b and starts d.
		Keypad.Press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM3);
		assertEquals("bd", Edit.GetString());
		// The listener hears only after the pause, so this waits up to 4 s.
		assertTrue(Emulator.WaitUntil(() -> "bd".equals(Heard[0]), 4000));
		// LEFT puts the caret between b and d, so the g goes in there.
		Keypad.Press(Canvas.LEFT, Canvas.KEY_NUM4);
		assertEquals("bgd", Edit.GetString());
		Keypad.Press(Canvas.KEY_POUND);
		assertEquals("bd", Edit.GetString());
		// No wait here: a delete tells the listener at once.
		assertEquals("bd", Heard[0]);
		Keypad.Press(Canvas.DOWN, Canvas.UP);
		assertEquals(11, Moves[0]);
		Keypad.Press(Canvas.KEY_NUM2);		// after DOWN/UP a letter starts a new word, wherever the caret is
		assertEquals("a", Edit.GetString());
	}

	// a key that types nothing (FIRE; '*' in number mode) with the caret inside the text keeps the text after the
	// caret, with or without a letter pending
	@Test
	public void KeyWithNoLetterKeepsTheTextAfterTheCaret() throws Exception
	{
		MobmeEdit Edit = ShowEdit(false);
		// The caret sits between a and d when FIRE is pressed; the d must survive.
		Keypad.Press(Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.LEFT, Canvas.FIRE);
		assertEquals("ad", Edit.GetString());
		Keypad.Press(Canvas.KEY_NUM4);
		// Number mode is switched on while the g is still pending; '*' then types nothing.
		Edit.SetNumberInputMode(true);
		Keypad.Press(Canvas.KEY_STAR);
		assertEquals("agd", Edit.GetString());
	}

	// the edit's threads (pause timer, caret) run while its form is shown: they end when another screen replaces it
	// (a form left for good, as on the Dictionary's language switch) and start again when it is shown again
	@Test
	public void EditThreadsRunWhileItsFormIsShown() throws Exception
	{
		MobmeEdit Edit = ShowEdit(false);
		// Two threads: MobmeEdit's own run (the pause timer) and its CaretFlashingThread; the
		// pattern matches both.
		assertTrue(Emulator.WaitUntil(() -> Draw.Threads("SelroZo\\.MobmeEdit(\\$CaretFlashingThread)?") == 2, 2000));
		Keypad.Show(new Form(""));
		assertTrue(Emulator.WaitUntil(() -> Draw.Threads("SelroZo\\.MobmeEdit(\\$CaretFlashingThread)?") == 0, 2000));
		Keypad.Show(Edit.m_Parent);
		assertTrue(Emulator.WaitUntil(() -> Draw.Threads("SelroZo\\.MobmeEdit(\\$CaretFlashingThread)?") == 2, 2000));
	}

	// multi-tap: a key's letters cycle and wrap, another key or the pause starts a new letter, '#' at the start
	// deletes nothing; the Arabic map; number mode types digits only
	@Test
	public void MultiTapCyclesWrapsAndEnds() throws Exception
	{
		MobmeEdit Edit = ShowEdit(false);
		// Presses cycle a, b, c, 2; the fifth press wraps back to a.
		Keypad.Press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2);
		assertEquals("2", Edit.GetString());
		Keypad.Press(Canvas.KEY_NUM2);
		assertEquals("a", Edit.GetString());
		// Backdating the last write by 3 s makes the pause count as over, so the next 2 starts a
		// new letter.
		Edit.m_iLastWriteTime -= 3000;
		// Four presses of 7 end on s.
		Keypad.Press(Canvas.KEY_NUM2, Canvas.KEY_NUM7, Canvas.KEY_NUM7, Canvas.KEY_NUM7, Canvas.KEY_NUM7);
		assertEquals("aas", Edit.GetString());
		// Three LEFTs put the caret at the start, where '#' has nothing to delete.
		Keypad.Press(Canvas.LEFT, Canvas.LEFT, Canvas.LEFT, Canvas.KEY_POUND);
		assertEquals("aas", Edit.GetString());
		Edit = ShowEdit(true);
		Keypad.Press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM3);
		// The Arabic map is used; the 3 ends the first letter and starts another.
		assertEquals("\u062a\u0627", Edit.GetString());
		Edit.SetNumberInputMode(true);
		Keypad.Press(Canvas.KEY_NUM2, Canvas.KEY_NUM2);
		// The digits go after the Arabic text; each 2 is its own digit, with no cycling.
		assertEquals("\u062a\u062722", Edit.GetString());
	}

	static MobmeEditWHistory ShowHistory() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		// The history entries; the picker lists them in this order.
		MobmeEditWHistory History = new MobmeEditWHistory("", Form, D, F, false, new String[] { "apple", "arm", "book" });
		Form.append(History);
		Keypad.Show(Form);
		return History;
	}

	// FIRE opens the history in a picker; there DOWN and FIRE put the chosen entry in the editor, Back leaves it
	@Test
	public void HistoryPickerFillsTheEditor() throws Exception
	{
		MobmeEditWHistory History = ShowHistory();
		Keypad.Press(Canvas.FIRE);
		assertSame(History.m_FullListForm, D.getCurrent());
		// Two DOWNs move from the first entry to the third.
		Keypad.Press(Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
		assertEquals("book", History.GetString());
		assertSame(History.m_Parent, D.getCurrent());
		// The picker is opened again and the highlight moved, but Back must leave the editor's
		// text as it was.
		Keypad.Press(Canvas.FIRE, Canvas.UP);
		Keypad.Soft(new Command("Back", Command.BACK, 0));
		assertEquals("book", History.GetString());
		assertSame(History.m_Parent, D.getCurrent());
	}

	// its own multi-tap: cycling, a new letter after the pause, '*' deletes before the caret, '#' adds a space there
	@Test
	public void HistoryEditorMultiTap() throws Exception
	{
		MobmeEditWHistory History = ShowHistory();
		Keypad.Press(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2);
		assertEquals("c", History.GetString());
		// Backdated so the editor's own thread, not a keypress, ends the pending letter.
		History.m_iLastWriteTime -= 3000;
		assertTrue(Emulator.WaitUntil(() -> !History.m_bIsDrawBackRect, 1000));	// its thread ends the letter
		// In this editor '#' adds a space, unlike MobmeEdit, where it deletes.
		Keypad.Press(Canvas.KEY_NUM2, Canvas.KEY_POUND);
		assertEquals("ca ", History.GetString());
		// Each '*' deletes one character before the caret: the space, then the a.
		Keypad.Press(Canvas.KEY_STAR, Canvas.KEY_STAR);
		assertEquals("c", History.GetString());
		// LEFT puts the caret between c and d, so the space goes there.
		Keypad.Press(Canvas.KEY_NUM3, Canvas.LEFT, Canvas.KEY_POUND);
		assertEquals("c d", History.GetString());
	}
}
