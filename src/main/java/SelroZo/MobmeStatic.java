/*
 * A one-line text item that cannot take focus: when its parent is a MobmeForm it asks that form to
 * skip it, and paint draws the stored text over a filled background, right-aligned for Arabic and
 * left-aligned otherwise. setLabel replaces the text and repaints.
 */
package SelroZo;

import SelleVia.ArabicUtils;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeStatic extends CustomComponent 
{

	String m_strLabel 		 	= "";
	
	Displayable 			m_Parent 	= null;
	Display					m_Display 	= null;
	boolean		            m_bIsArabic	= false;
	Font            		m_F;
	boolean W388Case = false;
	public MobmeStatic(
		String label, 
		Displayable parent, 
		Display display,
		Font f,
		boolean bIsArabic)
	{
		if ( parent instanceof MobmeForm)
		{
			((MobmeForm)parent).DisableFocus(this);
		}
		m_strLabel 		= label;
		m_Parent 		= parent;
		m_Display 		= display;
		m_bIsArabic		= bIsArabic;
		m_F 			= f;
	}

	protected int getMinContentWidth() {
		return m_Parent.getWidth() ;
	}
	
	protected int getMinContentHeight() {
		return m_F.getHeight() + 2;
	}
	
	protected int getPrefContentWidth(int iHight) {
		return m_Parent.getWidth();
	}
	
	protected int getPrefContentHeight(int iWidth) {
		return m_F.getHeight() + 2;
	}
	
	protected void paint(Graphics graphics, int w, int h)
	{
		int oldC = graphics.getColor();
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, w, h);
		graphics.setColor(oldC);
		
		if ( m_strLabel == "") return;
		
		
		if ( m_bIsArabic)        
		{
			// Arabic text is shaped on every paint, so m_strLabel keeps the unshaped string.
			graphics.drawString(ArabicUtils.ArabicString(m_strLabel), w - 5, 1, Graphics.TOP | Graphics.RIGHT);
		} else {
			graphics.drawString(m_strLabel, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	public void setLabel(String Label) {
		// The built-in item label is cleared so that only paint draws the text.
		super.setLabel("");
		m_strLabel = Label;
		rePaint();
	}
	
	
}
