/*
 * Draws a single-column list as a custom item. It shows a window of rows that starts at m_iFirst
 * and highlights one item, m_iSel. UpdateList copies the data, shaping it for Arabic, and resets
 * the window. UP and DOWN traversal moves the selection through MoveSelection, which scrolls with
 * ShowItem and reports to the IMobeListListener. FIRE, key 5 or a tap on the selected row raise
 * OnAction. The number of rows drawn is the smallest of the requested window, the rows that fit
 * the height, and the items left. Arabic lists are drawn right-aligned with the bullet and marker
 * columns mirrored.
 */
package SelroZo;

import SelleVia.ArabicUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeList extends CustomComponent 
{
	/**
	 * Pixels moved per horizontal scroll step.
	 */
	static final int		HSCROLL_STEP		= 10;

	Displayable 			m_Parent 			= null;
	Display					m_Display 			= null;
	boolean                 m_bIsArabic			= false;
	Font            		m_F;
	IMobeListListener		m_Listener			= null;
	String[]				m_strList			= new String[0];	//whole data (shaped copy for Arabic)
	int						m_iFirst			= 0;				//first row of the shown window
	int						m_nWindow			= 0;				//rows asked to be shown
	/**
	 * Always either -1 or below m_strList.length after UpdateList or SetSelectedIndex.
	 */
	int						m_iSel				= -1;				//highlighted item, -1 = none
	/**
	 * Added to the text x; positive for Arabic and negative for left-to-right, as kept by
	 * ShiftText.
	 */
	int						m_iXShift			= 0;				//horizontal text shift in pixels
	/**
	 * Also reported as the item's minimum and preferred size.
	 */
	int						m_iWidth;
	int						m_iHeight;
	boolean					m_bDrawBullets		= false;
	boolean					m_bScrollSymbol		= false;
	int		 	            Bg_Color			= 0xE8F0F8;
	int						Hl_Color			= 0x00BFFF;

	public MobmeList(
		String Title,
		Displayable parent, 
		Display display,
		Font f,
		boolean bIsArabic,
		String[] strList,
		int n)
	{
		m_Parent 		= parent;
		m_Display 		= display;
		m_bIsArabic		= bIsArabic;
		m_F 			= f;
		// The default size is the whole parent screen; with no parent it is 0 by 0, which fits no
		// rows until SetDimension is called.
		m_iWidth		= (parent != null) ? parent.getWidth() : 0;
		m_iHeight		= (parent != null) ? parent.getHeight() : 0;
		// Starts on the first item; UpdateList pulls it back to -1 when the list is empty, since
		// nLen - 1 is -1.
		m_iSel			= 0;
		UpdateList(strList, 0, n);
	}

	public MobmeList(
		String Title,
		Displayable parent, 
		Display display,
		Font f,
		boolean bIsArabic,
		String[] strList)
	{
		// The window covers the whole list.
		this(Title, parent, display, f, bIsArabic, strList, (strList != null) ? strList.length : 0);
	}

	public void SetBGColor(int iColor)
	{
		Bg_Color = iColor;
		rePaint();
	}

	public void SetHLColor(int iColor)
	{
		Hl_Color = iColor;
		rePaint();
	}

	public void SetDimension(int w, int h)
	{
		m_iWidth = w;
		m_iHeight = h;
	}

	public void SetDrawBullets(boolean bDraw)
	{
		m_bDrawBullets = bDraw;
		rePaint();
	}

	public void SetScrollSymbol(boolean bShow)
	{
		m_bScrollSymbol = bShow;
		rePaint();
	}

	public void ResetScrollSymbol()
	{
		SetScrollSymbol(false);
	}

	public void SetItemChangeListener(IMobeListListener listener)
	{
		m_Listener = listener;
	}

	public void SetFocusItem(int iRow)
	{
		// iRow counts from the window's top, e.g. iRow 2 with m_iFirst 5 selects item 7; the
		// window does not move and the listener is not called.
		m_iSel = (iRow < 0) ? -1 : m_iFirst + iRow;
		rePaint();
	}

	public void UpdateList(String[] strList, int iFirst, int n)
	{
		int nLen = (strList != null) ? strList.length : 0;
		String[] strCopy = new String[nLen];
		for ( int i = 0; i < nLen; i++)
		{
			// Null entries stay null; they are drawn as empty rows and skipped when measuring
			// width.
			if ( strList[i] == null) continue;
			strCopy[i] = m_bIsArabic ? ArabicUtils.ArabicString(strList[i]) : strList[i];
		}
		// iFirst is clamped to the range 0 to nLen, e.g. 10 on a four-item list becomes 4.
		if ( iFirst > nLen) iFirst = nLen;
		if ( iFirst < 0) iFirst = 0;
		m_strList = strCopy;
		m_iFirst = iFirst;
		m_nWindow = (n < 0) ? 0 : n;
		// The selection is pulled back to the last item when the list shrinks below it; the
		// horizontal shift always restarts at 0.
		if ( m_iSel >= nLen) m_iSel = nLen - 1;
		m_iXShift = 0;
		rePaint();
	}

	public void UpdateList(String[] strList, int iFirst)
	{
		UpdateList(strList, iFirst, (strList != null) ? strList.length : 0);
	}

	public void UpdateList(MobmeChoiceLoader loader, int iFirst)
	{
		int nLen = (loader != null) ? loader.GetListCount() : 0;
		String[] strList = new String[nLen];
		// Every item is read from the loader once, so later changes in the loader show only after
		// another UpdateList.
		for ( int i = 0; i < nLen; i++)
			strList[i] = loader.GetItemStrAt(i);
		UpdateList(strList, iFirst, nLen);
	}

	public void ScrollList(int dir)
	{
		if ( dir == Canvas.DOWN)
		{
			// Moves by one row and stops once the last item is drawn, e.g. with 10 items and 4
			// visible rows m_iFirst runs from 0 to 6.
			if ( m_iFirst + GetVisibleCount() < m_strList.length) SetFirst(m_iFirst + 1);
		}
		else if ( dir == Canvas.UP)
		{
			if ( m_iFirst > 0) SetFirst(m_iFirst - 1);
		}
	}

	public void DoHScrollLeft()
	{
		// Left adds to the shift and Right subtracts from it; ShiftText clamps the result for each
		// direction.
		ShiftText(HSCROLL_STEP);
	}

	public void DoHScrollRight()
	{
		ShiftText(-HSCROLL_STEP);
	}

	public int GetSelectedIndex()
	{
		return m_iSel;
	}

	public void SetSelectedIndex(int iIndex)
	{
		// Clamped to the range 0 to length - 1; an empty list gives -1 with no scroll. Unlike
		// MoveSelection, the listener is not told.
		if ( iIndex < 0) iIndex = 0;
		if ( iIndex >= m_strList.length) iIndex = m_strList.length - 1;
		m_iSel = iIndex;
		if ( m_iSel >= 0) ShowItem(m_iSel);
		rePaint();
	}

	//rows that fit in the height set by SetDimension
	int GetRowsNum()
	{
		// Each row takes the font height plus 3 pixels, e.g. a height of 100 with a 14-pixel font
		// gives 100 / 17 = 5 rows.
		return m_iHeight / (m_F.getHeight() + 3);
	}

	//rows of the window that are drawn
	int GetVisibleCount()
	{
		int n = m_nWindow;
		int nRows = GetRowsNum();
		if ( n > nRows) n = nRows;
		// For example, a window of 8 with 5 rows that fit and 7 items from m_iFirst 4 gives min(8,
		// 5, 3) = 3.
		if ( n > m_strList.length - m_iFirst) n = m_strList.length - m_iFirst;
		return (n < 0) ? 0 : n;
	}

	void SetFirst(int iFirst)
	{
		if ( iFirst == m_iFirst) return;
		m_iFirst = iFirst;
		if ( m_Listener != null) 
			m_Listener.OnVScroll(m_iFirst, m_iFirst + GetVisibleCount() >= m_strList.length);
		rePaint();
	}

	//moves the window so that item iIndex is drawn
	void ShowItem(int iIndex)
	{
		int nRows = GetRowsNum();
		// The span is the rows that fit, capped by the window and at least 1, e.g. with 5 rows,
		// item 9 from m_iFirst 2 gives SetFirst(5).
		if ( nRows > m_nWindow) nRows = m_nWindow;
		if ( nRows < 1) nRows = 1;
		if ( iIndex < m_iFirst) SetFirst(iIndex);
		else if ( iIndex >= m_iFirst + nRows) SetFirst(iIndex - nRows + 1);
	}

	void MoveSelection(int iIndex)
	{
		m_iSel = iIndex;
		ShowItem(m_iSel);
		// The listener hears of the change after the window has moved.
		if ( m_Listener != null) m_Listener.OnChangeItem(m_iSel, false);
		rePaint();
	}

	int GetBulletWidth()
	{
		// A dot a third of the font height wide, plus 4 pixels of gap.
		return m_bDrawBullets ? m_F.getHeight() / 3 + 4 : 0;
	}

	int GetSymbolWidth()
	{
		return m_bScrollSymbol ? (m_F.getHeight() / 3) * 2 + 6 : 0;
	}

	void ShiftText(int iStep)
	{
		int iMax = 0;
		int n = GetVisibleCount();
		for ( int i = m_iFirst; i < m_iFirst + n; i++)
		{
			if ( m_strList[i] != null && m_F.stringWidth(m_strList[i]) > iMax) 
				iMax = m_F.stringWidth(m_strList[i]);
		}
		// iMax becomes how far the widest visible text overflows the text area, e.g. 200-pixel
		// text in a 150-pixel item with no bullets or markers gives 200 - 140 = 60.
		iMax -= m_iWidth - 10 - GetBulletWidth() - GetSymbolWidth();
		if ( iMax < 0) iMax = 0;
		int x = m_iXShift + iStep;
		// Right-anchored Arabic text shifts right within the range 0 to iMax; left-to-right text
		// shifts left within the range -iMax to 0.
		if ( m_bIsArabic)
		{
			if ( x > iMax) x = iMax;
			if ( x < 0) x = 0;
		}
		else
		{
			if ( x < -iMax) x = -iMax;
			if ( x > 0) x = 0;
		}
		if ( x == m_iXShift) return;
		m_iXShift = x;
		rePaint();
	}

	protected boolean traverse(
		int dir, int viewportWidth,
		int viewportHeight, int[] visRect_inout) 
	{
		switch(dir)
		{
		case Canvas.UP:
			// Returning false at either end lets the form move focus to the neighbouring item.
			if ( m_iSel <= 0) return false;
			MoveSelection(m_iSel - 1);
			return true;
		case Canvas.DOWN:
			if ( m_iSel >= m_strList.length - 1) return false;
			MoveSelection(m_iSel + 1);
			return true;
		}
		return false;
	}

	protected int getMinContentWidth() {
		return m_iWidth;
	}
	
	protected int getMinContentHeight() {
		return m_iHeight;
	}
	
	protected int getPrefContentWidth(int i) {
		return m_iWidth;
	}
	
	protected int getPrefContentHeight(int i) {
		return m_iHeight;
	}

	protected void paint(Graphics graphics, int w, int h)
	{
		int oldC = graphics.getColor();
		Font oldF = graphics.getFont();
		graphics.setColor(Bg_Color);
		graphics.fillRect(0, 0, w, h);
		graphics.setColor(0x4F565F);
		graphics.drawRect(0, 0, w - 1, h - 1);
		graphics.setFont(m_F);
		if ( m_bIsArabic) paintRTL(graphics, w, h);
		else paintLTR(graphics, w, h);
		graphics.setFont(oldF);
		graphics.setColor(oldC);
	}

	protected void paintRTL(Graphics graphics, int w, int h) 
	{
		int iBul = GetBulletWidth();
		// Text is clipped between the marker column on the left and the bullet column on the
		// right, anchored at its right edge plus the shift.
		paintRows(graphics, w, 5 + GetSymbolWidth(), w - 5 - iBul, w - 5 - iBul + m_iXShift, 
			w - 5 - (iBul - 4), Graphics.TOP | Graphics.RIGHT);
		paintScrollSymbols(graphics, 5 + (GetSymbolWidth() - 6) / 2, h);
	}

	protected void paintLTR(Graphics graphics, int w, int h) 
	{
		int iBul = GetBulletWidth();
		paintRows(graphics, w, 5 + iBul, w - 5 - GetSymbolWidth(), 5 + iBul + m_iXShift, 
			5, Graphics.TOP | Graphics.LEFT);
		paintScrollSymbols(graphics, w - 5 - (GetSymbolWidth() - 6) / 2, h);
	}

	//draws the window rows, the text clipped to [iLeft, iRight]
	void paintRows(Graphics graphics, int w, int iLeft, int iRight, int ix, int iBulX, int iAnchor)
	{
		String[] strList = m_strList;
		int iFirst = m_iFirst;
		int n = GetVisibleCount();
		int ih = m_F.getHeight() + 3;
		int iBulD = m_F.getHeight() / 3;
		int cx = graphics.getClipX(), cy = graphics.getClipY();
		int cw = graphics.getClipWidth(), ch = graphics.getClipHeight();
		int iy = 0;
		// The length check also holds when m_iFirst sits at the list's end.
		for ( int i = iFirst; i < iFirst + n && i < strList.length; i++)
		{
			if ( i == m_iSel) 
			{
				graphics.setColor(Hl_Color);
				graphics.fillRect(1, iy, w - 2, ih);
			}
			graphics.setColor(0);
			if ( strList[i] != null)
			{
				if ( m_bDrawBullets) 
					graphics.fillArc(iBulX, iy + (ih - iBulD) / 2, iBulD, iBulD, 0, 360);
				// The clip is narrowed for each row and then restored, so long or shifted text
				// cannot cover the bullet or marker columns.
				graphics.clipRect(iLeft, iy, iRight - iLeft, ih);
				graphics.drawString(strList[i], ix, iy + 2, iAnchor);
				graphics.setClip(cx, cy, cw, ch);
			}
			iy += ih;
		}
	}

	//up / down markers centered on x when rows lie above / below the window
	void paintScrollSymbols(Graphics graphics, int x, int h)
	{
		if ( !m_bScrollSymbol) return;
		int s = m_F.getHeight() / 3;
		graphics.setColor(0);
		if ( m_iFirst > 0) 
			graphics.fillTriangle(x, 2, x - s, 2 + s, x + s, 2 + s);
		if ( m_iFirst + GetVisibleCount() < m_strList.length) 
			graphics.fillTriangle(x, h - 3, x - s, h - 3 - s, x + s, h - 3 - s);
	}

	protected void keyPressed(int keyCode)
	{
		int keyAction = 0;
		// Key 5 counts as FIRE directly; getGameAction may throw for codes the device does not
		// map, which leaves no action.
		if ( keyCode == Canvas.KEY_NUM5) keyAction = Canvas.FIRE;
		else 
		{
			try
			{
				keyAction = getGameAction(keyCode);
			}
			catch (Exception ex)
			{
			}
		}
		if ( keyAction == Canvas.FIRE && m_iSel >= 0 && m_iSel < m_strList.length && m_Listener != null) 
			m_Listener.OnAction(m_iSel);
	}

	protected void pointerPressed(int x, int y) 
	{
		super.pointerPressed(x, y);
		// The row comes from y; taps below the drawn rows are ignored. A first tap selects a row
		// and a second tap on it raises OnAction.
		int iIndex = m_iFirst + y / (m_F.getHeight() + 3);
		if ( y < 0 || iIndex >= m_iFirst + GetVisibleCount()) return;
		if ( iIndex == m_iSel) 
		{
			if ( m_Listener != null) m_Listener.OnAction(m_iSel);
		}
		else MoveSelection(iIndex);
	}
}
