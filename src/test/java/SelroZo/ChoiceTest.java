package SelroZo;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;

import com.sun.management.OperatingSystemMXBean;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

import Phone.Emulator;
import Phone.Keypad;

public class ChoiceTest
{
	static Display D;
	static Font F;
	static Command DONE, BACK, CLEAR;

	@BeforeClass
	public static void Start() throws Exception
	{
		// One emulator and display serve every test here; each test shows its own form.
		D = Display.getDisplay(Emulator.Start("SelroZo.Example.ToolkitExample"));
		F = Font.getDefaultFont();
		Emulator.WaitUntil(() -> D.getCurrent() instanceof MobmeForm, 5000);
		DONE = new Command("Done", Command.OK, 1);
		BACK = new Command("Back", Command.BACK, 0);
		CLEAR = new Command("Clear", Command.OK, 0);
	}

	// LEFT (next) and RIGHT step through the strings within their ends and the listener hears the position on
	// release; FIRE opens the picker (plain English title), where UP and FIRE set the choice; a loader's items likewise
	@Test
	public void ChoiceStepsAndPicks() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		MobmeChoice Choice = new MobmeChoice("", Form, D, F, false);
		Choice.AddString("apple");
		Choice.AddString("arm");
		Choice.AddString("book");
		Choice.SetPos(0);
		int[] Heard = { -1 };
		// The listener keeps the last position it heard; -1 means none yet.
		Choice.setSelListener((Ctrl, iPos) -> Heard[0] = iPos);
		Form.append(Choice);
		Keypad.Show(Form);
		// LEFT moves to the next string.
		Keypad.Press(Canvas.LEFT);
		assertEquals(1, Choice.GetPos());
		assertEquals(1, Heard[0]);
		// The second RIGHT from 0 stays at 0: the steps don't wrap.
		Keypad.Press(Canvas.RIGHT, Canvas.RIGHT);
		assertEquals(0, Heard[0]);
		// Three LEFTs from 0 stop at 2, the last string.
		Keypad.Press(Canvas.LEFT, Canvas.LEFT, Canvas.LEFT);
		assertEquals(2, Heard[0]);
		Keypad.Press(Canvas.FIRE);
		assertSame(Choice.m_FullListForm, D.getCurrent());
		assertEquals("Choose from the list", Choice.m_FullListForm.getTitle());
		// The picker opens on 2; UP moves to 1, and FIRE sets it and returns to the form.
		Keypad.Press(Canvas.UP, Canvas.FIRE);
		assertEquals(1, Choice.GetPos());
		assertEquals(1, Heard[0]);
		assertSame(Form, D.getCurrent());
		// From here the strings come from the loader, two of them.
		Choice.setLoader(new MobmeChoiceLoader()
		{
			public int GetListCount() { return 2; }
			public String GetItemStrAt(int iPos) { return "day" + iPos; }
		});
		// From position 1, LEFT stops at the loader's last item.
		Keypad.Press(Canvas.LEFT, Canvas.LEFT);
		assertEquals("day1", Choice.GetString(Choice.GetPos()));
		// The picker opens on day1; UP moves to day0 and FIRE sets it.
		Keypad.Press(Canvas.FIRE, Canvas.UP, Canvas.FIRE);
		assertEquals(0, Heard[0]);
	}

	static MobmeNumChoice ShowNumChoice() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		// Values 5 to 8; position 0 is value 5, so a position is the value minus 5.
		MobmeNumChoice Num = new MobmeNumChoice("", Form, D, F, false, 5, 8);
		Num.SetPos(0);
		Form.append(Num);
		Keypad.Show(Form);
		return Num;
	}

	// LEFT/RIGHT step the number; FIRE opens the editor holding it, Done takes the typed number, Back leaves
	@Test
	public void NumChoiceStepsAndEdits() throws Exception
	{
		MobmeNumChoice Num = ShowNumChoice();
		int[] Heard = { -1 };
		Num.setSelListener((Ctrl, iPos) -> Heard[0] = iPos);
		// 5 to 6 to 7 and back to 6: the listener hears position 1.
		Keypad.Press(Canvas.LEFT, Canvas.LEFT, Canvas.RIGHT);
		assertEquals(6, Num.GetValue());
		assertEquals(1, Heard[0]);
		Keypad.Press(Canvas.FIRE);
		assertSame(Num.m_EditForm, D.getCurrent());
		assertEquals("6", Num.m_EditCtrl.GetString());
		// '#' deletes the 6 before 8 is typed.
		Keypad.Press(Canvas.KEY_POUND, Canvas.KEY_NUM8);
		Keypad.Soft(DONE);
		assertEquals(8, Num.GetValue());
		// Value 8 is position 3.
		assertEquals(3, Heard[0]);
		assertSame(Num.m_Parent, D.getCurrent());
		Keypad.Press(Canvas.FIRE, Canvas.KEY_POUND, Canvas.KEY_NUM7);
		// Back drops the typed 7 and keeps 8.
		Keypad.Soft(BACK);
		assertEquals(8, Num.GetValue());
		assertSame(Num.m_Parent, D.getCurrent());
	}

	// number bounds: the keys stop at both ends, Done with a number out of bounds keeps the value and the editor;
	// a digit typed first replaces the number, Clear (Nokia Series 40 only) deletes the last digit
	@Test
	public void NumberBoundsAndClear() throws Exception
	{
		MobmeNumChoice Num = ShowNumChoice();
		// RIGHT at the lowest value, 5, stays at 5.
		Keypad.Press(Canvas.RIGHT);
		assertEquals(5, Num.GetValue());
		// Five LEFTs from 5 stop at 8 after three.
		Keypad.Press(Canvas.LEFT, Canvas.LEFT, Canvas.LEFT, Canvas.LEFT, Canvas.LEFT);
		assertEquals(8, Num.GetValue());
		// 4 lies below the bounds and 9 above them.
		for (int iKey : new int[] { Canvas.KEY_NUM4, Canvas.KEY_NUM9 })
		{
			// '#' empties the field, so the typed digit alone is checked against the bounds.
			Keypad.Press(Canvas.FIRE, Canvas.KEY_POUND, iKey);
			Keypad.Soft(DONE);
			assertSame(Num.m_EditForm, D.getCurrent());
			assertEquals(8, Num.GetValue());
			Keypad.Soft(BACK);
		}
		// The platform property makes this a Series 40 choice with the Clear command; it only
		// needs to be set while the choice is built.
		System.setProperty("microedition.platform", "Nokia6300");
		System.setProperty("com.nokia.mid.timeformat", "24");
		Num = ShowNumChoice();
		System.clearProperty("microedition.platform");
		// Without '#', the first digit 2 replaces the 8, then 3 follows.
		Keypad.Press(Canvas.FIRE, Canvas.KEY_NUM2, Canvas.KEY_NUM3);
		assertEquals("23", Num.m_EditCtrl.GetString());
		Keypad.Soft(CLEAR);
		assertEquals("2", Num.m_EditCtrl.GetString());
	}

	static MobmeGridControl ShowGrid(int nRows) throws Exception
	{
		MobmeForm Form = new MobmeForm();
		MobmeGridControl Grid = new MobmeGridControl(Form, D, F, false);
		// One header row over three columns; SetColAutoNum numbers column 0 from 1.
		Grid.Create(nRows, 3, 1, 0, new String[][] { { "No.", "Word", "Count" } }, null);
		Grid.SetColAutoNum(0, 1);
		for (int i = 0; i < nRows; i++)
			Grid.SetCellText(i, 1, "word");
		Form.append(Grid);
		Keypad.Show(Form);
		return Grid;
	}

	// DOWN/UP move the focus row, wrapping at the ends; FIRE tells the MobmeGridActionListener the row
	@Test
	public void GridMovesFocusRowAndActs() throws Exception
	{
		MobmeGridControl Grid = ShowGrid(4);
		int[] Acted = { -1 };
		Grid.setActionListener(iRow -> Acted[0] = iRow);
		// Two DOWNs from row 0 reach row 2; FIRE reports that row.
		Keypad.Press(Canvas.DOWN, Canvas.DOWN, Canvas.FIRE);
		assertEquals(2, Grid.GetPos());
		assertEquals(2, Acted[0]);
		// From row 2, two DOWNs pass row 3 and wrap to 0; UP wraps back to 3.
		Keypad.Press(Canvas.DOWN, Canvas.DOWN);
		assertEquals(0, Grid.GetPos());
		Keypad.Press(Canvas.UP);
		assertEquals(3, Grid.GetPos());
		// All four rows fit, so wrapping to the last row needs no scroll.
		assertEquals(0, Grid.m_nScrollY);
	}

	// header text goes to the column asked for; a header row past the last leaves the first data row alone
	@Test
	public void GridSetsHeaderTextInItsColumn() throws Exception
	{
		MobmeGridControl Grid = ShowGrid(2);
		Grid.SetFixedCellText(0, 2, "Total");
		// There is no header row 1; the auto-number "1" in matrix row 1, the first data row, must
		// stay.
		Grid.SetFixedCellText(1, 0, "Row");
		// m_TextMatrix row 0 is the header row; the data rows follow it.
		assertEquals("Total", Grid.m_TextMatrix[0][2]);
		assertEquals("1", Grid.m_TextMatrix[1][0]);
	}

	// a tap selects the row under it, counting the rows scrolled away, and a second tap on that row acts as FIRE
	// (a key pressed later is that key alone); a tap on the header or below the last row selects nothing
	@Test
	public void GridTapSelectsTheRowUnderIt() throws Exception
	{
		MobmeGridControl Grid = ShowGrid(30);
		int[] Acted = { -1 };
		Grid.setActionListener(iRow -> Acted[0] = iRow);
		// nVisible is the number of data rows that fit under the header row.
		int iRowH = Grid.m_nRowHight, nVisible = Grid.getMinContentHeight() / iRowH - 1;
		// Taps land 3 pixels plus half a row into a screen row; this is data row 0, which is
		// already focused, yet a first tap only selects.
		Keypad.Tap(20, 3 + iRowH + iRowH / 2);
		assertEquals(-1, Acted[0]);
		// Screen row 3 is data row 2, counted below the header.
		Keypad.Tap(20, 3 + 3 * iRowH + iRowH / 2);
		assertEquals(2, Grid.GetPos());
		assertEquals(-1, Acted[0]);
		// The same row tapped again acts.
		Keypad.Tap(20, 3 + 3 * iRowH + iRowH / 2);
		assertEquals(2, Acted[0]);
		// A key after the taps doesn't act: Acted stays 2.
		Keypad.Press(Canvas.DOWN, Canvas.KEY_NUM9);
		assertEquals(2, Acted[0]);
		// DOWN from row 3 to row nVisible passes the window's last row by one, so it scrolls by
		// one row height.
		for (int i = 3; i < nVisible; i++)
			Keypad.Press(Canvas.DOWN);
		assertEquals(iRowH, Grid.m_nScrollY);
		// Screen row 1 now holds data row 1, scrolled by one row.
		Keypad.Tap(20, 3 + iRowH + iRowH / 2);
		assertEquals(1, Grid.GetPos());
		Grid = ShowGrid(4);
		Keypad.Press(Canvas.DOWN);
		// Taps on the header and below the fourth and last row leave row 1 focused.
		Keypad.Tap(20, 3 + iRowH / 2);
		Keypad.Tap(20, 3 + 6 * iRowH + iRowH / 2);
		assertEquals(1, Grid.GetPos());
	}

	// bytes printed to System.err in a second of waiting (held back from the test run's output)
	static int ErrInASecond() throws InterruptedException
	{
		PrintStream Err = System.err;
		int[] nBytes = { 0 };
		// Counts the bytes instead of printing them.
		System.setErr(new PrintStream(new OutputStream()
		{
			public void write(int b)
			{
				nBytes[0]++;
			}
		}));
		Thread.sleep(1000);
		System.setErr(Err);
		return nBytes[0];
	}

	// the text-scroll thread sleeps while the focus row's first cell is empty (it failed and printed round after round),
	// ends when the grid's form is hidden and starts again when the form is shown again
	@Test
	public void GridThreadSleepsEndsWhenHiddenAndStartsWhenShown() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		MobmeGridControl Grid = new MobmeGridControl(Form, D, F, false);
		Grid.Create(4, 3, 1, 0, new String[][] { { "No.", "Word", "Count" } }, null);
		// Only the Word column is filled, so the first cell of focus row 0 stays empty.
		Grid.SetCellText(0, 1, "word");
		Form.append(Grid);
		Keypad.Show(Form);
		assertTrue(Emulator.WaitUntil(() -> Draw.Threads("SelroZo\\.MobmeGridControl") == 1, 3000));
		// Nothing printed in a second: the thread idles instead of failing round after round.
		assertEquals(0, ErrInASecond());
		Keypad.Show(new Form("Other"));
		assertTrue(Emulator.WaitUntil(() -> Draw.Threads("SelroZo\\.MobmeGridControl") == 0, 3000));
		Keypad.Show(Form);
		assertTrue(Emulator.WaitUntil(() -> Draw.Threads("SelroZo\\.MobmeGridControl") == 1, 3000));
	}

	// focus row text wider than the first column (of three) scrolls sideways
	@Test
	public void GridScrollsTextWiderThanTheFirstColumn() throws Exception
	{
		MobmeGridControl Grid = ShowGrid(4);
		String strLong = "abcdefghijklmnop";
		// The text needs scrolling in column 0 yet is narrower than the other two columns
		// together.
		assertTrue(F.stringWidth(strLong) > Grid.m_nColsWidths[0] + 20);
		assertTrue(F.stringWidth(strLong) < Grid.getMinContentWidth() - Grid.m_nColsWidths[0]);
		Grid.SetCellText(0, 0, strLong);
		// m_ScrollStep turns positive once the thread scrolls the text.
		assertTrue(Emulator.WaitUntil(() -> Grid.m_ScrollStep > 0, 3000));
	}

	// grid scrolling: the window follows the focus row down one row at a time, jumps to the end on UP from the first
	// row and back to the top on DOWN from the last
	@Test
	public void GridScrollsTheFocusRowIntoView() throws Exception
	{
		MobmeGridControl Grid = ShowGrid(30);
		int iRowH = Grid.m_nRowHight, nVisible = Grid.getMinContentHeight() / iRowH - 1;
		// nVisible DOWNs from row 0 reach the first row below the window: one row of scroll.
		for (int i = 0; i < nVisible; i++)
			Keypad.Press(Canvas.DOWN);
		assertEquals(iRowH, Grid.m_nScrollY);
		// UP stays inside the window, so there is no scroll.
		Keypad.Press(Canvas.UP);
		assertEquals(iRowH, Grid.m_nScrollY);
		for (int i = 1; i < nVisible; i++)
			Keypad.Press(Canvas.UP);
		assertEquals(0, Grid.GetPos());
		assertEquals(0, Grid.m_nScrollY);
		// UP from row 0 wraps to row 29, with the last nVisible rows in the window.
		Keypad.Press(Canvas.UP);
		assertEquals((30 - nVisible) * iRowH, Grid.m_nScrollY);
		Keypad.Press(Canvas.DOWN);
		assertEquals(0, Grid.m_nScrollY);
	}

	// each cell in its own column: English left-aligned from the column's left edge, RIGHT alignment at its right edge,
	// the Arabic first column at the right; the text-scroll thread then sleeps
	@Test
	public void GridDrawsEachCellInItsColumn() throws Exception
	{
		for (boolean bIsArabic : new boolean[] { false, true })
		{
			MobmeForm Form = new MobmeForm();
			MobmeGridControl Grid = new MobmeGridControl(Form, D, F, bIsArabic);
			Grid.Create(2, 3, 1, 0, new String[][] { { "a", "b", "c" } }, null);
			Grid.SetColAutoNum(0, 1);
			Grid.SetCellText(1, 1, "W");
			Grid.SetCellText(1, 2, "9");
			Grid.SetColAlignment(2, Graphics.RIGHT | Graphics.TOP);
			// y is the top of data row 1, below the header row and row 0.
			int w = Grid.getMinContentWidth(), c = Grid.m_nColsWidths[0], y = 2 * Grid.m_nRowHight;
			if (bIsArabic)
				assertTrue(FormTest.Ink(Grid, w - 15, w - 2, y, y + Grid.m_nRowHight) > 0);
			else
			{
				// Column 1's W starts from the column's left edge; column 2's right-aligned 9 ends
				// at the grid's right edge.
				assertTrue(FormTest.Ink(Grid, c + 2, c + 15, y, y + Grid.m_nRowHight) > 0);
				assertTrue(FormTest.Ink(Grid, w - 20, w - 2, y, y + Grid.m_nRowHight) > 0);
			}
		}
		// Under 0.5 s of CPU (500000000 ns) in one second of waiting: no thread is left busy after
		// drawing.
		OperatingSystemMXBean Os = (OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
		long lCpu = Os.getProcessCpuTime();
		Thread.sleep(1000);
		assertTrue(Os.getProcessCpuTime() - lCpu < 500000000L);
	}
}
