/*
 * A scrollable, selectable text grid drawn as a custom UI component, with header rows on top and
 * one focused data row that reacts to keys and taps. Create builds the column arrays and the cell
 * matrix, and it must run before the setters, painting or navigation touch them; the setters then
 * fill cells, widths and alignments. paint picks a left-to-right or right-to-left layout, traverse
 * and pointerPressed move the focus and the vertical scroll, and FIRE or a repeated tap reports
 * the focused row to the listener. A background thread shares the scroll flags with paint and
 * slides the focused row's first-column text back and forth when it is wider than its column. A
 * nested helper class turns Arabic text into shaped, visually ordered form.
 */
package SelroZo;

import SelleVia.ArabicUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MobmeGridControl extends CustomComponent implements Runnable
{
	Displayable m_Parent = null;
	Display m_Display = null;

	boolean m_bIsArabic = false;
	boolean m_bIsFirstTime = true;

	Font m_F;

	MobmeGridActionListener m_ActListener = null;

	/**
	 * Index of the focused data row, counted from the first row below the headers. It is -1 until
	 * Create sets it to 0.
	 */
	int m_iPos;

	int m_nRows;
	int m_nCols;
	int m_nFixedRows;
	int m_nFixedCols;

	/**
	 * Height of every row in pixels, set by Create to the font height plus 4. paint, traverse and
	 * pointerPressed multiply or divide by it, so Create must have run first.
	 */
	int m_nRowHight;
	int[] m_nColsWidths;
	/**
	 * Holds Graphics anchor combinations per column. The paint methods recognise HCENTER|TOP and
	 * RIGHT|TOP and treat any other value as left-aligned.
	 */
	int[] m_nColsAlighnment;

	/**
	 * Rows [0, m_nFixedRows) hold header text and the data rows follow. Paint skips null data
	 * cells, so rows never set stay blank.
	 */
	String m_TextMatrix[][];
	
	// scroll positions
	int m_nScrollX;
	/**
	 * Pixels the data rows are shifted upwards under the headers. traverse changes it only in
	 * whole row heights and resets it to 0 when the focus wraps to the top.
	 */
	int m_nScrollY;

	public MobmeGridControl(Displayable parent, Display display, Font f, 
		boolean bIsArabic)
	{
		m_Parent = parent;
		m_Display = display;
		m_bIsArabic = bIsArabic;

		m_F = f;
		m_iPos = -1;
		m_nScrollX = 0;
		m_nScrollY = 0;

		// On platforms whose name starts with "NokiaN81" no scrolling thread is started here.
		// Since paint only restarts a thread that has set m_bScrollEnded, no scrolling thread runs
		// there at all.
		String result = System.getProperty("microedition.platform");
		
		if ((result != null && result.startsWith("NokiaN81")))
		{
			//do nothing
		}
		else
			new Thread(this).start();
	}

	/*!
	 * Create
	 */
	public boolean Create(int nRows, int nCols, int nFixedRows, int nFixedCols, 
		String [][]FixedRows,
		String [][]FixedCols)
	{
		// The matrix gets m_nFixedRows + nRows rows, and each column array has one slot per
		// column. FixedRows must supply m_nFixedRows rows of at least nCols strings, and each is
		// passed through the Arabic conversion when the grid is Arabic.
		m_nRows = nRows;
		m_nCols = nCols;
		m_nFixedRows = nFixedRows;

		// The nFixedCols argument is not stored, so every column is treated as a data column and
		// data cells start at column 0.
		m_nFixedCols = 0;

		// The extra 4 pixels leave room for the 2-pixel text offset the paint methods use at the
		// top of each row.
		m_nRowHight = m_F.getHeight() + 4;			

		m_nColsWidths = new int [m_nFixedCols + m_nCols];
		m_nColsAlighnment = new int [m_nFixedCols + m_nCols];


		m_TextMatrix = new String[m_nFixedRows + nRows][m_nFixedCols + nCols];

		for(int i=0; i < m_nFixedRows; i++)
		{
			for(int j=0; j < nCols; j++)
			{
				if(m_bIsArabic)
					m_TextMatrix [i][j] = ArabicUtils.ArabicString(FixedRows[i][j]);
				else
					m_TextMatrix [i][j] = FixedRows[i][j];
			}
		}
		// With m_nFixedCols at 0 this inner loop runs no times, so FixedCols is never read.
		for(int i=0; i < nRows; i++)
		{
			for(int j=0; j < m_nFixedCols; j++)
			{
				if(m_bIsArabic)
					m_TextMatrix [i][j] = ArabicUtils.ArabicString(FixedCols[i][j]);
				else
					m_TextMatrix [i][j] = FixedCols[i][j];
			}
		}


		// Gives every column an equal width before the caller overrides any of them. The focus is
		// set to the first row only after the layout exists.
		AutoLayout();

		m_iPos = 0;

		return true;
	}

	/**
	 * Writes consecutive numbers down one column of the data rows. For example, a start of 1 over
	 * three rows writes "1", "2" and "3". Header cells are left untouched, and the text is not
	 * passed through the Arabic conversion.
	 */
	public void SetColAutoNum(int iColIndex, int iStartNo)
	{
		if(iColIndex < 0 || iColIndex >= m_nColsWidths.length)
			return;

		for(int i=0; i<m_nRows; i++)
		{
			m_TextMatrix [i + m_nFixedRows][iColIndex] = Integer.toString(iStartNo);
			iStartNo++;
		}
	}

	public void SetColAlignment(int iColIndex, int iAlignment)
	{
		if(iColIndex < 0 || iColIndex >= m_nColsWidths.length)
			return;

		m_nColsAlighnment[iColIndex] = iAlignment;
	}

	/**
	 * Row and column are data-relative and shifted past the header rows before the matrix is
	 * indexed. Out-of-range indices are ignored without any error.
	 */
	public void SetCellText(int nRow, int nCol, String stCell)
	{
		if (nRow < 0 || nRow >= m_nRows)
			return;
		if (nCol < 0 || nCol >= m_nCols)
			return;

		nRow += m_nFixedRows;
		nCol += m_nFixedCols;

		// In the non-Arabic branch the cell gets a copy made with new String, which throws
		// NullPointerException when stCell is null.
		if(m_bIsArabic)
			m_TextMatrix [nRow][nCol] = ArabicUtils.ArabicString(stCell);
		else
			m_TextMatrix [nRow][nCol] = new String(stCell);
	}

	/**
	 * Header cells are addressed directly, with no offset, because they occupy the first matrix
	 * rows.
	 */
	public void SetFixedCellText(int nRow, int nCol, String stCell)
	{
		if (nRow < 0 || nRow >= m_nFixedRows)
			return;
		if (nCol < 0 || nCol >= m_nColsWidths.length)
			return;

		if(m_bIsArabic)
			m_TextMatrix [nRow][nCol] = ArabicUtils.ArabicString(stCell);
		else
			m_TextMatrix [nRow][nCol] = stCell;
	}

	public void setActionListener(MobmeGridActionListener ActListener)
	{
		m_ActListener = ActListener;
	}

	public void SetColWidthPixels(int iColIndex, int iColWidth)
	{
		if(iColIndex <0 || iColIndex>= m_nColsWidths.length)
			return;

		m_nColsWidths[iColIndex] = iColWidth;
	}

	/**
	 * Converts a percentage of the parent's width to pixels with integer division. For example, 25
	 * percent of 240 pixels gives 60, while 33 percent of 250 gives 82 (8250/100, truncated).
	 */
	public void SetColWidthPercent(int iColIndex, int iColWidthPercent)
	{
		if(iColIndex <0 || iColIndex>= m_nColsWidths.length)
			return;

		m_nColsWidths[iColIndex] = ((iColWidthPercent)*m_Parent.getWidth())/(100);
	}

	public void AutoLayout()
	{
		// Integer division drops the remainder. For example, 241 pixels over 3 columns gives 80
		// each, and the last pixel stays unused.
		int iColWidth = (m_Parent.getWidth())/(m_nColsWidths.length);

		for(int i=0; i< m_nColsWidths.length; i++)
		{
			m_nColsWidths[i] = iColWidth;
			m_nColsAlighnment[i] = Graphics.LEFT | Graphics.TOP;
		}
	}

	protected int getMinContentWidth()
	{
		return m_Parent.getWidth();
	}

	/**
	 * Rounds the parent height down to whole rows. For example, a height of 300 with 18-pixel rows
	 * gives 16*18 = 288, so no partial row is reserved.
	 */
	protected int getMinContentHeight()
	{
		return (m_Parent.getHeight()/m_nRowHight)*m_nRowHight;
	}

	protected int getPrefContentWidth(int i)
	{
		return m_Parent.getWidth();
	}

	protected int getPrefContentHeight(int i)
	{
		return (m_Parent.getHeight()/m_nRowHight)*m_nRowHight;
	}

	/**
	 * The check and the reset of m_bScrollEnded happen under the same lock that run uses to set
	 * the flag. This means a thread that stops because the form was hidden is restarted by exactly
	 * one later paint.
	 */
	protected void paint(Graphics graphics, int w, int h)
	{
		graphics.setFont(m_F);

		synchronized (this)
		{
			if (m_bScrollEnded)
			{
				m_bScrollEnded = false;
				new Thread(this).start();
			}
		}

		if(m_bIsArabic)
			paintRTL(graphics, w, h);
		else
			paintLTR(graphics, w, h);
	}

	/**
	 * Draws the header rows and then the visible data rows, with column 0 on the left. The row
	 * with focus arms the scroll thread and supplies the horizontal offset for its first cell.
	 */
	protected void paintLTR(Graphics graphics, int w, int h)
	{
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, w, h);

		int ix = 0;
		int iy = 0;

		// Graphics.drawRect covers width+1 by height+1 pixels, so the size is reduced by one to
		// keep the border inside the component.
		w--;
		h--;

		graphics.setColor(0x000000);
		graphics.drawRect(0, 0, w, h);

		iy = 0;

		for(int i=0; i < m_nFixedRows; i++)
	  {
			graphics.setColor(0x3063CE);
			graphics.fillRect(ix, iy, w, m_nRowHight);

			graphics.setColor(0x000000);
			graphics.drawRect(ix, iy, w, m_nRowHight);

			graphics.setColor(0x000000); //text color

			ix = 0;
			// Columns are placed from the right edge leftwards, starting with the last index.
			// Because of this, column 0 ends up leftmost; each x is w minus the widths already
			// laid out.
			for(int j=m_nColsWidths.length-1; j >= m_nFixedCols; j--)
			{
				graphics.setColor(0x000000);
				graphics.drawRect(w-(ix + m_nColsWidths[j]), iy, m_nColsWidths[j], m_nRowHight);

				graphics.setColor(0xFFFFFF); //text color
				graphics.drawString(m_TextMatrix [i][j], w-(ix + m_nColsWidths[j]/2), iy+2, Graphics.HCENTER | Graphics.TOP);

				ix += m_nColsWidths[j];
			}

			iy += m_nRowHight;
	  }

		// Clipping to the area under the headers keeps scrolled rows from drawing over them.
		graphics.setClip(0, m_nFixedRows*m_nRowHight, w, h-m_nFixedRows*m_nRowHight);
		// The first data row starts right under the headers and is moved up by the scroll amount.
		// For example, with one 18-pixel header and m_nScrollY of 36, it starts at y = -18.
		iy = m_nFixedRows*m_nRowHight - m_nScrollY;

		for(int i=m_nFixedRows; i < m_nFixedRows+m_nRows; i++)
		{
			ix = 0;

			if(i == (m_iPos+m_nFixedRows))
			{
				//row has focus
				// set AUTO SCROLL Control's Flags
        b_Run = true;
				// A change of focused row restarts the horizontal scroll from offset 0 and asks
				// run to measure the new text again.
				if(m_OldPos != m_iPos+m_nFixedRows)
				{
          begin = true;
				  b_Calculate = true;
					m_ScrollStep=0;
          m_OldPos = m_iPos + m_nFixedRows;
				}
        
				graphics.setColor(0x63594);
				graphics.fillRect(ix+1, iy, w-1, m_nRowHight);

				graphics.setColor(0xFFFFFF); //text color
			}
			else
			{
				//row hasn't focus
				graphics.setColor(0x000000); //text color
			}

			for(int j=m_nColsWidths.length-1; j >= m_nFixedCols; j--)
			{
				if(m_TextMatrix [i][j] != null)
				{
					// Column 0 is clipped to its own width so that its scrolled text cannot spill
					// into the neighbouring columns.
					if (j == 0)
					{
					graphics.setClip(0, m_nFixedRows*m_nRowHight, m_nColsWidths[0], h-m_nFixedRows*m_nRowHight);
					}
					
					// Only the focused row's first column is shifted. Every other cell is drawn at
					// offset 0.
					int scroll_step = ((i == (m_iPos+m_nFixedRows)) && (j==0)) ? m_ScrollStep : 0;
					
					switch (m_nColsAlighnment[j])
					{
					case Graphics.HCENTER | Graphics.TOP:
						graphics.drawString(m_TextMatrix [i][j], w-(ix + m_nColsWidths[j]/2), iy+2, Graphics.HCENTER | Graphics.TOP);
						break;

					case Graphics.RIGHT | Graphics.TOP:
						// Right alignment anchors the text 5 pixels inside the column's right
						// edge, which is at w - ix.
						graphics.drawString(m_TextMatrix [i][j], w-(ix+5), iy+2, Graphics.RIGHT | Graphics.TOP);
						break;
					default:
						// Left alignment starts 5 pixels inside the column's left edge and moves
						// left by 10 pixels per scroll step. For example, step 3 shifts the text
						// 30 pixels, exposing its tail.
						graphics.drawString(m_TextMatrix [i][j], w-(ix + m_nColsWidths[j]-5)-(scroll_step*SCROLL_STEP), iy+2, Graphics.LEFT | Graphics.TOP);
						break;
					}
						// Restores the data-area clip after the narrower column-0 clip.
						graphics.setClip(0, m_nFixedRows*m_nRowHight, w, h-m_nFixedRows*m_nRowHight);
				}
				ix += m_nColsWidths[j];
			}

			iy += m_nRowHight;
		}
	}

	/**
	 * Mirrors paintLTR. Column 0 is placed at the right edge and later columns continue leftwards.
	 * The scroll offset moves the focused first cell to the right instead of the left.
	 */
	protected void paintRTL(Graphics graphics, int w, int h)
	{
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(0, 0, w, h);

		int ix = 0;
		int iy = 0;

		w--;
		h--;

		graphics.setColor(0x000000);
		graphics.drawRect(0, 0, w, h);

		iy = 0;

		for(int i=0; i < m_nFixedRows; i++)
	  {
			graphics.setColor(0x3063CE);
			graphics.fillRect(ix, iy, w, m_nRowHight);

			graphics.setColor(0x000000);
			graphics.drawRect(ix, iy, w, m_nRowHight);

			graphics.setColor(0x000000); //text color

			ix = 0;
			// Columns are laid out from index 0 starting at the right edge, so column 0 is
			// rightmost.
			for(int j=m_nFixedCols; j < m_nColsWidths.length; j++)
			{
				graphics.setColor(0x000000);
				graphics.drawRect(w-(ix + m_nColsWidths[j]), iy, m_nColsWidths[j], m_nRowHight);

				graphics.setColor(0xFFFFFF); //text color
				graphics.drawString(m_TextMatrix [i][j], w-(ix + m_nColsWidths[j]/2), iy+2, Graphics.HCENTER | Graphics.TOP);

				ix += m_nColsWidths[j];
			}

			iy += m_nRowHight;
	  }

		graphics.setClip(0, m_nFixedRows*m_nRowHight, w, h-m_nFixedRows*m_nRowHight);
		iy = m_nFixedRows*m_nRowHight - m_nScrollY;

		for(int i=m_nFixedRows; i < m_nFixedRows+m_nRows; i++)
		{
			ix = 0;

			if(i == (m_iPos+m_nFixedRows))
			{
        b_Run = true;
				if(m_OldPos != m_iPos+m_nFixedRows)
				{
          begin = true;
				  b_Calculate = true;
					m_ScrollStep=0;
          m_OldPos = m_iPos + m_nFixedRows;
				}
        
				//row has focus
				graphics.setColor(0x63594);
				graphics.fillRect(ix+1, iy, w-1, m_nRowHight);

				graphics.setColor(0xFFFFFF); //text color
			}
			else
			{
				//row hasn't focus
				graphics.setColor(0x000000); //text color
			}

			for(int j=m_nFixedCols; j < m_nColsWidths.length; j++)
			{
				if(m_TextMatrix [i][j] != null)
				{
					if (j == 0)
					{
					// Column 0 sits at the right edge here, so its clip starts at w minus its
					// width.
					graphics.setClip(w-m_nColsWidths[0], m_nFixedRows*m_nRowHight, m_nColsWidths[0], h-m_nFixedRows*m_nRowHight);
					}
           					
					int scroll_step = ((i == (m_iPos+m_nFixedRows)) && (j==0)) ? m_ScrollStep : 0;
					
    			switch (m_nColsAlighnment[j])
					{
					case Graphics.HCENTER | Graphics.TOP:
						graphics.drawString(m_TextMatrix [i][j], w-(ix + m_nColsWidths[j]/2) + scroll_step*SCROLL_STEP, iy+2, Graphics.HCENTER | Graphics.TOP);
						break;
					case Graphics.RIGHT | Graphics.TOP:
						// A RIGHT|TOP setting is mirrored in this layout: the text is anchored 5
						// pixels inside the column's left edge.
						graphics.drawString(m_TextMatrix [i][j], w-(ix + m_nColsWidths[j]-5) + scroll_step*SCROLL_STEP, iy+2, Graphics.LEFT | Graphics.TOP);
						break;
					default:
						// The default alignment puts the text 5 pixels inside the column's right
						// edge, which is the reading start for right-to-left text.
						graphics.drawString(m_TextMatrix [i][j], w-(ix + 5) + scroll_step*SCROLL_STEP, iy+2, Graphics.RIGHT | Graphics.TOP);
						break;
					}
					graphics.setClip(0, m_nFixedRows*m_nRowHight, w, h-m_nFixedRows*m_nRowHight);
				}

				ix += m_nColsWidths[j];
			}

			iy += m_nRowHight;
		}
	}

	/**
	 * Moves the focus one row up or down and wraps at either end. m_nScrollY is kept so the
	 * focused row stays inside the visible data area.
	 */
	protected boolean traverse(int direction, int viewportWidth, int viewportHeight, int[] visRect_inout)
	{
		switch(direction)
		{
			case Canvas.UP:
				if(m_iPos == 0)
				{
					m_iPos = m_nRows - 1;
          // Scrolls so the last row sits at the bottom. For example, 20 rows of 18 pixels, a
          // 288-pixel area and one header row give (288-18)/18 = 15 visible rows, so the scroll is
          // (20-15)*18 = 90. With fewer rows than fit, the result is negative and is clamped to 0.
          m_nScrollY = (m_nRows - ((getMinContentHeight() - m_nFixedRows*m_nRowHight) / m_nRowHight)) * m_nRowHight;
					if (m_nScrollY < 0) m_nScrollY = 0;

					rePaint();
					return true;
				}
				else
				{
					m_iPos--;
					// Scrolls up when the new row starts above the visible top. For example,
					// moving from row 5 to row 4 with a scroll of 90 gives 90 > 72, so the scroll
					// becomes 72.
					if ((m_nScrollY) > ((m_iPos) * m_nRowHight))
					{
						//scroll up one row
						m_nScrollY -= m_nRowHight;
					}

					rePaint();
					return true;
				}

			// Horizontal keys are reported as not handled, unlike vertical ones, because the grid
			// has no column focus.
			case Canvas.LEFT:
				return false;

			case Canvas.RIGHT:
				//move focus right
				return false;

			case Canvas.DOWN:

				if(m_iPos == m_nRows - 1)
				{
					m_iPos = 0;
					m_nScrollY = 0;
					
					rePaint();
					return true;
				}
				else
				{
					m_iPos++;

					// Scrolls down when the new row's bottom passes the visible bottom. For
					// example, with a scroll of 0 and 270 pixels of data area, moving to row 15
					// gives 16*18 = 288 > 270, so the scroll becomes 18.
					if ((m_nScrollY + getMinContentHeight() - m_nFixedRows*m_nRowHight) < ((m_iPos + 1) * m_nRowHight))
					{
						//scroll down one row
						m_nScrollY += m_nRowHight;
					}
					rePaint();
					return true;
				}
		}

		// Any other direction is reported as handled without changing the focus.
		return true;
	}
	/**
	 * Row of the previous tap. It is updated only by taps, so a tap repeats FIRE only when it
	 * lands on the same row as the last tap.
	 */
	int old_m_iPos = -1;
	/**
	 * Set only around the call to keyPressed from pointerPressed, so that call is taken as FIRE
	 * without mapping a key code.
	 */
	boolean firePPressed = false;
	protected void pointerPressed(int x, int y)
	{
    firePPressed = false; 

		// Converts the tap's y into a data row index. For example, y=50 with an 18-pixel header, a
		// scroll of 36 and 18-pixel rows gives (50-18+36)/18 = 3.
		int iRow = (y - m_nFixedRows*m_nRowHight + m_nScrollY)/m_nRowHight;
		// a tap on the header or below the last row selects nothing
		if (y < m_nFixedRows*m_nRowHight || iRow >= m_nRows)
			return;
		m_iPos = iRow;

		// a second tap on the same row acts as FIRE
		if(m_iPos == old_m_iPos)
		{
      firePPressed = true;
			keyPressed(Canvas.FIRE);
			firePPressed = false;
		}

		old_m_iPos = m_iPos;
	}

	/**
	 * Only FIRE does anything. It resets the horizontal scroll of the focused cell and passes the
	 * focused row index to the listener, if one is set.
	 */
	protected void keyPressed(int keyCode)
	{
		int k = Canvas.FIRE;

		// A real key press is mapped through getGameAction. A forwarded tap keeps FIRE.
		if(!firePPressed)
	 	  k = getGameAction(keyCode);

		// With strict bounds, keys 1 through 8, '#' and '*' keep their raw code, which never
		// equals FIRE. On devices that map those keys to game actions, they therefore cannot
		// trigger the listener. Keys 0 and 9 still go through getGameAction.
		if((keyCode > Canvas.KEY_NUM0 && keyCode < Canvas.KEY_NUM9 ) || keyCode ==  Canvas.KEY_POUND || keyCode ==  Canvas.KEY_STAR)
			k=keyCode;

		switch(k)
		{
			case Canvas.FIRE:
       begin = true;
				b_Calculate = true;
	    	m_ScrollStep=0;
				if(m_ActListener != null)
				{
					m_ActListener.OnAction(m_iPos);
				}
	    	break;

			default:
				break;
		}
	}

	public int GetPos()
	{
		return m_iPos;
	}

	public void RepaintThis()
	{
		rePaint();
	}

