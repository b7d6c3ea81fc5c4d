/*
 * Loads a whole classpath resource into a byte array when constructed, then serves every read from
 * memory through the cursor m_nCurPos. A read, skip or seek that falls outside 0..m_nSize-1
 * rewinds the cursor to 0 and then throws IOException, so a caller that catches it carries on from
 * the start. Multi-byte values are big-endian: readShort puts the first byte high, and readInt
 * goes through GeneralUtils.IntFromBufH.
 */
package SelleVia;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CachedDataInputStream implements CustomInputStream
{
	String m_strFilePathName;
	byte[] m_bBuffer = null;
	int m_nSize;
	/**
	 * Stays -1 until the constructor has loaded the buffer, then 0.
	 */
	int m_nCurPos = -1;
	/**
	 * Full length as a long; m_nSize is the int copy that every bounds check uses.
	 */
	long F_Size = 0;
	
	private DataInputStream LocChoose( String Path) 
    {
        DataInputStream dis = null;
        // Without a leading '/', Path is resolved relative to this class's package.
        InputStream is = getClass().getResourceAsStream(Path);
        // Missing resource yields null so the caller can report it
        if (is != null)
            dis = new DataInputStream(is); 

        return dis;
    }
	public CachedDataInputStream(String strFilePathName) throws IOException
	{
		m_strFilePathName = strFilePathName;
		DataInputStream ds =  LocChoose(strFilePathName);
		if (ds == null)
			throw new IOException("Failed to open the file.");		
		// read to the end: available() may tell less than the whole length (a resource inside a jar)
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] bChunk = new byte[1024];
		// Stops when read returns -1 at the end of the stream, or 0.
		for (int n = ds.read(bChunk); n > 0; n = ds.read(bChunk))
			bos.write(bChunk, 0, n);
		m_bBuffer = bos.toByteArray();
		F_Size = m_bBuffer.length;
		m_nSize = (int)F_Size;
		ds.close();
		ds = null;
		m_nCurPos = 0;
	}
	public void reset() throws IOException
	{
		m_nCurPos = 0;
	}
	public void skip(int nBytes) throws IOException
	{
		m_nCurPos += nBytes;
		// With m_nSize 10 and the cursor at 8, skip(2) gives 10, which counts as out of range and
		// throws.
		if (m_nCurPos >= m_nSize || m_nCurPos < 0)
		{
			reset();			
			throw new IOException("EOF reached");
		}
	}
	public void setPosition(int nPos) throws IOException
	{
		m_nCurPos = nPos;
		if (m_nCurPos >= m_nSize || m_nCurPos < 0)
		{
			reset();			
			throw new IOException("EOF reached");
		}
	}
	public byte readByte() throws IOException
	{
		if (m_nCurPos >= m_nSize || m_nCurPos < 0)
		{
			reset();			
			throw new IOException("EOF reached");
		}
		return m_bBuffer[m_nCurPos++];
	}
	public int read() throws IOException
	{
		if (m_nCurPos >= m_nSize || m_nCurPos < 0)
		{
			reset();			
			throw new IOException("EOF reached");
		}
		// Masked to 0..255; the end is signalled by the exception, not by -1.
		return m_bBuffer[m_nCurPos++] & 0xff;
	}

	public int read(byte[] b) throws IOException
	{
		// Checks each byte, so if it hits the end partway, b keeps the bytes copied so far and the
		// cursor is back at 0.
		for (int i = 0; i < b.length; i++)
			b[i] = readByte();
		return b.length;
	}

	public void close() throws IOException
	{
		// Just free mem
		m_bBuffer = null;
	}
	public short readShort() throws IOException
	{
		short s = 0;
		
		int first = read();
		int second = read();
				
		// Bytes 0x12, 0x34 give 0x1234; bytes 0xFF, 0xFE give -2.
		s = (short)((second & 0xff) | ((first << 8) & 0xff00)); 
		return s;
	}
	public int readInt() throws IOException
	{
		byte[] b = new byte[4];
		b[0] = readByte();
		b[1] = readByte();
		b[2] = readByte();
		b[3] = readByte();
		// Bytes 00 00 01 02 give 258.
		return GeneralUtils.IntFromBufH(b, 0);
	}
	public int available()
	{
		return m_nSize - m_nCurPos;
	}
	public int getPosition() throws IOException
	{
		return m_nCurPos;
	}
	public int read(byte[] b, int iLen) throws IOException
	{
		// Fills b[0..iLen-1], so b must hold at least iLen bytes.
		for (int i = 0; i < iLen; i++)
			b[i] = readByte();
		return 0;
	}
}
