/*
 * Full-screen about item that draws a centred title, four more text lines and an optional image on
 * a white background. The constructor shapes the strings for Arabic, loads the image from a
 * resource path and sets the parent's title. The size hints all match the parent, so the item
 * fills its area. paint clears the area, delegates the drawing, then restores the caller's colour
 * and font.
 */
package SelroZo;

import SelleVia.ArabicUtils;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MobmeAboutWithImage extends  CustomComponent
{

    String m_strTitle = "";
    Displayable m_Parent = null;
    Display m_Display = null;
    boolean m_bIsArabic = false;
    Image m_AboutImg = null;
    String[] m_strAboutArr = null;

    public MobmeAboutWithImage(String Title,
            String[] strAboutArr,
            String imgFileName,
            Displayable parent,
            Display display,
            boolean bIsArabic)
    {
        this.m_strTitle = Title;
        m_strAboutArr = strAboutArr;
        m_Parent = parent;
        m_Display = display;
        m_bIsArabic = bIsArabic;

        // Shaping overwrites the entries of the caller's array, because m_strAboutArr refers to
        // that same array.
        if (m_bIsArabic)
        {
            for (int i = 0; i < m_strAboutArr.length; i++)
            {
                m_strAboutArr[i] = ArabicUtils.ArabicString(m_strAboutArr[i]);
            }
        }
        try
        {
            // If loading fails, the image stays null and painting skips it, so a missing resource
            // only removes the picture.
            m_AboutImg = Image.createImage(imgFileName);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            m_AboutImg = null;
        }


        // parent must be non-null; its title is replaced as soon as the item is built.
        m_Parent.setTitle(m_strTitle);

    }

    /**
     * Minimum and preferred sizes both equal the parent's dimensions, so the item claims the whole
     * displayable area.
     */
    protected int getMinContentWidth()
    {
        return m_Parent.getWidth();
    }

    protected int getMinContentHeight()
    {
        return m_Parent.getHeight();
    }

    protected int getPrefContentWidth(int height)
    {
        return m_Parent.getWidth();
    }

    protected int getPrefContentHeight(int width)
    {
        return m_Parent.getHeight();
    }

    protected void paint(Graphics graphics, int w, int h)
    {
        // The colour and font are saved here and restored at the end, so the Graphics leaves this
        // method as it arrived.
        int oldC = graphics.getColor();
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, w, h);
        graphics.setColor(0x000000);

        Font f = graphics.getFont();
       
        if (m_bIsArabic)
        {
            paintRTL(graphics, w, h);
        }
        else
        {
            paintLTR(graphics, w, h);
        }


        graphics.setColor(oldC);
        graphics.setFont(f);
    }

    protected void paintRTL(Graphics graphics, int w, int h)
    {
        // With fewer than five strings only the white background shows; entries past index 4 are
        // never drawn.
        if ( m_strAboutArr != null && m_strAboutArr.length>=5)
        {
            int iy = 10;
            Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            graphics.setFont(f);
            graphics.drawString(m_strAboutArr[0], w / 2, iy, Graphics.HCENTER | Graphics.TOP);
            // Each line moves iy down by its font height plus 4. With a medium height of 16 and a
            // small height of 14, lines start at y 10, 30, 48, 66 and 84.
            iy += f.getHeight()+4;
            if (m_AboutImg != null)
            {
                // The image is anchored at x=1 on the same row as the second line, so the centred
                // text is drawn over it.
                graphics.drawImage(m_AboutImg, 1,iy , Graphics.LEFT | Graphics.TOP);
            }
            f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
            graphics.setFont(f);
            graphics.drawString(m_strAboutArr[1], w / 2, iy, Graphics.HCENTER | Graphics.TOP);
            iy += f.getHeight()+4;

            f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
            graphics.setFont(f);
            graphics.drawString(m_strAboutArr[2], w / 2, iy, Graphics.HCENTER | Graphics.TOP);
            
            iy += f.getHeight()+4;

            f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            graphics.setFont(f);
            graphics.drawString(m_strAboutArr[3], w / 2, iy, Graphics.HCENTER | Graphics.TOP);
            iy += f.getHeight()+4;
            
            f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            graphics.setFont(f);
            graphics.drawString(m_strAboutArr[4], w / 2, iy, Graphics.HCENTER | Graphics.TOP);
            iy += f.getHeight()+4;
        }

    }

    protected void paintLTR(Graphics graphics, int w, int h)
    {
        paintRTL(graphics, w, h); //centred lines: the same drawing serves English
    }

}