/**
 * Arabic text pipeline run on a single Shapper instance. Diacritics are removed so that letters
 * join across them, the bare letters are shaped into contextual glyph forms, each diacritic is put
 * back at its original index and given its joined form where it follows a joining letter, and the
 * result is finally rearranged into left-to-right visual order. ArabicString returns the full
 * pipeline, while ArabicStringNoReversal stops before the reordering.
 */
class ArabicUtilsDummy
{
	private Shapper s_ShapperObj = new Shapper();

	public String ArabicString(String strIn)
	{
		// Copying with new String throws NullPointerException on null input. This entry point
		// therefore needs a non-null string, while ArabicStringNoReversal fails later, on
		// strIn.length().
		String strOut = new String(strIn);

		strOut = ArabicString_RemoveDiacs(strOut);
		strOut = ArabicString_Shape(strOut);
		strOut = ArabicString_AddDiacs(strOut, strIn);
		strOut = ArabicString_ShapeDiacs(strOut, strIn);
		strOut = ArabicString_Reversal(strOut);

		return strOut;
	}

	public String ArabicStringNoReversal(String strIn)
	{
		String strOut = strIn;

		strOut = ArabicString_RemoveDiacs(strOut);
		strOut = ArabicString_Shape(strOut);
		strOut = ArabicString_AddDiacs(strOut, strIn);
		strOut = ArabicString_ShapeDiacs(strOut, strIn);

		return strOut;
	}

