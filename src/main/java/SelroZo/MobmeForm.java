/*
 * Lays out custom components in a vertical stack on a canvas and paints them top to bottom with an
 * m_iPad gap between them. It tracks one focused index and scrolls by translating the graphics up
 * by m_iInvisibleHeight. Arrow keys first go to the focused component's Traverse; if it declines,
 * focus moves to the nearest item not in DisabledItems, and CheckInvisibleArea recomputes the
 * scroll offset and the visible list. Pointer events find their target by summing heights the same
 * way paint does. An optional thread appends the current clock time to the title once a second.
 */
package SelroZo;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeForm extends Canvas implements CommandListener
{
	/**
	 * Title text without the clock suffix; SetRawTitle builds the shown title from it.
	 */
	private String m_RawTitle = "";
	/**
	 * Written on the UI thread by EnableTitleClock and read by the refresher thread, hence
	 * volatile.
	 */
	private volatile boolean m_bIsDrawClock =  false;
	public IClockCalculator m_ClockCalc = null;
	/**
	 * The run loop exits once this field points to a different refresher, so each
	 * EnableTitleClock(true) call leaves only the newest thread looping after the older ones wake.
	 */
	private volatile TitleClockRefresher m_ClockRefresher = null;	//The one refresher that keeps running

    public static class TitleClockRefresher implements Runnable {        
    	MobmeForm m_Parent;
        TitleClockRefresher(MobmeForm Parent) {
        	m_Parent = Parent;
        }
        
        /**
         * Ends at once if no calculator was set when the thread started.
         */
        public void run() {
        	if ( m_Parent.m_ClockCalc == null) {
        		return;
        	}
        	
            while (m_Parent.m_bIsDrawClock && m_Parent.m_ClockRefresher == this) {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                
                // Re-setting the unchanged raw title makes SetRawTitle append the time again,
                // which advances the displayed clock.
                m_Parent.SetRawTitle(m_Parent.m_RawTitle);
            }
        }
    }

	/**
	 * Passing false ends the running loop after its current one-second sleep, because the loop
	 * re-checks the flag. Passing true starts a new thread.
	 */
	public void EnableTitleClock(boolean bIsDrawClock, IClockCalculator ClockCalc)
	{
		m_bIsDrawClock = bIsDrawClock;
		m_ClockCalc = ClockCalc;
		
		if ( m_bIsDrawClock ) {
			m_ClockRefresher = new TitleClockRefresher(this);
	        new Thread(m_ClockRefresher).start();
		}
		
	}
	
	/**
	 * Holds the Commands created by addCommand; m_CommandNum is the index of the next one.
	 */
	private Vector CommandList = new Vector(); 
	
	/**
	 * Components that focus skips, matched by identity in IsDisabledItem.
	 */
	private Vector DisabledItems = new Vector();	

	/**
	 * m_DisplayableNum counts appended components and bounds the index loops over components.
	 */
	int m_CommandNum = 0;
	int m_Height = 0;
	int m_Width = 0;
	int m_DisplayableNum = 0;
	/**
	 * Vertical gap in pixels between consecutive components, used by painting, scrolling and hit
	 * testing alike.
	 */
	public int m_iPad =4;
	/**
	 * keyPressed appends one line to this on each key press.
	 */
	public static String DEBUG = "";
	
	protected Vector components;
	private Vector VisibleComponents;			//Holds only the visible components at this time...
	/**
	 * Per component index: true when the item lies wholly inside the screen height after
	 * scrolling, false when it is cut at the top or bottom edge.
	 */
	private boolean[] IsTotallVisible;
	/**
	 * When false, the next paint clears the background to white and recomputes m_LastVisibleItem.
	 */
	boolean m_bClearOnce;
	public int m_iFocusedItemIndex;
	int m_DisabledItemsNum;
	boolean m_bIamLoading;
	/**
	 * Pixels scrolled off the top. Paint translates by its negative, and pointer handlers subtract
	 * it from y.
	 */
	int m_iInvisibleHeight;
	int m_iInvisibleWidth;
	/**
	 * Subtracted from the canvas width in getWidth.
	 */
	int WidthError;
	/**
	 * Offsets of the first component from the top-left corner; setSetting zeroes them.
	 */
	int iInitialTranslateWidth;
	int iInitialTranslateHeight;
	/**
	 * Set when a scroll moves the form down, so a later return within the first screen knows to
	 * flag the top items for repaint.
	 */
	boolean m_bScrollFormBack;
	/**
	 * May run ahead of the focused index when no focusable item is left below, so the form still
	 * scrolls.
	 */
	int m_iItemTobeDisplayed;		//Item that has to be scrolled into view
	int m_LastVisibleItem;		//Last item that fits on the screen before scrolling
	/**
	 * Set by SetFirstInvisibleItem so the first dummy down step jumps straight to
	 * m_LastVisibleItem.
	 */
	boolean m_bMyFirstScroll;
	/**
	 * Pointer handlers add this plus one pixel to their y origin.
	 */
	int m_TitleHeight;
	boolean m_bIsFirstPaint;
	boolean m_DrawFocusRect;
	
	
	/**
	 * Captures the size at construction. getWidth already subtracts WidthError here, so a
	 * 240-pixel canvas gives m_Width 240 - 6 + 4 = 238.
	 */
	public MobmeForm()
	{
		components = new Vector();
		VisibleComponents = new Vector();
		m_bClearOnce = false;
		m_iFocusedItemIndex = 0;
		m_DisabledItemsNum = 0;
		m_bIamLoading = true;
		m_iInvisibleHeight = 0;
		m_iInvisibleWidth = 0;
		WidthError = 6;
		iInitialTranslateWidth = 3;
		iInitialTranslateHeight = 2;
		m_bScrollFormBack = false;
		m_iItemTobeDisplayed = 0;
		m_LastVisibleItem = 0;
		m_bMyFirstScroll = false;
		m_TitleHeight = 0;
		
		m_bIsFirstPaint = false;
		m_DrawFocusRect = true;
		
		m_Height = getHeight();
		m_Width = getWidth()+4;

		// Makes the first paint allocate the visibility flags and build the visible list.
		m_bIsFirstPaint = true;
	}
	
	/**
	 * Drops the initial offsets and the width correction, so components start at (0,0) and
	 * getWidth returns the full canvas width.
	 */
	public void setSetting()
	{
		iInitialTranslateWidth = 0;
		iInitialTranslateHeight = 0;
		WidthError = 0;
	}
	
	protected void paint(Graphics graphics) 
	{
		if ( m_bIsFirstPaint ) {
			IsTotallVisible = new boolean[components.size()];
			m_bIsFirstPaint = false;
			
			GetNextValidItem(null);
			
			SaveVisibleItems();
		}

		try
		{
			// Turns a repaint where no component asked to be drawn into a full redraw.
			CheckRepaintForAll();
			Font OldF = graphics.getFont();
			int h = getHeight();
			int w = getRealWidth();
			int oldC ;
			if ( m_bClearOnce == false)
			{
				// Recomputed only on a clearing paint, so m_LastVisibleItem follows each full
				// redraw.
				SetFirstInvisibleItem();
				m_bClearOnce = true;
				
					oldC = graphics.getColor();
					graphics.setColor(255, 255, 255);
					graphics.fillRect(0, 0, w, h);
					graphics.setColor(oldC);
			}
			
			// Shifts the whole stack up by the scrolled amount before components are placed.
			graphics.translate(-m_iInvisibleWidth, -m_iInvisibleHeight );
			
			//Translation Undo-Operations
			int iAccumulatedHeight = iInitialTranslateHeight;
			int iAccumulatedWidth = iInitialTranslateWidth;
			int iCounter = 0;
			
			GetValidFocusedItem();
			
	        for (Enumeration e = components.elements(); e.hasMoreElements();)
	        {
	        	// Translations add up, so each step moves the origin from the previous item's top
	        	// by its height plus the pad. With offsets (3,2), a 20-pixel first item and pad 4,
	        	// items start at (3,2) and then (3,26).
	        	graphics.translate(iAccumulatedWidth,iAccumulatedHeight);
	            CustomComponent pItem = (CustomComponent)e.nextElement();
	            int iWidth = pItem.getMinContentWidth();
	            int iHeight = pItem.getMinContentHeight();
	            
				// The clip reaches one pixel left and above the content so the focus rectangle
				// drawn at -1 stays visible.
				graphics.setClip(-1, -1, iWidth+4, iHeight+3);

	            if (iCounter == m_iFocusedItemIndex)
	            {
	                if(m_DrawFocusRect)
	                {
	                graphics.drawRect(-1, -1, iWidth+1, iHeight+2); //Focus rect
	                }
	            }
	                else
	                {
	                    // Non-focused items get a white rectangle over any focus frame left from
	                    // earlier.
	                    graphics.setColor(255,255,255);
	                    graphics.drawRect(-1, -1, iWidth+1, iHeight+2); //Erase focus rect
	                    graphics.setColor(0);
	                }

	            // Skipped items keep whatever was drawn before, since the background is only
	            // cleared on a full redraw.
	            if( pItem.m_bIsNeedtorepaint)
	            	pItem.paint(graphics,iWidth,iHeight);

	            iAccumulatedHeight = iHeight + m_iPad;
	            iAccumulatedWidth = 0;
	            iCounter++;
				
	        }//End for
	        
	        if ( m_bIamLoading == true)
	        {
	        	m_bIamLoading = false;
		        //Initialize Current Item
		        CustomComponent FocusedItem = (CustomComponent)components.elementAt(m_iFocusedItemIndex);
		        int visRect_inout[] = new int[4];
		        PrepareNextFocusedItem(FocusedItem,visRect_inout);		        
	        }
	        
            // Undoes every translation so the next paint starts from the real origin.
            graphics.translate(-graphics.getTranslateX(),-graphics.getTranslateY());
	        graphics.setFont(OldF);
		}
		catch(Exception Err) { Err.printStackTrace(); }
	}//End paint
	
	/**
	 * Counts the components that ask for a repaint. With zero, for example after the platform
	 * repaints the screen on its own, it clears m_bClearOnce and flags every component so the
	 * whole form is drawn again.
	 */
	void CheckRepaintForAll()
	{
		int iRepaintCount = 0;
		for (Enumeration e = components.elements(); e.hasMoreElements();)
        {
            CustomComponent Comp = (CustomComponent)e.nextElement();
            if ( Comp.m_bIsNeedtorepaint == true)
            	iRepaintCount++;
        }
		
		if ( iRepaintCount == 0)
		{
			m_bClearOnce = false;
			m_bIamLoading = false;
			for (Enumeration e = components.elements(); e.hasMoreElements();)
	        {
	            CustomComponent Comp = (CustomComponent)e.nextElement();
	            Comp.m_bIsNeedtorepaint = true;
	        }
		}
	}

	public void commandAction(Command cmd, Displayable displayable)
	{

	}
	
	/**
	 * Only this method adds to CommandList, so m_CommandNum equals the new element's index when it
	 * is read.
	 */
	public void addCommand(String strCommandName, int CmdType)
	{
		CommandList.addElement(new Command(strCommandName,CmdType,1));
		addCommand((Command)CommandList.elementAt(m_CommandNum));
		m_CommandNum ++;
	}
	
	/**
	 * SetContainer links the component back to this form.
	 */
	public void append(CustomComponent component)
	{
		components.addElement(component);
		component.SetContainer(this);
		m_DisplayableNum ++;
	}
	
	/**
	 * Finds the index by identity and makes it both the focus and the scroll target. Index 0 skips
	 * the scroll check because the first item starts at the top.
	 */
	public void SetFocusedItem(CustomComponent component)
	{
		int iIndex = 0;
		for (Enumeration e = components.elements(); e.hasMoreElements();)
        {
            CustomComponent nextComponent = (CustomComponent)e.nextElement();
            if (  component == nextComponent)
            	break;
            iIndex++;
        }
		
		m_iFocusedItemIndex = iIndex;
		m_iItemTobeDisplayed = m_iFocusedItemIndex;
		
		if ( m_iFocusedItemIndex != 0 )
			CheckInvisibleArea(m_iFocusedItemIndex);	
	}
	
    /**
     * Treated as a fresh press, so holding an arrow keeps moving focus.
     */
    protected void keyRepeated(int keyCode)
    {
    	keyPressed(keyCode);
    }
	
    /**
     * Direction keys move focus and scroll here; other keys, and keys that fail in ChangeFocus, go
     * to the focused component.
     */
    public void keyPressed(int keyCode)
    {
    	boolean bGotDirection = ChangeFocus(keyCode);
    	
    	DEBUG += "..bGotDirection: " + bGotDirection + "\t\n" ;
    	
    	if ( bGotDirection == true)
    	{
	    	//Check if goes outside scrollable area
	    	CheckInvisibleArea(m_iItemTobeDisplayed);
	    	
    		repaint();
    	}
    	else
    	{
		    CustomComponent FocusedItem = (CustomComponent)components.elementAt(m_iFocusedItemIndex);
		    FocusedItem.keyIsPressed(keyCode);
    	}
    	
    }
    
    /**
     * Flags every component and both load flags, so the next paint clears and redraws everything.
     */
    public void RefreshScreen()
    {
    		m_bClearOnce = false;
    		m_bIamLoading = true;
    		for (Enumeration e = components.elements(); e.hasMoreElements();)
    		{
    			CustomComponent nextComponent = (CustomComponent)e.nextElement();
    			nextComponent.m_bIsNeedtorepaint = true;
    		}
    		
    		repaint();
    }
    
    
    /**
     * Returns true for any arrow key, whether or not focus moved, and false for other keys or when
     * an exception occurs.
     */
    boolean ChangeFocus(int iKeyCode)
	{
    	try
    	{
    	CustomComponent FocusedItem = (CustomComponent)components.elementAt(m_iFocusedItemIndex);
    	
    	getKeyName(iKeyCode);

    	int visRect_inout[] = new int[4];
    	visRect_inout[0] = 0;
    	visRect_inout[1] = 0;
    	visRect_inout[2] = FocusedItem.getMinContentWidth();
    	visRect_inout[3] = FocusedItem.getMinContentHeight();
    	
    	// Viewport passed to Traverse so the component can judge its own visible area.
    	int ViewPortWidth = getWidth()+2;
    	int ViewPortHeight = getHeight();
    	
	    //Translate Key Event to Tranverse Index... 1=UP,5 = RIGHT,
	    //6 = DOWN, 2= LEFT
	    int iDirection[] = null;
	    int keyAction = getGameAction(iKeyCode);

	    //Number keys 1-8, '#' and '*' are not used as game actions
	    if (((iKeyCode > '0' && iKeyCode < '9'))
	    	|| iKeyCode == '#' || iKeyCode == '*')
	    		keyAction = iKeyCode;
	    // Canvas.UP is 1, while '2' has code 50. On a device that maps '2' to UP, pressing it
	    // leaves keyAction at 50, which matches no direction below, so the key is passed to the
	    // component.
	    if (keyAction == Canvas.DOWN)
	    {
    		iDirection = new int[1];
    		iDirection[0] = Canvas.DOWN;
	    }
	    if (keyAction == Canvas.UP)
	    {
    		iDirection = new int[1];
    		iDirection[0] = Canvas.UP;
	    }
	    if (keyAction == Canvas.LEFT)
	    {
    		iDirection = new int[1];
    		iDirection[0] = Canvas.LEFT;
	    }
	    if (keyAction == Canvas.RIGHT)
	    {
    		iDirection = new int[1];
    		iDirection[0] = Canvas.RIGHT;
	    }
	    
	    if ( iDirection == null)
	    	return false;
	    
	    // The focused component gets the key first; true means it handled the move itself and
	    // focus stays.
	    boolean  bNext = FocusedItem.Traverse(iDirection[0],ViewPortWidth,ViewPortHeight,visRect_inout);
	    if ( bNext == false)
	    {
	        // The old item is redrawn so its focus frame is erased.
	        FocusedItem.m_bIsNeedtorepaint = true;
	    	
	    	switch (iDirection[0])
	    	{
	    		case Canvas.DOWN:
	    			if (GetNextValidItem( FocusedItem) == true)
					{
						// Tells the old item that focus leaves it before the index swap takes
						// effect.
						FocusedItem.TraverseOut();
						FocusedItem = (CustomComponent)components.elementAt(m_iFocusedItemIndex);
						
			            PrepareNextFocusedItem(FocusedItem,visRect_inout);
			            FocusedItem.m_bIsNeedtorepaint = true;
			            
			            m_iItemTobeDisplayed = m_iFocusedItemIndex;
						
					}
					else
					{
						//check Dummy traverse - if goes down or not
						CheckDummyTraverseDown();
					}
		    		break;
	    		case Canvas.UP:
	    			if ( GetPreviousValidItem(FocusedItem) == true)
					{
						FocusedItem.TraverseOut();
						FocusedItem = (CustomComponent)components.elementAt(m_iFocusedItemIndex);
			            PrepareNextFocusedItem(FocusedItem,visRect_inout);
			            FocusedItem.m_bIsNeedtorepaint = true;
			            
			            m_iItemTobeDisplayed = m_iFocusedItemIndex;
					}
					else
					{
						CheckDummyTraverseUp();
					}
	    			break;
	    		}//end switch
			// LEFT and RIGHT match no case here, so an unhandled left or right changes nothing but
			// still counts as a direction.
			return true;
		}
    	
    	}//end try catch
    	catch(Exception Err) 
    	{
    		return false;
    	}

		return true;
	}//end fun
    
    /**
     * Adds by reference and counts each call.
     */
    public void DisableFocus(CustomComponent component)
    {
    	DisabledItems.addElement(component);
    	m_DisabledItemsNum++;
    }
    
    /**
     * Scans from the item after the current focus. The argument is only checked against null. On
     * failure the focus is left unchanged.
     */
    boolean GetNextValidItem(CustomComponent component)
    {
    	if ( component == null)
    		return false;
    	
    	int iIndex;
    	for (iIndex = m_iFocusedItemIndex+1;iIndex<m_DisplayableNum;iIndex++)
    	{

			CustomComponent NextItem = (CustomComponent)components.elementAt(iIndex);
			if ( IsDisabledItem(NextItem) == false)
			{
				m_iFocusedItemIndex = iIndex;
				m_iItemTobeDisplayed = m_iFocusedItemIndex;
				break;
			}
    	}//end for

    	if ( iIndex >= m_DisplayableNum)
    		return false;//Reached end without any success
    	else
    		return true;
    }

    /**
     * Same as GetNextValidItem, scanning toward index 0.
     */
    boolean GetPreviousValidItem(CustomComponent component)
    {
    	if ( component == null)
    		return false;
    	
    	int iIndex;	
    	for (iIndex = m_iFocusedItemIndex-1;iIndex>=0;iIndex--)
    	{
			CustomComponent NextItem = (CustomComponent)components.elementAt(iIndex);
			if ( IsDisabledItem(NextItem) == false)
			{
				m_iFocusedItemIndex = iIndex;
				m_iItemTobeDisplayed = m_iFocusedItemIndex;
				break;
			}
    	}//end for

    	if ( iIndex < 0)
    		return false;//Reached end without any success
    	else
    		return true;
    }
    
    boolean IsDisabledItem(CustomComponent component)
    { 
    	// When the disabled list is as large as the component list, every item reports enabled so
    	// focus still has somewhere to go; with three items all disabled, each returns false.
    	if ( DisabledItems.size() == components.size())
    		return false;
    	
    	for (Enumeration e = DisabledItems.elements(); e.hasMoreElements();)
        {
    		CustomComponent DisabledComponent = (CustomComponent)e.nextElement();
    		if ( component == DisabledComponent )
    			return true;
        }    	
    	return false;
    }
    
    
    void PrepareNextFocusedItem(CustomComponent component, int[] visRect_inout) 
    {
    	visRect_inout = new int[4];
    	visRect_inout[0] = 0;
    	visRect_inout[1] = 0;
    	visRect_inout[2] = component.getMinContentWidth();
    	visRect_inout[3] = component.getMinContentHeight();
    }
    
    
    /**
     * Sums the offset and each height plus pad up to the target item to get its bottom edge. Past
     * the screen, it scrolls just enough to show it. With 40-pixel items, pad 4, offset 2 and a
     * 200-pixel screen, index 4 gives 2 + 5×44 = 222, so 22 pixels are hidden.
     */
    void CheckInvisibleArea(int iComparableIndex)
    {
		int iIndex = 0;
		int iAccHeight = iInitialTranslateHeight;

		if (( iComparableIndex >= m_DisplayableNum) || (iComparableIndex < 0) )
			return;
		
		if ( VisibleComponents.size()>0)
		{
			for (Enumeration e = VisibleComponents.elements(); e.hasMoreElements();)
	        {
	    		CustomComponent VisibleItem = (CustomComponent)e.nextElement();
	    		// Nothing to do if the target is already listed as visible and wholly on screen.
	    		if ( VisibleItem == components.elementAt(iComparableIndex)
	    				&& IsTotallVisible[iComparableIndex] == true)
	    			return;
	        }
		}
		
		CustomComponent Component;
	    for (iIndex=0;iIndex<=iComparableIndex;iIndex++)
	    {
	    	Component = (CustomComponent)components.elementAt(iIndex);
	    	iAccHeight += Component.getMinContentHeight() + m_iPad;
	    }
	    
	    if ( iAccHeight > getHeight()) {
	    	m_bScrollFormBack = true;
	    	m_bClearOnce = false;
	    	m_iInvisibleHeight = iAccHeight - getHeight();
	    	for (iIndex=0;iIndex<=iComparableIndex;iIndex++)
		    {
		    	Component = (CustomComponent)components.elementAt(iIndex);
		    	Component.m_bIsNeedtorepaint = true;
		    }
	    }
	    else
	    {
	    	m_iInvisibleHeight = 0;
	    	// Back within the first screen after a scroll, so the first screenful of items is
	    	// flagged for repaint.
	    	if ( m_bScrollFormBack == true)
	    	{
	    		m_bScrollFormBack = false;
	        	m_bClearOnce = false;
	        	
	        	int iHeight = iInitialTranslateHeight;
	        	iIndex = 0;
	        	while( iHeight < getHeight())
	    	    {
	    	    	Component = (CustomComponent)components.elementAt(iIndex);
	    	    	iHeight+= Component.getMinContentHeight() + m_iPad;
	    	    	Component.m_bIsNeedtorepaint = true;
	    	    	iIndex++;
	    	    }
	    	}
	    }
	    
	    // The visible list must match the new offset before the next scroll check or the next tap.
	    SaveVisibleItems();
	}
    
	protected void keyReleased(int keyCode)
	{
        CustomComponent FocusedItem = (CustomComponent)components.elementAt(m_iFocusedItemIndex);
        FocusedItem.keyIsReleased(keyCode);
	}
    
	/**
	 * Used for layout, the viewport and the pointer x bounds; getRealWidth gives the canvas width
	 * without the correction.
	 */
	public int getWidth()
    {
		return super.getWidth() - WidthError;
    }
	
	//Fixes contexts when a disabled item is focused, or an unknown error...
    void GetValidFocusedItem()
    {
    	// Nothing to fix when the current focus is enabled.
    	if ( IsDisabledItem ((CustomComponent)components.elementAt(m_iFocusedItemIndex)) == false)
    		return;

    	if ( m_iFocusedItemIndex < m_DisplayableNum)
    	{
    		// Tries the next enabled item first, then the previous one, and falls back to index 0
    		// when both fail.
    		if ( ( GetNextValidItem ((CustomComponent)components.elementAt(m_iFocusedItemIndex)) == false) &&
    				( GetPreviousValidItem ((CustomComponent)components.elementAt(m_iFocusedItemIndex)) == false))
    		{
    			//Set first index to focused index
    			m_iFocusedItemIndex = 0;
    		}
    	}
    		
    		// Re-applies focus so the scroll check runs for the corrected index.
    		SetFocusedItem((CustomComponent)components.elementAt(m_iFocusedItemIndex));	
    }
    
    boolean ApplyFocus(CustomComponent item)
    {
		// Refuses disabled items and reports whether focus was applied.
		if ( IsDisabledItem(item))
			return false;
		
		SetFocusedItem(item);
		
		return true;
    }

    //Dummy Traveres Methods, to recognize last scrollable item
    void CheckDummyTraverseDown()
    {
    	// On the first dummy step after a full redraw, the target jumps to the last item on the
    	// first screen, so the increment below scrolls one item past it. With m_LastVisibleItem 4
    	// and target 2, the target becomes 4 and then 5.
    	if ( m_bMyFirstScroll == true)
    	{
    		m_bMyFirstScroll = false;
    		
    		if ( m_iItemTobeDisplayed < m_LastVisibleItem)
    			m_iItemTobeDisplayed = m_LastVisibleItem;
    		
    	}//end if
    	
    	// Clamped so the target never passes the last item.
    	if ( m_iItemTobeDisplayed < m_DisplayableNum-1)
    		m_iItemTobeDisplayed++;
    	else
    		m_iItemTobeDisplayed = m_DisplayableNum-1;

    }
    
    void CheckDummyTraverseUp()
    {
    	if ( m_iItemTobeDisplayed > 0)
    		m_iItemTobeDisplayed--;
    	else
    		m_iItemTobeDisplayed = 0;
    }
    
    /**
     * Adds each height plus pad from 0 until the screen is filled. The item that crosses the
     * bottom edge is the last visible one. With 44-pixel steps on a 200-pixel screen, the loop
     * stops at index 5 (220 pixels), giving item 4.
     */
    void SetFirstInvisibleItem()
    {
    	int iAccHeight = 0;
    	int iIndex = 0;
    	
    	m_bMyFirstScroll = true;
    	CustomComponent Component;
    	while (iAccHeight<getHeight() && iIndex< m_DisplayableNum)
    	{
    		Component = (CustomComponent)components.elementAt(iIndex);
    		iAccHeight+= Component.getMinContentHeight() + m_iPad;
    		iIndex++;
    	}
    	
    	if ( iIndex< m_DisplayableNum)
    		m_LastVisibleItem = iIndex-1;
    	else
    		m_LastVisibleItem = m_DisplayableNum-1;
    }
    
    public int getRealHeight() {
    	return super.getHeight();
    }
    
    public int getRealWidth() {
    	return super.getWidth();
    }
    
	/**
	 * Finds the item whose span lies strictly below the previous item's padded bottom, up to its
	 * own bottom. Gap pixels match nothing. The tap is passed on in item-relative coordinates.
	 */
	protected void pointerReleased(int x, int y)
	{
		if (y > getHeight()+m_TitleHeight+1)
			return;
		if (x<0 || x>getWidth())
			return;

		int iAccHeight = iInitialTranslateHeight + m_TitleHeight+1 - m_iInvisibleHeight;
		int iPreviousItemsHeight  = iInitialTranslateHeight + m_TitleHeight+1 - m_iInvisibleHeight;
		
        for (Enumeration e = components.elements(); e.hasMoreElements();)
        {
            CustomComponent nextComponent = (CustomComponent)e.nextElement();
            
            //Release the scroll key pressed on a choice item
            if(currComponent instanceof MobmeChoice && currComponent == nextComponent)
            {
            	// These flags come from the last pointerPressed. The release is sent while
            	// scanning, before the hit test, so it fires when the pointer is released on the
            	// pressed item, on a later one, or below all items.
            	if(isLeftPressed)
            		keyReleased(getKeyCode(Canvas.LEFT));
            	else if(isRightPressed)
            			keyReleased(getKeyCode(Canvas.RIGHT));
            }
            else if(currComponent instanceof MobmeNumChoice && currComponent == nextComponent)
            {
            	if(isLeftPressed)
            		keyReleased(getKeyCode(Canvas.LEFT));
            	else if(isRightPressed)
            			keyReleased(getKeyCode(Canvas.RIGHT));
            }
            
            int iItemHeight = nextComponent.getMinContentHeight();
            iAccHeight += iItemHeight;
            
            if ( (y> iPreviousItemsHeight && y <=iAccHeight))
            {
            	nextComponent.pointerReleased(x-iInitialTranslateWidth, y-iPreviousItemsHeight);
            	return;
            }
            // The next item's span starts after the pad gap.
            iPreviousItemsHeight = iAccHeight + m_iPad;
            iAccHeight += m_iPad;
        }
	}
	
	/**
	 * Rebuilds the list of items overlapping the screen and marks which are wholly inside. It
	 * stops after the first item whose bottom reaches the screen height.
	 */
	void SaveVisibleItems()
	{
		if ( VisibleComponents.size() > 0)
		{
			VisibleComponents.removeAllElements();
		}
		
		if ( components.size() == 0)
			return;
		
		//Sized for the items appended so far (focus may be set before the first paint)
		if ( IsTotallVisible == null || IsTotallVisible.length < components.size())
			IsTotallVisible = new boolean[components.size()];
		
		int iAccHeight = iInitialTranslateHeight;
		int iTraslatedHeight = -m_iInvisibleHeight;
		int iIndex = 0;
		
		for (Enumeration e = components.elements(); e.hasMoreElements();)
        {
            CustomComponent nextComponent = (CustomComponent)e.nextElement();
            
            int iItemHeight = nextComponent.getMinContentHeight();
            iAccHeight += iItemHeight;
            // After the first item, iAccHeight holds only the pad plus the item height, so this
            // running sum is the item's bottom edge on screen. With a 22-pixel scroll, offset 2
            // and a 40-pixel first item, the bottom is 20 and the top is -20, so the item is
            // listed but only partly visible.
            iTraslatedHeight += iAccHeight;
            
            if (iTraslatedHeight>=0 && (iTraslatedHeight-iItemHeight) <=getHeight())
            {
            	if ( iTraslatedHeight-iItemHeight<0)
            		IsTotallVisible[iIndex] = false;
            	else if( iTraslatedHeight>getHeight())
					IsTotallVisible[iIndex] = false;
            	else
            		IsTotallVisible[iIndex] = true;
            	
            	VisibleComponents.addElement(components.elementAt(iIndex));
            }
            
            iAccHeight = m_iPad; // account gap
            if ( iTraslatedHeight >= getHeight())
            	break;
            iIndex++;
        }//end for
	}
	
	/**
	 * Uses the same hit mapping as pointerReleased, forwarding the drag to the item under y.
	 */
	protected void pointerDragged(int x, int y)
	{
		if (y > getHeight()+m_TitleHeight+1)
			return;
		if (x<0 || x>getWidth())
			return;
		
		int iAccHeight = iInitialTranslateHeight + m_TitleHeight+1 - m_iInvisibleHeight;
		int iPreviousItemsHeight  =iInitialTranslateHeight + m_TitleHeight+1 - m_iInvisibleHeight;
		
        for (Enumeration e = components.elements(); e.hasMoreElements();)
        {
            CustomComponent nextComponent = (CustomComponent)e.nextElement();
            int iItemHeight = nextComponent.getMinContentHeight();
            iAccHeight += iItemHeight;
            
            if ( (y> iPreviousItemsHeight && y <=iAccHeight))
            {
            	nextComponent.pointerDragged(x-iInitialTranslateWidth, y-iPreviousItemsHeight);
            	return;
            }
            iPreviousItemsHeight = iAccHeight + m_iPad;
            iAccHeight += m_iPad;
        }
	}
	
	/**
	 * Item hit by the previous press. A second press on the same choice item acts on its scroll
	 * arrows.
	 */
	CustomComponent currComponent;
	boolean isLeftPressed = false;
	boolean isRightPressed = false;
	
	/**
	 * Clears the arrow flags so a release only repeats what this press started.
	 */
	protected void pointerPressed(int x, int y)
	{
		isLeftPressed = false;
		isRightPressed = false;
		if (y > getHeight()+m_TitleHeight+1)
			return;
		if (x<0 || x>getWidth())
			return;
		
		int iAccHeight = iInitialTranslateHeight + m_TitleHeight+1 - m_iInvisibleHeight;
		int iPreviousItemsHeight  =iInitialTranslateHeight + m_TitleHeight+1 - m_iInvisibleHeight;
		
        for (Enumeration e = components.elements(); e.hasMoreElements();)
        {
            CustomComponent nextComponent = (CustomComponent)e.nextElement();
            int iItemHeight = nextComponent.getMinContentHeight();
            iAccHeight += iItemHeight;
            
            if ( (y> iPreviousItemsHeight && y <=iAccHeight))
            {
            	nextComponent.pointerPressed(x-iInitialTranslateWidth, y-iPreviousItemsHeight);
            	// Redraws the item at once so the press shows before any key handling.
            	nextComponent.rePaint();
	
            	//On an already selected choice item, a press on a scroll arrow acts as a left/right key
            	if(nextComponent instanceof MobmeChoice && currComponent == nextComponent)
            	{
            		if(((MobmeChoice)nextComponent).isLeftScroll(x-iInitialTranslateWidth, y-iPreviousItemsHeight))
            		{
            			isLeftPressed = true;
            			keyPressed(getKeyCode(Canvas.LEFT));
            		}
            		else if(((MobmeChoice)nextComponent).isRightScroll(x-iInitialTranslateWidth, y-iPreviousItemsHeight))
            		{
            			isRightPressed = true;
            			keyPressed(getKeyCode(Canvas.RIGHT));
            		}
            		else
            			nextComponent.keyIsPressed(getKeyCode(Canvas.FIRE));
            	}
            	else if(nextComponent instanceof MobmeNumChoice && currComponent == nextComponent)
            	{
            		if(((MobmeNumChoice)nextComponent).isLeftScroll(x-iInitialTranslateWidth, y-iPreviousItemsHeight))
            		{
            			isLeftPressed = true;
            			keyPressed(getKeyCode(Canvas.LEFT));
            		}
            		else if(((MobmeNumChoice)nextComponent).isRightScroll(x-iInitialTranslateWidth, y-iPreviousItemsHeight))
            		{
            			isRightPressed = true;
            			keyPressed(getKeyCode(Canvas.RIGHT));
            		}
            		else
            			nextComponent.keyIsPressed(getKeyCode(Canvas.FIRE));
            	}
	
            	// Remembered for the next press and for the matching release.
            	currComponent = nextComponent;
            	return;
            }
            iPreviousItemsHeight = iAccHeight + m_iPad;
            iAccHeight += m_iPad;
        }
	}
	
	public CustomComponent GetFocusedItem() {
		return (CustomComponent)components.elementAt(m_iFocusedItemIndex);
	}
	
	public void DisableFocusRect()
	{
		m_DrawFocusRect = false;
	}
	public void EnableFocusRect()
	{
		m_DrawFocusRect = true;
	}

    /**
     * Shows the plain title; a running clock adds its suffix on its next tick.
     */
    public void setTitle(String s) {
    	m_RawTitle = s;
    	super.setTitle(s);
    }
    
    /**
     * With the clock off or no calculator, only the stored text changes, and the shown title stays
     * as it was.
     */
    public void SetRawTitle(String s) {
    	m_RawTitle = s;
    	if ( m_ClockCalc != null && m_bIsDrawClock == true)    		
    		super.setTitle( m_RawTitle + "-" + m_ClockCalc.getCurrentTime());
    }
    
}
