/*
 * A single-line text entry component for a custom form. Digit keys type letters by multi-tap,
 * using an Arabic or an English keymap chosen at construction. Left and right traversal moves the
 * caret, and FIRE opens a second form listing history strings whose chosen entry replaces the
 * text. Two background threads share state with paint and keyPressed through the text, caret and
 * last-write-time fields. One thread ends a multi-tap run 2.5 seconds after the last keypress and
 * the other flashes the caret; both end when the parent form stops being current and paint starts
 * them again.
 */
package SelroZo;

import SelleVia.ArabicUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class MobmeEditWHistory extends CustomComponent implements CommandListener, Runnable , IMobeListListener {
	int Bg_Color= 0xe8f0f8;

	String 		m_strTitle="";
	String 		m_strEdit="";
	public Displayable  m_Parent = null;
	public Display m_Display = null;
	boolean		m_bIsArabic= false;
	boolean		m_bIsTraversedOut = true;
	Font		m_F;
	/**
	 * Index of the history entry last chosen, -1 until something is picked.
	 */
	int 		m_iPos;
	int		 	m_iCaretPos;
	public  boolean		m_bIsDrawCaret;
	boolean		m_bIsHasFocus;
	/**
	 * Horizontal pixel scroll of the text, kept at zero or above by paint and changed in steps of
	 * 10.
	 */
	int 		m_iTxtXScroll;
	String []	m_arrHistory;

	public int getM_iCaretPos() {
		return m_iCaretPos;
	}

	public void setM_iCaretPos(int caretPos) {
		m_iCaretPos = caretPos;
	}

	/**
	 * Time in milliseconds of the last character typed by multi-tap, or -1 when no run is open; -1
	 * makes the next key insert a new character instead of cycling.
	 */
	long		m_iLastWriteTime = -1;
	/**
	 * Set by every character key and cleared by the timer, so the character under the caret is
	 * highlighted only while it can still be cycled.
	 */
	boolean     m_bIsDrawBackRect=false;
	MobmeForm m_FullListForm = null;
	MobmeList m_FullList = null;
	 boolean Nokia = false;
	// the pause timer (run) and the caret thread: they run while the form is shown, end when it is not, and paint starts them again
	Thread m_Timer = null;
	Thread m_Caret = null;
	public MobmeEditWHistory(String Title, Displayable parent, Display display , Font f ,boolean bIsArabic, String [] arrHistory)
	{ 
		// When the platform property starts with the prefix checked here, paint starts one extra
		// caret-flashing thread.
		String result = System.getProperty("microedition.platform"); 
		if(result != null && result.startsWith("Nokia"))
			Nokia = true;
		
		
		m_strTitle=Title;
		m_Parent = parent; 
		m_Display = display;
		m_bIsArabic=bIsArabic; 
		m_F=f;
 
		m_arrHistory=arrHistory;

		m_iPos=-1;
		m_iCaretPos=0;
		m_bIsDrawCaret=true;
		m_bIsHasFocus=false;
		m_iTxtXScroll=0;

		// Picks the keymap that MapKeyToChar and GetCharIndex read; it is not changed after
		// construction.
		if (m_bIsArabic) 
			SamsungKeyMap=SamsungKeyMapAra;
		else
			SamsungKeyMap=SamsungKeyMapEng;

 
		m_FullListForm=new MobmeForm();

		m_FullListForm.setTitle(I18NSubSupport.getMessage("ChooseFromMenu")); 
		// commandAction tells Back from Choose by priority, 0 and 1 here, so these priorities must
		// stay distinct.
		m_FullListForm.addCommand( new Command(I18NSubSupport.getMessage("Back"), Command.BACK, 0));
		m_FullListForm.addCommand( new Command(I18NSubSupport.getMessage("Choose"), Command.OK, 1));
 
		m_FullList = new MobmeList("", m_FullListForm, m_Display, Font.getDefaultFont(), m_bIsArabic,m_arrHistory);
        m_FullList.SetDimension(m_FullListForm.getWidth(), m_FullListForm.getHeight()-10);
        m_FullListForm.append(m_FullList);

        m_FullList.SetItemChangeListener(this);

		m_FullListForm.setCommandListener(this);

	}
	
	protected  int getMinContentWidth() {
		return m_Parent.getWidth();
	}
	
	protected  int getMinContentHeight() {

		 // Leaves 6 pixels of padding around one line of text: the frame and the caret drawn by
		 // paint fit inside it.
		 return m_F.getHeight()+6;
	}

	protected  int getPrefContentWidth(int i) {
		return m_Parent.getWidth();

	}

	protected  int getPrefContentHeight(int i) {

		return m_F.getHeight()+6;
	}

	/**
	 * Flips the caret flag every 500 ms and repaints only while the parent form is on screen.
	 */
	class CaretFlashingThread implements Runnable{

		public void run() 
		{
		while (IsShown())
			try 
			{
				Thread.sleep(500);
    
				m_bIsDrawCaret= m_bIsDrawCaret? false:true;
	  
					if (m_Display.getCurrent()== m_Parent)
						MobmeEditWHistory.this.rePaint();
			 
					
			 } 
			catch (InterruptedException ex) 
			{
			      ex.printStackTrace();
			 } 
		}
	}

	// false when the form is no longer shown: the calling thread ends
	synchronized boolean IsShown()
	{
		// Runs under the same lock as the thread start-up in paint, so a thread that is ending
		// clears its handle before paint checks it and starts a replacement.
		if (m_Display.getCurrent()== m_Parent)
			return true;
		if (Thread.currentThread() == m_Timer)
			m_Timer = null;
		if (Thread.currentThread() == m_Caret)
			m_Caret = null;
		return false;
	}

 	protected  void paint(Graphics graphics,int w,int h)
	{
		synchronized (this)
		{
			// Restarts whichever thread IsShown let end after the form was hidden; the lock keeps
			// two of the same kind from being started.
			if (m_Timer == null)
				(m_Timer = new Thread(this)).start();
			if (m_Caret == null)
			{
				(m_Caret = new Thread (new CaretFlashingThread())).start();
				if (Nokia)
					new Thread (new CaretFlashingThread()).start();
			}
		}
			// Save current color
			int oldC = graphics.getColor();
			// Save current font
	        Font oldF = graphics.getFont();
	   
	        int iFontHight = oldF.getHeight();
		// Show background
		graphics.setColor(Bg_Color);
		graphics.fillRect(0, 0, w, h);
 		graphics.setColor(0x000000);
		graphics.drawRect(1, 1, w-5, h-2);
 
		int xUnit= 3;           
		int yUnit= 3; // 3 pixels for space between an edit box and a button

        int TrWidth= (h-4)/2;

		graphics.setColor(oldC);

		//Draw the Text in the Editor
		boolean bIsMultiPressing;
		// A run counts as still open for 2500 ms after the last keypress, the same window
		// keyPressed and run use.
		if  ( m_iLastWriteTime!=-1)
		{
			long iCurTime = System.currentTimeMillis();
			if (iCurTime-m_iLastWriteTime < 2500)
				bIsMultiPressing = true;
			else
				bIsMultiPressing = false;
		}
		else
			bIsMultiPressing = false;

		// SetString and history selection can change the text without moving the caret, so the
		// caret is clamped to the text length here.
		if (m_iCaretPos > m_strEdit.length())
			m_iCaretPos = m_strEdit.length();
 

 
		String strEdit= new String (m_strEdit);
		if(m_bIsArabic)
			strEdit= ArabicUtils.ArabicStringNoReversal(strEdit);

		char cLast = '\0';
		// Only while a run is open is the character before the caret taken for the yellow
		// highlight.
		if (bIsMultiPressing && m_iCaretPos > 0)
			cLast = strEdit.charAt(m_iCaretPos-1);
 
 
		int xCaret;
		if (strEdit.length()<=0 )
			xCaret=0;
		else
		{
			String stBeforeCaret=strEdit.substring(0,m_iCaretPos);
			 // Caret x is the width of the text before the caret, measured with the Graphics font.
			 xCaret=oldF.stringWidth(stBeforeCaret);
		}

		// the next 3 if statments : see if the caret should be shifted to right or left
		if (xCaret +8 -m_iTxtXScroll > w-14){
		   m_iTxtXScroll+=10;	
		}
		if (xCaret+8 -m_iTxtXScroll <8){
		   m_iTxtXScroll-=10;	
		}
		if (m_iTxtXScroll<0)
			m_iTxtXScroll=0;

			if (cLast != '\0' && m_bIsDrawBackRect)
			{
				String strLast = "";
				strLast += cLast;
				int oldc=graphics.getColor();
				
				graphics.setColor(0xffff00);			
				 // In Arabic mode the text is right-aligned, so the highlight is measured leftward
				 // from w-8.
				 if (m_bIsArabic)
				{
					int iCharWidth = oldF.stringWidth(strLast);
					graphics.fillRect(w-8-xCaret+m_iTxtXScroll, 2, iCharWidth, iFontHight+1);
				}//if(m_bIsArabic)
				else 
				{
					int iCharWidth = oldF.stringWidth(strLast);
					graphics.fillRect(8+xCaret-iCharWidth-m_iTxtXScroll, 2, iCharWidth, iFontHight+1);
				}
				
				graphics.setColor(oldc);

				}

		if (strEdit.length()>0 )
		{
			if(m_bIsArabic){
 				// The clip keeps scrolled text inside the frame, between x = 8 and w-7.
 				graphics.setClip(8, 2, w-8-7, h-2-2);
 				graphics.drawString(strEdit, w-8+m_iTxtXScroll, 3, Graphics.TOP|Graphics.RIGHT);
 			}else{
 				graphics.setClip(8, 2, w-8-7, h-2-2);
 				graphics.drawString(strEdit, 8-m_iTxtXScroll, 3, Graphics.TOP|Graphics.LEFT);
				}

		} //if 


			if (this.IsFocused() && m_bIsDrawCaret)
			{
 				if (m_bIsArabic){
 					// Mirrors the left-to-right caret formula from the right edge and applies the
 					// same scroll.
 					graphics.drawLine(w-xCaret-8+m_iTxtXScroll, 2, w-xCaret-8+m_iTxtXScroll,iFontHight+3+1);	
 				}else{
					graphics.drawLine(xCaret+8-m_iTxtXScroll, 2, xCaret+8-m_iTxtXScroll,iFontHight+3+1);
				}
 			} //if

	}

		protected void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
		}

		//=======================================================================
		// TextEditorControl:
		//=======================================================================
		static class TextEditor extends TextBox implements CommandListener
		{
			Command cmd_back, cmd_ok;
			Displayable backscrn;
			private final MobmeEditWHistory owner;

		 

		/**
		 * A 50-character system TextBox. Ok copies its text into the owner; both commands then
		 * return to the parent form and ask it to repaint.
		 */
		public TextEditor(MobmeEditWHistory history, String content) {
		  super("", null, 50, TextField.ANY);
		  owner = history;
		  cmd_back = new Command("Back", Command.BACK, 0);
		  cmd_ok = new Command("Ok", Command.OK , 1);
		  backscrn = null;
 		  setString(content);

		  addCommand(cmd_ok);
		  addCommand(cmd_back);

		  setInitialInputMode("UCB_ARABIC");
		  setCommandListener(this);
		}

		 
		public void commandAction(Command cmd, Displayable dis) 
			{
				 if(cmd==cmd_ok)
				{
					owner.SetString(getString());
				}				

				owner.m_Display.setCurrent(owner.m_Parent);
				try
				{
					MobmeForm frm = (MobmeForm) owner.m_Parent;
					frm.RefreshScreen();
				}
				catch (Exception ex)
				{}
			}

		}

		TextEditor txtEditor = null;

	protected void keyPressed(int keyCode)
	{

		char cPrev ='\0';
		
		int clearCode = '*';
		int spaceCode = '#'; 

		// Digit, '#' and '*' keys replace their game action, so a digit that a device also maps to
		// FIRE types a character instead of opening the history.
		int keyAction = getGameAction(keyCode);

		//Dealing with extended keys
		if ( ( keyCode>='0' && keyCode<='9' ) || ( keyCode=='#' ) || ( keyCode=='*' ) )
			keyAction = keyCode;

		// Resets the multi-tap run, reloads the list from the current history and selects the
		// first row before showing it; an empty or null history never opens the list.
		if (keyAction == Canvas.FIRE && m_arrHistory!= null && m_arrHistory.length>0 ) {
			m_iLastWriteTime = -1 ;
			m_iPos = 0;  
			 
			m_FullList.UpdateList(m_arrHistory,0); 

 				m_FullList.SetSelectedIndex(0);

 
			m_Display.setCurrent(m_FullListForm);
			 
 
		}
		else
		if (keyCode  == clearCode || keyCode == -8)
		{
			if (m_strEdit.length()>0 && m_iCaretPos>0)
			{	    
			   String before = m_strEdit.substring(0,m_iCaretPos-1);
			   String after = m_strEdit.substring(m_iCaretPos);
			   m_strEdit = before + after;
			   m_iCaretPos--;
	   	   }
			m_iLastWriteTime = -1;
			rePaint();
		}
		else 
		if (keyCode == spaceCode )
		{
			// A space is inserted only after at least one character, so the text never starts with
			// one.
			if	(m_strEdit.length()>0	&& m_iCaretPos > 0 ) { 

					m_strEdit = m_strEdit.substring(0,m_iCaretPos)+" "+m_strEdit.substring(m_iCaretPos);
					m_iCaretPos++;
			} // 	if	(m_strEdit.length()>0	&& m_iCaretPos > 0 )
			m_iLastWriteTime=-1; //Reset the last write time so that a set of keypresses won't be treated as one (after a space)
			rePaint();
		} //if
		else
		 {
			char c;
			String before = "";
			String after = "";
			if (m_iLastWriteTime!=-1)
			{
				long iCurTime = System.currentTimeMillis();
				// Cycling path: the character before the caret is removed, and MapKeyToChar gets
				// it as cPrev. Example in English: '2' gives "a"; pressing '2' again within 2.5 s
				// gives "b", and the caret stays put.
				if (iCurTime-m_iLastWriteTime < 2500)
				{
					if (m_strEdit.length()>=1)
					{
						if (m_iCaretPos >= 1)
						{
							before = m_strEdit.substring(0,m_iCaretPos-1); 
							cPrev=m_strEdit.charAt(m_iCaretPos-1); 
						}
						after = m_strEdit.substring(m_iCaretPos);
						m_strEdit = before;
					}
					c = MapKeyToChar(keyCode,cPrev);
					if ( c != '\0')
					{
						m_strEdit = m_strEdit+c+after;
						m_iLastWriteTime = System.currentTimeMillis();
					}
					else
						m_strEdit = m_strEdit+cPrev+after;

				}
				else
				{
					if (m_strEdit.length()>=1)
					{
						before = m_strEdit.substring(0,m_iCaretPos); 
						after = m_strEdit.substring(m_iCaretPos);
						m_strEdit = before;
					}
					// A new run inserts the first character of the key's row at the caret and
					// moves the caret past it.
					c = MapKeyToChar(keyCode,'\0');
					if ( c != '\0')
					{
						m_strEdit = m_strEdit+c+after;
						m_iCaretPos++;
						m_iLastWriteTime = System.currentTimeMillis();
					}
					else
						m_strEdit = m_strEdit+after;

				}
			}
			else
			{
				if (m_strEdit.length()>=1)
				{
					before = m_strEdit.substring(0,m_iCaretPos); 
					after = m_strEdit.substring(m_iCaretPos);
					m_strEdit = before;
				}
				c = MapKeyToChar(keyCode,'\0');
				if ( c != '\0')
				{
					m_strEdit = m_strEdit+c+after;
					m_iCaretPos++;
					m_iLastWriteTime = System.currentTimeMillis();
				}
				else
					m_strEdit = m_strEdit+after;

			}
			// Every path through this branch turns the highlight on; paint draws it only while a
			// run is open.
			m_bIsDrawBackRect = true;
			rePaint();
		} // if


	}
	
	public void SetString(String str)
	{
			// The caret is not adjusted here; paint clamps it before drawing.
			m_strEdit=str;
	}

	public String GetString()
	{
			return m_strEdit;
	}

	
	public void commandAction(Command command, javax.microedition.lcdui.Displayable displayable){

			if (displayable== m_FullListForm)
			{
				// Priority 1 is Choose: the selected entry replaces the text and the caret moves
				// to its end. The cast is in a try block, so any exception, such as a parent of
				// another type, is ignored.
				if(command.getPriority()==1)
				{
 						m_iPos=m_FullList.GetSelectedIndex();
					if (m_arrHistory!=null && m_iPos>= 0 && m_iPos < m_arrHistory.length)
					{
						m_strEdit=m_arrHistory[m_iPos];
						m_iCaretPos=m_strEdit.length();
					}
					m_Display.setCurrent(m_Parent);
					try
					{
						MobmeForm frm = (MobmeForm) m_Parent;
						frm.RefreshScreen();
					}
					catch (Exception ex)
					{}
	
				}
				if(command.getPriority()==0)
				{
					m_Display.setCurrent(m_Parent);
					try
					{
						MobmeForm frm = (MobmeForm) m_Parent;
						frm.RefreshScreen();
					}
					catch (Exception ex)
					{}
				}

			}
	
	}

	/**
	 * Row k-1 serves key k for keys 1-9, row 10 serves key 0 and row 11 serves '*'. Each letter
	 * row ends with its digit, so cycling passes the digit before wrapping to the first entry.
	 */
	private 	char [][] SamsungKeyMapAra ={	{'.',',','-','?','!','\'','@',':','1'},//1 
														{0x628,0x062a,0x0629,0x062b,'2'}, //2
														{0x627,0x0623,0x0625,0x0622,0x0621,0x0626,0x0624,'3'},//3 
														{0x0633,0x0634,0x0635,0x0636,'4'},//4 
														{0x062f,0x0630,0x0631,0x0632,'5'},//5
														{0x062c,0x062d,0x062e,'6'},//6
														{0x0646,0x0647,0x0648,0x064a,0x0649,'7'},//7
														{0x0641,0x0642,0x0643,0x0644,0x0645,'8'},//8
														{0x0637,0x0638,0x0639,0x063a,'9'},//9
														{'*'},//10
														{' ','0','+'} ,//11
														{' '} };

	private 	char [][] SamsungKeyMapEng = { 	{'.',',','-','?','!','\'','@',':','1'},//1 
														{'a','b','c','2'}, //2
														{'d','e','f','3'},//3 
														{'g','h','i','4'},//4 
														{'j','k','l','5'},//5
														{'m','n','o','6'},//6
														{'p','q','r','s','7'},//7
														{'t','u','v','8'},//8
														{'w','x','y','z','9'},//9
														{'*'},//10
														{' ','0','+'} ,//11
														{' '} };

 		private 	char [][] SamsungKeyMap=null;

	/**
	 * The result is the next character in the key's row after cPrev, wrapping at the end. If cPrev
	 * is not in this row, meaning a different key was pressed within the window, it is appended
	 * back to the text and the caret moves past it. The new row's first character is then returned
	 * to follow it.
	 */
	private char MapKeyToChar(int keyCode,char cPrev)
	{
    	int iRowIndex = GetRowIndex(keyCode);
		char c = '\0';
		if (iRowIndex == -1)
			return c;
		if (cPrev != '\0')
		{
			int iLastIndex = GetCharIndex(iRowIndex,cPrev);
			if(iLastIndex == -1)
			{
				m_strEdit = m_strEdit+cPrev;
				m_iCaretPos++;
				c = SamsungKeyMap[iRowIndex][0];
			}
			else
			{
				if(iLastIndex == SamsungKeyMap[iRowIndex].length-1)
				{
					c =SamsungKeyMap[iRowIndex][0]; 
				}
				else
				{
					c =SamsungKeyMap[iRowIndex][iLastIndex+1]; 
				}
			}
		}
		else
		{
			c =SamsungKeyMap[iRowIndex][0]; 
		}
 		return c;
	}

		/**
		 * Returns the first position of cPrev in the row, or -1 for a row index out of range or a
		 * character the row lacks.
		 */
		private int GetCharIndex(int iRowIndex, char cPrev)
		{
			if (iRowIndex <0 || iRowIndex >= SamsungKeyMap.length )
				return -1;
			char [] Row=SamsungKeyMap[iRowIndex] ;
			for (int i=0;i < Row.length;i++)
			{
				if(Row[i] == cPrev)
				return i;
			}
			return -1;
		}

	/**
	 * The KEY_NUM constants equal the character codes '0' to '9', which are the same values
	 * keyPressed tests.
	 */
	private int GetRowIndex(int keyCode)
	{
		int iRowIndex =-1;
		switch(keyCode)
		{
			case Canvas.KEY_NUM0:
				iRowIndex=10;
				break;
			case Canvas.KEY_NUM1:
				iRowIndex=0;
				break;
			case Canvas.KEY_NUM2:
				iRowIndex=1;
				break;
			case Canvas.KEY_NUM3:
				iRowIndex=2;
				break;
			case Canvas.KEY_NUM4:
				iRowIndex=3;
				break;
			case Canvas.KEY_NUM5:
				iRowIndex=4;
				break;
			case Canvas.KEY_NUM6:
				iRowIndex=5;
				break;
			case Canvas.KEY_NUM7:
				iRowIndex=6;
				break;
			case Canvas.KEY_NUM8:
				iRowIndex=7;
				break;
			case Canvas.KEY_NUM9:
				iRowIndex=8;
				break;
			case Canvas.KEY_STAR:
				iRowIndex=11;
				break;
			default:
				return -1;
		}
		return iRowIndex;
	}


 	public void run(){

		try {
			int i=-1 ;
			while (IsShown())
			{
				// Checks every 150 ms. It repaints only while a run is open, and closes the run
				// once 2500 ms have passed.
				Thread.sleep(150);

				if (m_iLastWriteTime==-1)
				{
					i=-1;
					continue;
				}
				i++;
				
				if (i % 4 ==0)
				{
					i=0;
				}
	 
 				long iCurTime = System.currentTimeMillis();
				if (iCurTime-m_iLastWriteTime > 2500)
				{
					// Ending the run here means the next keypress starts a new character even if
					// paint has not run yet.
					m_iLastWriteTime=-1;
					m_bIsDrawBackRect=false;
					i=-1;
				}
				rePaint();	
			}
			

		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
		}

	}

	public void SetHistory(String [] arrHistory)
	{
			// The list is refreshed from this array each time FIRE opens it, so the new history
			// shows up then.
			m_arrHistory=arrHistory;
	}

	protected boolean traverse(int dir,int viewportWidth,int viewportHeight,int[] visRect_inout)
	{

		m_bIsHasFocus=true;
			// Arabic text runs right to left, so LEFT moves the caret toward the end of the string
			// and RIGHT toward its start.
			if (m_bIsArabic)
			{
				switch(dir)
				{
	
	
					case Canvas.UP:
					{
						// Returning false on UP or DOWN lets focus leave the component; LEFT and
						// RIGHT keep it and also end any open run.
						return false;
					}
					case Canvas.LEFT:
						{
							if (m_iCaretPos<m_strEdit.length())
								m_iCaretPos++;
	
							m_iLastWriteTime=-1;
	 
							rePaint();
							
						}break;
					case Canvas.RIGHT:
						{
							if (m_iCaretPos >0)
							{
								m_iCaretPos--;
							}
							m_iLastWriteTime=-1;
	 						rePaint();
						} break;
					case Canvas.DOWN:
						{
							return false;
	 						
						}
	
				}
	
			}
			else 	
			{
				switch(dir)
						{
	
	
							case Canvas.UP:
								{
									return false;
	
								}
							case Canvas.RIGHT:
									{
										if (m_iCaretPos<m_strEdit.length())
											m_iCaretPos++;
	
										m_iLastWriteTime=-1;
	 									rePaint();
										
									}break;
							case Canvas.LEFT:
								{
									if (m_iCaretPos >0)
									{
										m_iCaretPos--;
									}
									m_iLastWriteTime=-1;
	 							 rePaint();
								} break;
							case Canvas.DOWN:
								{

									return false;
	
								}
	
						}
	
				} //else
	
			// Any other direction keeps focus without moving the caret.
			return true;
	}

	
	protected void traverseOut()
	{

		m_bIsTraversedOut = true;
		m_bIsHasFocus=false;
 	 
	}

	/**
	 * Called when a list row is activated; it does the same as Choose and reads the list's
	 * selection instead of iCurSel.
	 */
	public void OnAction(int iCurSel)
	{
		m_iPos=m_FullList.GetSelectedIndex();
		if (m_arrHistory!=null && m_iPos>= 0 && m_iPos < m_arrHistory.length)
		{
			m_strEdit=m_arrHistory[m_iPos];
			m_iCaretPos=m_strEdit.length();
		}
		m_Display.setCurrent(m_Parent);
		try
		{
			MobmeForm frm = (MobmeForm) m_Parent;
			frm.RefreshScreen();
		}
		catch (Exception ex)
		{}
	}

	/**
	 * The list's item-change and scroll notifications are ignored.
	 */
	public void OnChangeItem(int iIndex,boolean bIsInfoItem) {

	}

	public void OnVScroll(int Index,boolean ifBottom) {
	
	  		
	}

 }