	public String StringReversal(String strIn)
	{
		String strOut = strIn;
		strOut = ArabicString_Reversal(strOut);
		return strOut;
	}

	/**
	 * Builds visual order. Runs of Arabic or neutral characters are reversed, while Latin-letter
	 * runs and digit runs keep their inner order. Each run is placed before or after the text
	 * built so far, depending on the current direction. For example, two Arabic letters followed
	 * by a space and "12" come out as "12", the space, then the two letters in reverse order.
	 */
	private String ArabicString_Reversal(String strIn)
	{
		if(strIn == null)
			return null;

		String strOut = "", strOutPart = "";
		String strNum = "";
		String strEngChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String strCtxChars = "()[]{}\\\"<>`~!@#$%^&*-_+=|/?';:., \t\n\r";//Scape(") by '\'
		String strFlipChars = "()[]{}<>";
		String strFlipedChars = ")(][}{><";
		int iCtxDirRTL = -1;
		boolean bIsNum = false;
		boolean bIsEng = false;
		int iLastInsertPos = 0;

		for(int i=0;i < strIn.length();i++)
		{
			char c = strIn.charAt(i);
			// The base direction comes from the first character that is neither a digit nor one of
			// the context characters: a Latin letter gives left-to-right (0), and anything else
			// gives right-to-left (1).
			if(strCtxChars.indexOf(c) != -1 || (c >= '0' && c <= '9') )
			{
				continue;
			}
			if(strEngChars.indexOf(c) != -1)
			{
				iCtxDirRTL = 0;
			}
			else
			{
				iCtxDirRTL =1;
			}
			break;
		}
		// A string of only digits and context characters has no direction and is returned
		// unchanged.
		if(iCtxDirRTL == -1)
			return strIn;

		for(int i=0;i < strIn.length();i++)
		{
			char c = strIn.charAt(i);

			// A '.' continues a number only after a digit, so decimals like "3.5" stay together as
			// one run.
			if((c >= '0' && c <= '9') || (bIsNum && c == '.') )
			{
				if(strOutPart.compareTo("") != 0)
				{
					if(iCtxDirRTL == 1)
						strOut = strOutPart + strOut;
					else
						strOut = strOut + strOutPart;

					strOutPart = "";
				}
				bIsNum = true;
				strNum =strNum + c;
			}
			else
			{
				if(bIsNum)
				{//End Number
					// A finished digit run is placed in one piece, keeping its digit order. In
					// right-to-left context it goes in front of the output, and otherwise it goes
					// at the end.
					strOutPart = strNum;
					if(iCtxDirRTL == 1)
						strOut = strOutPart + strOut;
					else
						strOut = strOut + strOutPart;
					strNum = "";
					strOutPart = "";
					bIsNum = false;
				}
				//end number

				if(strEngChars.indexOf(c) == -1  && !(iCtxDirRTL == 0 && strCtxChars.indexOf(c) != -1))//Arabic or Neutral
				{
					if(bIsEng )
					{//End English
						if(iCtxDirRTL == 1)
						{
							// In right-to-left context a Latin run is inserted at iLastInsertPos
							// rather than prepended, so that it keeps its place relative to the
							// runs flushed before it.
							strOut = strOut.substring(0, iLastInsertPos) + strOutPart + strOut.substring(iLastInsertPos);
						}
						else
						{
							strOut = strOut + strOutPart;
							iLastInsertPos = strOut.length();
						}
						strOutPart = "";
						bIsEng = false;
					}

					// Brackets are swapped with their mirror because the run around them is
					// reversed. For example, "(" becomes ")", so that after reversal it still
					// opens on the correct side.
					int ii = strFlipChars.indexOf(c);
					if( ii != -1) //Change flipping of () {} [] <>
					{
						c = strFlipedChars.charAt(ii);
					}

					// Each Arabic or neutral character is put in front of the current run, which
					// reverses the run.
					strOutPart =  "" + c + strOutPart;
					iCtxDirRTL = 1;
				}
				else
				{//English or Neutral
					// The first Latin letter of a run first flushes the pending Arabic run, then
					// starts a new run that keeps its letters in order.
					if(!bIsEng)
					{//Start English
						bIsEng =true;
						if(iCtxDirRTL == 1)
						{
							strOut = strOut.substring(0, iLastInsertPos) + strOutPart + strOut.substring(iLastInsertPos);
						}
						else
						{
							strOut = strOut + strOutPart;
							iLastInsertPos = strOut.length();
						}
						strOutPart = "";

						strOutPart =strOutPart + c;
						iCtxDirRTL = 0;
					}
					else
					{
						strOutPart =strOutPart + c;
					}
				}
			}
		}
		// Flushes whatever run is still open when the input ends, first a number and then any
		// pending text.
		if(bIsNum)
		{//End Number
			strOutPart = strNum;
			if(iCtxDirRTL == 1)
				strOut = strOutPart + strOut;
			else
				strOut = strOut + strOutPart;
			strNum = "";
			strOutPart = "";
			bIsNum = false;
		}
		if(strOutPart.compareTo("") != 0)
		{
				if(iCtxDirRTL == 1)
					strOut = strOut.substring(0, iLastInsertPos) + strOutPart + strOut.substring(iLastInsertPos);
				else
				{
					strOut = strOut + strOutPart;
					iLastInsertPos = strOut.length();
				}
				strOutPart = "";
		}

		return strOut;
	}

//Shapping Code
	private String ArabicString_Shape(String strIn)
	{
		String strOut = "";

		Shapper shp = s_ShapperObj;
		strOut = shp.ShapeString(strIn);

		return strOut;
	}

