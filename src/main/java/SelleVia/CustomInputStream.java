/*
 * Interface for an in-memory byte source with an explicit cursor: it can rewind, skip and seek,
 * and it reads single bytes, byte arrays, and big-endian shorts and ints.
 */
package SelleVia;

import java.io.IOException;

public interface CustomInputStream
{
	public void reset() throws IOException;
	public void skip(int nBytes) throws IOException;
	public void setPosition(int nPos) throws IOException;
	public int getPosition() throws IOException;
	public byte readByte() throws IOException;
	public int read() throws IOException;
	public int read(byte b[]) throws IOException;
	public int read(byte b[], int iLen) throws IOException;	
	public void close() throws IOException;
	public short readShort() throws IOException;
	public int readInt() throws IOException;
	public int available();
}
