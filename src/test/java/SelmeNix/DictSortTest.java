/*
 * Checks two sort routines. QSortAlgorithm compares and moves ints only through a caller-supplied
 * worker, passing the user data object through to it. Dict.QSort is used with three of Dict's
 * comparers, over word items, byte strings and letter items. Each test builds its items, sorts
 * them and checks the order that results.
 */
package SelmeNix;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import SelleVia.QSortAlgorithm;

public class DictSortTest
{
	// the caller's worker moves its own array (here: the items' original places) in step with the items
	@Test
	public void QSortAlgorithmSortsThroughTheWorker() throws Exception
	{
		int[] Items = { 5, 3, 9, 3, 1, 7, 0 };
		int[] Places = { 0, 1, 2, 3, 4, 5, 6 };
		// Every swap or copy also happens in Places, so after the sort Places[i] still names the
		// original index of Items[i]; the check loop below relies on that.
		new QSortAlgorithm().QSort(Items, new QSortAlgorithm.SortWorker()
		{
			// Subtraction puts smaller values first, which gives ascending order for these small
			// values.
			public int CompairObjects(int first, int second, Object dwUserData) { return first - second; }
			public void SwapObjects(int[] items, int i, int j, Object dwUserData)
			{
				int[] Other = (int[])dwUserData;
				int iTmp = items[i]; items[i] = items[j]; items[j] = iTmp;
				iTmp = Other[i]; Other[i] = Other[j]; Other[j] = iTmp;
			}
			// SetObject copies one slot over another in both arrays, so a sort that shifts items
			// instead of swapping them keeps each value paired with its place.
			public void SetObject(int[] items, int iTargetPos, int iSrcPos, Object dwUserData)
			{
				items[iTargetPos] = items[iSrcPos];
				((int[])dwUserData)[iTargetPos] = ((int[])dwUserData)[iSrcPos];
			}
		}, Places);
		assertArrayEquals(new int[] { 0, 1, 3, 3, 5, 7, 9 }, Items);
		// Was is the unsorted input, so each sorted value must equal the input value at its
		// recorded place: the 0 now first came from place 6.
		int[] Was = { 5, 3, 9, 3, 1, 7, 0 };
		for (int i = 0; i < Items.length; i++)
			assertEquals(Items[i], Was[Places[i]]);
	}

	/**
	 * Each helper fills only the field its comparer reads.
	 */
	static Dict.WordItem Word(int nWordsSize) { Dict.WordItem Item = new Dict.WordItem(); Item.nWordsSize = nWordsSize; return Item; }
	static Dict.LetterItem Letter(int iChar, int nCount) { Dict.LetterItem Item = new Dict.LetterItem(); Item.byInd = (byte)iChar; Item.nCount = nCount; return Item; }

	@Test
	public void DictQSortWithItsComparers()
	{
		Dict.WordItem[] Words = { Word(3), Word(8), Word(1), Word(8), Word(5) };
		new Dict.QSort(new Dict.WordCompareSize()).sort(Words);
		int[] Sizes = new int[Words.length];
		for (int i = 0; i < Words.length; i++)
			Sizes[i] = Words[i].nWordsSize;
		// WordCompareSize puts the largest sizes first, and the two 8s both end up ahead of 5.
		assertArrayEquals(new int[] { 8, 8, 5, 3, 1 }, Sizes);

		Object[] Strings = { "pear".getBytes(), "Apple".getBytes(), "fig".getBytes(), "apple".getBytes(), "Banana".getBytes() };
		// Only indexes 1 to 4 are sorted, ignoring case: "pear" at index 0 stays put, and "Apple"
		// and "apple" end up next to each other.
		new Dict.QSort(new Dict.StringNComapreNoCase()).sort(Strings, 1, 5);	// from the second to the end
		String strOrder = "";
		for (int i = 0; i < Strings.length; i++)
			strOrder += new String((byte[])Strings[i]).toLowerCase() + " ";
		assertEquals("pear apple apple banana fig ", strOrder);

		// used letters by count, largest first, control letters after them
		Dict.LetterItem[] Letters = { Letter('a', 5), Letter('\n', 40), Letter('e', 9), Letter('t', 7) };
		new Dict.QSort(new Dict.LetterCountCompare()).sort(Letters);
		// The newline, though it has the largest count, comes last; the other letters run 9, 7, 5.
		assertEquals("eta\n", "" + (char)Letters[0].byInd + (char)Letters[1].byInd + (char)Letters[2].byInd + (char)Letters[3].byInd);
	}
}