	/**
	 * Strips every character in the diacritic range, so the shaper sees letters that are next to
	 * each other as neighbours.
	 */
	private String ArabicString_RemoveDiacs(String strIn)
	{
		String strOut = "";

		//removing diacritics
		Shapper shp = s_ShapperObj;

		for(int i=0; i < strIn.length(); i++)
		{
			char c = strIn.charAt(i);

			if(shp.is_Diac(c))
				continue;

			strOut = strOut + c;
		}

		return strOut;
	}

	/**
	 * Rebuilds the original layout. Each diacritic of strWDiacs is copied in place, and each other
	 * position takes the next character of strIn. strIn must have exactly one character per
	 * non-diacritic of strWDiacs, otherwise charAt throws; the removal and shaping steps keep that
	 * count.
	 */
	private String ArabicString_AddDiacs(String strIn, String strWDiacs)
	{
		String strOut = "";

		Shapper shp = s_ShapperObj;

		char c;

		int j=0;
		for(int i=0; i < strWDiacs.length(); i++)
		{
			c = strWDiacs.charAt(i);

			if(shp.is_Diac(c))
			{
				strOut = strOut + c;
				continue;
			}

			c = strIn.charAt(j);
			j++;

			strOut = strOut + c;
		}

		return strOut;
	}

