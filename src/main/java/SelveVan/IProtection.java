/*
 * Contract for a protection check that runs on its own and can show an error alert owned by a
 * MIDlet.
 */
package SelveVan;

import javax.microedition.midlet.MIDlet;

public interface IProtection
{
	boolean CheckProtection();
	void ShowErrorAlert(MIDlet Owner);
}
