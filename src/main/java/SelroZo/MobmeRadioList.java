/*
 * A vertical list of radio rows under an optional title, drawn left to right or, for Arabic, right
 * to left. It keeps two indexes: m_iPos is the highlighted row moved by UP and DOWN traversal, and
 * m_iSelPos is the chosen row marked with a filled circle. FIRE, or a tap on a row, copies the row
 * into the selection, tells the MobmeRadioSelChangeListener and repaints. Create must run before
 * the layout and paint methods, because they read the list length.
 */
package SelroZo;

import SelleVia.ArabicUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeRadioList extends CustomComponent 
{

	Displayable 			m_Parent 	= null;
	Display					m_Display 	= null;
	boolean                 m_bIsArabic	= false;
	Font            		m_F;
	boolean                 m_bIsTraversedOut 	= true;
	MobmeRadioSelChangeListener m_ActListener = null;
	/**
	 * Highlighted row; -1 until Create gets a non-empty list.
	 */
	int						m_iPos;
	String[]				m_strList;
    int		 	            Bg_Color			= 15266040;//0xe8f0f8;
    String                  m_Title;

	public MobmeRadioList(
		String Title,
		Displayable parent, 
		Display display,
		Font f,
		boolean bIsArabic)
	{
		m_Parent 		= parent;
		m_Display 		= display;
		m_bIsArabic		= bIsArabic;
		m_F 			= f;
		m_iPos 			= -1;
		m_iSelPos		= -1;
		m_strList = null;
		m_Title = Title;
		// The title is shaped once here for Arabic; item strings are shaped in Create.
		if ( m_bIsArabic && m_Title != null) m_Title = ArabicUtils.ArabicString(m_Title);
	}

	public void Create(String[] strList)
	{
		m_strList = strList;
		for ( int i = 0; i < m_strList.length; i++)
		{
			// Shapes the strings in place, so the caller's array changes too.
			if (m_bIsArabic) m_strList[i] = ArabicUtils.ArabicString(m_strList[i]);
		}
		if ( m_strList.length > 0) m_iPos = 0;
		else m_iPos = -1;
		// A new list starts with nothing selected.
		m_iSelPos = -1;
		rePaint();
	}
	int m_iSelPos = -1;
	protected boolean traverse(
		int dir, int viewportWidth,
		int viewportHeight, int[] visRect_inout) 
	{
		switch(dir)
		{
		case Canvas.RIGHT:
		case Canvas.LEFT:
			return false;
		case Canvas.UP:
			// UP at the first row and DOWN at the last return false, so focus leaves the list.
			if ( m_iPos == 0) return false;
			m_iPos--;
			rePaint();
			return true;
		case Canvas.DOWN:
			if (m_iPos == (m_strList.length - 1) ) return false;
			m_iPos++;
			rePaint();
			return true;
		}
		return true;
	}
	
	protected void traverseOut() 
	{
		m_bIsTraversedOut = true;
	}

	protected int getMinContentWidth() {
		return m_Parent.getWidth() ;
	}
	
	protected int getMinContentHeight() {
		// One row of font height + 4 for each item, plus one more for a non-empty title: a
		// 16-pixel font, three items and a title give 4 × 20 = 80.
		return m_strList.length*(m_F.getHeight() + 4) + ( (m_Title != null && m_Title.length() > 0)?(m_F.getHeight() + 4):0);
	}
	
	protected int getPrefContentWidth(int i) {
		return m_Parent.getWidth();
	}
	
	protected int getPrefContentHeight(int i) {
		return m_strList.length*(m_F.getHeight() + 4) + ( (m_Title != null && m_Title.length() > 0)?(m_F.getHeight() + 4):0);
	}
	
	protected void paint(Graphics graphics, int w, int h)
	{
		int oldC = graphics.getColor();
		graphics.setColor(Bg_Color);
		graphics.fillRect(0, 0, w, h);
		
        graphics.setColor(0);
        graphics.drawRect(1, 1, w - 5, h - 2);
		
		if ( m_bIsArabic) paintRTL(graphics, w, h);
		else paintLTR(graphics, w, h);
		graphics.setColor(oldC);
	}
	
	protected void paintRTL(Graphics graphics, int w, int h) 
	{
		if ( m_Title != null && m_Title.length() > 0) graphics.drawString(m_Title, w - 5, 2, Graphics.TOP | Graphics.RIGHT);
		int ih = m_F.getHeight() + 4;
		// The circle sits at the right edge and the text ends just left of it, at ix.
		int ix = w - 5 - m_F.getHeight() - 2;
		int iy = ( m_Title != null && m_Title.length() > 0) ? ih : 0;
		// With a parent that is not a MobmeForm the highlight is always drawn; otherwise it is
		// drawn only while this item has focus.
		boolean bIsFocused = true;
		MobmeForm p;
		if ( m_Parent instanceof MobmeForm) 
		{
			p = (MobmeForm)m_Parent;
			if ( p.GetFocusedItem() == this) bIsFocused = true;
			else bIsFocused = false;
		}
		for ( int i = 0; i < m_strList.length; i++)
		{
			if ( i == m_iPos && bIsFocused) 
			{
				// The highlighted row gets a filled band, and its circle and text switch to a
				// second color.
				graphics.setColor(65535);
				graphics.fillRect(1, iy, w-2, ih);
				graphics.setColor(16777215);
			}
			else graphics.setColor(0);
			drawRadioCircles(graphics, ix + 2, iy + 2, i);
			graphics.drawString(m_strList[i],ix, iy + 2, Graphics.TOP | Graphics.RIGHT);
			iy += ih;
		}
	}
	protected void paintLTR(Graphics graphics, int w, int h) 
	{
		if ( m_Title != null && m_Title.length() > 0) graphics.drawString(m_Title, 5, 2, Graphics.TOP | Graphics.LEFT);
		int ih = m_F.getHeight() + 4;
		// Text starts right of the circle drawn at x = 5.
		int ix = 5 + m_F.getHeight() + 2;
		int iy = ( m_Title != null && m_Title.length() > 0) ? ih : 0;
		boolean bIsFocused = true;
		MobmeForm p;
		if ( m_Parent instanceof MobmeForm) 
		{
			p = (MobmeForm)m_Parent;
			if ( p.GetFocusedItem() == this) bIsFocused = true;
			else bIsFocused = false;
		}
		
		for ( int i = 0; i < m_strList.length; i++)
		{
			if ( i == m_iPos && bIsFocused) 
			{
				graphics.setColor(65535);
				graphics.fillRect(1, iy, w-2, ih);
				graphics.setColor(16777215);
			}
			else graphics.setColor(0);
			drawRadioCircles(graphics, 5, iy + 2, i);
			graphics.drawString(m_strList[i],ix, iy + 2, Graphics.TOP | Graphics.LEFT);
			iy += ih;
		}
	}
	
	protected void drawRadioCircles(Graphics graphics, int x, int y, int iPos)
	{
		// The outer circle is font height - 4 across; the selected row also gets a disc inset by
		// 2, e.g. 12 and 8 pixels for a 16-pixel font.
		int cirhw = m_F.getHeight() - 4;
		graphics.drawArc(x, y + 2, cirhw, cirhw, 0, 360);
		if ( iPos == m_iSelPos) 
			graphics.fillArc(x + 2, y + 4, cirhw - 4, cirhw - 4, 0, 360);
	}
	
	public int GetSelPos() {
		return m_iSelPos;
	}
	
	public void SetSelPos ( int iSelPos){
		m_iSelPos = iSelPos;
	}
	
	public void setSelListener(MobmeRadioSelChangeListener SelListener){
		m_ActListener = SelListener;
	}
	
	protected void keyPressed(int keyCode)
	{
	    // The container form's own FIRE key code is checked first, before mapping by game action.
	    if (m_ContainerForm != null && keyCode == m_ContainerForm.getKeyCode(Canvas.FIRE))
	    {
	    	m_iSelPos = m_iPos;
	    	if ( m_ActListener != null) m_ActListener.OnSelChange(m_iSelPos);
	    	rePaint();
	    	return;
	    }
		int      keyAction;
		keyAction = getGameAction( keyCode);
	    if  ((keyCode > Canvas.KEY_NUM0) && (keyCode < Canvas.KEY_NUM9) || ( keyCode == Canvas.KEY_POUND) || ( keyCode == Canvas.KEY_STAR) ) 
			keyAction = keyCode;

	    
		switch(keyAction)
		{
		 case Canvas.FIRE:
			 m_iSelPos = m_iPos;
			 if ( m_ActListener != null) m_ActListener.OnSelChange(m_iSelPos);
			 rePaint();
			break;
	    }
	}
	
	protected void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		// Row from y: with 20-pixel rows and a title, y = 45 gives 45 / 20 - 1 = 1, the second
		// item; a tap on the title or below the last row selects nothing.
		int iRow = (y/(m_F.getHeight() + 4)) - (( m_Title != null && m_Title.length() > 0) ? 1 : 0);
		// a tap on the title (or past the last row) selects nothing
		if ( iRow < 0 || iRow >= m_strList.length) return;
		// A tap both moves the highlight and selects the row.
		m_iSelPos = m_iPos = iRow;
		if ( m_ActListener != null) m_ActListener.OnSelChange(m_iSelPos);
    	rePaint();
	}
	
	/**
	 * Told the new selected index after FIRE or a tap.
	 */
	public interface MobmeRadioSelChangeListener
	{
		public abstract void OnSelChange (int iSelPos);
	}
}
