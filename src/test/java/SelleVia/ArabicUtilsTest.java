package SelleVia;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArabicUtilsTest
{
	// kataba: kaf initial, teh medial, beh final; ArabicString reverses it for drawing left to right
	@Test
	public void ShapesByPositionAndReverses()
	{
		assertEquals("\ufedb\ufe98\ufe90", ArabicUtils.ArabicStringNoReversal("\u0643\u062a\u0628"));
		assertEquals("\ufe90\ufe98\ufedb", ArabicUtils.ArabicString("\u0643\u062a\u0628"));
		// meem initial, alef final (it joins only on its right), hamza alone
		assertEquals("\ufee3\ufe8e\ufe80", ArabicUtils.ArabicStringNoReversal("\u0645\u0627\u0621"));
		// heh: initial, medial, final; a space breaks the joining: beh isolated at the end
		assertEquals("\ufeeb\ufeec\ufeea \ufe8f", ArabicUtils.ArabicStringNoReversal("\u0647\u0647\u0647 \u0628"));
		// numbers keep their order when reversed
		assertEquals("12 \ufe90\ufe98\ufedb", ArabicUtils.ArabicString("\u0643\u062a\u0628 12"));
		// Letters are reversed, but a run of digits keeps its order: "123" stays "123".
		assertEquals("dc 123 ba", ArabicUtils.StringReversal("ab 123 cd"));
		// A number with a dot, "1.0", stays whole, while a dot beside letters moves with them.
		assertEquals("1.0 ba. 2", ArabicUtils.StringReversal("2 .ab 1.0"));
	}

	// a diacritic stays after its letter: the joined (tatweel) form after an initial or medial letter, itself after a final one
	@Test
	public void KeepsDiacritics()
	{
		assertEquals("\ufedb\ufe77\ufe98\ufe77\ufe90\u064e",
				ArabicUtils.ArabicStringNoReversal("\u0643\u064e\u062a\u064e\u0628\u064e"));
		// shadda then fatha on a joined beh
		assertEquals("\ufe91\ufe7d\ufe77\ufe90", ArabicUtils.ArabicStringNoReversal("\u0628\u0651\u064e\u0628"));
	}

	// the shaper gives one char for each char (ArabicUtils puts the diacritics back by position): a diacritic, or a
	// letter of the table's non-Arabic slots (U+063B), between two letters keeps its place
	@Test
	public void ShapingKeepsEveryCharacter()
	{
		// The shaper alone leaves both behs isolated, with the diacritic between them: it gives
		// one char per char and does not join across the diacritic.
		assertEquals("\ufe8f\u064e\ufe8f", new Shapper().ShapeString("\u0628\u064e\u0628"));
		assertEquals("\ufe8f\u063b\ufe8f\u064e", ArabicUtils.ArabicStringNoReversal("\u0628\u063b\u0628\u064e"));
	}

	// cp1256 <-> Unicode both ways over the whole code page; a NUL ends the text
	@Test
	public void Cp1256BothWays() throws Exception
	{
		// Starts at 1 because a 0 byte ends the text.
		for (int i = 1; i < 256; i++)
		{
			String strChar = ArabicUtils.ArabicAscii2Unicode(new byte[] { (byte)i });
			// The mask reads the returned code as unsigned.
			assertEquals(i, ArabicUtils.unicode_to_cp1256(strChar.charAt(0)) & 0xff);
			// 0xFF is checked only for the round trip, not against the JDK's windows-1256.
			if (i < 0xff)
				assertEquals(new String(new byte[] { (byte)i }, "windows-1256"), strChar);
		}
		// Reading stops at the NUL, and the 0x41 after it is dropped.
		assertEquals("\u0643\u062a\u0628", ArabicUtils.ArabicAscii2Unicode(new byte[] { (byte)0xdf, (byte)0xca, (byte)0xc8, 0, 0x41 }));
		byte[] Bytes = new byte[4];
		// Returns the count of bytes written, 3; the fourth byte keeps its 0.
		assertEquals(3, ArabicUtils.unicode_to_cp1256("\u0643\u062a\u0628", Bytes));
		assertArrayEquals(new byte[] { (byte)0xdf, (byte)0xca, (byte)0xc8, 0 }, Bytes);
		// A char outside the code page becomes '?'.
		assertEquals('?', ArabicUtils.unicode_to_cp1256('\u05d0'));
	}
}