	private String ArabicString_ShapeDiacs(String strIn, String OrgnStr)
	{
		String strOut = "";

		Shapper shp = s_ShapperObj;
		strOut = shp.ShapeStringDiacs(strIn, OrgnStr);

		return strOut;
	}

/**
 * Maps Arabic code points to contextual glyphs. Each code point in the table's range is looked up
 * by its offset from AR_SHP_START, and its join type together with its neighbours' join types
 * decides which of its forms is used.
 */
class Shapper
{
	short AR_SHP_START		= 0x0621; //any(unicode derived)
	short AR_SHP_END1 		= 0x064A; //any(unicode derived)
	short AR_SHP_END 			= 0x0670; //any(unicode derived)

	int		AR_GLYPH_START1		= 0xFE70; //arabic presentation form-B
	int		AR_GLYPH_END1 		= 0xFEFF; //arabic presentation form-B
	int		AR_GLYPH_START2		= 0xFB50; //arabic presentation form-A
	int		AR_GLYPH_END2 		= 0xFDFF; //arabic presentation form-A

	int 	EN_NEUTRAL_START	= 0x0025;	//%
	int 	EN_NEUTRAL_END		= 0x007F;	//DEL

	int   EN_NUMERIC_START = 0x002A;
	int   EN_NUMERIC_END = 0x0039;

	int 	AR_DIAC_START			= 0x064B;	//any(unicode derived)
	int 	AR_DIAC_END 			= 0x0655;	//any(unicode derived)

	int 	AR_DIAC_SHP_START1	= 0xFE70;	//arabic presentation form-B
	int 	AR_DIAC_SHP_END1 		= 0xFE7F;	//arabic presentation form-B
	int 	AR_DIAC_SHP_START2	= 0xFC5E;	//arabic presentation form-A
	int 	AR_DIAC_SHP_END2 		= 0xFC63;	//arabic presentation form-A

	byte JTYPE_RIGHT = 1;
	byte JTYPE_DUAL	= 3;
	byte JTYPE_NON		= 0;
	byte JTYPE_NARAB	= 4;
	byte JTYPE_DIAC	 	= 11;

	/**
	 * One table record per code point: its join type and the glyph to use alone, isolated, at the
	 * end, at the start and in the middle of a joined run.
	 */
	class ArabicShapes
	{
		char code;                  //unicode char
		byte joinType;              //join type
		char standalone;            //unicode char stand ALONE
		char isolated;              //unicode char isolated
		char _final;                //unicode char final
		char initial;               //unicode char initial
		char medial;                //unicode char medial

		public ArabicShapes(char co, byte jo, char st, char is, char _f, char in, char me)
		{
			code = co;
			joinType = jo;
			standalone = st;
			isolated = is;
			_final = _f;
			initial = in;
			medial = me;
		}
	}

