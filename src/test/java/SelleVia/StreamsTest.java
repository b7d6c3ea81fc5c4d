/*
 * Checks the SelleVia input streams on the phone. PartFileInputStream reads a file split into
 * numbered part resources. PartFileInputStreamRS copies such a file into a record store and reads
 * that copy on later runs. CachedDataInputStream holds a single part, and StringDataInputStream
 * reads UTF-16LE text a char at a time. Each test reads contents with ReadAll, moves with skip,
 * reset and setPosition, and checks what a move past the end does. The last test loads the stream
 * classes again beside a jar, to read parts as a phone delivers them.
 */
package SelleVia;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import Phone.Emulator;

// over the part files in src/test/resources/Parts: Ten = bytes 1..10 in parts of 4, Eight = 1..8 in parts of 4,
// Text = "hello;world" in UTF-16LE in parts of 8
public class StreamsTest
{
	@BeforeClass
	public static void StartPhone() throws Exception
	{
		Emulator.Start("SelmeNix.Dictionary");	// record stores need the phone
	}

	// every byte left, then the end
	static String ReadAll(CustomInputStream Stream)
	{
		// The loop ends only through the IOException a read past the end throws, and its message
		// is appended after the bytes.
		StringBuffer Read = new StringBuffer();
		try
		{
			while (true)
				Read.append(Stream.read()).append(' ');
		}
		catch (IOException ex)
		{
			return Read + ex.getMessage();
		}
	}

	@Test
	public void PartFileReadsAcrossParts() throws Exception
	{
		PartFileInputStream Stream = new PartFileInputStream("/Parts/Ten");
		assertEquals(10, Stream.available());
		assertEquals("1 2 3 4 5 6 7 8 9 10 EOF exception!", ReadAll(Stream));
		Stream.reset();
		Stream.skip(3);
		// From position 3 the int takes bytes 4, 5, 6 and 7 big-endian, crossing from the first
		// 4-byte part into the second: 0x04050607.
		assertEquals(0x04050607, Stream.readInt());
		Stream.setPosition(8);
		byte[] Read = new byte[2];
		Stream.read(Read, 2);
		assertArrayEquals(new byte[] { 9, 10 }, Read);
		assertEquals("1 2 3 4 5 6 7 8 EOF exception!", ReadAll(new PartFileInputStream("/Parts/Eight")));
		// a position outside the data: refused, back to the start
		try { Stream.skip(2); fail(); } catch (IOException ex) { assertEquals(0, Stream.getPosition()); }
		Stream.close();
		try { Stream.read(); fail(); } catch (IOException ex) { assertEquals("File not open!", ex.getMessage()); }
	}

	@Test
	public void RecordStoreCopyIsReadThenReopened() throws Exception
	{
		CustomInputStream Stream = PartFileInputStreamRS.Create("/Parts/Ten");
		assertTrue(Stream instanceof PartFileInputStreamRS);
		assertEquals("1 2 3 4 5 6 7 8 9 10 EOF exception!", ReadAll(Stream));
		Stream.setPosition(3);
		assertEquals(0x04050607, Stream.readInt());
		// After the readInt the position is 7, so skip(-6) goes back to 1 and the next byte read
		// is 2.
		Stream.skip(-6);
		assertEquals(2, Stream.read());
		Stream.reset();
		assertEquals(1, Stream.read());
		// Position 10 equals the length of the ten bytes, one past the last, and is refused.
		try { Stream.setPosition(10); fail(); } catch (IOException ex) { }
		Stream.close();
		// a second run reads the record store, not the resources
		RecordStore Store = RecordStore.openRecordStore("/Parts/Ten", false);
		// Ten bytes in parts of 4 give 3 records of 4, 4 and 2 bytes. Replacing the last one with
		// 90 and 100 shows which source the next Create reads.
		assertEquals(3, Store.getNumRecords());
		Store.setRecord(3, new byte[] { 90, 100 }, 0, 2);
		Store.closeRecordStore();
		assertEquals("1 2 3 4 5 6 7 8 90 100 EOF exception!", ReadAll(PartFileInputStreamRS.Create("/Parts/Ten")));
		assertEquals("1 2 3 4 5 6 7 8 EOF exception!", ReadAll(PartFileInputStreamRS.Create("/Parts/Eight")));
	}

	@Test
	public void CachedFileReads() throws Exception
	{
		// Ten1 is the first part of Ten, bytes 1 to 4.
		CachedDataInputStream Stream = new CachedDataInputStream("/Parts/Ten1");
		byte[] Read = new byte[2];
		Stream.read(Read, 2);
		assertArrayEquals(new byte[] { 1, 2 }, Read);
		// Bytes 3 and 4 come back as 0x0304, high byte first.
		assertEquals(0x0304, Stream.readShort());
		assertEquals(0, Stream.available());
		// the end: refused, back to the start
		try { Stream.read(); fail(); } catch (IOException ex) { assertEquals(1, Stream.read()); }
		try { new CachedDataInputStream("/Parts/None"); fail(); } catch (IOException ex) { }
	}

