/*
 * Hides the English data's first part by renaming it, then starts the Dictionary MIDlet. The test
 * expects the error alert and then the MIDlet ending. The finally block renames the file back, so
 * later tests find the data.
 */
package SelmeNix;

import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Phone.Emulator;

public class ErrorTest
{
	// with /Res/English.dat0 missing (hidden for the test) the error alert shows, then the MIDlet ends
	@Test
	public void MissingDictionaryEndsWithAlert() throws Exception
	{
		File Dat = new File(ErrorTest.class.getResource("/Res/English.dat0").toURI());
		File Hidden = new File(Dat.getPath() + ".hidden");
		assertTrue(Dat.renameTo(Hidden));
		try
		{
			Dictionary Midlet = (Dictionary)Emulator.Start("SelmeNix.Dictionary");
			javax.microedition.lcdui.Display Disp = javax.microedition.lcdui.Display.getDisplay(Midlet);
			assertTrue(Emulator.WaitUntil(() -> Disp.getCurrent() instanceof Alert, 5000));
			// The alert text is compared exactly, so a change to the message must be made here
			// too.
			assertEquals("Error Loading Dictionary, Files might be missing or corrupt", ((Alert)Disp.getCurrent()).getString());
			assertTrue(Emulator.WaitUntil(() -> MIDletBridge.getCurrentMIDlet() != Midlet, 8000));
		}
		finally
		{
			Hidden.renameTo(Dat);
		}
	}
}
