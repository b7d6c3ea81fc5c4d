/*
 * Treats a file as a sequence of 16-bit little-endian chars and offers String-like access relative
 * to a current char position. Byte offsets in the wrapped PartFileInputStream are always the char
 * position times two. readShort consumes a char and advances the position, while charAt, indexOf
 * and substring seek away and then back to the current position, so they only peek. skip and
 * setPosition reject positions outside 0 to size-1 by resetting to the start and throwing.
 */
package SelleVia;

import java.io.IOException;

public class StringDataInputStream
{
	PartFileInputStream 	m_InternalStream;
	String			m_strFilePathName;
	int					m_nSize;		// Number of characters in the file
	int					m_nCurPos;		// Current position in the file

	public StringDataInputStream(String strFilePathName)throws IOException
	{
		m_InternalStream = null;
		m_nCurPos = -1;
		m_strFilePathName = strFilePathName;
		m_InternalStream = new PartFileInputStream(strFilePathName);
		// Size in chars is half the byte count reported at opening; an odd trailing byte is
		// dropped by integer division.
		m_nSize = m_InternalStream.available()/2;
		m_nCurPos = 0;
	}

	public void reset()throws IOException
	{
		m_nCurPos = 0;
		m_InternalStream.reset();
	}

	public void skip(int nChars)throws IOException
	{
		m_nCurPos+=nChars;
		// The end position itself is rejected, so a valid position always names an existing char.
		// On failure the position ends at 0 rather than staying where it was.
		if (m_nCurPos >= m_nSize || m_nCurPos < 0)
		{
			reset();
			throw new IOException("EOF reached");
		}
		m_InternalStream.setPosition(m_nCurPos * 2);
	}

	public void setPosition(int nChars)throws IOException
	{
		m_nCurPos=nChars;
		if (m_nCurPos >= m_nSize || m_nCurPos < 0)
		{
			reset();
			throw new IOException("EOF reached");
		}
		m_InternalStream.setPosition(m_nCurPos * 2);
	}

	public void close()throws IOException
	{
		m_InternalStream.close();
	}

	public short readShort()throws IOException
	{
		short	sReturnVal = 0;
		int		nLowerByte, nUpperByte;

		nLowerByte = m_InternalStream.read();
		nUpperByte = m_InternalStream.read();
		m_nCurPos++;

		// Reads the low byte first: bytes 0x41 then 0x06 give 0x0641. This method does no bounds
		// check.
		sReturnVal = (short)((nLowerByte & 0x00FF) |
                                   ((nUpperByte << 8) & 0xFF00));
		return sReturnVal;
	}

	public int available()
	{
		return m_nSize - m_nCurPos;
	}

	public int indexOf(char ch)
	{
		int	iIndex = -1;
		
		try
		{
			for(int i= m_nCurPos; i<m_nSize; i++)
			{
				m_InternalStream.setPosition(i * 2);
				char c = (char)((m_InternalStream.read() & 0x00FF) |
                                   ((m_InternalStream.read() << 8) & 0xFF00));
                                   
        		if (c == ch)
				{
					m_InternalStream.setPosition(m_nCurPos * 2);
					// Returns the distance from the current position, not an absolute index; -1
					// means not found or a read error.
					return i - m_nCurPos;
				}
			}
			m_InternalStream.setPosition(m_nCurPos * 2);
			return iIndex;		
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return -1;
		}
	}

	public String substring(int iStart, int iNoChars)
	{
		String	str = new String("");

		try
		{
			for(int i= m_nCurPos+iStart, j=0; i<m_nSize && j<iNoChars; i++, j++)
			{
				m_InternalStream.setPosition(i * 2);
				char c = (char)((m_InternalStream.read() & 0x00FF) |
                                 ((m_InternalStream.read() << 8) & 0xFF00));
				str += c;
			}
			m_InternalStream.setPosition(m_nCurPos * 2);
			return str;		
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	public char charAt(int iIndex)
	{
        char cRet;
		int i = m_nCurPos+iIndex;
		
		try
		{
			m_InternalStream.setPosition(i * 2);
			cRet = (char)((m_InternalStream.read() & 0x00FF) |
                                 ((m_InternalStream.read() << 8) & 0xFF00));
			m_InternalStream.setPosition(m_nCurPos * 2);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
            // 0xffff tells the caller that the read failed.
            cRet = 0xffff;
		}
		return cRet;		
	}

	public int getPosition()
	{
        return m_nCurPos;
	}
}
