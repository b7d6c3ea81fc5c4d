/*
 * A form item that shows one integer from an inclusive range, with two arrow triangles beside it;
 * the value is held as a zero-based offset m_iPos from m_iStartNo. LEFT and RIGHT traversal step
 * the offset and start a thread that keeps stepping while an arrow flag stays set, and keyReleased
 * clears the flags and reports the offset to the MobmeChoiceListener. FIRE or the 5 key opens a
 * separate MobmeForm with a numeric MobmeEdit, and commandAction checks the typed number, returns
 * to the parent screen and reports the new offset. paint stores the arrow geometry in fields that
 * isLeftScroll and isRightScroll later read for hit tests.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class MobmeNumChoice extends CustomComponent implements CommandListener, Runnable 
{
		
	String m_strLabel 		 	= "";
	String m_strTitle			= "";
	/**
	 * Inclusive bounds of the range; m_nSize is the count of values, recomputed by the constructor
	 * and by Reset.
	 */
	int m_iStartNo				= -1;
	int m_iEndNo				= -1;
	int m_nSize					= -1;
	
	Displayable 			m_Parent 	= null;
	MobmeChoiceListener	 	m_SelListener	= null;
	Display					m_Display 	= null;
	boolean		            m_bIsArabic	= false;
	Font            		m_F;

	/**
	 * Set by traverse and cleared by traverse and keyReleased; volatile so the repeat thread in
	 * run sees changes made on the UI thread.
	 */
	volatile boolean        m_bIsRightPressed 	= false;
	volatile boolean        m_bIsLeftPressed 	= false;
	boolean                 m_bIsTraversedOut 	= true;
	boolean                 m_bIsLocked 		= false;
	
	/**
	 * Zero-based offset into the range; -1 means nothing chosen, and paint then draws no number.
	 */
	int						m_iPos;
	MobmeForm               m_EditForm			= null;
    MobmeEdit               m_EditCtrl			= null;
    
    boolean                 Nokia_S40           = false;

	public MobmeNumChoice(
		String Title,
		Displayable parent, 
		Display display,
		Font f,
		boolean bIsArabic,
		int iStartNo, int iEndNo)
	{
		// Nokia Series 40 devices expose the timeformat property
		String result = System.getProperty("microedition.platform"); 
		if (result != null && result.startsWith("Nokia") && System.getProperty("com.nokia.mid.timeformat" ) != null ) 
			Nokia_S40 = true;
			
		m_strTitle		= Title;
		m_Parent 		= parent;
		m_Display 		= display;
		m_bIsArabic		= bIsArabic;
		m_F 			= f;
		m_iPos 			= -1;
		
		
		m_iStartNo		= iStartNo;
		m_iEndNo		= iEndNo;
		// Example: 1 to 31 gives 31 values, offsets 0 to 30.
		m_nSize 		= m_iEndNo - m_iStartNo + 1;
		
        m_EditForm = new MobmeForm();
        m_EditForm.addCommand(new Command(I18NSubSupport.getMessage("Back"), Command.BACK, 0));
        // commandAction tells the commands apart only by type and priority: OK with priority 1 is
        // Done, OK with priority 0 is Clear, and BACK with priority 0 is Back.
        m_EditForm.addCommand(new Command(I18NSubSupport.getMessage("Done"), Command.OK, 1));
        
        // Clear is added only when Nokia_S40 is set; it shares type OK with Done and differs only
        // by its priority of 0.
        if ( Nokia_S40) 
            m_EditForm.addCommand(new Command(I18NSubSupport.getMessage("Clear"), Command.OK, 0));
        
        m_EditCtrl = new MobmeEdit("", m_EditForm, display, f, bIsArabic);
        // The edit control starts empty; keyPressed fills it with the current value each time the
        // form is opened.
        m_EditCtrl.SetNumberInputMode(true);
        
        m_EditForm.append(m_EditCtrl);
        m_EditForm.setTitle(I18NSubSupport.getMessage("EnterN"));
        // This object also handles the edit form's commands, so commandAction must check which
        // screen raised them.
        m_EditForm.setCommandListener(this);
		
	}
	
	public void setSelListener(MobmeChoiceListener SelListener)
	{
		m_SelListener = SelListener;
	}

	protected int getMinContentWidth() {
		return m_Parent.getWidth() ;
	}
	
    /**
     * Hit test for the left arrow, using the geometry stored by the last paint call; the Arabic
     * layout has the arrows at the left edge.
     */
    public boolean isLeftScroll(int X,int Y)
    {
        if(m_bIsArabic)
        {
            if(X > xUnit && X <= xUnit+TrWidth+2 && Y > yUnit && Y <= yUnit+arrH)
                return true;
        }
        else
        {
        	int xorigin;
        	// Same origin as in paint: with w = 200 and h = 20 it is 167, so the left arrow takes
        	// X from 173 to 179 and the right arrow X from 181 to 189.
        	xorigin  = Width-(TrWidth*2+xUnit+xUnit*3) - 5;  
            if(X > xorigin+xUnit+2 && X < xorigin+TrWidth+xUnit+2 && Y > yUnit && Y < yUnit+arrH)
                return true;
        }
        return false;
        
    }
    
    public boolean isRightScroll(int X,int Y)
    {
        if(m_bIsArabic)
        {
            // In the Arabic layout the right arrow begins just past the left one, at TrWidth +
            // xUnit + 2.
            if(X > TrWidth +xUnit+2 && X <= 2*TrWidth+xUnit+4 && Y > yUnit && Y <= yUnit+arrH)
                return true;
        }
        else
        {
        	int xorigin;
        	xorigin = Width-(TrWidth*2+xUnit+xUnit*3) - 5; 
            if(X > xorigin+TrWidth+xUnit+2 && X < xorigin+2*TrWidth+xUnit+4 && Y > yUnit && Y < yUnit+arrH)
                return true;
        }
        return false;
        
    }
	
	protected int getMinContentHeight() {
		return m_F.getHeight() + 4;
	}
	
	protected int getPrefContentWidth(int i) {
		return m_Parent.getWidth();
	}
	
	protected int getPrefContentHeight(int i) {
		return m_F.getHeight() + 4;
	}
	
	/**
	 * Arrow geometry written by every paint call and read by the two hit tests; while all are
	 * zero, before the first paint, no point falls in either arrow area.
	 */
	int xUnit=0;
	int yUnit=0;
	int TrWidth=0;
	int arrH=0;
	int Width=0;
	
	protected void paint(Graphics graphics, int w, int h)
	{
		// While locked, nothing at all is drawn; Lock(false) triggers a repaint.
		if ( m_bIsLocked) return;
		
		int oldC = graphics.getColor();
		
		graphics.setColor(15266040);
		graphics.fillRect(0, 0, w, h);
		
        graphics.setColor(0);
        graphics.drawRect(1, 1, w - 5, h - 2);
		
		xUnit=3;
		yUnit=3;
		// Each triangle is TrWidth wide; with h = 20, TrWidth is 8.
		TrWidth=(h-4)/2;
        arrH = h;
        Width = w;
        
        if(m_bIsArabic)
        {
            // A pressed arrow gets a filled box behind it, and its triangle is then drawn in the
            // background color so it shows inverted.
            if(m_bIsLeftPressed)
            {
                graphics.setColor(3951458);
                graphics.fillRect(xUnit - 1,yUnit - 1,TrWidth+xUnit+2,h - 2*yUnit+3);
                graphics.setColor(15266040);
            }
            else
                graphics.setColor(3951458);
            graphics.fillTriangle(xUnit,h / 2,TrWidth+xUnit,yUnit,TrWidth+xUnit,h - yUnit);
            if(m_bIsRightPressed)
            {
                graphics.setColor(3951458);
                graphics.fillRect(TrWidth+xUnit + xUnit,yUnit - 1,TrWidth+xUnit+2,h - 2*yUnit+3);
                graphics.setColor(15266040);
            }
            else
                graphics.setColor(3951458);
            graphics.fillTriangle(TrWidth+xUnit+xUnit*2,yUnit,TrWidth+xUnit+xUnit*2,h - yUnit,TrWidth*2+xUnit+xUnit*2,h / 2);
        }
        else
        {
        	int xorigin;
            // Puts the arrow pair at the right edge, leaving the left part for the number.
            xorigin = w-(TrWidth*2+xUnit+xUnit*3) - 5; 
            if(m_bIsLeftPressed)
            {
                graphics.setColor(3951458);
                graphics.fillRect(xorigin + xUnit - 1,yUnit - 1,TrWidth+xUnit+2,h - 2*yUnit+3);
                graphics.setColor(15266040);
            }
            else
                graphics.setColor(3951458);
            graphics.fillTriangle(xorigin + xUnit,h / 2,xorigin + TrWidth+xUnit,yUnit,xorigin + TrWidth +xUnit,h - yUnit);
            if(m_bIsRightPressed)
            {
                graphics.setColor(3951458);
                graphics.fillRect(xorigin+ TrWidth + xUnit + xUnit,yUnit - 1,TrWidth+xUnit+2,h - 2*yUnit+3);
                graphics.setColor(15266040);
            }
            else
                graphics.setColor(3951458);
            graphics.fillTriangle(xorigin+TrWidth +xUnit+xUnit*2,yUnit,xorigin + TrWidth +xUnit+xUnit*2,h - yUnit,xorigin +TrWidth*2+xUnit+xUnit*2,h / 2);
        }
        
        // The caller's color is restored before the number is drawn, so the text uses the color
        // that was set on entry.
        graphics.setColor(oldC);
        
        if (m_iPos == -1) return;
		if ((m_iPos >= 0) && (m_iPos < m_nSize)) 
		{
			m_strLabel = Integer.toString(m_iStartNo + m_iPos);
			//TODO:check this for nokia LTR/RTL situation
			if (m_strLabel == "") return;
			
			if ( m_bIsArabic) 
			{
				// The clip keeps the number inside the area beside the arrows, so a long value
				// cannot draw over them.
				graphics.setClip(TrWidth*2+xUnit+xUnit*2 + 2, yUnit,w-(TrWidth*2+xUnit+xUnit*2+4) - 5, h - yUnit * 2);
				graphics.drawString(m_strLabel, w - 8, 1, Graphics.TOP | Graphics.RIGHT);
			} else {
				
				graphics.setClip(2, yUnit, w-(TrWidth*2+xUnit+xUnit*3), h - yUnit*2);
				graphics.drawString(m_strLabel, 5, 0, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	protected boolean traverse(
		int dir, int viewportWidth,
		int viewportHeight, int[] visRect_inout) 
	{
		// Clearing both flags first makes a repeat thread from an earlier press stop stepping.
		m_bIsLeftPressed = false;
		m_bIsRightPressed = false;
		
		switch(dir)
		{
		// Returning false for UP and DOWN lets focus move to the neighbouring item.
		case Canvas.UP:
		case Canvas.DOWN:
			return false;
			
		case Canvas.LEFT:
			m_bIsLeftPressed = true;
			// LEFT raises the offset and RIGHT lowers it, both kept within 0 to m_nSize - 1; from
			// -1, LEFT moves to 0 while RIGHT leaves it at -1.
			if ( m_iPos < (m_nSize -1)) m_iPos++;
			rePaint();
			// Every press starts a new thread and stores it in m_RepeatThread, which makes any
			// older thread leave its loop.
			m_RepeatThread = new Thread(this);
			m_RepeatThread.start();
			break;
			
		case Canvas.RIGHT:
			m_bIsRightPressed = true;
			if ( m_iPos > 0) m_iPos--;
			rePaint();
			m_RepeatThread = new Thread(this);
			m_RepeatThread.start();
			
			break;
		}
		
		return true;
	}
	
	protected void traverseOut() {
		m_bIsTraversedOut = true;		
	}

	protected void keyPressed(int keyCode)
	{
	    int      keyAction;
		keyAction = getGameAction(keyCode);
	    // Raw key codes take the place of the game action for these keys, so the 5 key reaches the
	    // KEY_NUM5 case by its own code.
	    if  ((keyCode > Canvas.KEY_NUM0) && (keyCode < Canvas.KEY_NUM9) || ( keyCode == Canvas.KEY_POUND) || ( keyCode == Canvas.KEY_STAR) ) 
			keyAction = keyCode;
	    
		switch(keyAction)
		{
		case Canvas.FIRE:
		case Canvas.KEY_NUM5:
			{ 
				// Open the numeric edit form with the current value
				m_EditCtrl.SetString(Integer.toString(m_iPos + m_iStartNo));
				// Shows the edit form; commandAction later switches back to m_Parent.
				m_Display.setCurrent(m_EditForm);
				m_EditForm.RefreshScreen();
			}
			break;
		
	    }
	}

	protected void keyReleased(int keyCode)
	{
		// Releasing any key clears both flags, which ends the loop in run.
		m_bIsLeftPressed = false;
		m_bIsRightPressed = false;
		rePaint();
	    int      keyAction;
		keyAction = getGameAction(keyCode);
	    if  ((keyCode > Canvas.KEY_NUM0) && (keyCode < Canvas.KEY_NUM9) || ( keyCode == Canvas.KEY_POUND) || ( keyCode == Canvas.KEY_STAR)) //Numbers 1-8 || # || *
			keyAction = keyCode;
	    
		switch(keyAction)
		{
		case Canvas.LEFT:
		case Canvas.RIGHT:
			// The listener hears about arrow changes only on release, once per press, after any
			// automatic steps.
			if (m_SelListener != null) m_SelListener.OnSelectionChanged(this, m_iPos);
			break;
	    }
		
	}

	protected void keyRepeated(int keyCode) {
	}

	public void SetPos(int iPos)
	{
		// Out-of-range positions are ignored without a repaint.
		if ( (iPos < 0) || (iPos >= m_nSize))
		{
			return;
		}
		
		m_iPos = iPos;
		rePaint();
		
	}
	public int GetPos() {
		return m_iPos;
	}

	/**
	 * Maps the offset back to a value: with start 1 and m_iPos 4 it returns 5.
	 */
	public int GetValue() {
		return (m_iStartNo + m_iPos);
	}

	public String GetString(int iPos)
	{
		if ((iPos < 0) || (iPos >= m_nSize) ) return "";
		return Integer.toString(iPos + m_iStartNo);
	}


	/**
	 * A numeric TextBox whose commands go to the given listener; commandAction reads its text
	 * through txtEditor when the source screen is a TextBox.
	 */
	static class TextEditor extends TextBox {

		Command cmd_ok;

		Command cmd_back;

		Displayable backscrn;
		private final MobmeNumChoice owner;
		
		public TextEditor(MobmeNumChoice choice, CommandListener cmdlistener, String content) 
		{

			// Title is the owner's current label, and input is limited to 15 numeric characters.
			super(choice.m_strLabel, content, 15, TextField.NUMERIC);
			owner = choice ;
			cmd_back = new javax.microedition.lcdui.Command("Back",
					javax.microedition.lcdui.Command.BACK, 0); //$I18N
			cmd_ok = new javax.microedition.lcdui.Command("Ok",
					javax.microedition.lcdui.Command.OK, 1);//$I18N
			
			backscrn = null;

			addCommand(cmd_ok);
			addCommand(cmd_back);

			setCommandListener(cmdlistener);
		}
	}

    public void commandAction(javax.microedition.lcdui.Command command, 
    		javax.microedition.lcdui.Displayable displayable) 
    {
    	// Only the edit form or a TextBox is handled; commands from other screens do nothing.
    	if (displayable == m_EditForm || displayable instanceof TextBox)
    	{
    		if (command.getCommandType() == Command.OK && command.getPriority() == 1)
    		{
    			String stre = m_EditCtrl.GetString();
    			if ( displayable instanceof TextBox)
    			{
    				stre = txtEditor.getString();
    			}
    			int iVal;
    			// Text that does not parse as an int, such as an empty field, is ignored and the
    			// edit form stays shown.
    			try	{
    				iVal= Integer.parseInt(stre);
    			} catch (Throwable ex) { return; }
    			
    			// Example: start 1 and size 12 accept 1 through 12; 13 fails iVal >= 13, so
    			// nothing changes and the edit form stays on screen.
    			if ( (iVal < m_iStartNo) || (iVal >= (m_nSize + m_iStartNo)))
    			{
    			}
    			else
    			{
    				m_iPos = iVal - m_iStartNo;
    				m_Display.setCurrent(m_Parent);
    				try
    				{
    					// When the parent is not a MobmeForm the cast throws and only the refresh
    					// is skipped; the listener is still told.
    					MobmeForm frm = (MobmeForm)m_Parent;
    					frm.RefreshScreen();
    				} catch (Exception ex) {}
					if (m_SelListener != null) m_SelListener.OnSelectionChanged(this, m_iPos);

    			}
    		}
    		else if ( command.getCommandType() == Command.OK && command.getPriority() == 0)
    		{
    			// Clear forwards a '#' key press to the edit control.
    			m_EditCtrl.keyPressed('#');
    		}
    		else if ( command.getCommandType() == Command.BACK && command.getPriority() == 0)
    		{
    			m_Display.setCurrent(m_Parent);
    			try
    			{
    				MobmeForm frm = (MobmeForm)m_Parent;
    				frm.RefreshScreen();
    			} catch (Exception ex) {}
    		}
    	}
    	
        return;
    }
    
	TextEditor txtEditor = null;
	
	volatile Thread m_RepeatThread = null;	//the last press's thread: an earlier one stops
	
	// Keeps stepping the value while an arrow stays pressed
    public void run ()
	{
    	try {
			// Waits one second before the first automatic step, so a short press moves the value
			// only once.
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
    	
		// The thread runs only while an arrow is held and it is still the latest press's thread.
		while((m_bIsLeftPressed || m_bIsRightPressed) && m_RepeatThread == Thread.currentThread())
		{
			try {
				// Then it steps every 200 ms within the same bounds as traverse, repainting each
				// time.
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			if(m_bIsLeftPressed)
			{
				if(m_iPos<m_nSize-1)
				m_iPos++;
			}	
			else if(m_bIsRightPressed)
			{
				if(m_iPos>0)
				m_iPos--;
			}
			else
				break;			
			rePaint();
		}
	}
    
    /**
     * Changes the range and moves to offset 0 without repainting or telling the listener; Reset(0,
     * 59) gives 60 values.
     */
    public void Reset(int iStartNo, int iEndNo)
    {
    	m_iStartNo = iStartNo;
    	m_iEndNo = iEndNo;
    	m_nSize = m_iEndNo - m_iStartNo + 1;
    	m_iPos = 0;
    	
    }
    
    public void Lock( boolean bIsLocked)
    {
    	m_bIsLocked = bIsLocked;
    	if ( !bIsLocked) rePaint();
    }
	
}