	/**
	 * Entry k describes code point AR_SHP_START + k, so the array order must match the code points
	 * exactly. The diacritic rows are entries 42 to 52, the same range that is_Diac accepts
	 * (0x064B - 0x0621 = 42).
	 */
	ArabicShapes[] unicodeShapes =
		{
		//code,joinT		stAlo		isolated	final		initial		medial
		/*621 */  new ArabicShapes ((char)(AR_SHP_START+0),  JTYPE_NON, (char)0xfe80, (char)0xfe80, (char)0xfe80, (char)0xfe80, (char)0xfe80),
		/*622 */  new ArabicShapes ((char)(AR_SHP_START+1),  JTYPE_RIGHT,  (char)0xfe81, (char)0xfe81, (char)0xfe82, (char)0xfe81, (char)0xfe82),
		/*623 */  new ArabicShapes ((char)(AR_SHP_START+2),  JTYPE_RIGHT,  (char)0xfe83, (char)0xfe83, (char)0xfe84, (char)0xfe83, (char)0xfe84),
		/*624 */  new ArabicShapes ((char)(AR_SHP_START+3),  JTYPE_RIGHT,  (char)0xfe85, (char)0xfe85, (char)0xfe86, (char)0xfe85, (char)0xfe86),
		/*625 */  new ArabicShapes ((char)(AR_SHP_START+4),  JTYPE_RIGHT,  (char)0xfe87, (char)0xfe87, (char)0xfe88, (char)0xfe87, (char)0xfe88),
		/*626 */  new ArabicShapes ((char)(AR_SHP_START+5),  JTYPE_DUAL, (char)0xfe89, (char)0xfe89, (char)0xfe8a, (char)0xfe8b, (char)0xfe8c),
		/*627 */  new ArabicShapes ((char)(AR_SHP_START+6),  JTYPE_RIGHT,  (char)0xfe8d, (char)0xfe8d, (char)0xfe8e, (char)0xfe8d, (char)0xfe8e),
		/*628 */  new ArabicShapes ((char)(AR_SHP_START+7),  JTYPE_DUAL, (char)0xfe8f, (char)0xfe8f, (char)0xfe90, (char)0xfe91, (char)0xfe92),
		/*629 */  new ArabicShapes ((char)(AR_SHP_START+8),  JTYPE_RIGHT,  (char)0xfe93, (char)0xfe93, (char)0xfe94, (char)0xfe93, (char)0xfe94),
		/*630 */  new ArabicShapes ((char)(AR_SHP_START+9),  JTYPE_DUAL, (char)0xfe95, (char)0xfe95, (char)0xfe96, (char)0xfe97, (char)0xfe98),
		/*631 */  new ArabicShapes ((char)(AR_SHP_START+10), JTYPE_DUAL, (char)0xfe99, (char)0xfe99, (char)0xfe9a, (char)0xfe9b, (char)0xfe9c),
		/*632 */  new ArabicShapes ((char)(AR_SHP_START+11), JTYPE_DUAL, (char)0xfe9d, (char)0xfe9d, (char)0xfe9e, (char)0xfe9f, (char)0xfea0),
		/*633 */  new ArabicShapes ((char)(AR_SHP_START+12), JTYPE_DUAL, (char)0xfea1, (char)0xfea1, (char)0xfea2, (char)0xfea3, (char)0xfea4),
		/*634 */  new ArabicShapes ((char)(AR_SHP_START+13), JTYPE_DUAL, (char)0xfea5, (char)0xfea5, (char)0xfea6, (char)0xfea7, (char)0xfea8),
		/*635 */  new ArabicShapes ((char)(AR_SHP_START+14), JTYPE_RIGHT,  (char)0xfea9, (char)0xfea9, (char)0xfeaa, (char)0xfea9, (char)0xfeaa),
		/*636 */  new ArabicShapes ((char)(AR_SHP_START+15), JTYPE_RIGHT,  (char)0xfeab, (char)0xfeab, (char)0xfeac, (char)0xfeab, (char)0xfeac),
		/*637 */  new ArabicShapes ((char)(AR_SHP_START+16), JTYPE_RIGHT,  (char)0xfead, (char)0xfead, (char)0xfeae, (char)0xfead, (char)0xfeae),
		/*638 */  new ArabicShapes ((char)(AR_SHP_START+17), JTYPE_RIGHT,  (char)0xfeaf, (char)0xfeaf, (char)0xfeb0, (char)0xfeaf, (char)0xfeb0),
		/*639 */  new ArabicShapes ((char)(AR_SHP_START+18), JTYPE_DUAL, (char)0xfeb1, (char)0xfeb1, (char)0xfeb2, (char)0xfeb3, (char)0xfeb4),
		/*640 */  new ArabicShapes ((char)(AR_SHP_START+19), JTYPE_DUAL, (char)0xfeb5, (char)0xfeb5, (char)0xfeb6, (char)0xfeb7, (char)0xfeb8),
		/*641 */  new ArabicShapes ((char)(AR_SHP_START+20), JTYPE_DUAL, (char)0xfeb9, (char)0xfeb9, (char)0xfeba, (char)0xfebb, (char)0xfebc),
		/*642 */  new ArabicShapes ((char)(AR_SHP_START+21), JTYPE_DUAL, (char)0xfebd, (char)0xfebd, (char)0xfebe, (char)0xfebf, (char)0xfec0),
		/*643 */  new ArabicShapes ((char)(AR_SHP_START+22), JTYPE_DUAL, (char)0xfec1, (char)0xfec1, (char)0xfec2, (char)0xfec3, (char)0xfec4),
		/*644 */  new ArabicShapes ((char)(AR_SHP_START+23), JTYPE_DUAL, (char)0xfec5, (char)0xfec5, (char)0xfec6, (char)0xfec7, (char)0xfec8),
		/*645 */  new ArabicShapes ((char)(AR_SHP_START+24), JTYPE_DUAL, (char)0xfec9, (char)0xfec9, (char)0xfeca, (char)0xfecb, (char)0xfecc),
		/*646 */  new ArabicShapes ((char)(AR_SHP_START+25), JTYPE_DUAL, (char)0xfecd, (char)0xfecd, (char)0xfece, (char)0xfecf, (char)0xfed0),
		/*647 */  new ArabicShapes ((char)(AR_SHP_START+26), JTYPE_NARAB,  (char)0, (char)0, (char)0, (char)0, (char)0),
		/*648 */  new ArabicShapes ((char)(AR_SHP_START+27), JTYPE_NARAB,  (char)0, (char)0, (char)0, (char)0, (char)0),
		/*649 */  new ArabicShapes ((char)(AR_SHP_START+28), JTYPE_NARAB,  (char)0, (char)0, (char)0, (char)0, (char)0),
		/*650 */  new ArabicShapes ((char)(AR_SHP_START+29), JTYPE_NARAB,  (char)0, (char)0, (char)0, (char)0, (char)0),
		/*651 */  new ArabicShapes ((char)(AR_SHP_START+30), JTYPE_NARAB,  (char)0, (char)0, (char)0, (char)0, (char)0),
		/*652 */  new ArabicShapes ((char)(AR_SHP_START+31), JTYPE_DUAL, (char)0x0640, (char)0x0640, (char)0x0640, (char)0x0640, (char)0x0640),
		/*653 */  new ArabicShapes ((char)(AR_SHP_START+32), JTYPE_DUAL, (char)0xfed1, (char)0xfed1, (char)0xfed2, (char)0xfed3, (char)0xfed4),
		/*654 */  new ArabicShapes ((char)(AR_SHP_START+33), JTYPE_DUAL, (char)0xfed5, (char)0xfed5, (char)0xfed6, (char)0xfed7, (char)0xfed8),
		/*655 */  new ArabicShapes ((char)(AR_SHP_START+34), JTYPE_DUAL, (char)0xfed9, (char)0xfed9, (char)0xfeda, (char)0xfedb, (char)0xfedc),
		/*656 */  new ArabicShapes ((char)(AR_SHP_START+35), JTYPE_DUAL, (char)0xfedd, (char)0xfedd, (char)0xfede, (char)0xfedf, (char)0xfee0),
		/*657 */  new ArabicShapes ((char)(AR_SHP_START+36), JTYPE_DUAL, (char)0xfee1, (char)0xfee1, (char)0xfee2, (char)0xfee3, (char)0xfee4),
		/*658 */  new ArabicShapes ((char)(AR_SHP_START+37), JTYPE_DUAL, (char)0xfee5, (char)0xfee5, (char)0xfee6, (char)0xfee7, (char)0xfee8),
		/*659 */  new ArabicShapes ((char)(AR_SHP_START+38), JTYPE_DUAL, (char)0xfeeb, (char)0xfee9, (char)0xfeea, (char)0xfeeb, (char)0xfeec),
		/*660 */  new ArabicShapes ((char)(AR_SHP_START+39), JTYPE_RIGHT,  (char)0xfeed, (char)0xfeed, (char)0xfeee, (char)0xfeed, (char)0xfeee),
		/*661 */  new ArabicShapes ((char)(AR_SHP_START+40), JTYPE_RIGHT,  (char)0xfeef, (char)0xfeef, (char)0xfef0, (char)0xfeef, (char)0xfef0),
		/*662 */  new ArabicShapes ((char)(AR_SHP_START+41), JTYPE_DUAL, (char)0xfef1, (char)0xfef1, (char)0xfef2, (char)0xfef3, (char)0xfef4),

		/*663 */  new ArabicShapes ((char)(AR_SHP_START+42), JTYPE_DIAC,  (char)0xfe70, (char)0xfe70, (char)0xfe70, (char)0xfe70, (char)0xfe71),
		/*664 */  new ArabicShapes ((char)(AR_SHP_START+43), JTYPE_DIAC,  (char)0xfe72, (char)0xfe72, (char)0xfe72, (char)0xfe72, (char)0xfe72),
		/*665 */  new ArabicShapes ((char)(AR_SHP_START+44), JTYPE_DIAC,  (char)0xfe74, (char)0xfe74, (char)0xfe74, (char)0xfe74, (char)0xfe74),
		/*666 */  new ArabicShapes ((char)(AR_SHP_START+45), JTYPE_DIAC,  (char)0xfe76, (char)0xfe76, (char)0xfe76, (char)0xfe76, (char)0xfe77),
		/*667 */  new ArabicShapes ((char)(AR_SHP_START+46), JTYPE_DIAC,  (char)0xfe78, (char)0xfe78, (char)0xfe78, (char)0xfe78, (char)0xfe79),
		/*668 */  new ArabicShapes ((char)(AR_SHP_START+47), JTYPE_DIAC,  (char)0xfe7a, (char)0xfe7a, (char)0xfe7a, (char)0xfe7a, (char)0xfe7b),
		/*669 */  new ArabicShapes ((char)(AR_SHP_START+48), JTYPE_DIAC,  (char)0xfe7c, (char)0xfe7c, (char)0xfe7c, (char)0xfe7c, (char)0xfe7d),
		/*670 */  new ArabicShapes ((char)(AR_SHP_START+49), JTYPE_DIAC,  (char)0xfe7e, (char)0xfe7e, (char)0xfe7e, (char)0xfe7e, (char)0xfe7f),
		/*671 */  new ArabicShapes ((char)(AR_SHP_START+50), JTYPE_DIAC,  (char)0x0653, (char)0x0653, (char)0x0653, (char)0x0653, (char)0x0653),
		/*672 */  new ArabicShapes ((char)(AR_SHP_START+51), JTYPE_DIAC,  (char)0x0654, (char)0x0654, (char)0x0654, (char)0x0654, (char)0x0654),
		/*673 */  new ArabicShapes ((char)(AR_SHP_START+52), JTYPE_DIAC,  (char)0x0655, (char)0x0655, (char)0x0655, (char)0x0655, (char)0x0655),
		};

