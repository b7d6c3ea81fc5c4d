/*
 * Implements a one-line choice item that shows the current entry of a list between two arrow
 * triangles, and steps through the entries with the left and right keys. Entries come from an
 * internal string array, or from a MobmeChoiceLoader whenever one is set; the loader then takes
 * precedence in every method. Holding an arrow starts a repeat thread that keeps stepping. Labels
 * wider than the field scroll back and forth on a second thread, which paint starts and stops.
 * Fire or the 5 key opens a full-screen list form; choosing there copies its index back, returns
 * to the parent screen and notifies the selection listener.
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

public class MobmeChoice extends CustomComponent implements CommandListener,Runnable,IMobeListListener{
	MobmeChoiceLoader m_ChoiceLoader=null;
	String m_strLabel="";
	String m_strTitle="";
	Displayable m_Parent=null;
	MobmeChoiceListener m_SelListener=null;
	Display m_Display=null;
	boolean m_bIsArabic=false;
	Font m_F;
	volatile boolean m_bIsRightPressed=false;
	volatile boolean m_bIsLeftPressed=false;
	boolean m_bIsTraversedOut=true;
	boolean m_bIsLocked=false;
	/**
	 * Entries used only while no loader is set; every accessor bounds-checks m_iPos against
	 * whichever source is active.
	 */
	String [] m_strList;			
	int m_iPos=0;
	/**
	 * Built once in the constructor and reused; each fire press refills m_FullList from the
	 * current source.
	 */
	MobmeForm m_FullListForm=null;
	MobmeList m_FullList=null;	
	int Bg_Color=0xE8F0F8;	

	public  MobmeChoice(String Title, Displayable parent,Display display,Font f,boolean bIsArabic){		
		m_strTitle=Title;
		m_Parent=parent;
		m_Display=display;
		m_bIsArabic=bIsArabic;
		m_F=f;
		m_strList=new String[0];
		// -1 marks no selection, so paint draws only the arrows until SetPos or a LEFT press picks
		// an entry.
		m_iPos=-1;
		m_FullListForm=new MobmeForm();
		m_FullListForm.setTitle(I18NSubSupport.getMessage("ChooseFromMenu"));			
		m_FullListForm.addCommand(new Command(I18NSubSupport.getMessage("Back"),Command.BACK,0));
		// commandAction tells the two commands apart only by priority, 0 for Back and 1 for
		// Choose, so the priorities must stay distinct.
		m_FullListForm.addCommand(new Command(I18NSubSupport.getMessage("Choose"),Command.ITEM,1));
		m_FullList=new MobmeList("",m_FullListForm,m_Display,m_F,m_bIsArabic,m_strList);
		m_FullList.SetDimension(m_FullListForm.getWidth(), m_FullListForm.getHeight()-50);	
		// Registers this item as the list's IMobeListListener so OnAction can take a pick made in
		// the list.
		m_FullList.SetItemChangeListener(this);
		m_FullListForm.append(m_FullList);
		m_FullListForm.setCommandListener(this);
	}
	
	public void setLoader(MobmeChoiceLoader cLoader){
		m_ChoiceLoader=cLoader;
	}
	public void setSelListener(MobmeChoiceListener SelListener){
		m_SelListener=SelListener;
	}

	/**
	 * Width always tracks the parent screen; height is one text line plus 8 pixels, so a 16 pixel
	 * font gives 24.
	 */
	protected int getMinContentWidth() {		
		return m_Parent.getWidth();
	}
	protected int getMinContentHeight(){
		return m_F.getHeight()+8;
	}
	protected int getPrefContentWidth(int availHeight){
		return m_Parent.getWidth();
	}
	protected int getPrefContentHeight(int availWidth){
		return m_F.getHeight()+8;
	}

	//Handle Horizontal Scrolling over Thread
	class TextHScroller implements Runnable{
		/**
		 * Cleared by paint to stop the loop; the thread then ends after its current sleep.
		 */
		public boolean m_bIsRun=false;
		/**
		 * Index whose label is scrolling; paint replaces the scroller when m_iPos differs from it.
		 */
		public int m_iScrolledTxtPos=-1;;
		public int m_iTextXScroll=0;
		public int m_iAvWidth=0;
		public int m_iTextWidth=0;
			
		/**
		 * Waits a second, then moves the offset 2 pixels every 150 ms, pausing a second and
		 * reversing at each end. With m_iTextWidth 200 and m_iAvWidth 160 the offset runs from 0
		 * up to 40 and back.
		 */
		public void run(){
			int iStep=2;
			m_iTextXScroll=0;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			while (m_bIsRun){
				try {					
					Thread.sleep(150);
					if (m_iTextXScroll<=0){
						iStep=2;
						Thread.sleep(1000);
					}
					else if (m_iTextWidth<=m_iTextXScroll+m_iAvWidth){
						iStep=-2;			
						Thread.sleep(1000);
					}
					m_iTextXScroll+=iStep;
					// The next paint reads m_iTextXScroll and shifts the label by it.
					rePaint();					
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}						
		}

	}
	/**
	 * Geometry saved by the last paint and reused by isLeftScroll and isRightScroll; all of it is
	 * zero until the first paint.
	 */
	TextHScroller m_TextHScrollerObj=null;
	int xUnit=0;
	int yUnit=0;
	int TrWidth=0;
	int arrH=0;
	int Width=0;
	protected void paint(Graphics graphics, int w, int h) {
		// A locked item draws nothing, not even its background; Lock(false) repaints it.
		if (m_bIsLocked)
			return;
		int oldC=graphics.getColor();
		arrH=h;
		Width=w;
		graphics.setColor(Bg_Color);
		graphics.fillRect(0, 0, w, h);
		graphics.setColor(0x4F565F);					
		graphics.drawRect(1, 1, w-5, h-2);		
			
		xUnit=3;
		yUnit=3;				
		
		// Each arrow is a triangle half the inner height wide, so h 24 gives TrWidth 10.
		TrWidth=((h-4)/2);
			
		// Arabic layout puts both arrows at the left edge and right-aligns the text; otherwise the
		// arrows sit at the right edge.
		if (m_bIsArabic){

			// A pressed arrow is drawn inverted: a dark box with the triangle filled in the
			// background colour.
			if (m_bIsLeftPressed){
				graphics.setColor(0x3C4B62);
				graphics.fillRect(xUnit-1,yUnit-1,TrWidth+xUnit+2,h-2*yUnit+3);
				graphics.setColor(Bg_Color);				
			}
			else{
				graphics.setColor(0x3C4B62);
			}
			graphics.fillTriangle(xUnit, h/2, xUnit+TrWidth,yUnit,xUnit+TrWidth,h-yUnit);
			if (m_bIsRightPressed){
				graphics.setColor(0x3C4B62);
				graphics.fillRect(TrWidth+xUnit+xUnit,yUnit-1,TrWidth+xUnit+2,h-2*yUnit+3);
				graphics.setColor(Bg_Color);				
			}
			else{
				graphics.setColor(0x3C4B62);
			}
			graphics.fillTriangle(TrWidth+xUnit+xUnit*2,yUnit,TrWidth+xUnit+xUnit*2,h-yUnit, TrWidth*2+xUnit+xUnit*2,h/2);
		}
		else{
			// Offsets the arrow pair from the right edge; with w 200 and TrWidth 10 this is
			// 200-(20+3+9)-5 = 163.
			int xorigin=w-(TrWidth*2+xUnit+xUnit*3)-5;
			if (m_bIsLeftPressed){
				graphics.setColor(0x3C4B62);
				graphics.fillRect(xorigin+xUnit-1,yUnit-1,TrWidth+xUnit+2,h-2*yUnit+3);
				graphics.setColor(Bg_Color);				
			}
			else{
				graphics.setColor(0x3C4B62);
			}
			graphics.fillTriangle(xorigin+xUnit, h/2, xorigin+TrWidth+xUnit,yUnit,xorigin+TrWidth+xUnit,h-yUnit);
			if (m_bIsRightPressed){
				graphics.setColor(0x3C4B62);
				graphics.fillRect(xorigin+TrWidth+xUnit+xUnit,yUnit-1,TrWidth+xUnit+2,h-2*yUnit+3);
				graphics.setColor(Bg_Color);				
			}
			else{
				graphics.setColor(0x3C4B62);
			}
			graphics.fillTriangle(xorigin+TrWidth+xUnit+xUnit*2,yUnit,xorigin+TrWidth+xUnit+xUnit*2,h-yUnit, xorigin+TrWidth*2+xUnit+xUnit*2,h/2);			
		}			
		
		// Restores the caller's colour before the early returns below, so the arrows are complete
		// even when there is no label.
		graphics.setColor(oldC);
		if (m_iPos==-1)
			return;
		if (m_ChoiceLoader==null){
			if (m_iPos<0||m_iPos>=m_strList.length)
				return;
			m_strLabel=m_strList[m_iPos];
		}
		else{
			if (m_iPos<0||m_iPos>=m_ChoiceLoader.GetListCount())
				return;
			m_strLabel=m_ChoiceLoader.GetItemStrAt(m_iPos);
		}
		if (m_strLabel==""){
			return;
		}
		if (m_bIsArabic)
			m_strLabel=ArabicUtils.ArabicString(m_strLabel);
		Font oldf=graphics.getFont();
		int iTextWidth=oldf.stringWidth(m_strLabel);
		int iTextXScroll=0;

		// Text wider than the space beside the arrows scrolls; with w 200 and TrWidth 10 the limit
		// is 200-33-5 = 162 pixels.
		if (iTextWidth>w-(TrWidth*2+xUnit+xUnit*2+4)-5){
			// A scroller for a different index is told to stop and is replaced, so only the
			// current label's offset is ever used; the first paint of a new label draws it
			// unscrolled.
			if (m_TextHScrollerObj!=null){
				if (m_TextHScrollerObj.m_iScrolledTxtPos!=m_iPos){
					m_TextHScrollerObj.m_bIsRun=false;
					m_TextHScrollerObj=new TextHScroller();
					m_TextHScrollerObj.m_bIsRun=true;
					m_TextHScrollerObj.m_iScrolledTxtPos=m_iPos;
					m_TextHScrollerObj.m_iAvWidth=(w-(TrWidth*2+xUnit+xUnit*2+4))-7;
					m_TextHScrollerObj.m_iTextWidth=iTextWidth;
					new Thread(m_TextHScrollerObj).start();
				}
				else
					iTextXScroll=m_TextHScrollerObj.m_iTextXScroll;
			}
			else{
				m_TextHScrollerObj=new TextHScroller();
				m_TextHScrollerObj.m_bIsRun=true;
				m_TextHScrollerObj.m_iScrolledTxtPos=m_iPos;
				m_TextHScrollerObj.m_iAvWidth=(w-(TrWidth*2+xUnit+xUnit*2+4))-7;
				m_TextHScrollerObj.m_iTextWidth=iTextWidth;
				new Thread(m_TextHScrollerObj).start();
			}
		}
		else{
			// A label that fits needs no scrolling, so any running scroller is stopped.
			if (m_TextHScrollerObj!=null){
				m_TextHScrollerObj.m_bIsRun=false;
				m_TextHScrollerObj=null;
			}
		}
		if (m_bIsArabic){			
			try{
				// The clip keeps the text clear of the arrows at the left edge.
				graphics.setClip(TrWidth*2+xUnit+xUnit*2+2, yUnit, w-(TrWidth*2+xUnit+xUnit*2+4)-5,h-yUnit*2);
				graphics.drawString(m_strLabel, w-8+iTextXScroll, 3, Graphics.TOP|Graphics.RIGHT);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}
		else{			
			// Left-anchored at x 5 and clipped short of the arrows; a growing offset slides the
			// text left.
			graphics.setClip(5, yUnit, w-(TrWidth*2+xUnit+xUnit*3), h-yUnit*2);			
			graphics.drawString(m_strLabel, 5-iTextXScroll, 3, Graphics.TOP|Graphics.LEFT);			
		}					
	
	}

	/**
	 * UP and DOWN return false so focus moves to the neighbouring item; LEFT and RIGHT consume the
	 * key and return true.
	 */
	protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
		// Cleared first so a change of direction never leaves the other arrow marked as pressed.
		m_bIsLeftPressed=false;
		m_bIsRightPressed=false;
		switch(dir){
		case Canvas.UP:
			return false;
		// LEFT steps to the next index, capped at the last entry; from -1 it lands on 0 if there
		// is any entry.
		case Canvas.LEFT:			
			m_bIsLeftPressed=true;
			if (m_ChoiceLoader==null){
				if (m_iPos<m_strList.length-1){
					m_iPos++;
				}
			}
			else{
				if (m_iPos<m_ChoiceLoader.GetListCount()-1){
					m_iPos++;
				}
			}
			rePaint();
			// Each press starts a new repeat thread, which keeps stepping only while the key stays
			// held.
			RepeatTrav=new Thread(this);
			RepeatTrav.start();			
			break;
		case Canvas.RIGHT:
			m_bIsRightPressed=true;
			// RIGHT steps back and stops at 0; a position of -1 stays -1.
			if (m_iPos>0){
				m_iPos--;
			}
			rePaint();			
			RepeatTrav=new Thread(this);
			RepeatTrav.start();			
			break;
		case Canvas.DOWN:
			return false;
		default:
			break;
		}		
		return true;
	}
	protected void traverseOut() {
		m_bIsTraversedOut=true;
	}
	protected void pointerReleased(int x, int y){
		
	}
		
	protected void pointerPressed(int x, int y){
		super.pointerPressed(x,y);
	}
	protected void keyPressed(int keyCode){
		int keyAction=getGameAction(keyCode);

		//for phones trasforming buttons to ascii
		if (keyCode>Canvas.KEY_NUM0&&keyCode<Canvas.KEY_NUM9||keyCode==Canvas.KEY_POUND||keyCode==Canvas.KEY_STAR)
			keyAction=keyCode;

		// Digit keys 1 to 8, pound and star keep their raw code so KEY_NUM5 can match here; fire
		// or 5 opens the full list, but only when there is at least one entry.
		if (keyAction==Canvas.FIRE||keyAction==Canvas.KEY_NUM5){
			if (m_ChoiceLoader==null){
				if (m_strList.length>0){
					m_FullList.UpdateList(m_strList,0);
					// Preselects the current index, which is still -1 if nothing has been chosen
					// yet.
					m_FullList.SetSelectedIndex(m_iPos);
					m_Display.setCurrent(m_FullListForm);				
					m_FullListForm.RefreshScreen();
				}
			}
			else{
				if (m_ChoiceLoader.GetListCount()>0){
					m_FullList.UpdateList(m_ChoiceLoader,0);
					m_FullList.SetSelectedIndex(m_iPos);
					m_Display.setCurrent(m_FullListForm);				
					m_FullListForm.RefreshScreen();
				}
			}			
		}
	}
	/**
	 * Clearing both flags ends any repeat thread at its next check. The listener hears of a LEFT
	 * or RIGHT step only on release, once, with the final index after any repeats.
	 */
	protected void keyReleased(int keyCode){
		m_bIsLeftPressed=false;
		m_bIsRightPressed=false;
		rePaint();
		int keyAction=getGameAction(keyCode);
		//for phones trasforming buttons to ascii
		if (keyCode>Canvas.KEY_NUM0&&keyCode<Canvas.KEY_NUM9||keyCode==Canvas.KEY_POUND||keyCode==Canvas.KEY_STAR)
			keyAction=keyCode;

		if ((keyAction==Canvas.LEFT||keyAction==Canvas.RIGHT)){
			if (m_SelListener!=null){
				m_SelListener.OnSelectionChanged(this, m_iPos);
			}
		}

	}
	protected void keyRepeated(int keyCode){
	}
	/**
	 * Copies the whole array to grow it by one, so n calls cost O(n²) copies; no repaint is
	 * requested, and the entries go unused while a loader is set.
	 */
	public void AddString(String str){
		String [] strTmp=m_strList;
		m_strList=new String[strTmp.length+1];	
		int i=0;
		for (i=0;i<strTmp.length;i++){
			m_strList[i]=strTmp[i];						
		}	
		m_strList[i]=new String(str);
		strTmp=null;
	}
	/**
	 * Indexes out of range, including -1, are ignored and the old position stays.
	 */
	public void SetPos(int iPos){
		if (m_ChoiceLoader==null){				
			if (iPos<0||iPos>=m_strList.length)
				return;
		}
		else{			
			if (iPos<0||iPos>=m_ChoiceLoader.GetListCount())
				return;
		}		
		m_iPos=iPos;
		rePaint();
	}
	public int GetPos(){
		return m_iPos;
	}
	/**
	 * Returns an empty string for any index outside the active source.
	 */
	public String GetString(int iPos){
		if (m_ChoiceLoader==null){
			if (iPos<0||iPos>=m_strList.length)
				return "";			
			else
				return m_strList[iPos];
		}
		else{
			if (iPos<0||iPos>=m_ChoiceLoader.GetListCount())
				return "";			
			else
				return m_ChoiceLoader.GetItemStrAt(iPos);
		}		
	}
	/**
	 * Choose takes the list's selection, returns to the parent, refreshes it if it is a MobmeForm
	 * and notifies the listener; Back only returns to the parent and leaves the position
	 * unchanged.
	 */
	public void commandAction(Command command, Displayable displayable){	
		if (displayable==m_FullListForm){
			if (command.getPriority()==1){												
				m_iPos=m_FullList.GetSelectedIndex();				
				m_Display.setCurrent(m_Parent);				
				try{
					// A parent that is not a MobmeForm fails the cast, and the refresh is skipped.
					MobmeForm frm=(MobmeForm)m_Parent;
					frm.RefreshScreen();
				}catch(Exception ex){
					
				}
				if (m_SelListener!=null)
					m_SelListener.OnSelectionChanged(this, m_iPos);
			}
			if (command.getPriority()==0){
				m_Display.setCurrent(m_Parent);				
				try{
					MobmeForm frm=(MobmeForm)m_Parent;
					frm.RefreshScreen();
				}catch(Exception ex){}
			}					
		}
	}		
	volatile Thread RepeatTrav=null;	//the last press's thread: an earlier one stops
	/**
	 * Repeat loop for a held arrow: after a one second hold it steps every 200 ms within the same
	 * bounds as traverse, until a key release clears both flags.
	 */
	public void run(){
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		while ((m_bIsLeftPressed||m_bIsRightPressed)&&RepeatTrav==Thread.currentThread()){			
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			if (m_bIsLeftPressed){
				if (m_ChoiceLoader==null){
					if (m_iPos<m_strList.length-1){
						m_iPos++;
					}					
				}
				else{
					if (m_iPos<m_ChoiceLoader.GetListCount()-1){
						m_iPos++;
					}					
				}
				rePaint();
			}
			else if (m_bIsRightPressed){
				if (m_iPos>0){
					m_iPos--;
				}
				rePaint();
			}
			else{
				break;
			}
		}		
	}
	/**
	 * Clears only the internal list and the selection; a loader that is set stays in use, and no
	 * repaint is requested.
	 */
	public void Reset(){	
		m_strList=new String[0];
		m_iPos=-1;
	}
	public void Lock(boolean bIsLocked){
		m_bIsLocked=bIsLocked;
		if (!bIsLocked)
			rePaint();
	}
	public int GetItemsCount(){
		if (m_ChoiceLoader==null)
			return m_strList.length;
		else
			return m_ChoiceLoader.GetListCount();
	}
	/**
	 * Has the same outcome as the Choose command; iCurSel is not used, and the list's own selected
	 * index is read instead.
	 */
	public void OnAction(int iCurSel){
		m_iPos=m_FullList.GetSelectedIndex();				
		m_Display.setCurrent(m_Parent);				
		try{
			if (m_Parent instanceof MobmeForm){
				MobmeForm frm=(MobmeForm)m_Parent;
				frm.RefreshScreen();
			}
		}catch(Exception ex){
			
		}
		if (m_SelListener!=null)
			m_SelListener.OnSelectionChanged(this, m_iPos);
	}
	public void OnChangeItem(int iIndex,boolean bIsInfoItem){
		
	}
	public void OnVScroll(int Index,boolean ifBottom){
		
	}
	/**
	 * Hit-tests against the geometry cached by the last paint. In Arabic layout with TrWidth 10
	 * and xUnit 3, an X in (3, 15] hits the left arrow, and isRightScroll accepts (15, 27].
	 */
	public boolean isLeftScroll(int X, int Y){
		if (m_bIsArabic){
			if (X>xUnit&&X<=TrWidth+xUnit+2&& (Y>yUnit)&&Y<=arrH+yUnit)
				return true;
		}
		else{
			// Uses the same xorigin formula as paint, so the two must change together; these
			// bounds exclude both ends.
			int xorigin=Width-(TrWidth*2+xUnit+xUnit*3)-5;
			if (X>(xorigin+xUnit+2)&&X<(xorigin+TrWidth+xUnit+2)&& (Y>yUnit)&&Y<arrH+yUnit)
				return true;
		}
		return false;
	}
	public boolean isRightScroll(int X, int Y){
		if (m_bIsArabic){
			if (X>TrWidth+xUnit+2&&X<=2*TrWidth+xUnit+2+2&& (Y>yUnit)&&Y<=arrH+yUnit)
				return true;
		}
		else{
			int xorigin=Width-(TrWidth*2+xUnit+xUnit*3)-5;
			if (X>(xorigin+TrWidth+xUnit+2)&&X<(xorigin+2*TrWidth+xUnit+2+2)&& (Y>yUnit)&&Y<arrH+yUnit)
				return true;
		}
		return false;
	}
	
}
