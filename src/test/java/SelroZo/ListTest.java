package SelroZo;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import Phone.Emulator;
import Phone.Keypad;

public class ListTest
{
	static Display D;
	static Font F;
	static final String[] ITEMS = { "item0", "item1", "item2", "item3", "item4", "item5", "item6", "item7" };

	@BeforeClass
	public static void Start() throws Exception
	{
		D = Display.getDisplay(Emulator.Start("SelroZo.Example.ToolkitExample"));
		F = Font.getDefaultFont();
		Emulator.WaitUntil(() -> D.getCurrent() instanceof MobmeForm, 5000);
	}

	// in a picker DOWN/UP move the selection and the window follows it; FIRE, 5 or a tap on the selected
	// row tell OnAction, a tap on another row selects it
	@Test
	public void ListMovesSelectionAndActs() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		MobmeList List = new MobmeList("", Form, D, F, false, ITEMS);
		// A height of four rows of font height + 3, so the window shows four items.
		List.SetDimension(Form.getWidth(), 4 * (F.getHeight() + 3));
		int[] Told = { -1, -1 };
		List.SetItemChangeListener(new IMobeListListener()
		{
			public void OnAction(int iIndex) { Told[0] = iIndex; }
			public void OnVScroll(int Index, boolean ifBottom) {}
			public void OnChangeItem(int iIndex, boolean bIsInfoItem) { Told[1] = iIndex; }
		});
		Form.append(List);
		Keypad.Show(Form);
		// Five DOWNs reach item 5, which shifts the window to start at 2; UP to 4 leaves it there.
		Keypad.Press(Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.UP);
		assertEquals(4, List.GetSelectedIndex());
		assertEquals(4, Told[1]);
		assertEquals(2, List.m_iFirst);
		Keypad.Press(Canvas.FIRE);
		assertEquals(4, Told[0]);
		Told[0] = -1;
		Keypad.Press(Canvas.KEY_NUM5);
		assertEquals(4, Told[0]);
		// 5 px down is the first visible row, item 2: this tap only selects it, and OnAction keeps
		// the old 4.
		Keypad.Tap(10, 3 + 2);
		assertEquals(2, List.GetSelectedIndex());
		assertEquals(4, Told[0]);
		// A tap on the already selected row acts on it.
		Keypad.Tap(10, 3 + 2);
		assertEquals(2, Told[0]);
	}

	// the window and the selection stay within the data: ScrollList stops at both ends, SetSelectedIndex clamps and
	// scrolls the item into view, UP/DOWN at the ends hand the key back to the form, a shorter list clamps the
	// selection; an Arabic list shapes a copy, not the caller's array
	@Test
	public void ListWindowAndSelectionStayInBounds() throws Exception
	{
		MobmeForm Form = new MobmeForm();
		// 8 items with a 3-row window, so the first visible index can go no further than 8 - 3 =
		// 5.
		MobmeList List = new MobmeList("", Form, D, F, false, ITEMS, 3);
		List.SetDimension(Form.getWidth(), 3 * (F.getHeight() + 3));
		for (int i = 0; i < 8; i++)
			List.ScrollList(Canvas.DOWN);
		assertEquals(5, List.m_iFirst);
		for (int i = 0; i < 8; i++)
			List.ScrollList(Canvas.UP);
		assertEquals(0, List.m_iFirst);
		// 99 clamps to the last index, 7, and the window moves to end there.
		List.SetSelectedIndex(99);
		assertEquals(7, List.GetSelectedIndex());
		assertEquals(5, List.m_iFirst);
		// false at the last item hands DOWN back to the form.
		assertFalse(List.traverse(Canvas.DOWN, 0, 0, null));
		List.SetSelectedIndex(-1);
		assertEquals(0, List.GetSelectedIndex());
		assertEquals(0, List.m_iFirst);
		assertFalse(List.traverse(Canvas.UP, 0, 0, null));
		List.SetSelectedIndex(6);
		// A 3-item list clamps the earlier selection 6 to 2; the null entry still counts as an
		// item.
		List.UpdateList(new String[] { "a", null, "c" }, 0);
		assertEquals(2, List.GetSelectedIndex());
		String[] Ara = { "\u0643\u062a\u0627\u0628" };
		MobmeList AraList = new MobmeList("", Form, D, F, true, Ara);
		assertEquals("\u0643\u062a\u0627\u0628", Ara[0]);
		// The shaped string differs from the input, while the caller's array stays unchanged.
		assertNotEquals(Ara[0], AraList.m_strList[0]);
	}
}
