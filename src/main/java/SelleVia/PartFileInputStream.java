/*
 * Presents a series of classpath resources as one seekable byte stream. Resource path+"0" holds
 * three ints (part count, part size, last part size), and path+"1" onward hold the data, one part
 * each. Only the part holding the current position is kept in m_bBuffer. Every read and seek works
 * on the global position m_nCurFilePos, and when it crosses into another part the matching
 * resource is opened, read fully into the buffer and closed at once.
 */
package SelleVia;

import SelmeNix.ErrorHandler;

import java.io.DataInputStream;
import java.io.IOException;

public class PartFileInputStream implements CustomInputStream{
    
    String  m_strFilePathName ;
    int m_nParts = -1;
    int m_nPartSz = -1;
    int m_nCurFilePos = -1;
    int m_nTotSz = -1;
    int m_nLastPartSz = -1;
    
    int m_nCurPartIndex = -1;
    DataInputStream m_disCurPart = null;
    byte [] m_bBuffer = null;
    
    long F_Size = 0;	// fileSize
    
    ErrorHandler instance = new ErrorHandler();
    
    /**
     * Opens a resource relative to this class and, as a side effect, stores its available byte
     * count in F_Size for the constructor's empty-header check.
     */
    private DataInputStream LocChoose(String Path) {
    	
    	DataInputStream dis = null;
    	dis = new DataInputStream(this.getClass().getResourceAsStream(Path));
    	
    	try {
			F_Size = dis.available();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
    	
    	return dis;
    	
	}
        
    // bytes held by the current part: the last one may be shorter
    private int CurPartSize() {
    	// E.g. 240 bytes in parts of 100: parts 0 and 1 give 100, part 2 gives min(100, 240 - 200)
    	// = 40.
    	return Math.min(m_nPartSz, m_nTotSz - m_nCurPartIndex * m_nPartSz);
    }

    public PartFileInputStream(String strFilePathName)  throws IOException{
    	m_strFilePathName = strFilePathName;
    	
    	DataInputStream dis;
    
    	dis = LocChoose(strFilePathName + "0");
    	
    	// The fields then stay at -1, so every read method throws "File not open!" and available
    	// returns 0.
    	if (this.F_Size <= 0) { // empty header part: leave the stream unopened
			dis.close();
			dis = null;
			
			return;
    	}
    	
    	m_nParts = GeneralUtils.htonl(dis.readInt());
    	m_nPartSz = GeneralUtils.htonl(dis.readInt());
    	m_nLastPartSz = GeneralUtils.htonl(dis.readInt());
    	dis.close();
    	dis = null;
    	
    	m_nCurFilePos = 0;
    	// E.g. 3 parts of 100 with a last part of 40 give 2 * 100 + 40 = 240 bytes.
    	m_nTotSz = ((m_nParts - 1) * m_nPartSz + m_nLastPartSz);
    	
    	// Data part 0 is resource index 1 because index 0 is the header; the buffer is sized for a
    	// full part and reused for every part.
    	m_disCurPart = LocChoose(strFilePathName + "1");
    	m_nCurPartIndex = 0;
    	m_bBuffer = new byte[m_nPartSz];
    	m_disCurPart.readFully(m_bBuffer, 0, CurPartSize());
    	m_disCurPart.close();
    	m_disCurPart = null;
    }    
    
    
    /**
     * Reloads part 0 only when another part is cached.
     */
    public void reset() throws IOException{
        
    	m_nCurFilePos = 0;

    	int nCurPartIndex = m_nCurFilePos / m_nPartSz;
    	if(m_nCurPartIndex != nCurPartIndex)
    	{
    		m_disCurPart = LocChoose(m_strFilePathName + (nCurPartIndex + 1));
    		m_nCurPartIndex = nCurPartIndex;
    		m_disCurPart.readFully(m_bBuffer, 0, CurPartSize());
    		m_disCurPart.close();
    		m_disCurPart = null;
    	}
    }
    
    /**
     * nBytes may be negative; a result outside 0 to m_nTotSz - 1 rewinds to 0 before throwing, so
     * the position is left at the start rather than out of range.
     */
    public void skip(int nBytes) throws IOException{
    	m_nCurFilePos += nBytes;

    	if(m_nCurFilePos < 0 || m_nCurFilePos >= m_nTotSz)  
    	{
    		this.reset();        	
    		throw new IOException("Invalid file position!");
    	}

    	int nCurPartIndex = m_nCurFilePos / m_nPartSz;

    	if(nCurPartIndex != m_nCurPartIndex)
    	{
    		m_nCurPartIndex = nCurPartIndex;
    		if (m_disCurPart != null) m_disCurPart.close();
    		m_disCurPart = null;
    		m_disCurPart = LocChoose(m_strFilePathName +(nCurPartIndex + 1));
    		m_disCurPart.readFully(m_bBuffer, 0, CurPartSize());
    		m_disCurPart.close();
    		m_disCurPart = null;
    	}   	
    }
    
    /**
     * Same range check and part switch as skip, but with an absolute position.
     */
    public void setPosition(int nPos) throws IOException{
    	m_nCurFilePos = nPos;
    	
    	if(m_nCurFilePos < 0 || m_nCurFilePos >= m_nTotSz)  
    	{
    		this.reset();        	
    		throw new IOException("Invalid file position!");
    	}

    	int nCurPartIndex = m_nCurFilePos / m_nPartSz;

    	if(nCurPartIndex != m_nCurPartIndex)
    	{
    		m_nCurPartIndex = nCurPartIndex;
    		if (m_disCurPart != null) m_disCurPart.close();
    		m_disCurPart = null;
    		m_disCurPart = LocChoose(m_strFilePathName +(nCurPartIndex + 1));
    		m_disCurPart.readFully(m_bBuffer, 0, CurPartSize());
    		m_disCurPart.close();
    		m_disCurPart = null;
    	}   	
    	
    }
    
    /**
     * Returns the signed byte at the current position and advances; stepping onto a part boundary
     * loads the next part, except at the end of the file, where the next call throws EOF.
     */
    public byte readByte() throws IOException{
    	byte b = 0;

    	if(m_nParts <= 0 || m_nPartSz <= 0 || m_nCurFilePos < 0)
    	{ 	
    		throw new IOException("File not open!");
    	}

    	if(m_nCurFilePos >= m_nTotSz) 	
    		throw new IOException("EOF exception!");    
    	
    	int nCurPartPos = m_nCurFilePos % m_nPartSz;
    	b = m_bBuffer[nCurPartPos];
    	m_nCurFilePos++;
    	
    	// With parts of 100, reading byte 99 moves the position to 100, so part 1, resource index
    	// 2, is loaded.
    	if(m_nCurFilePos % m_nPartSz == 0 && m_nCurFilePos < m_nTotSz)
    	{
    		int nCurPartIndex = m_nCurFilePos / m_nPartSz;
    		m_nCurPartIndex = nCurPartIndex;
    		m_disCurPart = LocChoose(m_strFilePathName + (nCurPartIndex + 1));
    		m_disCurPart.readFully(m_bBuffer, 0, CurPartSize());
    		m_disCurPart.close();
    		m_disCurPart = null;
    	}
    	
    	return b;
    }

    public int read() throws IOException{
    	int b = 0;

    	if(m_nParts <= 0 || m_nPartSz <= 0 || m_nCurFilePos < 0)
    	{ 	
    		throw new IOException("File not open!");
    	}

    	if(m_nCurFilePos >= m_nTotSz) 	
    		throw new IOException("EOF exception!");    
    	
    	int nCurPartPos = m_nCurFilePos % m_nPartSz;
  
    	// Masked to 0 to 255, unlike readByte's signed value.
    	b = m_bBuffer[nCurPartPos] & 0x000000FF ;
    	m_nCurFilePos++;
    	
    	if(m_nCurFilePos % m_nPartSz == 0 && m_nCurFilePos < m_nTotSz)
    	{
    		int nCurPartIndex = m_nCurFilePos / m_nPartSz;
    		m_nCurPartIndex = nCurPartIndex;
    		m_disCurPart = LocChoose(m_strFilePathName + (nCurPartIndex + 1));
    		m_disCurPart.readFully(m_bBuffer, 0, CurPartSize());
    		m_disCurPart.close();
    		m_disCurPart = null;
    	}
    	
    	return b;
    }

    /**
     * Fills all of b, switching parts as readByte does; an EOF partway leaves the bytes read so
     * far in b and the position advanced. Returns 0 in every case.
     */
    public int read(byte[] b) throws IOException{
    	
    	if(m_nParts <= 0 || m_nPartSz <= 0 || m_nCurFilePos < 0)
    	{ 	
    		throw new IOException("File not open!");
    	}

    	for(int i = 0; i < b.length; i++){
        	
        	if(m_nCurFilePos >= m_nTotSz) 	
        		throw new IOException("EOF exception!");    
        	
        	int nCurPartPos = m_nCurFilePos % m_nPartSz;
        	b[i] = m_bBuffer[nCurPartPos];
        	m_nCurFilePos++;
        	
        	if(m_nCurFilePos % m_nPartSz == 0 && m_nCurFilePos < m_nTotSz)
        	{
        		int nCurPartIndex = m_nCurFilePos / m_nPartSz;
        		m_nCurPartIndex = nCurPartIndex;
        		m_disCurPart = LocChoose(m_strFilePathName + (nCurPartIndex + 1));
        		m_disCurPart.readFully(m_bBuffer, 0, CurPartSize());
        		m_disCurPart.close();
        		m_disCurPart = null;
        	}    		    		
    	}
    	return 0;
    }    
    
    /**
     * Setting the size fields to -1 makes later reads throw "File not open!"; the buffer is kept.
     */
    public void close() throws IOException{
    	
    	m_nParts = -1;
    	m_nPartSz = -1;
    	m_nCurFilePos = -1;
    	m_nTotSz = -1;
    	m_nLastPartSz = -1;
    	
    	if (m_disCurPart != null) m_disCurPart.close();
    	m_disCurPart = null;
    }
    
    
    public short readShort() throws IOException {
    	short s = 0;
    	
    	int first = this.read();
        int second = this.read();
    	
    	// Big-endian: the first byte is the high one, so 0x12 then 0x34 give 0x1234.
    	s = (short)((second & 0xFF) | (((first << 8) & 0xFF00)));
    	
    	
        return s;
    }    

    public int readInt() throws IOException {
    	byte [] b= new byte[4];
    	b[0] = readByte();
    	b[1] = readByte();
    	b[2] = readByte();
    	b[3] = readByte();
    	    	
        // The four bytes are handed to GeneralUtils.IntFromBufH in read order.
        return GeneralUtils.IntFromBufH(b, 0);
    }
    
    public int available(){    	
    	// Bytes left from the current position; 0 after close, since both fields are then -1.
    	return m_nTotSz - m_nCurFilePos;
    }
    
    public int getPosition(){    	
    	return m_nCurFilePos;
    }
    
  /**
   * Like read(byte[]) but copies only the first iLen bytes into b.
   */
  public int read(byte [] b, int iLen) throws IOException{
    	
    	   	if(m_nParts <= 0 || m_nPartSz <= 0 || m_nCurFilePos < 0)
    	{ 	
    		throw new IOException("File not open!");
    	}
    	
    	for(int i = 0; i < iLen; i++){
        	
        	if(m_nCurFilePos >= m_nTotSz) 	
        		throw new IOException("EOF exception!");    
        	
        	int nCurPartPos = m_nCurFilePos % m_nPartSz;
        	b[i] = m_bBuffer[nCurPartPos];
        	m_nCurFilePos++;
        	
        	if(m_nCurFilePos % m_nPartSz == 0 && m_nCurFilePos < m_nTotSz)
        	{
        		int nCurPartIndex = m_nCurFilePos / m_nPartSz;
        		m_nCurPartIndex = nCurPartIndex;
        		m_disCurPart = LocChoose(m_strFilePathName + (nCurPartIndex + 1));
        		m_disCurPart.readFully(m_bBuffer, 0, CurPartSize());
        		m_disCurPart.close();
        		m_disCurPart = null;
        	}    		    		
    	}
    	return 0;
    }
}
