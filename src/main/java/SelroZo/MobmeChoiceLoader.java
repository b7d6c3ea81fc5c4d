/*
 * Supplies a choice item's entries by count and index instead of an array.
 */
package SelroZo;

public interface MobmeChoiceLoader {
	public int GetListCount();
	public String GetItemStrAt(int iPos);
}
