/*
 * Shows a full-screen page of word-wrapped text over optional background, header, footer and
 * text-box images, scrolled a line at a time by up and down keys or vertical drags, with footer
 * corner taps sent on as soft keys. Every constructor runs init, which sizes the page, wraps the
 * text with initString and starts a loader thread. When append gets an image address, that thread
 * loads it into thumb and grows totalFormHeight so the picture scrolls into view under the text.
 * Keys reach the listener, so setGListener must come first; taps and a painted thumb read the
 * footer's height.
 */
package MeltaNia;

import SelleVia.ArabicUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GForm extends Canvas implements Runnable{
    int Width=0, lineWidth=0;
    int Height=0;
    protected Image BackGround=null;
    Image Header=null;
    Image Footer=null;
    Image TXTBG=null;
    /**
     * Picture drawn under the text; written by the loader thread and replaced by the append
     * methods, hence volatile.
     */
    public volatile Image thumb=null;
  
    
    private int WrappingRight=2;
    
    
    public String curLink = "";
    /**
     * Address the loader thread opens; it keeps the loaded picture only if this still holds the
     * same string object afterwards.
     */
    public volatile String curImg ="";
    String FullString=null;
    /**
     * Wrapped lines as painted; CurrentLine is the index of the first one on screen and
     * NumberOfLines how many fit.
     */
    protected String[] MyStringWrabbed=null;
    protected int CurrentLine=-1;
    private int NumberOfLines=-1;
    private int Direction=GListener.LEFT_Dir;
    private GListener gListener;
    /**
     * Set when an image address is waiting; the loader clears it before loading, so finding it set
     * again afterwards means a newer request came in.
     */
    private volatile boolean b_Run=false;
    protected int imgNumLines;
    /**
     * Scroll length in lines: the wrapped lines, plus imgNumLines once a picture has loaded, so
     * scrolling can reach the picture.
     */
    protected int totalFormHeight;
    /**
     * Y within the text box just below the last drawn line; the picture's top edge goes there.
     */
    protected int imgStartY;
    public boolean drawArrows=true;
    
    Image upArrowDimmed=null;
    Image downArrowDimmed=null;
    protected boolean rightAllign;
    private int oldY=0;
    /**
     * Set by a drag that scrolled, so the following release does not also fire a soft key.
     */
    private boolean disableReleaseEffect;
    /**
     * @return the BackGround
     */
    public Image getBackGround() {
        return BackGround;
    }

    /**
     * @param BackGround the BackGround to set
     */
    public void setBackGround(Image BackGround) {
        this.BackGround = BackGround;
    }

    /**
     * @param width the Width to set
     */
    public void setWidth(int width) {
        this.Width=width;
        // The wrap width follows only at the next wrap; lines already wrapped stay as they are.
        lineWidth=Width-20;
    }

    /**
     * @param height the Height to set
     */
    protected void setHeight(int height) {
        this.Height = height;
        // Unlike init, no header or footer room is taken off here; a 300-pixel height with a
        // 15-pixel font gives 20 lines.
        NumberOfLines = (Height) / getsmallFont().getHeight();
    }

    /**
     * @return the CurrentLine
     */
    public int getCurrentLine() {
        return CurrentLine;
    }

    /**
     * @param CurrentLine the CurrentLine to set
     */
    public void setCurrentLine(int CurrentLine) {
        this.CurrentLine = CurrentLine;
    }

    /**
     * A release in the footer band with x below 55 acts as the first left soft-key code, above 180
     * as the first right one, and the gap between does nothing. After a scrolling drag the release
     * is swallowed once and the flag reset.
     */
    protected void pointerReleased(int x, int y)
    {
        oldY=0;
        if (!disableReleaseEffect && x < 55 && y > getHeight() - Footer.getHeight())
        {
            //invoke left soft key
            keyPressed(GListener.LEFT_KEY[0]);
        }
        else if (!disableReleaseEffect && x > 180 && y > getHeight() - Footer.getHeight())
        keyPressed(GListener.RIGHT_KEY[0]);
        if(disableReleaseEffect)
        disableReleaseEffect=false;
    }
    
    /**
     * The first event only records oldY; a later one more than 10 pixels above it, say 200 to 185,
     * moves forward a line, and more than 10 below moves back. Each step resets oldY, so the next
     * event starts a new step.
     */
    protected void pointerDragged(int x, int y)
    {
        if(oldY==0)
        {
            oldY=y;
            
            return;
        } 
        if(y<oldY-10) {//down
            oldY=0;
            disableReleaseEffect=true;
            // Bounded by the wrapped lines only, while the keys use totalFormHeight, which also
            // counts picture lines.
            if(CurrentLine+NumberOfLines < MyStringWrabbed.length)
            {
                CurrentLine+=1;
                repaint();
            }
            return;
        }
        else if(y>oldY+10) //up
        {
            oldY=0;
            disableReleaseEffect=true;
            if(CurrentLine>0)
            {
                CurrentLine-=1;
                repaint();
            }
        }
    }
    
    protected boolean isLeftKey(int key)
    {
        for(int i=0; i<GListener.LEFT_KEY.length; i++)
            if (key == GListener.LEFT_KEY[i])
            return true;
        return false;
    }
    
    protected boolean isRightKey(int key)
    {
        for(int i=0; i<GListener.RIGHT_KEY.length; i++)
            if (key == GListener.RIGHT_KEY[i])
            return true;
        return false;
    }
    /**
     * @return the Footer
     */
    public Image getFooter() {
        return Footer;
    }

    /**
     * @param Footer the Footer to set
     */
    public void setFooter(Image Footer) {
        this.Footer = Footer;
    }

    /**
     * @return the FullString
     */
    public String getFullString() {
        return FullString;
    }

    /**
     * @param FullString the FullString to set
     */
    public void setFullString(String FullString) {
        this.FullString = FullString;
        
        initString();
    }

    /**
     * @return the Header
     */
    public Image getHeader() {
        return Header;
    }

    /**
     * @param Header the Header to set
     */
    public void setHeader(Image Header) {
        this.Header = Header;
    }

    /**
     * @return the TXTBG
     */
    public Image getTXTBG() {
        return TXTBG;
    }

    /**
     * @param TXTBG the TXTBG to set
     */
    public void setTXTBG(Image TXTBG) {
        this.TXTBG = TXTBG;
    }
    
    /**
     * Runs init without switching to full-screen mode; a failure, such as a missing arrow image,
     * is printed rather than thrown.
     */
    public GForm(int x)
    {
    	try
    	{
   		 FullString=null;
   		 init();
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    public GForm() throws Exception
    {
        setFullScreenMode(true);
        BackGround=null;
        Header=null;
        Footer=null;
        TXTBG=null;
        FullString=null;
        init();
    }
    
    /**
     * A null image leaves its layer unpainted, and a null text gives no lines.
     */
    public GForm(Image BG, Image Top, Image Bottom,Image Body, String FullString) throws Exception
    {
        setFullScreenMode(true);
        
        this.BackGround=BG;
        this.Header=Top;
        this.Footer=Bottom;
        TXTBG=Body;
        this.FullString=FullString;
        init();
    }
    
    public boolean removeString()
    {
    	FullString=null;
        thumb=null;
    	MyStringWrabbed=null;
    	CurrentLine=0;
        repaint();
    	return true;
     }
    
    /**
     * Rewraps the new text; a non-empty imgSrc flags the loader, which picks it up within about a
     * second. imgSrc must not be null.
     */
    public boolean append(String FullString,String link, String imgSrc)
    {
    	this.FullString=FullString;
        curLink=link;
        curImg=imgSrc;
        if(imgSrc.length()>0)
            b_Run=true;
        thumb=null;
    	return initString();
    }
  
    /**
     * For a picture the caller already holds; the scroll length is not grown for it, so it covers
     * the text only.
     */
    public boolean append(String fullString, Image image)
    {
    	FullString=fullString;
        thumb=image;
    	return initString();
     }
    

    public void setGListener(GListener gListener)
    {
    	this.gListener=gListener;
    }

    protected void keyRepeated(int key) {
    	keyPressed(key);
    }
    
    /**
     * Soft keys with no game action pass on their raw code, and every other key is first turned
     * into its game action. The listener sees the key before the form scrolls and repaints for
     * DOWN or UP.
     */
    protected void keyPressed(int key)
    {
        if((isLeftKey(key) || isRightKey(key)) && getGameAction(key)==0 )
        {
            // soft keys without a game action keep their raw key code
        }
        else
        {
            key=getGameAction(key);
        }
        gListener.GFKeyPressed(key);
        if (key == Canvas.DOWN)
        {
        	DownPressed();
        	repaint();
        }else if(key == Canvas.UP)
        {
        	UpPressed();
        	repaint();
        }
    }
	
    /**
     * Paints back to front. DrawTXT leaves the origin at the text box, so the first translate
     * returns to screen coordinates for the arrows and the second moves down to the text box top
     * for the picture.
     */
    protected void paint(Graphics g)
    {
        Font newFont=getsmallFont();
        g.setFont(newFont);
        DrawBG(g);
        DrawHeader(g);
        DrawFooter(g);
        DrawTXT(g);
        g.translate(-GListener.TXTBG_startx,-GListener.TXTBG_starty);
     
        
        if(drawArrows)
        drawArrows(g);
        g.translate(0,GListener.TXTBG_starty);
        // The picture is centred and cut off above the footer: a 320-pixel screen, 27-pixel footer
        // and imgStartY of 200 leave 320-27-230 = 63 rows, so a taller picture shows only its top
        // 63.
        if(thumb!=null)
        g.drawRegion(thumb, 0, 0, thumb.getWidth(), (thumb.getHeight()>getHeight() - Footer.getHeight()-(imgStartY+GListener.TXTBG_starty)?getHeight() - Footer.getHeight()-(imgStartY+GListener.TXTBG_starty):thumb.getHeight()), 0, (getWidth()/2), imgStartY, Graphics.TOP|Graphics.HCENTER);
        
    }
    
    protected void drawArrows(Graphics g)
    {
        if(CurrentLine>0 && totalFormHeight>NumberOfLines && CurrentLine+NumberOfLines!=totalFormHeight)
        {
            g.drawImage(downArrowDimmed, getWidth()/2, getHeight()-3, Graphics.BOTTOM|Graphics.HCENTER);
            g.drawImage(upArrowDimmed, getWidth()/2, getHeight()-downArrowDimmed.getHeight()-3, Graphics.BOTTOM|Graphics.HCENTER);
                           
        }
        else if(totalFormHeight<=NumberOfLines)
        { return;}
        else if(CurrentLine==0 && totalFormHeight>NumberOfLines)
        {
            
            g.drawImage(downArrowDimmed, getWidth()/2, getHeight()-3, Graphics.BOTTOM|Graphics.HCENTER);
            
        }
        else if(CurrentLine+NumberOfLines==totalFormHeight)
        {
            g.drawImage(upArrowDimmed, getWidth()/2, getHeight()-downArrowDimmed.getHeight()-3, Graphics.BOTTOM|Graphics.HCENTER);
        }
        
    }
	

    private void CleanBG(Graphics g)
    {
    	int color = g.getColor();
    	g.setColor(255,255,255);
    	g.fillRect(0 , 0, Width, Height);
    	g.setColor(color);
    }
    
    /**
     * Moves forward while totalFormHeight, which includes picture lines, reaches past the screen;
     * the last branch can run only when the wrapped array holds more lines than totalFormHeight.
     */
    protected void DownPressed()
    {
        
        if(totalFormHeight>CurrentLine+NumberOfLines)
        {
            CurrentLine=CurrentLine+1;
            
        }
        else if(MyStringWrabbed.length-CurrentLine<=NumberOfLines)
        {return;}
        else {
        	if (CurrentLine < MyStringWrabbed.length -1)
        		CurrentLine++;
        }
       
    }
    
    protected void UpPressed()
    {
        
        if(CurrentLine>0)
        CurrentLine=CurrentLine - 1;
    }
	
	
    protected void DrawBG(Graphics g) 
    {
        if(BackGround != null) 
        {
            g.drawImage(BackGround, 0, 0, Graphics.TOP|Graphics.LEFT);
        }
    }
	
	
    protected void DrawFooter(Graphics g) 
    {
        if(Footer != null)
        {	
            g.drawImage(Footer, 0, getHeight(), g.BOTTOM|g.LEFT);
        }	
    }
	
	/**
	 * Draws up to NumberOfLines lines from CurrentLine, one font height apart from the text box
	 * top, then records the y below the last in imgStartY; near the end fewer lines are drawn, so
	 * the picture rides up.
	 */
	protected void DrawImageTXT(Graphics g)
    {
        if(MyStringWrabbed == null)return;
        g.setColor(0,0,0);
        int startx = 0;
        int Allignment = Graphics.TOP|Graphics.LEFT;
		
        if(Direction == GListener.LEFT_Dir)
        {
            startx = 0;
            Allignment = Graphics.TOP|Graphics.LEFT;
        }else if (Direction == GListener.RIGHT_Dir)
        {
            startx = Width-30;
            Allignment = Graphics.TOP|Graphics.RIGHT;
        }
		
        int starty = 0;
        for(int i= CurrentLine; i < CurrentLine + NumberOfLines && i < MyStringWrabbed.length; i++)
        {
            // The stripped space is written back into the array, so it stays removed on later
            // paints.
            if(MyStringWrabbed[i].startsWith(" "))
            {
                MyStringWrabbed[i] = MyStringWrabbed[i].substring(1);
            }
            // Right-aligned lines go through ArabicUtils.ArabicString and end 20 pixels short of
            // the right edge of the translated origin.
            if (rightAllign)
                g.drawString(ArabicUtils.ArabicString(MyStringWrabbed[i]), getWidth()-20, starty, Graphics.TOP|Graphics.RIGHT);
             else
             g.drawString(MyStringWrabbed[i], startx, starty, Allignment);
            starty += getsmallFont().getHeight();
        }
        imgStartY=starty;
    }
	

    protected Font getsmallFont()
    {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
    }
    
    
    protected void DrawHeader(Graphics g) 
    {
        if(Header != null)
        {	
            g.drawImage(Header, 0, 0,Graphics.TOP| Graphics.LEFT);
        }	
    }
    
    private void DrawTXT(Graphics g) 
    {
    	if(TXTBG != null) 
        {
            g.drawImage(TXTBG, GListener.TXTBG_startx, GListener.TXTBG_starty, Graphics.TOP| Graphics.LEFT);
        }
        g.translate(GListener.TXTBG_startx, GListener.TXTBG_starty);
    	DrawImageTXT(g);
    }
	
    
    /**
     * Reads the canvas size at that moment: a 320-pixel height, the 30-pixel text top and 27-pixel
     * footer with a 16-pixel font give (320-30-27)/16 = 16 visible lines. A missing arrow resource
     * throws before any size is set.
     */
    protected void init() throws Exception 
    {
        upArrowDimmed=Image.createImage("/Res/arrows/up-dimmed.png");
        downArrowDimmed=Image.createImage("/Res/arrows/down-dimmed.png");
        Width = getWidth();
        Height = getHeight();
        lineWidth=Width-20;
    	CurrentLine=0;
    	NumberOfLines = (Height-GListener.TXTBG_starty-GListener.FooterHight) / getsmallFont().getHeight();
    	initString();
        // Each init starts its own loader thread, whose loop has no exit.
        new Thread(this).start();
    }
	
    
    /**
     * Wraps like initString but to lineWidth rather than lineWidth-5, splitting at line breaks
     * only when a word overflows; returns a new array without touching the form's lines, or null
     * for null.
     */
    public String[] wrapString(String fullString) 
    {
        if(fullString == null)
        return null;
        
        fullString = fixBrackets(fullString);
    	
        String currentLine = "";
        Vector Lines = new Vector();
    	
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
        int index = -1;
        String nextWord = "";
        while(fullString.length() > 0)
        {
            if((ArabicUtils.stringWidth(currentLine + fullString.trim(), f)) <= lineWidth)
            {
            	currentLine += " " + fullString;
                
            	Lines.addElement(currentLine.trim());
                fullString = "";
            }
            else
            {
                index = fullString.indexOf(" ");
                if(index == -1)
                {
                    Lines.addElement(currentLine.trim());
                    Lines.addElement(fullString.trim());
                    break;
                }
            nextWord = fullString.substring(0, index++);
            fullString = fullString.substring(index);
            
                if((ArabicUtils.stringWidth(currentLine + nextWord, f)) <= lineWidth)
                {
            	currentLine += " " + nextWord;
                }
                else
                {
                    int lineIndex = currentLine.indexOf("\n");
                    if (lineIndex != -1)
                    {
                        String whole = currentLine;
                        currentLine = currentLine.substring(0, lineIndex).trim();
                        fullString = whole.substring(lineIndex+1) + " " + nextWord + " " + fullString;
                        Lines.addElement(currentLine.trim());
                        currentLine = "";
                    }
                    else
                    {
                        Lines.addElement(currentLine.trim());
                        currentLine = ""+nextWord;
            		if(fullString.length() < 1 && currentLine.length() > 0)
                    	{
                            Lines.addElement(currentLine.trim());
                            break;
                    	}
            	}
         	}
            	
            	
            }
            	
        } 
        
        String[] MyStringWrabbed = new String[Lines.size()];
        for(int i = 0; i < Lines.size(); i++)
        MyStringWrabbed[i] = (String)Lines.elementAt(i);
        
        Lines = null;
        return MyStringWrabbed;
    	
    }
    
    /**
     * Swaps each '(' with ')' through '^', so "a (b) c" becomes "a )b( c"; a string without '('
     * comes back unchanged even if it holds ')'.
     */
    private String fixBrackets(String inStr)
    {
        int brIndex=inStr.indexOf('(');
        if(brIndex==-1)
        return inStr;
        inStr=inStr.replace(')', '^');
        inStr=inStr.replace('(', ')');
        inStr=inStr.replace('^', '(');
        return inStr;
    }
/**
 * Shows lines wrapped elsewhere, such as by wrapString, as they are: nothing is rewrapped, the
 * header is removed and the scroll length becomes the array's length. The array itself is kept.
 */
public boolean append(String[] wrap, int Caller) 
    {
    	removeString();
        setHeader(null);
    	MyStringWrabbed=wrap;
    	CurrentLine=0;
        thumb=null;
        totalFormHeight=MyStringWrabbed.length;
          return true;
    }
     /**
      * Greedy wrapping: whole words join a line while it stays within lineWidth-5, for example 215
      * pixels on a 240-pixel screen, and a word too wide for any line ends up alone. Text is
      * consumed from FullString as it is placed; false only for null.
      */
     private boolean initString()
     {
    	if(FullString  == null)return false;
    	FullString =  fixBrackets(FullString);
        String currentLine = "";
        Vector Lines = new Vector();
        Font f = getsmallFont();
        int index = -1;
        String nextWord = "";
        while(FullString.length() > 0)
        {
        	// Everything left fits: it is added, then cut at each line break, each piece becoming
        	// a line.
        	if((ArabicUtils.stringWidth(currentLine + FullString.trim(), f)) <= lineWidth-5)
            {
                
            	currentLine += " " + FullString;
            	int lineIndex = currentLine.indexOf("\n");
            	while(lineIndex != -1)
            	{
                    
                    String toAppend = currentLine.substring(0,lineIndex).trim();
                    currentLine = currentLine.substring(lineIndex + 1);
                    lineIndex = currentLine.indexOf("\n");
                    Lines.addElement(toAppend);
                    
                            }
                if(currentLine.length() > 0)
                Lines.addElement(currentLine.trim());
                FullString = "";
            
                
            }
            else
            {
            	index = FullString.indexOf(" ");
                // For instance "end\nnext" becomes "end\n next", so the next word taken is
                // "end\n".
                if(FullString.trim().indexOf(" ") == -1 && (currentLine + FullString).indexOf("\n") != -1)
                {
                    // the last word holds or follows a break: a space after its first break (or after the word) lets the break end a line
                    index = FullString.indexOf("\n") + 1;
                    if(index == 0)
                    index = FullString.length();
                    FullString = FullString.substring(0, index) + " " + FullString.substring(index);
                }
                // No space remains and the rest does not fit: current line and rest become two
                // lines, the rest unwrapped however wide.
                if(index == -1)
                {
                    Lines.addElement(currentLine.trim());
                    Lines.addElement(FullString.trim());
                    break;
                }
            	nextWord = FullString.substring(0, index++);
            	FullString = FullString.substring(index);
            	if((ArabicUtils.stringWidth(currentLine + nextWord, f)) <= lineWidth-5)
            	{
                    
                    
                    currentLine += " " + nextWord;
                    
                
            	}
            	else
            	{
                    // If the line holds a break, only the part before it is kept, and everything
                    // after goes back in front of FullString with the word to be wrapped again;
                    // otherwise the line closes and the word starts the next.
                    int lineIndex = currentLine.indexOf("\n");
                    if (lineIndex != -1)
                    {
                        String whole = currentLine;
                        currentLine = currentLine.substring(0, lineIndex).trim();
                        FullString = whole.substring(lineIndex+1) + " " + nextWord + " " + FullString;
                        Lines.addElement(currentLine.trim());
                        currentLine = "";
                    }
                    else
                    {
                        Lines.addElement(currentLine.trim());
                        currentLine = ""+nextWord;
            		// The carried-over word is the last one; without adding it here the loop would
            		// end and drop it.
            		if(FullString.length() < 1 && currentLine.length() > 0)
                    	{
                            Lines.addElement(currentLine.trim());
                            break;
                    	}
                        
                    }
                    
                        }
                            
            	}
            	
        } 
        MyStringWrabbed = new String[Lines.size()];
        for(int i = 0; i < Lines.size(); i++)
        {
            MyStringWrabbed[i] = (String)Lines.elementAt(i);
        }
        // Counts the text alone; a loaded picture is counted again only when the loader next
        // finishes one.
        totalFormHeight=MyStringWrabbed.length;
        Lines = null;
        return true;
}

  /**
   * Polls b_Run once a second; on a request it opens curImg through Connector and decodes it.
   * Failures are printed, and the stream is closed in finally.
   */
  public void run() {
      while(true)
      {
          try {            
              if(b_Run)
              {
                  b_Run=false;
                  String strImg=curImg;
                  InputStream is=null;
                  try{
                      is=Connector.openInputStream(strImg);
                      Image img=Image.createImage(is);
                      // content appended while it loaded cleared the thumb: the old image is dropped
                      if(strImg==curImg && !b_Run)
                      thumb=img;
                      if(thumb!=null)
                      {
                          // Counts the picture in whole lines: a 100-pixel picture with a 16-pixel
                          // font adds 6.
                          imgNumLines =thumb.getHeight()/getsmallFont().getHeight();
                          totalFormHeight=MyStringWrabbed.length+imgNumLines;
                          
                          repaint();
                      }                      
                                
                  }catch(Exception ex)
                  {
                      ex.printStackTrace();  
                  }finally{
                      try {
                          if(is!=null)
                          is.close();
                      } catch (IOException ex) {
                          ex.printStackTrace();
                      }
                  }
              }
              Thread.sleep(1000L);
              
          } catch (InterruptedException ex) {
              ex.printStackTrace();
          }
      }
}
 
}