	@Test
	public void StringFileReads() throws Exception
	{
		StringDataInputStream Stream = new StringDataInputStream("/Parts/Text");
		// available counts chars, not bytes: 22 bytes of UTF-16LE hold 11.
		assertEquals(11, Stream.available());
		assertEquals(5, Stream.indexOf(';'));
		// substring takes a start and a length: 5 chars from 6.
		assertEquals("world", Stream.substring(6, 5));
		assertEquals('o', Stream.charAt(4));
		assertEquals('h', Stream.readShort());
		assertEquals('e', Stream.readShort());
		Stream.reset();
		assertEquals('h', Stream.readShort());
		Stream.skip(5);
		assertEquals('w', Stream.readShort());
		// The search starts at the current position, 7 here, past the ';' at 5.
		assertEquals(-1, Stream.indexOf(';'));
		// From 7, a skip of 4 would reach 11, the length, so it is refused and the stream goes
		// back to the start.
		try { Stream.skip(4); fail(); } catch (IOException ex) { assertEquals('h', Stream.readShort()); }
		// closing closes the part file beneath
		Stream.close();
		try { Stream.readShort(); fail(); } catch (IOException ex) { assertEquals("File not open!", ex.getMessage()); }
	}

	// parts inside a jar, read as a phone reads its jar: one read() of a big entry returns fewer bytes than asked, and
	// available() tells only what one read gives (an entry streamed from the jar says 1), not the entry's length
	@Test
	public void ReadsWholePartsFromAJar() throws Exception
	{
		byte[] Data = new byte[70010];
		new Random(1).nextBytes(Data);
		File Jar = File.createTempFile("parts", ".jar");
		Jar.deleteOnExit();
		JarOutputStream Out = new JarOutputStream(new FileOutputStream(Jar));
		Out.putNextEntry(new JarEntry("Jar/Big0"));
		Out.write(new byte[] { 2, 0, 0, 0, 0x70, 0x11, 1, 0, 10, 0, 0, 0 });	// 2 parts of 70000 bytes, the last holds 10
		Out.putNextEntry(new JarEntry("Jar/Big1"));
		Out.write(Data, 0, 70000);
		Out.putNextEntry(new JarEntry("Jar/Big2"));
		Out.write(Data, 70000, 10);
		Out.close();
		// the streams' own classes, loaded beside the jar
		URL Classes = PartFileInputStream.class.getProtectionDomain().getCodeSource().getLocation();
		// The jar is listed first, then the directory holding the stream classes.
		ClassLoader Loader = new URLClassLoader(new URL[] { Jar.toURI().toURL(), Classes })
		{
			protected Class<?> loadClass(String strName, boolean bResolve) throws ClassNotFoundException
			{
				// SelleVia classes are defined by this loader so their resource lookups come here.
				// CustomInputStream is left to the parent so the casts to the test's own
				// CustomInputStream hold.
				if (!strName.startsWith("SelleVia.") || strName.endsWith("CustomInputStream"))
					return super.loadClass(strName, bResolve);
				synchronized (getClassLoadingLock(strName))
				{
					Class<?> Loaded = findLoadedClass(strName);
					return Loaded != null ? Loaded : findClass(strName);
				}
			}

			public InputStream getResourceAsStream(String strName)
			{
				try
				{
					// The ZipInputStream itself is returned, positioned at the entry, so reads
					// stop at the entry's end and available() says 1 until then.
					ZipInputStream In = new ZipInputStream(new FileInputStream(Jar));
					for (ZipEntry Entry = In.getNextEntry(); Entry != null; Entry = In.getNextEntry())
						if (Entry.getName().equals(strName))
							return In;
					In.close();
				}
				catch (IOException ex)
				{
				}
				// Names not found in the jar fall back to the normal lookup.
				return super.getResourceAsStream(strName);
			}
		};
		CustomInputStream Stream = (CustomInputStream)Loader.loadClass("SelleVia.PartFileInputStreamRS")
				.getMethod("Create", String.class).invoke(null, "/Jar/Big");
		byte[] Read = new byte[70010];
		// One read must fill all 70010 bytes across the two parts, although the jar hands them
		// over in smaller reads.
		Stream.read(Read);
		assertArrayEquals(Data, Read);
		Stream = (CustomInputStream)Loader.loadClass("SelleVia.CachedDataInputStream")
				.getConstructor(String.class).newInstance("/Jar/Big1");
		Read = new byte[70000];
		Stream.read(Read);
		// The single 70000-byte part must also arrive whole through CachedDataInputStream.
		assertArrayEquals(Arrays.copyOf(Data, 70000), Read);
	}
}