	//functions set that goes through the string and decides what operations
	//to do on each character.

	boolean needs_shaping(char ch)
	{
		// True for every code point that has a table entry, from AR_SHP_START up to AR_SHP_START +
		// table length - 1. This keeps each later unicodeShapes lookup in bounds.
		if( (ch>=(AR_SHP_START)) && (ch<(AR_SHP_START+(unicodeShapes.length))))
			return(true);
		return(false);
	}

	boolean arabic_letters(char ch)
	{
		if( (ch>=(AR_SHP_START)) && (ch<=(AR_SHP_END1)))
			return(true);
		return(false);
	}

	/**
	 * The diacritic range lies inside the shaping range. Every diacritic therefore passes
	 * needs_shaping and has a JTYPE_DIAC entry.
	 */
	public boolean is_Diac(char ch)
	{
		if((ch>=(AR_DIAC_START)) && (ch<=(AR_DIAC_END)))
			return(true);
		return(false);
	}

	boolean is_Neutral(char ch)
	{
		if((ch>=(EN_NEUTRAL_START)) && (ch<=(EN_NEUTRAL_END)))
			return(true);
		return(false);
	}

	/**
	 * Emits exactly one output character per input character, which ShapeStringDiacs relies on to
	 * compare positions. pIsJoined records whether the previous character joins forward. For
	 * example, three dual-joining letters become initial, medial and final forms.
	 */
	public String ShapeString(String InStr)
	{
		String OutStr = "";
		int i;

		boolean pIsJoined = false;
		char p = 0;

		char c, n = 0;

		int nChars = InStr.length();

		// Strings of zero or one character are returned as they are, so a lone letter keeps its
		// plain code point.
		if(nChars <= 1)
			return InStr;

		//Handling of first character.

		i = 0;
		c = InStr.charAt(i);
		n = InStr.charAt(i+1);

        // The first character is shaped only when the next one also has a table entry. If the next
        // character does not, the first character is kept as is.
        if(needs_shaping(c) && needs_shaping(n))
        {
            ArabicShapes cSh = unicodeShapes[(c-(AR_SHP_START))];
            ArabicShapes nSh = unicodeShapes[(n-(AR_SHP_START))];

            if(cSh.joinType != JTYPE_DUAL)
            {
                OutStr = OutStr + cSh.isolated;
            }
            else
            {
              if(nSh.joinType != JTYPE_RIGHT && nSh.joinType != JTYPE_DUAL)
                OutStr = OutStr + cSh.isolated;
              else
              {
                OutStr = OutStr + cSh.initial;
                pIsJoined = true;
              }
            }
        }
        else
        {
        	OutStr = OutStr + c;
        }

        for(i = 1; i < nChars-1; i++)
        {
            c = InStr.charAt(i);
            n = InStr.charAt(i+1);

            // Any character outside the table breaks the joining, so the next letter starts a new
            // run.
            if(!needs_shaping(c))
            {
            	OutStr = OutStr + c;
            	pIsJoined = false;
            	continue;
            }

            ArabicShapes cSh = unicodeShapes[(c-(AR_SHP_START))];

            // Right-joining and non-joining letters, and dual-joining letters before a non-Arabic
            // character, end a run. They take the final form when the previous letter joins them
            // and the isolated form otherwise.
            if(cSh.joinType == JTYPE_RIGHT ||
                    (cSh.joinType == JTYPE_DUAL &&
                            needs_shaping(n) == false)  ||
                    cSh.joinType == JTYPE_NON)
            {
                if(pIsJoined )
                {
                    OutStr = OutStr + cSh._final;
                }
                else
                {
                    OutStr = OutStr + cSh.isolated;
                }
                pIsJoined = false;
            }
            else if(cSh.joinType == JTYPE_DUAL)
            {
                // A dual-joining letter connects forward only when the next letter can accept a
                // join from it (right-joining or dual). It is then medial or initial, depending on
                // the previous letter.
                ArabicShapes nSh = unicodeShapes[(n-(AR_SHP_START))];

                if(nSh.joinType == JTYPE_RIGHT  ||
                        nSh.joinType == JTYPE_DUAL)
                {
                    if(pIsJoined)
                        OutStr = OutStr + cSh.medial;
                    else
                        OutStr = OutStr + cSh.initial;
                    pIsJoined = true;
                }
                else
                {
                    if(pIsJoined)
                        OutStr = OutStr + cSh._final;
                    else
                        OutStr = OutStr + cSh.isolated;
                    pIsJoined = false;
                }
            }
            else	// a diacritic or a non-Arabic slot: kept as it is, so each char keeps its place
            {
                OutStr = OutStr + c;
                pIsJoined = false;
            }
        }


		//Handling of last characters.

		c = InStr.charAt(i);
		n = 0;

		// The last character has no follower, so it can only take the final or the isolated form.
		if(!needs_shaping(c))
		{
			OutStr = OutStr + c;
			pIsJoined = false;
		}
		else
		{
			ArabicShapes cSh = unicodeShapes[(c-AR_SHP_START)];
			if(pIsJoined != false)
				OutStr = OutStr + cSh._final;

			else
				OutStr = OutStr + cSh.isolated;

			pIsJoined = false;
		}

		return OutStr;
	}

