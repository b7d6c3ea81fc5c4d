package SelmeNix;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

// the engine over glossaries the test writes as part files: plain (version 10) and compressed (11)
public class CompressedGlossaryTest
{
	/**
	 * Each entry is a word, then a 1-based number into POS, then its meanings after ';'. So 1
	 * gives Noun and 11 gives PhrasalVerb.
	 */
	static final String[] ENTRIES = { "cat 1;\u0642\u0637\u0629;\u0647\u0631\u0629", "go up 11;\u064a\u0635\u0639\u062f", "sea 1;\u0628\u062d\u0631",
			"seal 1;\u0641\u0642\u0645\u0629;\u062e\u062a\u0645", "ship 1;\u0633\u0641\u064a\u0646\u0629;\u0645\u0631\u0643\u0628" };
	static final String POS = "Noun,Verb,Adjective,Adverb,Article,Auxiliary,Conjunction,Interjection,Preposition,Pronoun,PhrasalVerb,IdiomNoun,IdiomAdj,IdiomAdverb,PluralNoun,NounPlural,Computer";
	// codes 0xE0 + index, 0xFF escapes: keys (2 bytes) first, then words; [0] words side, [1] meanings side
	static final String[][] CODES = { { "sh", "ea", "cat", "international" }, { "\u0645\u0631", "\u0633\u0641\u064a\u0646" } };

	static byte[] Bytes(String s) throws Exception
	{
		return s.getBytes("windows-1256");
	}

	// writes <strName>0 (parts count, part size, last part size) and the parts under the test classes
	static String Write(String strName, byte[] Data, int nPartSz) throws Exception
	{
		// Written beside the test classes, so they are found as resources under "/T27/".
		File Dir = new File(new File(CompressedGlossaryTest.class.getResource("/").toURI()), "T27");
		Dir.mkdirs();
		// Rounds up. For example, 32 bytes in parts of 7 make 5 parts, the last holding 32 - 4 * 7
		// = 4.
		int nParts = (Data.length + nPartSz - 1) / nPartSz;
		// k runs up to nParts inclusive: file 0 is the header, files 1 to nParts hold the data.
		for (int k = 0; k <= nParts; k++)
		{
			File Part = new File(Dir, strName + k);
			Part.deleteOnExit();
			FileOutputStream Out = new FileOutputStream(Part);
			Out.write(k == 0 ? ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(nParts).putInt(nPartSz).putInt(Data.length - (nParts - 1) * nPartSz).array()
					: Arrays.copyOfRange(Data, (k - 1) * nPartSz, Math.min(k * nPartSz, Data.length)));
			Out.close();
		}
		return "/T27/" + strName;
	}

