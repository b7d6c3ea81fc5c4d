/*
 * Reads a file stored as numbered resource parts by copying the parts once into a record store
 * named by the file path, then serving bytes from one cached part at a time. The constructor reads
 * the header part, rebuilds the store when its record count differs from the part count, and loads
 * record 1 into m_bBuffer. The read, skip and setPosition methods share m_nCurFilePos and
 * m_nCurPartIndex. Each byte is taken at position modulo part size, and the buffer is reloaded
 * from record index+1 whenever the position enters another part. Create builds the stream and
 * falls back to PartFileInputStream when the store is full.
 */
package SelleVia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class PartFileInputStreamRS implements CustomInputStream  {
	String m_strFilePathName;
	/**
	 * Stays -1 when the header part is empty or after close, so every read throws "File not
	 * open!".
	 */
	int m_nParts = -1;
	int m_nPartSz = -1;
	int m_nCurFilePos = -1;
	int m_nTotSz = -1;
	int m_nLastPartSz = -1;
	/**
	 * Index of the part held in m_bBuffer; its record id is this plus one.
	 */
	int m_nCurPartIndex = -1;
	
	DataInputStream m_disCurPart = null;
	
	int NO_CACHED_PARTS = 5;
	
	RecordStore m_curRS;
	/**
	 * Sized to one full part; after the shorter last part is loaded, the bytes past its length are
	 * left from the earlier part, but reads stop at m_nTotSz before reaching them.
	 */
	byte[] m_bBuffer = null;//temp buffer to hold data for RMS.
	
	public PartFileInputStreamRS(String strFilePathName)throws IOException, RecordStoreFullException{
		m_strFilePathName = strFilePathName;
		//part "0" holds the header: number of parts, part size, last part size
		DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(m_strFilePathName+"0"));
		// An empty header leaves the stream unopened instead of throwing; m_curRS stays null,
		// which close allows.
		if (dis.available()<=0){
			dis.close();
			dis=null;
			return;
		}
		m_nParts = GeneralUtils.htonl(dis.readInt());
		m_nPartSz = GeneralUtils.htonl(dis.readInt());
		m_nLastPartSz = GeneralUtils.htonl(dis.readInt());
		dis.close();
		dis=null;
		m_nCurFilePos = 0;
		// Example: 3 parts of 1000 bytes with a 400-byte last part give (3-1)*1000+400 = 2400
		// bytes.
		m_nTotSz = (m_nParts-1)*m_nPartSz + m_nLastPartSz;
		m_nCurPartIndex = 0;
		m_bBuffer = new byte[m_nPartSz];
		try{
			//open RS
			m_curRS = RecordStore.openRecordStore(m_strFilePathName, true);
			int nRecs = m_curRS.getNumRecords();
			// A mismatch, including a newly created empty store, means the stored copy is absent
			// or partial, so it is rebuilt from the resources.
			if (nRecs!=m_nParts){
				PopulateRS();
			}
		}catch (RecordStoreFullException ex){
			ex.printStackTrace();
			try{//closed here: Create, which deletes the store, gets no object to close it with
				if (m_curRS!=null) m_curRS.closeRecordStore();
			}catch(RecordStoreException ex1){
				ex1.printStackTrace();
			}
			// Rethrown unwrapped so Create can tell a full store from other failures and fall
			// back.
			throw ex;
		}catch (RecordStoreNotFoundException ex){
			ex.printStackTrace();
			throw new IOException(ex.toString());
		}catch (RecordStoreException ex){
			ex.printStackTrace();
			throw new IOException(ex.toString());
		}
		// A failure here is only printed, leaving the buffer all zeros while the stream still
		// counts as open.
		try{
			//record ids start at 1
			m_curRS.getRecord(m_nCurPartIndex+1,m_bBuffer, 0);
		}catch(InvalidRecordIDException ex){
			ex.printStackTrace();
		}catch(RecordStoreNotOpenException ex){
			ex.printStackTrace();
		}catch(RecordStoreException ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Deleting and recreating the store gives the records ids 1 to m_nParts in part order, which
	 * the readers rely on when they fetch record index+1. Resource part i+1 is read fully,
	 * m_nPartSz bytes except m_nLastPartSz for the last one; m_curRS must already be open.
	 */
	void PopulateRS()throws IOException, RecordStoreFullException{
		try{
			m_curRS.closeRecordStore();
			RecordStore.deleteRecordStore(m_strFilePathName);
			m_curRS = RecordStore.openRecordStore(m_strFilePathName, true);
			for (int i=0;i<m_nParts;i++){
				InputStream inPart = getClass().getResourceAsStream(m_strFilePathName+(i+1));
				int nSize = (i < m_nParts-1) ? m_nPartSz : m_nLastPartSz;
				new DataInputStream(inPart).readFully(m_bBuffer, 0, nSize);
				m_curRS.addRecord(m_bBuffer, 0, nSize);
				inPart.close();
				inPart = null;
			}
		}catch (RecordStoreFullException ex){
			ex.printStackTrace();
			throw ex;
		}catch (RecordStoreException ex){
			ex.printStackTrace();
			throw new IOException(ex.toString());
		}
	}
	/**
	 * The division always yields part 0, so record 1 is reloaded only when another part is cached.
	 */
	public void reset()throws IOException{
		m_nCurFilePos = 0;
		int nCurPartIndex = m_nCurFilePos / m_nPartSz;
		if (m_nCurPartIndex!=nCurPartIndex){
			m_nCurPartIndex = nCurPartIndex;
			try{
				m_curRS.getRecord(nCurPartIndex+1,m_bBuffer,0);
			}catch(InvalidRecordIDException ex){
				ex.printStackTrace();
			}catch(RecordStoreNotOpenException ex){
				ex.printStackTrace();
			}catch(RecordStoreException ex){
				ex.printStackTrace();
			}
		}
	}
	public void skip(int nBytes)throws IOException{
		m_nCurFilePos+=nBytes;
		// The check comes after the move, so a bad skip rewinds to 0 before throwing instead of
		// keeping the old position. Example: total 2400 at position 2300, skip(150) gives 2450,
		// out of range.
		if ((m_nCurFilePos<0)||(m_nCurFilePos>=m_nTotSz)){
			reset();
			throw new IOException("Invalid file position!");
		}
		// Example: with 1000-byte parts, position 1500 falls in part 1, loaded from record 2.
		int nCurPartIndex = m_nCurFilePos / m_nPartSz;
		if (nCurPartIndex!=m_nCurPartIndex){//read new part
			m_nCurPartIndex = nCurPartIndex;
			try{
				m_curRS.getRecord(m_nCurPartIndex+1,m_bBuffer,0);
			}catch(InvalidRecordIDException ex){
				ex.printStackTrace();
			}catch(RecordStoreNotOpenException ex){
				ex.printStackTrace();
			}catch(RecordStoreException ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Same checks and part loading as skip, but with an absolute position.
	 */
	public void setPosition(int nPos)throws IOException{
		m_nCurFilePos=nPos;
		if ((m_nCurFilePos<0)||(m_nCurFilePos>=m_nTotSz)){
			reset();
			throw new IOException("Invalid file position!");
		}
		int nCurPartIndex = m_nCurFilePos / m_nPartSz;
		if (nCurPartIndex!=m_nCurPartIndex){//read new part
			m_nCurPartIndex = nCurPartIndex;
			try{
				m_curRS.getRecord(m_nCurPartIndex+1,m_bBuffer,0);
			}catch(InvalidRecordIDException ex){
				ex.printStackTrace();
			}catch(RecordStoreNotOpenException ex){
				ex.printStackTrace();
			}catch(RecordStoreException ex){
				ex.printStackTrace();
			}
		}
	}
	public byte readByte()throws IOException{
		byte b = 0;
		if ((m_nParts<=0)||(m_nPartSz<=0)||(m_nCurFilePos<0))
			throw new IOException("File not open!");
		if (m_nCurFilePos>=m_nTotSz)
			throw new IOException("EOF exception!");
		int nCurPartPos = m_nCurFilePos % m_nPartSz;
		b = m_bBuffer[nCurPartPos];
		m_nCurFilePos++;
		// The next part is loaded right after the last byte of a part is read. Example: with
		// 1000-byte parts, reading byte 999 moves the position to 1000, so part 1 comes from
		// record 2; at the final byte the position equals m_nTotSz and nothing is loaded.
		if ((m_nCurFilePos % m_nPartSz) == 0 && m_nCurFilePos < m_nTotSz){//read new part
			int nCurPartIndex = m_nCurFilePos / m_nPartSz;
			m_nCurPartIndex = nCurPartIndex;
			try{
				m_curRS.getRecord(m_nCurPartIndex+1,m_bBuffer,0);
			}catch(InvalidRecordIDException ex){
				ex.printStackTrace();
			}catch(RecordStoreNotOpenException ex){
				ex.printStackTrace();
			}catch(RecordStoreException ex){
				ex.printStackTrace();
			}
		}
		return b;
	}
	public int read()throws IOException{
		int b = 0;
		if ((m_nParts<=0)||(m_nPartSz<=0)||(m_nCurFilePos<0))
			throw new IOException("File not open!");
		if (m_nCurFilePos>=m_nTotSz)
			throw new IOException("EOF exception!");
		int nCurPartPos = m_nCurFilePos % m_nPartSz;
		b = m_bBuffer[nCurPartPos];
		// Masked to 0..255, so a stored -1 comes back as 255, unlike readByte.
		b = b & 0xff;
		m_nCurFilePos++;
		if ((m_nCurFilePos % m_nPartSz) == 0 && m_nCurFilePos < m_nTotSz){//read new part
			int nCurPartIndex = m_nCurFilePos / m_nPartSz;
			m_nCurPartIndex = nCurPartIndex;
			try{
				m_curRS.getRecord(m_nCurPartIndex+1,m_bBuffer,0);
			}catch(InvalidRecordIDException ex){
				ex.printStackTrace();
			}catch(RecordStoreNotOpenException ex){
				ex.printStackTrace();
			}catch(RecordStoreException ex){
				ex.printStackTrace();
			}
		}
		return b;
	}
	/**
	 * Fills all of b or throws on reaching the end; bytes copied before the throw stay in b and
	 * the position stays advanced. The return value is 0 in every case.
	 */
	public int read(byte[] b)throws IOException{
		if ((m_nParts<=0)||(m_nPartSz<=0)||(m_nCurFilePos<0))
			throw new IOException("File not open!");
		for (int i=0;i<b.length;i++){
			if (m_nCurFilePos>=m_nTotSz)
				throw new IOException("EOF exception!");
			int nCurPartPos = m_nCurFilePos % m_nPartSz;
			b[i] = m_bBuffer[nCurPartPos];
			m_nCurFilePos++;
			if ((m_nCurFilePos % m_nPartSz) == 0 && m_nCurFilePos < m_nTotSz){//read new part
				int nCurPartIndex = m_nCurFilePos / m_nPartSz;
				m_nCurPartIndex = nCurPartIndex;
				try{
					m_curRS.getRecord(m_nCurPartIndex+1,m_bBuffer,0);
				}catch(InvalidRecordIDException ex){
					ex.printStackTrace();
				}catch(RecordStoreNotOpenException ex){
					ex.printStackTrace();
				}catch(RecordStoreException ex){
					ex.printStackTrace();
				}
			}
		}
		return 0;
	}
	/**
	 * The -1 sizes make later reads throw "File not open!" and make available return 0.
	 */
	public void close()throws IOException{
		m_nParts = -1;
		m_nPartSz = -1;
		m_nCurFilePos = -1;
		m_nTotSz = -1;
		m_nLastPartSz = -1;
		if (m_disCurPart!=null) m_disCurPart.close();
		m_disCurPart = null;
		if (m_curRS!=null) {
			try{
				m_curRS.closeRecordStore();
			}catch(RecordStoreNotOpenException ex){
				ex.printStackTrace();
			}catch(RecordStoreException ex){
				ex.printStackTrace();
			}
		}
		m_curRS=null;
	}
	public short readShort()throws IOException{
		short s = 0;
		int first=this.read();
		int second=this.read();
		// The first byte is the high one: 0x12 then 0x34 give 0x1234, and the cast keeps the sign,
		// so 0xFF then 0xFE give -2.
		s = (short)( (second & 0xff) | ((first<<8)&0xff00) );
		return s;
	}
	public int readInt()throws IOException{
		byte[] b = new byte[4];
		b[0] = readByte();b[1] = readByte();
		b[2] = readByte();b[3] = readByte();
		return GeneralUtils.IntFromBufH(b,0);
	}
	public int available(){
		// Before a successful open or after close both values are -1, giving 0.
		return (m_nTotSz-m_nCurFilePos);
	}
	public int getPosition(){
		return m_nCurFilePos;
	}
	/**
	 * When the store fills up, whatever is stored under the path is deleted to free the space, and
	 * a PartFileInputStream on the same path is returned instead. Other failures propagate as
	 * IOException.
	 */
	public static CustomInputStream Create(String strFilePathName)throws IOException{
		CustomInputStream newObj = null;
		try{
			newObj = new PartFileInputStreamRS(strFilePathName);
		}catch (RecordStoreFullException ex){
			//fall back to the plain part file stream
			try{
				if (newObj!=null){
					PartFileInputStreamRS pRSObj = (PartFileInputStreamRS)newObj;
					if (pRSObj.m_curRS!=null) pRSObj.m_curRS.closeRecordStore();
				}
				RecordStore.deleteRecordStore(strFilePathName);
			}catch(Exception ex1){
				ex1.printStackTrace();
			}
			newObj = new PartFileInputStream(strFilePathName);
		}
		return newObj;
	}
	/**
	 * Like read(byte[]) but copies only iLen bytes into b from index 0, so b must hold at least
	 * iLen.
	 */
	public int read(byte[] b,int iLen)throws IOException{
		if ((m_nParts<=0)||(m_nPartSz<=0)||(m_nCurFilePos<0))
			throw new IOException("File not open!");
		for (int i=0;i<iLen;i++){
			if (m_nCurFilePos>=m_nTotSz)
				throw new IOException("EOF exception!");
			int nCurPartPos = m_nCurFilePos % m_nPartSz;
			b[i] = m_bBuffer[nCurPartPos];
			m_nCurFilePos++;
			if ((m_nCurFilePos % m_nPartSz) == 0 && m_nCurFilePos < m_nTotSz){//read new part
				int nCurPartIndex = m_nCurFilePos / m_nPartSz;
				m_nCurPartIndex = nCurPartIndex;
				try{
					m_curRS.getRecord(m_nCurPartIndex+1,m_bBuffer,0);
				}catch(InvalidRecordIDException ex){
					ex.printStackTrace();
				}catch(RecordStoreNotOpenException ex){
					ex.printStackTrace();
				}catch(RecordStoreException ex){
					ex.printStackTrace();
				}
			}
		}
		return 0;
	}
}
