package Phone;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts a MIDlet in MicroEmulator's headless phone inside the test JVM (one MIDlet per JVM: surefire forks per class)
public class Emulator
{
	// attributes a MIDlet gets from its JAD
	static final String JAD = "MIDlet-Name: Dictionary\nMIDlet-Vendor: SelmeNix\nMIDlet-Version: 1.0.3\n";

	public static MIDlet Start(String strMidletClass) throws Exception
	{
		File Jad = File.createTempFile("test", ".jad");
		Jad.deleteOnExit();
		FileWriter Writer = new FileWriter(Jad);
		Writer.write(JAD);
		Writer.close();
		// With "--rms memory" the record stores last for this JVM only, so a store one test writes
		// is still there for the next test in the class.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", strMidletClass, "--propertiesjad", Jad.getPath() });
		// Waits at most 10 seconds for the named MIDlet to become current.
		WaitUntil(() -> MIDletBridge.getCurrentMIDlet() != null
				&& MIDletBridge.getCurrentMIDlet().getClass().getName().equals(strMidletClass), 10000);
		return MIDletBridge.getCurrentMIDlet();
	}

	// waits up to iMillis for the condition; true when it came
	public static boolean WaitUntil(BooleanSupplier Condition, int iMillis) throws InterruptedException
	{
		long lEnd = System.currentTimeMillis() + iMillis;
		// The condition is tried before the clock, so it runs at least once even when iMillis is
		// 0, then every 50 ms.
		while (!Condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > lEnd)
				return false;
			Thread.sleep(50);
		}
		return true;
	}
}
