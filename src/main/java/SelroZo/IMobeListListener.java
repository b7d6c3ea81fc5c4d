/*
 * Callbacks a list raises for item actions, vertical scrolls and item changes.
 */
package SelroZo;

public interface IMobeListListener
{
	void OnAction(int iIndex);
	
	void OnVScroll(int Index, boolean ifBottom);
	void OnChangeItem(int iIndex, boolean bIsInfoItem);
}
