/*
 * Shows a scrollable help text on a canvas. The constructor loads resource "1" as 16-bit text,
 * word-wraps it into Lines to fit the canvas, then adds Back and loads the arrow images. paint
 * draws only the lines from pointer that fit one screen, and keyPressed moves pointer. drawArrows
 * reads the same pointer, Lines and numberoflinesperscreen to show which ways can still scroll.
 * Back switches the display to the screen passed as next.
 */
package SelmeNix;

import SelleVia.ArabicUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CHelp extends Canvas implements CommandListener{
	
	Display ParentDisplay;
	String Str;
        Command cmd_back;
	Vector Lines;
	Font f ;
	Image downArrowDimmed;
	Image upArrowDimmed;
	int  numberoflinesperscreen;
	/**
	 * Index of the first visible line; it never goes below 0 and only grows while a further line
	 * lies below the screen.
	 */
	int  pointer;
	int ScrollBarHeight;
	int ScrollBarWidth = 6;
	private int CurrentScrollBarStep;
	Displayable nextDisplay;
	
  CHelp(Display dis,Displayable next){
  	cmd_back = new Command(I18NSupport.getMessage("Back"), Command.BACK, 0);
  	Lines = new Vector();
        f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	numberoflinesperscreen = 0;
	pointer = 0;
	CurrentScrollBarStep=0;
	this.nextDisplay = next;
  	ParentDisplay = dis;
	
	GetHelpFiles("1");
	
      addCommand(cmd_back);
      setCommandListener(this);
	try {
		this.downArrowDimmed= Image.createImage("/Res/arrows/arrowDown.JPG");
		this.upArrowDimmed= Image.createImage("/Res/arrows/arrowUp.JPG");
	} catch (IOException e) {
		e.printStackTrace();
	}
  }
  
  private void GetHelpFiles(String FileName){
	  InputStream is = null;	
	  // language 1 uses the Arabic help file, others the "_e" one
	  if (I18NSupport.getSelectedLang() == 1)
		  is = getClass().getResourceAsStream("/Res/Help/"+ FileName + ".Data");
	  else
		  is = getClass().getResourceAsStream("/Res/Help/"+ FileName + "_e.Data");
	  
	  try {
		// The whole resource is read at once, sized by available(). A missing resource leaves is
		// null, so the exception is caught here and Lines stays empty.
		int byteCount = is.available();
		byte[] bytes = new byte[byteCount];
		new DataInputStream(is).readFully(bytes);
		is.close();
		Str ="";

		// skip the 2-byte header and decode 16-bit little-endian characters
		for (int i=2; i < bytes.length-3 ;i += 2){
			Str += getchar(bytes[i],bytes[i+1]);
		}
		PrepareForPaint();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }

  char getchar(byte b1, byte b2) 
  {
  	// Masking b1 stops sign extension: b1 = (byte)0xE9 with b2 = 0 gives 0x00E9, not 0xFFE9. The
  	// char cast cuts off high bits from shifting a negative b2.
  	return (char)((b2 << 8) | (b1 & 0xFF));
  }

public void commandAction(Command comm, Displayable dis) {
	if (comm == cmd_back){
              ParentDisplay.setCurrent(this.nextDisplay);
        }

  }
  
  
  protected void paint(Graphics g){
  	g.setColor(255,255,255);
  	g.fillRect(0,0,getWidth(),getHeight());
  	g.setColor(0,0,0);
        g.setFont(f);
        int starty = 5;
        int startx;
        // Language 1 anchors lines at the right edge, 5 pixels in, and draws them through
        // ArabicUtils.ArabicString; others start 5 pixels from the left.
        if (I18NSupport.getSelectedLang() == 1)
            startx = getWidth() -5 ; 
        else
            startx = 5;
        for (int i=pointer;i<pointer + numberoflinesperscreen && i < Lines.size();i++){
            if ( I18NSupport.getSelectedLang() == 1) {
	        	g.drawString( ArabicUtils.ArabicString((String)Lines.elementAt(i)) ,startx , starty,
                                 Graphics.RIGHT | Graphics.TOP );
            }
            else {
            	g.drawString((String)Lines.elementAt(i) ,startx , starty,
                        Graphics.LEFT | Graphics.TOP );
            }
            
        starty += f.getHeight();
        }
  	this.drawArrows(g);
	  
  }
	
	
  protected void drawArrows(Graphics g)
	{
		// With 20 lines and 8 per screen, pointer 0 shows only the down arrow, pointer 12 only the
		// up arrow, and 1 to 11 both.
		if ((Lines.size()-1) < this.numberoflinesperscreen || this.downArrowDimmed == null || this.upArrowDimmed == null)
			return;
			
		if (pointer == 0 )
		{
			g.drawImage(this.downArrowDimmed,this.getWidth()/2,this.getHeight()-3,Graphics.BOTTOM|Graphics.HCENTER);
			return;
		}
		if (pointer+numberoflinesperscreen == this.Lines.size() )
		{
			g.drawImage(this.upArrowDimmed,this.getWidth()/2,this.getHeight()-(this.downArrowDimmed.getHeight())-3,Graphics.BOTTOM|Graphics.HCENTER);
			return;
		}
		if (pointer > 0 && pointer+numberoflinesperscreen < this.Lines.size())
		{
			g.drawImage(this.downArrowDimmed,this.getWidth()/2,this.getHeight()-3,Graphics.BOTTOM|Graphics.HCENTER);
			g.drawImage(this.upArrowDimmed,this.getWidth()/2,this.getHeight()-(this.downArrowDimmed.getHeight())-4,Graphics.BOTTOM|Graphics.HCENTER);
			return;	
		}
	}
	

  
  protected void keyPressed(int key)
	{
		key = this.getGameAction(key);
		if (key == Canvas.UP )
		{
			if (pointer > 0)
				pointer -- ;
		
		}
		else if (key == Canvas.DOWN)
		{
			// Stops once the last line is on screen, so pointer tops out at Lines.size() minus
			// lines per screen.
			if ((pointer+numberoflinesperscreen) < Lines.size())
				pointer++;
		}
		
		repaint();
		
	}
	
	private void PrepareForPaint(){
                Lines.removeAllElements();
		pointer = 0;
		int width = getWidth();
		int height = getHeight();

		// Keeps 15 pixels free: a 200-pixel canvas with a 13-pixel font gives 185/13 = 14 lines.
		numberoflinesperscreen = (height - 15)/(f.getHeight());
		int initialScrollBarHeight = this.getHeight()-10;
		String str_Line="";
		int index = 0;
		index = Str.indexOf(" ");
		String word="";
		// word-wrap the text into screen-width lines, breaking also at CRLF
		while (index != -1){
			word = Str.substring(0,index);	
			// The part before CRLF closes the current line, on a line of its own if it does not
			// fit. The text after the break goes on as the word.
			if(word.indexOf("\r\n") != -1){
				int enterindex = Str.indexOf("\r\n");
				String firstword = word.substring(0,enterindex);
				if(((f.stringWidth(str_Line)+f.stringWidth(firstword)+f.stringWidth(" ")) < width-10) )
					{
					str_Line+=(firstword+" ");
					Lines.addElement(str_Line);
					}
					else{
						Lines.addElement(str_Line);
						str_Line = firstword+" ";
						Lines.addElement(str_Line);
					}
						str_Line = "";
						word = word.substring(enterindex+2);
			}

			if(((f.stringWidth(str_Line)+f.stringWidth(word)+f.stringWidth(" ")) < (width-10)) ){
				str_Line+=(word+" ");
				}
				else{
					Lines.addElement(str_Line);
					str_Line = word+" ";
					}
				// The text after the last space is handled below with the narrower width-50 limit.
				Str = Str.substring(++index);
				index = Str.indexOf(" ");
			
			}
		if (Str.length() > 0)
		{
		if(((f.stringWidth(str_Line)+f.stringWidth(Str)+f.stringWidth(" ")) < (width-50)) ){
			str_Line+=(Str);
			}
			else{
				Lines.addElement(str_Line);
				str_Line = Str;
			}
		}
		// The open line is always added, so Lines holds at least one entry, even for empty text.
		Lines.addElement(str_Line);
		// 20 lines at 14 per screen on a 200-pixel canvas gives 190/7 = 27. Math.max keeps the
		// divisor at least 1 when all lines fit.
		ScrollBarHeight = initialScrollBarHeight / Math.max(1, this.Lines.size()-numberoflinesperscreen+1);
	}
	
	private void drawScrollBar(Graphics graphics) {
        int width = this.getWidth();
        int height = this.getHeight();
        int startpixel=0;
        if(I18NSupport.getSelectedLang() == 1)
                startpixel = 0;
        else 
                startpixel = width - ScrollBarWidth;
        
        graphics.setColor(200, 200, 200);
        graphics.drawRect(startpixel, 0, ScrollBarWidth, height);
        graphics.setColor(150,150,150);
        graphics.fillRect(startpixel + 1, 0, ScrollBarWidth -1, 5);
        graphics.fillRect(startpixel + 1, (height - 5), ScrollBarWidth -1, 5);

        graphics.setColor(100,100,100);
        // The thumb moves one ScrollBarHeight per line scrolled; at 27 pixels, pointer 6 puts it
        // at y = 167.
        graphics.fillRect(startpixel + 1, (this.ScrollBarHeight * this.pointer + 5), ScrollBarWidth -1, this.ScrollBarHeight);
        
			
}
}
