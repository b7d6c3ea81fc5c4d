/*
 * A full-screen About component that draws a title, an optional image and four more text lines on
 * white, in one of two font and spacing layouts. The constructor prepares the strings, loads the
 * image and sets the parent's title. paint then clears the area and hands off to paintRTL or
 * paintLTR, chosen by the Arabic flag. Both layouts need at least five strings and draw nothing
 * otherwise. The component's size always follows the parent Displayable's size.
 */
package SelmeNix;

import SelleVia.ArabicUtils;
import SelroZo.CustomComponent;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MYMobmeAboutWithImage extends CustomComponent
{
	String m_strTitle = "";
	Displayable m_Parent = null;
	Display m_Display = null;
	boolean m_bIsArabic = false;
	String[] m_strAboutArr;
	/**
	 * Stays null when the image resource fails to load, and painting then skips it.
	 */
	Image m_AboutImg = null;
	
	public MYMobmeAboutWithImage( String Title, String[] strAboutArr, String imgFileName, Displayable parent, Display display , boolean bIsArabic )
	{
		m_strTitle = Title;
		m_strAboutArr = strAboutArr;
		m_Parent = parent;
		m_Display = display;
		m_bIsArabic = bIsArabic;
		
		// Each entry is replaced with the ArabicUtils.ArabicString result, written back into the
		// array the caller passed in.
		if( m_bIsArabic )
		{
			
			for( int i = 0; i < m_strAboutArr.length; i++ )
			{
				m_strAboutArr[i]= ArabicUtils.ArabicString(m_strAboutArr[i]);
			}
		}
		
		try
		{
			m_AboutImg = Image.createImage(imgFileName);
		}
		catch (IOException ex)
		{
			// A failed load is only printed, so the screen still opens, just without the image.
			ex.printStackTrace();
			m_AboutImg = null;
		}
		
		
		m_Parent.setTitle(m_strTitle);
	}
	
	
	
	/**
	 * The minimum and preferred sizes all return the parent's current width or height, so the
	 * component asks for the whole screen.
	 */
	public int getMinContentWidth()
	{
		return m_Parent.getWidth();
	}
	
	
	public int getMinContentHeight()
	{
		return m_Parent.getHeight();
	}
	
	
	public int getPrefContentWidth(int i)
	{
		return m_Parent.getWidth();
	}
	
	
	public int getPrefContentHeight(int i)
	{
		return m_Parent.getHeight();
	}
	
	
	/**
	 * The current colour and font are saved first and restored at the end, so the layout methods
	 * may change both freely.
	 */
	public void paint(Graphics graphics, int w, int h)
	{
		int oldC = graphics.getColor();

		graphics.setColor(0x0FFFFFF);
		graphics.fillRect(0, 0, w, h);
		graphics.setColor(0x0);

		Font f = graphics.getFont();

		if (m_bIsArabic)
			paintRTL(graphics, w, h);
		else
			paintLTR(graphics, w, h);

		graphics.setColor(oldC);
		graphics.setFont(f);
	}



	/**
	 * Draws entries 0 to 4 centred at w/2. Each line advances iy by its font height plus 4,
	 * starting at 7.
	 */
	protected void paintRTL( Graphics graphics, int w, int h )
	{
		if( m_strAboutArr == null || m_strAboutArr.length < 5 )
		{
			return;
		}
		
		int iy = 7;
		
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[0], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		
		if(m_AboutImg != null )
		{
			// The image goes at x=10 on the same iy as the next line, so it shares rows with the
			// lines below rather than pushing them down.
			graphics.drawImage( m_AboutImg, 10, iy, 0 );
		}
		
		f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[1], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		
		f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[2], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		
		f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[3], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		
		f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[4], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		
	}
	
	
	protected void paintLTR( Graphics graphics, int w, int h )
	{
		if( m_strAboutArr == null || m_strAboutArr.length < 5 )
		{
			return;
		}
		
		int iy = 10;
		Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[0], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		
		if(m_AboutImg != null )
		{
			graphics.drawImage( m_AboutImg, 10, iy, 0 );
		}
		
		f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[1], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		

		
		
		
		f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[2], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		
		f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[3], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		
		f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		graphics.setFont(f);
		graphics.drawString(m_strAboutArr[4], w/2, iy, Graphics.TOP|Graphics.HCENTER);
		iy +=  f.getHeight() + 4;
		
	}

}
