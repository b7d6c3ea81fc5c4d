/*
 * Callbacks an edit field raises for navigation keys and text changes.
 */
package SelroZo;

public interface IMobeEditListener
{
	void OnPressNext();
	void OnPressPrevious();
	void OnEditChange(String strNewText);

	void OnPressLeft();
	void OnPressRight();
}
