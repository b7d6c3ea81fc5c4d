/*
 * Callback that a choice item uses to report its newly selected index.
 */
package SelroZo;

import javax.microedition.lcdui.Item;

public interface MobmeChoiceListener {
	public void OnSelectionChanged(Item ChoiceCtrl,int iPos);
}
