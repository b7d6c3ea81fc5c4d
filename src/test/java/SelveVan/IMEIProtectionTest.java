/*
 * Runs the IMEI check against the running Dictionary MIDlet and expects it to refuse, show an
 * error alert and end the MIDlet once that alert is dismissed.
 */
package SelveVan;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Phone.Emulator;

public class IMEIProtectionTest
{
	// the Dictionary gives no IMEI: the check refuses it; dismissing the alert ends the MIDlet
	@Test
	public void RefusesTheDictionaryAndClosesIt() throws Exception
	{
		MIDlet Midlet = Emulator.Start("SelmeNix.Dictionary");
		Display Disp = Display.getDisplay(Midlet);
		// The check runs only after the MIDlet shows its own form, so the alert found next is the
		// one the check raised.
		assertTrue(Emulator.WaitUntil(() -> Disp.getCurrent() instanceof SelroZo.MobmeForm, 8000));
		CIMEIProtection Prot = new CIMEIProtection((IProtectionListener)Midlet);
		assertFalse(Prot.CheckProtection());
		assertTrue(Emulator.WaitUntil(() -> Disp.getCurrent() instanceof Alert, 5000));
		Alert ErrAlert = (Alert)Disp.getCurrent();
		assertEquals("Protection Error!\n\r Invalid device root certification.", ErrAlert.getString());
		// The dismiss command goes straight to the alert's handler through the emulator's display
		// access, as a soft key press would.
		MIDletBridge.getMIDletAccess(Midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, ErrAlert);
		assertTrue(Emulator.WaitUntil(() -> MIDletBridge.getCurrentMIDlet() != Midlet, 5000));
	}
}
