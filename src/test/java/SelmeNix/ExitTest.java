package SelmeNix;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Phone.Emulator;

public class ExitTest
{
	// Exit ends the MIDlet (the test phone then shows its launcher)
	@Test
	public void ExitEndsTheMidlet() throws Exception
	{
		Keypad.Start();
		Keypad.Command("Exit");
		// The MIDlet has ended once the emulator's current MIDlet is another one.
		assertTrue(Emulator.WaitUntil(() -> MIDletBridge.getCurrentMIDlet() != Keypad.Midlet, 3000));
	}
}
