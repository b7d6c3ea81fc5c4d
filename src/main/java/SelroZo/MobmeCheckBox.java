/*
 * One-line check box item: a framed square plus a label, mirrored to the right edge for Arabic.
 * The state flips on FIRE, on key 5, or on a tap inside the square. IsChecked reads the state and
 * Check sets it without repainting. Height is the default font height plus 2, and the square is
 * drawn from that same height.
 */
package SelroZo;

import SelleVia.ArabicUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeCheckBox extends CustomComponent
{

    int Bg_Color=0xE8F0F8;
    String m_strLabel = "";
    Displayable m_Parent = null;
    Display m_Display = null;
    boolean m_bIsArabic = false;
    boolean m_bIsChecked=false;
    Font m_F=null;

    public MobmeCheckBox(String Label, Displayable parent, Display display, boolean bIsArabic)
    {
        this.m_strLabel = Label;
        m_Parent = parent;
        m_Display = display;
        m_bIsArabic = bIsArabic;
        // The label is shaped once, here; later changes to m_strLabel are not shaped.
        if(m_bIsArabic)m_strLabel=ArabicUtils.ArabicString(m_strLabel);
        m_F= Font.getDefaultFont();
    }
    public boolean IsChecked()
    {
        return m_bIsChecked;
    }

    public void Check(boolean bIsChecked)
    {
         m_bIsChecked=bIsChecked;
    }


    protected int getMinContentWidth()
    {
         return m_Parent.getWidth();
    }

    protected int getMinContentHeight()
    {
         // The extra 2 pixels give a 1-pixel margin above and below the square, e.g. font height
         // 14 gives 16.
         return m_F.getHeight()+2;
    }

    protected int getPrefContentWidth(int height)
    {
        return m_Parent.getWidth();
    }

    protected int getPrefContentHeight(int width)
    {
         return m_F.getHeight()+2;
    }

    protected void paint(Graphics gr, int w, int h)
    {
        int oldC=gr.getColor();
        gr.setColor(0xffffff);
        gr.fillRect(0, 0, w, h);
        gr.setColor(0x000000);
        if (m_bIsArabic)
        {
            paintRTL(gr, w, h);
        }
        else
        {
            paintLTR(gr, w, h);
        }
        gr.setColor(oldC);

    }
    protected void paintCheck(Graphics gr,int x)
    {
         // The square's side equals the font height, placed at y=1 inside the item's height.
         int h=this.getMinContentHeight()-2;
         int w=h;
         int y=1;
         gr.setColor(0x000000);
         gr.fillRect(x, y, w, h);
         gr.setColor(0xffffff);
          // The white inset leaves a 2-pixel black frame around the square.
          gr.fillRect(x+2, y+2, w-4, h-4);

           gr.setColor(0x000000);
          if(m_bIsChecked)
          {
              // The tick is two lines. With x=2 and w=h=14, it runs from (7,8) to (6,10), then up
              // to (9,6).
              gr.drawLine(x+5, y+h/2, x+w/3, y+h-5);
              gr.drawLine(x+w/3, y+h-5, x+w-7, y+5);
          }

    }
    protected void paintRTL(Graphics gr, int w, int h)
    {
          // h here is the item height, which is the square's side plus 2, so the square spans
          // w-h-2 to w-4. The right-anchored label ends 2 pixels left of it.
          paintCheck(gr, w-h-2);
          gr.drawString(m_strLabel, w-h-4, 2, Graphics.RIGHT|Graphics.TOP);
    }

    protected void paintLTR(Graphics gr, int w, int h)
    {
         paintCheck(gr, 2);
           // The square spans x 2 to h, and the label starts 4 pixels past the item height.
           gr.drawString(m_strLabel, h+4, 2, Graphics.LEFT|Graphics.TOP);
    }

    protected void keyPressed(int keyCode)
    {
        super.keyPressed(keyCode);
        int keyAction = getGameAction(keyCode);
        // Keys 1 to 8 (strict bounds, so 0 and 9 keep their game action), # and * replace the game
        // action with the raw code, which lets the switch match KEY_NUM5 directly.
        if ((keyCode > Canvas.KEY_NUM0 && keyCode < Canvas.KEY_NUM9) || keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR)
        {
            keyAction = keyCode;
        }
        switch (keyAction)
        {

            case  Canvas.FIRE:
            case  Canvas.KEY_NUM5:

                    m_bIsChecked=!m_bIsChecked;

                   // rePaint takes effect only when a container is set.
                   rePaint();
           
                break;


        }
    }

    protected void pointerPressed(int x, int y)
    {
        super.pointerPressed(x, y);
        // The hit test uses the min sizes, which are the parent's width and the font-based height,
        // not the painted size. Strict comparisons exclude the square's outer edge pixels. Unlike
        // the key path, a tap does not call rePaint.
        int w=this.getMinContentWidth();
        int h=this.getMinContentHeight();
        if (m_bIsArabic)
        {
            if(x>w-h-2&&x<w-2&&y>1&&y<h-1)
            {
                  m_bIsChecked=!m_bIsChecked;
            }        }
        else
        {
             if(x>2&&x<h+2&&y>1&&y<h-1)
            {
                 m_bIsChecked=!m_bIsChecked;
            }
        }
        
    }
     /**
      * The empty body replaces CustomComponent's pass-through, so a release has no effect.
      */
     protected void pointerReleased(int x, int y)
     {
         
     }
    public void FocusIsGained()
    {
         
    }
      



   
}