	/**
	 * Gives a diacritic its joined form when the letter before it in the original string was
	 * shaped as initial or medial, meaning the run continues through it. Otherwise the plain code
	 * point is kept. Positions in InStr, OrgnString and the output line up because every step
	 * keeps one character per position.
	 */
	public String ShapeStringDiacs(String InStr, String OrgnString)
	{
		String OutStr = "";
		int i;

		boolean pIsJoined = false;
		char p = 0;

		char c, n = 0;

		int nChars = InStr.length();

		if(nChars <= 1)
		return InStr;

		for(i =0; i < nChars; i++)
		{
			c = InStr.charAt(i);

			if(!is_Diac(c))
			{
				OutStr = OutStr + c;
				continue;
			}

			if(needs_shaping(c))
			{
				ArabicShapes cSh = unicodeShapes[(c-AR_SHP_START)];

				if(cSh.joinType == JTYPE_DIAC && i != 0)
				{
					// The preceding original character decides the form. A diacritic that follows
					// a non-Arabic character, or that stands at index 0, stays plain.
					p = OrgnString.charAt(i-1);

					if(!needs_shaping(p))
					{
						OutStr = OutStr + c;
						continue;
					}

					// Because one character is appended per position, OutStr index i-1 holds the
					// shaped glyph of the preceding character.
					n = OutStr.charAt(i-1);
					ArabicShapes pSh = unicodeShapes[(p-AR_SHP_START)];
					// Only a preceding dual-joining letter in its initial or medial form, or a
					// preceding diacritic whose output matches its own table forms, selects the
					// medial form of this diacritic.
					if((n == pSh.medial || n == pSh.initial) && (pSh.joinType == JTYPE_DUAL || pSh.joinType == JTYPE_DIAC))
						OutStr = OutStr + cSh.medial;
					else
						OutStr = OutStr + c;
				}
				else
					OutStr = OutStr + c;
			}
			else
				OutStr = OutStr + c;
		}

		return OutStr;
	}
}//Shapper
}//ArabicUtilsDummy

  /**
   * Current horizontal offset of the focused row's first cell in units of SCROLL_STEP pixels. It
   * is reset to 0 by paint on a focus change and by FIRE.
   */
  int m_ScrollStep = 0;
  /**
   * Largest step count for the current text, computed by run from the overflow width.
   */
  int max_Steps;
  /**
   * Matrix row of the last focused row drawn. A difference from the current focus tells paint to
   * restart the horizontal scroll.
   */
  int m_OldPos = -1;
  
  /**
   * Direction of the back-and-forth scroll: true while the offset grows, false while it shrinks.
   */
  boolean begin = true; 
  final int SCROLL_STEP = 10;

  
  /**
   * Set by paint whenever it draws a focused row. While it is true, run checks that row's first
   * cell every second.
   */
  boolean b_Run ;
  /**
   * When true, run measures the focused text again before stepping.
   */
  boolean b_Calculate;
  boolean m_bScrollEnded = false; // the thread ended while the grid's form was not shown; paint starts it again
  
  /**
   * Scroll loop for the focused row's first cell. It runs until the container form is missing or
   * hidden, and then flags m_bScrollEnded so the next paint starts a fresh thread. A thread
   * started before the grid is placed in a shown form therefore ends at once and is restarted on
   * the first paint.
   */
  public void run() 
   {  
     while (true) 
     {           
       synchronized (this)
       {
         // Checked under the same lock paint uses, so the flag and the restart cannot interleave.
         if (m_ContainerForm == null || !m_ContainerForm.isShown())
         {
           m_bScrollEnded = true;
           return;
         }
       }
       try 
       {
         if (b_Run)
         {  
           // Only text wider than column 0 is scrolled. Text that fits leaves the offset
           // unchanged.
           if (m_TextMatrix [m_iPos+m_nFixedRows][0] != null && (m_F.stringWidth(m_TextMatrix [m_iPos+m_nFixedRows][0]) ) > m_nColsWidths[0])
           { 
             // For example, text 135 pixels wide in an 80-pixel column gives (135-80)/10 = 5
             // steps. An overflow under 10 pixels gives 0 steps and no scrolling.
             if(b_Calculate)
                  max_Steps = (( (m_F.stringWidth(m_TextMatrix [m_iPos+m_nFixedRows][0]) ) - m_nColsWidths[0] ) / SCROLL_STEP);
            
            if (max_Steps > 0)
            {
              /* just scroll the desired column before text is vanished
               */
                if ((begin) && (m_ScrollStep < max_Steps) )
                  m_ScrollStep ++;
                else 
                {
                  // Past the last step the direction turns and the offset counts back down. With 5
                  // steps the sequence is 1..5, then 4..0, then up again.
                  begin = false ;
                  m_ScrollStep --;                 
                  if (m_ScrollStep <= 0)
                    begin = true;
                }  
           
                RepaintThis();
            }
          }
            // Each step lasts one second while a focused row exists. Otherwise the loop polls
            // every 100 milliseconds.
            Thread.currentThread().sleep(1000) ; 
         }
         else
           Thread.currentThread().sleep(100);      
       } 
       catch (Exception ex) 
       { 
			  // Exceptions are printed and the loop continues, so one failed step does not stop
			  // the scrolling.
			  ex.printStackTrace();
       }
     }
   }
}
