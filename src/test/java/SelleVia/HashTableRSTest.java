/*
 * Tests HashTableRS through a small Item type hashed by its first letter. A table is built from
 * raw buckets, searched, extended with Add and then opened by a new instance under the same name.
 * Creating an existing name again, or opening it with another size, is refused. The static Found
 * item receives each match HSearch reports.
 */
package SelleVia;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import Phone.Emulator;

// 15 buckets = a record of 10 and a last record of 5
public class HashTableRSTest
{
	// a word and its number, hashed by its first letter (a = 0)
	static class Item implements HashTableRS.HashObject
	{
		String m_strKey;
		int m_iValue;

		Item(String strKey, int iValue) { m_strKey = strKey; m_iValue = iValue; }
		/**
		 * Size is ignored, so keys must start with a lowercase letter that falls inside the table:
		 * "melon" gives 'm' - 'a' = 12 of 15 buckets.
		 */
		public int Hash(Object Key, int Size) { return ((String)Key).charAt(0) - 'a'; }
		public boolean IsEqualKey(Object Key) { return m_strKey.equals(Key); }
		public void writeStream(DataOutputStream Out) throws IOException { Out.writeUTF(m_strKey); Out.writeInt(m_iValue); }
		public void readStream(DataInputStream In) throws IOException { m_strKey = In.readUTF(); m_iValue = In.readInt(); }
		/**
		 * A raw entry is an Object[] of the key and its boxed number, as the rows of the test
		 * tables hold them.
		 */
		public void FillFromRaw(Object Raw) { m_strKey = (String)((Object[])Raw)[0]; m_iValue = ((Integer)((Object[])Raw)[1]).intValue(); }
	}

	static Item Found = new Item(null, 0);

	@BeforeClass
	public static void StartPhone() throws Exception
	{
		Emulator.Start("SelmeNix.Dictionary");	// record stores need the phone
	}

	@Test
	public void CreateSearchAddAndOpen() throws Exception
	{
		// Null rows are empty buckets; row 0 holds both "a" words, so the search must pass the
		// first one.
		Object[][] Table = new Object[15][];
		Table[0] = new Object[] { new Object[] { "apple", 1 }, new Object[] { "ant", 2 } };
		Table[12] = new Object[] { new Object[] { "melon", 3 } };
		HashTableRS Hash = new HashTableRS();
		assertTrue(Hash.Create("Fruit", Table, new Item(null, 0)));
		assertTrue(Hash.HSearch("ant", Found));
		assertEquals(2, Found.m_iValue);
		assertTrue(Hash.HSearch("melon", Found));
		assertEquals(3, Found.m_iValue);
		// "axe" hashes to the filled bucket 0 but matches neither key; "bee" hashes to the empty
		// bucket 1.
		assertFalse(Hash.HSearch("axe", Found));
		assertFalse(Hash.HSearch("bee", Found));
		// The first argument equals what Hash gives: 12 for "mango", 5 for "fig".
		assertTrue(Hash.Add(12, new Item("mango", 4), new Item(null, 0)));
		assertTrue(Hash.Add(5, new Item("fig", 5), new Item(null, 0)));
		assertTrue(Hash.HSearch("mango", Found));
		assertEquals(4, Found.m_iValue);
		assertTrue(Hash.HSearch("melon", Found));
		// a second run opens what the first left
		HashTableRS Again = new HashTableRS();
		assertTrue(Again.Open("Fruit", 15));
		assertTrue(Again.HSearch("fig", Found));
		assertEquals(5, Found.m_iValue);
	}

	// a table of the same size is kept, one of another size is dropped; an empty table takes items
	@Test
	public void SizesAndEmptyTables() throws Exception
	{
		HashTableRS Hash = new HashTableRS();
		Object[][] Table = new Object[15][];
		Table[14] = new Object[] { new Object[] { "olive", 6 } };
		assertTrue(Hash.Create("Kept", Table, new Item(null, 0)));
		assertFalse(new HashTableRS().Create("Kept", new Object[15][], new Item(null, 0)));
		assertTrue(Hash.HSearch("olive", Found));
		// After the refused Open the instance is expected to hold no table, so searching and
		// adding fail as well.
		assertFalse(Hash.Open("Kept", 25));
		assertFalse(Hash.HSearch("olive", Found));
		assertFalse(Hash.Add(3, new Item("date", 7), new Item(null, 0)));
		assertTrue(Hash.CreateEmpty("Kept", 25));
		assertFalse(Hash.HSearch("date", Found));
		// Hash gives 3 for "date" and the bucket passed is 28 on 25 buckets, yet the search is
		// expected to find it.
		assertTrue(Hash.Add(28, new Item("date", 7), new Item(null, 0)));
		assertTrue(Hash.HSearch("date", Found));
		assertFalse(new HashTableRS().CreateEmpty("Kept", 25));
	}
}