	// the codes of one side as a key block
	static byte[] KeyBlock(String[] Codes) throws Exception
	{
		// For side 0 the block holds the key "sh", 3 words, offsets 0, 2, 5, and a length of 18
		// before "eacatinternational".
		ByteBuffer Block = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN).put((byte)0xE0).put((byte)0xE0).put((byte)1).put((byte)(Codes.length - 1));
		Block.put(Bytes(Codes[0]));
		String strWords = "";
		for (int i = 1; i < Codes.length; i++)
		{
			Block.putShort((short)Bytes(strWords).length);
			strWords += Codes[i];
		}
		Block.putShort((short)Bytes(strWords).length).put(Bytes(strWords));
		return Arrays.copyOf(Block.array(), Block.position());
	}

	// greedy compression: a code where one fits, else the byte (escaped when it looks like a code)
	static byte[] Compress(byte[] Plain) throws Exception
	{
		ByteArrayOutputStream Out = new ByteArrayOutputStream();
		int iSide = 0;
		for (int i = 0; i < Plain.length;)
		{
			int c = CODES[iSide].length - 1;
			// Codes are tried from the last down. copyOfRange pads with zeros past the end, so no
			// code matches beyond the entry.
			while (c >= 0 && !Arrays.equals(Bytes(CODES[iSide][c]), Arrays.copyOfRange(Plain, i, i + Bytes(CODES[iSide][c]).length)))
				c--;
			if (c >= 0)
			{
				Out.write(0xE0 + c);
				i += Bytes(CODES[iSide][c]).length;
				continue;
			}
			// A byte from 0xE0 up would read as a code, so 0xFF goes before it.
			if ((Plain[i] & 0xE0) == 0xE0)
				Out.write(0xFF);
			// From the first ';' on, the meanings side's codes apply; the ';' itself is kept.
			if (Plain[i] == ';')
				iSide = 1;
			Out.write(Plain[i++]);
		}
		return Out.toByteArray();
	}

	// writes a glossary (English words, cp1256 meanings, no char table) and opens it in a DataMgr
	static DataMgr Glossary(String strName, int nVersion, byte[][] Entries, int nDatPartSz, int nIdxPartSz) throws Exception
	{
		return Glossary(strName, nVersion, 724, Entries, nDatPartSz, nIdxPartSz);
	}

	// the same with a header of wSize bytes: the 724 of the format cut short or followed by zeros
	static DataMgr Glossary(String strName, int nVersion, int wSize, byte[][] Entries, int nDatPartSz, int nIdxPartSz) throws Exception
	{
		ByteBuffer Head = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		Head.putShort((short)0x4444).putShort((short)nVersion).putShort((short)1252).putShort((short)1256).putShort((short)0x409).putShort((short)0xC01);
		for (String strText : ("Test," + POS).split(","))
			Head.put(Arrays.copyOf(strText.getBytes("UTF-16LE"), strText.equals("Test") ? 32 : 40));
		ByteBuffer Dat = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
		// copyOf cuts the header short or pads it with zeros to wSize.
		Dat.putShort((short)wSize).put(Arrays.copyOf(Head.array(), wSize));
		// Only version 11 and up carry the key blocks of both sides, right after the header.
		if (nVersion >= 11)
			Dat.put(KeyBlock(CODES[0])).put(KeyBlock(CODES[1]));
		ByteBuffer Idx = ByteBuffer.allocate(12 + 4 * Entries.length).order(ByteOrder.LITTLE_ENDIAN);
		Idx.putShort((short)0x4444).putShort((short)nVersion).putInt(Entries.length).putInt(0);
		for (byte[] Entry : Entries)
			Idx.putInt(Dat.put(Entry).position());
		DataMgr Mgr = new DataMgr(true);
		assertTrue(Mgr.Init(new String[] { Write(strName + ".dat", Arrays.copyOf(Dat.array(), Dat.position()), nDatPartSz) },
				new String[] { Write(strName + ".idx", Idx.array(), nIdxPartSz) }));
		return Mgr;
	}

	// plain and compressed read to the same entries; the part files end on and between part edges
	@Test
	public void CompressedReadsAsPlain() throws Exception
	{
		byte[][] Plain = new byte[ENTRIES.length][], Zipped = new byte[ENTRIES.length][];
		for (int i = 0; i < ENTRIES.length; i++)
		{
			Plain[i] = Bytes(ENTRIES[i]);
			Zipped[i] = Compress(Plain[i]);
		}
		assertEquals(12, Zipped[4].length); // of 17: the key "sh", the word "\u0633\u0641\u064a\u0646", the key "\u0645\u0631"
		// .dat in one part; .idx (32 bytes) in 4 parts of 8
		DataMgr Flat = Glossary("Flat", 10, Plain, 4096, 8);
		// .dat in parts of 100, .idx in parts of 7
		DataMgr Zip = Glossary("Zip", 11, Zipped, 100, 7);
		for (int i = 0; i < ENTRIES.length; i++)
		{
			DICTDATAENTRY Want = DataMgrTest.At(Flat, i), Got = DataMgrTest.At(Zip, i);
			assertEquals(Want.szWord, Got.szWord);
			assertArrayEquals(Want.szMeanings, Got.szMeanings);
		}
		assertEquals("go up (PhrasalVerb)", DataMgrTest.At(Zip, 1).szWord);
		assertArrayEquals(new String[] { "\u0633\u0641\u064a\u0646\u0629", "\u0645\u0631\u0643\u0628" }, DataMgrTest.At(Zip, 4).szMeanings);
		assertEquals(4, DataMgrTest.Find(Zip, "sh"));
	}

	// a code past the block's keys and words, or an entry expanding past 3 times its size, is rejected
	@Test
	public void BadEntriesAreRejected() throws Exception
	{
		// Code 0xE9 is past side 0's four codes. 0xE3 expands to the 13 bytes of "international",
		// so 3 bytes become 15, more than 3 * 3 = 9.
		DataMgr Bad = Glossary("Bad", 11, new byte[][] { { (byte)0xE9, ';', 'x' }, { (byte)0xE3, ';', 'x' }, Compress(Bytes("sea 1;x")) }, 4096, 4096);
		DICTDATAENTRY[] Entry = new DICTDATAENTRY[1];
		assertFalse(Bad.m_pCurGlossary[0].GetWordData(0, Entry, 0));
		assertFalse(Bad.m_pCurGlossary[0].GetWordData(1, Entry, 0));
		assertTrue(Bad.m_pCurGlossary[0].GetWordData(2, Entry, 0));
		assertEquals("sea (Noun)", Entry[0].szWord);
	}

	// a header shorter or longer than 724 bytes: the entries start right after it, the texts it lacks stay empty
	@Test
	public void HeaderOfAnotherSize() throws Exception
	{
		DataMgr Short = Glossary("Short", 10, 84, new byte[][] { Bytes("cat 1;x"), Bytes("go 2;y") }, 4096, 4096);	// name and Noun only
		assertEquals("cat (Noun)", DataMgrTest.At(Short, 0).szWord);
		// Verb's text lies outside the 84-byte header, so "go" gets an empty part of speech.
		assertEquals("go ", DataMgrTest.At(Short, 1).szWord);
		// 764 is 724 plus 40 zero bytes that come before the key blocks.
		DataMgr Long = Glossary("Long", 11, 764, new byte[][] { Compress(Bytes(ENTRIES[0])), Compress(Bytes(ENTRIES[4])) }, 4096, 4096);
		assertEquals("cat (Noun)", DataMgrTest.At(Long, 0).szWord);
		assertArrayEquals(new String[] { "\u0642\u0637\u0629", "\u0647\u0631\u0629" }, DataMgrTest.At(Long, 0).szMeanings);
	}
}
