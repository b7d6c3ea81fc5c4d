/*
 * A one-line text field for phone keypads that builds text by multi-tap: each digit key cycles
 * through one row of a character table, replacing the character before the caret while presses
 * come under 2500 ms apart. keyPressed edits m_strEdit and m_iCaretPos and stamps
 * m_iLastWriteTime. The run timer thread polls that stamp, closes a sequence after 2500 ms idle
 * and only then reports the text to the listener's OnEditChange. A second thread toggles the caret
 * every 500 ms, and paint draws the text right-anchored in Arabic mode or left-anchored otherwise,
 * scrolling to follow the caret. Both threads live only while the parent displayable is current,
 * and IsShown clears their fields as they exit so the next paint restarts them.
 */
package SelroZo;

import SelleVia.ArabicUtils;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeEdit extends CustomComponent implements CommandListener, Runnable {
	int Bg_Color = 0xe8f0f8;

	String m_strTitle = "";
	String m_strEdit = "";
	Displayable m_Parent = null;
	Display m_Display = null;
	boolean m_bIsArabic = false;
	public boolean m_bIsTraversedOut = true;
	Font m_F;
	int m_iPos;
	/**
	 * Caret as a character index from 0 to m_strEdit.length(); paint clamps it back to the text
	 * length.
	 */
	int m_iCaretPos;
	public boolean m_bIsDrawCaret;
	boolean m_bIsHasFocus;
	/**
	 * Horizontal scroll in pixels, moved 10 at a time by paint and never left below 0.
	 */
	int m_iTxtXScroll;
	/**
	 * Time of the last multi-tap press; -1 means no sequence is open, so the next key inserts
	 * rather than cycles.
	 */
	long m_iLastWriteTime = -1;
	boolean m_bIsDrawBackRect = false; // that means writing status
	boolean m_bNewSearch = false;
	/**
	 * While true, the next character typed from a fresh state replaces the whole text; UP and DOWN
	 * set it again, deleting or typing clears it.
	 */
	boolean m_bIsScrolling = true;
	/**
	 * Raised by run when a sequence times out, so the listener is told once, after the rePaint.
	 */
	boolean m_bCanUpdate = false;

	int m_iScreenWidth = 0;

	Alert report;

	IMobeEditListener m_ListenerForDirection = null;
	MobmeForm Container = null;

	/**
	 * Number mode swaps in NumKeyMap and stops keyPressed from opening multi-tap sequences.
	 */
	private boolean m_bIsNumMode = false;

	// the pause timer (run) and the caret thread: they run while the form is
	// shown, end when it is not, and paint starts them again
	Thread m_Timer = null;
	Thread m_Caret = null;

	/**
	 * The alert stays until dismissed and replaces whatever the display currently shows.
	 */
	void DisplayAlert(String strMSG) {
		report = new Alert("Sorry", null, null, null);
		report.setTimeout(Alert.FOREVER);
		report.setType(AlertType.ERROR);
		report.setString(strMSG);
		m_Display.setCurrent(report);
	}

	public void SetListenerForDirection(IMobeEditListener MyListener) {
		m_ListenerForDirection = MyListener;
	}

	/**
	 * Sizes to the parent's full width and to one line of m_F plus 4 pixels.
	 */
	@Override
	protected int getMinContentWidth() {
		return m_Parent.getWidth();
	}

	@Override
	protected int getMinContentHeight() {
		return m_F.getHeight() + 4;
	}

	@Override
	protected int getPrefContentWidth(int height) {
		return m_Parent.getWidth();
	}

	@Override
	protected int getPrefContentHeight(int width) {
		return m_F.getHeight() + 4;
	}

	public int getPreferredHeight() {
		return m_F.getHeight() + 4;
	}

	public MobmeEdit(String Title, Displayable parent, Display display, Font f,
			boolean bIsArabic) {
		m_strTitle = Title;
		m_Parent = parent;
		m_Display = display;
		m_bIsArabic = bIsArabic;
		m_F = f;
		m_iPos = -1;
		m_iCaretPos = 0;
		m_bIsDrawCaret = true;
		m_bIsHasFocus = false;
		m_iTxtXScroll = 0;

		m_iScreenWidth = parent.getWidth();

		// The key map follows the language until SetNumberInputMode changes it.
		if (m_bIsArabic)
			m_CurKeyMap = SamsungKeyMapAra;
		else
			m_CurKeyMap = SamsungKeyMapEng;

	}

	/**
	 * Flips caret visibility every 500 ms; an interrupt is printed and the loop goes on while the
	 * form stays shown.
	 */
	class CaretFlashingThread implements Runnable {
		public void run() {
			while (IsShown()) {
				try {
					Thread.sleep(500);
					m_bIsDrawCaret = !m_bIsDrawCaret;// toggle
					rePaint();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	// false when the form is no longer shown: the calling thread ends
	synchronized boolean IsShown() {
		// Both thread fields are read and cleared under this lock, the same one paint takes, so an
		// exiting thread cannot leave a stale non-null field that would stop paint from starting a
		// replacement.
		if (m_Display.getCurrent() == m_Parent)
			return true;
		if (Thread.currentThread() == m_Timer)
			m_Timer = null;
		if (Thread.currentThread() == m_Caret)
			m_Caret = null;
		return false;
	}

	protected void paint(Graphics graphics, int w, int h) {
		// Starts whichever thread has exited; on the first paint both fields are null.
		synchronized (this) {
			if (m_Timer == null)
				(m_Timer = new Thread(this)).start();
			if (m_Caret == null)
				(m_Caret = new Thread(new CaretFlashingThread())).start();
		}
		try {
			// Get current Color and font
			int oldC = graphics.getColor();
			// Text is measured and drawn with the default font, while the size methods use m_F.
			Font oldF = Font.getDefaultFont();
			graphics.setFont(oldF);
			int iFontHight = oldF.getHeight();

			graphics.setColor(Bg_Color);
			graphics.fillRect(0, 0, w, h);
			graphics.setColor(0x00000000);
			graphics.drawRect(1, 1, w - 5, h - 2);

			int xUnit = 3;
			int yUnit = 3;
			int TrWidth = (h - 4) / 2;

			// The caret is kept as a character index
			// {0....m_strEdit.length()} so that characters can be inserted
			// in the middle of the text

			graphics.setColor(oldC);

			boolean bIsMultiPressing = false;

			// A press under 2500 ms old counts as an open sequence, the same window keyPressed and
			// run use.
			if (m_iLastWriteTime != -1) {
				long iCurTime = System.currentTimeMillis();
				if (iCurTime - m_iLastWriteTime < 2500)
					bIsMultiPressing = true;
				else
					bIsMultiPressing = false;
			} else
				bIsMultiPressing = false;

			// Keep the caret inside the text
			if (m_iCaretPos > m_strEdit.length()) {
				m_iCaretPos = m_strEdit.length();
			}

			String strEdit = new String(m_strEdit);
			if (m_bIsArabic) {

				strEdit = ArabicUtils.ArabicStringNoReversal(strEdit);
			}

			char cLast = 0;
			// cLast is the character the open sequence would replace; it stays 0 with the caret at
			// the start.
			if (bIsMultiPressing && m_iCaretPos > 0)
				cLast = strEdit.charAt(m_iCaretPos - 1);

			int xCaret = 0;

			if (strEdit.length() <= 0)
				xCaret = 0;
			else {
				// xCaret is the pixel width of the text before the caret, which is the caret's
				// offset from the text's anchored edge.
				String stBeforeCaret = strEdit.substring(0, m_iCaretPos);
				xCaret = oldF.stringWidth(ArabicUtils
						.ArabicStringNoReversal(stBeforeCaret));
			}

			// Scrolls 10 px per paint, so a distant caret is caught up over several paints.
			// Example: w=120, xCaret=110, scroll 0 gives 118 > 106, so scroll 10; next paint 108 >
			// 106, so 20; then 98 stays.
			if (xCaret + 8 - m_iTxtXScroll > w - 14)
				m_iTxtXScroll += 10;

			if (xCaret + 8 - m_iTxtXScroll < 8)
				m_iTxtXScroll -= 10;

			if (m_iTxtXScroll < 0)
				m_iTxtXScroll = 0;

			// Highlights the character being cycled in yellow, behind the caret: left of it in
			// English, right of it in Arabic, where text runs from the right edge.
			if (cLast != 0 && m_bIsDrawBackRect) {
				String strLast = "" + cLast;
				int oldc = graphics.getColor();

				graphics.setColor(0x00ffff00);

				int iCharWidth = oldF.stringWidth(strLast);
				if (m_bIsArabic)
					graphics.fillRect(w - 8 - xCaret + m_iTxtXScroll, 2,
							iCharWidth, iFontHight + 1);
				else
					graphics.fillRect(5 + xCaret - iCharWidth - m_iTxtXScroll,
							2, iCharWidth, iFontHight + 1);

				graphics.setColor(oldc);
			}

			if (strEdit.length() > 0) {
				if (m_bIsArabic) {
					// Arabic text is anchored by its right edge at w-8 plus the scroll, and the
					// clip keeps it inside the border.
					graphics.setClip(7, 2, w - 7 - 7, h - 2 - 2);
					// Text ending in a bracket is drawn without its last character, then an
					// opening bracket is placed at the left end of the full text's width.
					if (strEdit.endsWith("(") || strEdit.endsWith(")")) {
						graphics
								.drawSubstring(ArabicUtils
										.ArabicStringNoReversal(strEdit), 0,
										strEdit.length() - 1, w - 8
												+ m_iTxtXScroll, 3,
										Graphics.TOP | Graphics.RIGHT);

						graphics.drawString("(", w - 8 + m_iTxtXScroll
								- graphics.getFont().stringWidth(strEdit)
								+ graphics.getFont().stringWidth("("), 3,
								Graphics.TOP | Graphics.RIGHT);
					} else {
						graphics.drawString(ArabicUtils
								.ArabicStringNoReversal(strEdit), w - 8
								+ m_iTxtXScroll, 3, Graphics.TOP
								| Graphics.RIGHT);

					}
				} else {
					graphics.drawString(strEdit, 5 - m_iTxtXScroll, 3,
							Graphics.TOP | Graphics.LEFT);
				}
			}

			// draw Caret if the control has Focus
			if (IsFocused() && m_bIsDrawCaret) {
				// The caret x mirrors between modes: measured from the right edge in Arabic, from
				// the left edge otherwise.
				if (m_bIsArabic)
					graphics.drawLine(w - xCaret - 8 + m_iTxtXScroll, 2, w
							- xCaret - 8 + m_iTxtXScroll, iFontHight + 3);
				else
					graphics.drawLine(xCaret + 5 - m_iTxtXScroll, 2,
							xCaret + 5 - m_iTxtXScroll, iFontHight + 3);
			}

			graphics.setColor(oldC);
			graphics.setFont(oldF);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void keyPressed(int keyCode) {
		int keyAction = getGameAction(keyCode);
		if (keyCode >= '0' && keyCode <= '9'
				|| (keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR))
			keyAction = keyCode;

		// '#' and -8 delete the character before the caret
		if (keyCode == Canvas.KEY_POUND || keyCode == -8)
		{
			// Removes the character before the caret; at the start of the text nothing is removed.
			// The sequence is closed so the next key inserts anew, and the listener hears only of
			// a non-empty result.
			if (m_strEdit.length() > 0 && m_iCaretPos > 0) {

				String before = m_strEdit.substring(0, m_iCaretPos - 1);
				String after = m_strEdit.substring(m_iCaretPos);
				m_strEdit = before + after;
				m_iCaretPos--;
			}
			m_iLastWriteTime = -1;
			rePaint();

			if (this.m_ListenerForDirection != null && m_strEdit.length() > 0)
				m_ListenerForDirection.OnEditChange(m_strEdit);
			m_bIsScrolling = false;
		} else {
			char cLast = 0;
			String before = "";
			String after = "";

			// Determine the current time
			if (m_iLastWriteTime != -1) {
				long iCurTime = System.currentTimeMillis();
				// A second press inside 2500 ms: the character before the caret is taken out and
				// MapKeyToChar picks its successor, leaving the caret where it is. On key 2 of the
				// English map, "ab" with caret 2 becomes "ac".
				if (!m_bIsNumMode && (iCurTime - m_iLastWriteTime) < 2500) { // It
					// is
					// repetitive
					// Replace the character before the caret with the next
					// one on the same key
					if (m_strEdit.length() >= 1) {
						if (m_iCaretPos >= 1) {
							before = m_strEdit.substring(0, m_iCaretPos - 1);
							cLast = m_strEdit.charAt(m_iCaretPos - 1);
						}
						after = m_strEdit.substring(m_iCaretPos);

						// m_iCaretPos remains as is when user is inserting
						// in the beginning, middle,......., end
						m_strEdit = before;
					}

					// If cLast is not on this key's row, MapKeyToChar itself puts cLast back and
					// advances the caret, so pressing 3 after 'b' gives "abd" with caret 3.
					char c = MapKeyToChar(keyCode, cLast);
					if (c != 0) {
						m_strEdit += c + after;

						// The repetition ends when more than 2500 ms pass
						// after the last press
						m_iLastWriteTime = System.currentTimeMillis();
					} else
						m_strEdit += cLast + after;

				} else { // It is a new press
					// Insert the new character at the caret position
					if (m_strEdit.length() >= 1) {
						// Reached in number mode, or once 2500 ms have passed but before run
						// clears the stamp; it inserts at the caret like a fresh press.
						before = m_strEdit.substring(0, m_iCaretPos);
						after = m_strEdit.substring(m_iCaretPos);

						m_strEdit = before;
					}

					char c = MapKeyToChar(keyCode, (char) 0);
					if (c != 0) {
						m_strEdit += c + after;
						m_iCaretPos++;

						// Number mode leaves the stamp at -1, so every key inserts a new digit.
						if (!m_bIsNumMode)
							m_iLastWriteTime = System.currentTimeMillis();
					} else
						m_strEdit += after;
				}
			} else // It is a new press
			{
				// Insert the new character at the caret position
				if (m_strEdit.length() >= 1) {
					before = m_strEdit.substring(0, m_iCaretPos);
					after = m_strEdit.substring(m_iCaretPos);

					m_strEdit = before;
				}

				char c = MapKeyToChar(keyCode, (char) 0);
				if (c != 0) {
					m_strEdit += c + after;
					m_iCaretPos++;

					if (!m_bIsNumMode)
						m_iLastWriteTime = System.currentTimeMillis();

					// The first key after construction, UP or DOWN replaces the text with the
					// typed character alone: "hello" with caret 5 and key 2 becomes "a" with caret
					// 1. Star, which enters a space, keeps the text.
					if (m_bIsScrolling && keyCode != Canvas.KEY_STAR) {
						m_bIsScrolling = false;
						if (m_strEdit.length() > 1) {
							m_strEdit = m_strEdit.substring(m_iCaretPos - 1,
									m_iCaretPos);
							m_iCaretPos = 1;
						}
					}
				} else
					m_strEdit += after;
			}

			// Jus to say it is writing
			m_bIsDrawBackRect = true;

			rePaint();
		}
	}

	public String GetString() {
		return m_strEdit;
	}

	/**
	 * The caret goes after the last character; strIn must not be null because its length is read.
	 */
	public void SetString(String strIn) {
		m_strEdit = strIn;
		m_iCaretPos = m_strEdit.length();
		rePaint();
	}

	public void commandAction(Command command, Displayable displayable) {

	}

	/**
	 * Each row holds the characters one key cycles through; after the last entry cycling wraps to
	 * the first. GetRowIndex maps keys 1 to 9 to rows 0 to 8, key 0 to row 10 and star to row 11,
	 * which enters a space.
	 */
	private char[][] SamsungKeyMapEng =
	{ { '.', ',', '-', '?', '!', '\'', '@', ':', '1' }, { 'a', 'b', 'c', '2' },
			{ 'd', 'e', 'f', '3' }, { 'g', 'h', 'i', '4' },
			{ 'j', 'k', 'l', '5' }, { 'm', 'n', 'o', '6' },
			{ 'p', 'q', 'r', 's', '7' }, { 't', 'u', 'v', '8' },
			{ 'w', 'x', 'y', 'z', '9' }, { '*' }, { '0', '+' }, { ' ' } };

	/**
	 * One character per row, so a repeated press never cycles; a 0 entry makes MapKeyToChar report
	 * no character, so star enters nothing here.
	 */
	private char[][] NumKeyMap = { { '1' }, { '2' }, { '3' }, { '4' }, { '5' },
			{ '6' }, { '7' }, { '8' }, { '9' }, { 0 }, { '0' }, { 0 } };

	/**
	 * Same row layout as the English map, used when m_bIsArabic is set.
	 */
	private char[][] SamsungKeyMapAra =

	{ { '.', ',', '-', '?', '!', '\'', '@', ':', '1' },
			{ '\u0628', '\u062a', '\u0629', '\u062b', '2' },
			{ '\u0627', '\u0623', '\u0625', '\u0622', '\u0621', '\u0626',
					'\u0624', '3' },
			{ '\u0633', '\u0634', '\u0635', '\u0636', '4' },
			{ '\u062f', '\u0630', '\u0631', '\u0632', '5' },
			{ '\u062c', '\u062d', '\u062e', '6' },
			{ '\u0646', '\u0647', '\u0648', '\u064a', '\u0649', '7' },
			{ '\u0641', '\u0642', '\u0643', '\u0644', '\u0645', '8' },
			{ '\u0637', '\u0638', '\u0639', '\u063a', '9' },
			{ '*' },
			{ '0', '+' },
			{ ' ' } };

	private char[][] m_CurKeyMap = null;

	// Returns the character following cPrev on the key's row, or the row's
	// first character for a new press
	private char MapKeyToChar(int keyCode, char cPrev) {
		// Returns 0 for keys that have no row, which callers treat as no character.
		int iRowIndex = GetRowIndex(keyCode);
		int iLastIndex = -1;
		char c = 0;
		if (iRowIndex == -1)
			return c;

		if (cPrev != 0) {
			iLastIndex = GetCharIndex(iRowIndex, cPrev);

			// Side effect: the removed character is appended back and the caret advanced, so
			// keyPressed keeps it and starts a new character after it.
			if (iLastIndex == -1) { // Means it's a new char
				m_strEdit += cPrev;
				m_iCaretPos++;
				c = m_CurKeyMap[iRowIndex][0];

				m_bNewSearch = true;
			} else {
				// Wraps around: on row {a, b, c, 2}, the character after '2' is 'a'.
				if (iLastIndex == m_CurKeyMap[iRowIndex].length - 1)
					c = m_CurKeyMap[iRowIndex][0];
				else
					c = m_CurKeyMap[iRowIndex][iLastIndex + 1];
			}
		} else
			c = m_CurKeyMap[iRowIndex][0];
		return c;
	}

	private int GetCharIndex(int iRowIndex, char cPrev) {

		// Returns -1 for a row out of range or when cPrev is not on the row.
		if (iRowIndex < 0 || iRowIndex >= m_CurKeyMap.length)
			return -1;
		char[] Row = null;

		Row = m_CurKeyMap[iRowIndex];

		for (int i = 0; i < Row.length; i++) {
			if (Row[i] == cPrev)
				return i;
		}
		return -1;
	}

	private int GetRowIndex(int keyCode) {
		int iRowIndex = -1;
		switch (keyCode) {
		case Canvas.KEY_NUM1:
			iRowIndex = 0;
			break;
		case Canvas.KEY_NUM2:
			iRowIndex = 1;
			break;
		case Canvas.KEY_NUM3:
			iRowIndex = 2;
			break;
		case Canvas.KEY_NUM4:
			iRowIndex = 3;
			break;
		case Canvas.KEY_NUM5:
			iRowIndex = 4;
			break;
		case Canvas.KEY_NUM6:
			iRowIndex = 5;
			break;
		case Canvas.KEY_NUM7:
			iRowIndex = 6;
			break;
		case Canvas.KEY_NUM8:
			iRowIndex = 7;
			break;
		case Canvas.KEY_NUM9:
			iRowIndex = 8;
			break;
		case Canvas.KEY_NUM0:
			iRowIndex = 10;
			break;
		case Canvas.KEY_STAR:
			iRowIndex = 11;
			break;
		default:
			// '#' and any other key give -1, so no character is entered.
			return -1;
		}
		return iRowIndex;
	}

	/**
	 * Polls every 150 ms. While a sequence is open it calls rePaint each tick; after 2500 ms
	 * without a press it closes the sequence, drops the highlight and reports the text to
	 * OnEditChange once. An interrupt ends the loop and the thread.
	 */
	public void run() {
		try {
			int i = -1;
			while (IsShown()) {
				Thread.sleep(150);
				if (m_iLastWriteTime == -1) {
					i = -1;
					continue;
				}

				i++;
				if (i % 4 == 0)
					i = 0;
				long iCurTime = System.currentTimeMillis();

				// End the multi-tap sequence after 2500 ms without a press
				if (iCurTime - m_iLastWriteTime > 2500) {
					m_iLastWriteTime = -1;
					m_bIsDrawBackRect = false;
					i = -1;

					m_bCanUpdate = true;
				}
				rePaint();

				if (m_bCanUpdate) {
					m_bCanUpdate = false;
					if (m_ListenerForDirection != null)
						m_ListenerForDirection.OnEditChange(m_strEdit);
				}
			}
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Takes focus; LEFT and RIGHT move the caret and close any sequence, while UP and DOWN hand
	 * off to the listener and set m_bIsScrolling again. Returns true on every path.
	 */
	protected boolean traverse(int dir, int viewportWidth, int viewportHeight,
			int[] visRect_inout) {
		m_bIsHasFocus = true;

		if (m_bIsArabic) {
			switch (dir) {
			// Arabic text runs from the right edge, so LEFT moves the caret towards the end of the
			// string and RIGHT towards its start.
			case Canvas.LEFT:
				if (m_iCaretPos < m_strEdit.length())
					m_iCaretPos++;

				m_iLastWriteTime = -1;
				rePaint();

				break;
			case Canvas.RIGHT:
				if (m_iCaretPos > 0) {
					m_iCaretPos--;
				}

				m_iLastWriteTime = -1;
				rePaint();
				break;
			case Canvas.DOWN:
				if (m_ListenerForDirection != null)
					m_ListenerForDirection.OnPressNext();

				m_bIsScrolling = true;

				return true;
			case Canvas.UP:
				if (m_ListenerForDirection != null)
					m_ListenerForDirection.OnPressPrevious();

				m_bIsScrolling = true;
				return true;

			}

		}

		else // English
		{
			switch (dir) {
			case Canvas.LEFT:

				if (m_iCaretPos > 0)
					m_iCaretPos--;

				m_iLastWriteTime = -1;
				rePaint();
				break;
			case Canvas.RIGHT:

				if (m_iCaretPos < m_strEdit.length())
					m_iCaretPos++;

				m_iLastWriteTime = -1;
				rePaint();

				break;
			case Canvas.DOWN:
				if (m_ListenerForDirection != null)
					m_ListenerForDirection.OnPressNext();

				m_bIsScrolling = true;

				return true;
			case Canvas.UP:
				if (m_ListenerForDirection != null)
					m_ListenerForDirection.OnPressPrevious();

				m_bIsScrolling = true;
				return true;

			}
		}
		return true;
	}

	protected void traverseOut() {
		m_bIsTraversedOut = true;
		m_bIsHasFocus = false;
	}

	public void SetKeyAction(final MobmeForm ContainerForm) {

	}

	public void FocusIsGained() {
	}

	/**
	 * Leaving number mode restores the multi-tap map for the field's language.
	 */
	void SetNumberInputMode(boolean b) {
		m_bIsNumMode = b;
		if (!m_bIsNumMode)
			if (m_bIsArabic)
				m_CurKeyMap = SamsungKeyMapAra;
			else
				m_CurKeyMap = SamsungKeyMapEng;
		else
			m_CurKeyMap = NumKeyMap;

	}
}
