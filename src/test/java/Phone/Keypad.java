package Phone;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

// The phone's keys, soft keys and taps, delivered to the current screen through the display's event queue
public class Keypad
{
	static DisplayAccess Access()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	// presses and releases each key code (a game action such as Canvas.DOWN is turned into its key code first)
	public static void Press(int... iKeys) throws InterruptedException
	{
		for (int iKey : iKeys)
		{
			// Codes 1 to GAME_D are game actions and become key codes only when a Canvas is
			// current. Negative soft keys and all other codes go through unchanged.
			if (iKey > 0 && iKey <= Canvas.GAME_D && Access().getCurrent() instanceof Canvas)
				iKey = ((Canvas)Access().getCurrent()).getKeyCode(iKey);
			Access().keyPressed(iKey);
			Access().keyReleased(iKey);
			// Flushing after every key lets one key's handling finish before the next is pressed.
			Flush();
		}
	}

	public static void Tap(int x, int y) throws InterruptedException
	{
		Access().pointerPressed(x, y);
		Access().pointerReleased(x, y);
		Flush();
	}

	// a soft key's command on the current screen
	public static void Soft(Command Cmd) throws InterruptedException
	{
		// The command goes to the screen's listener as if its soft key were pressed.
		Access().commandAction(Cmd, Access().getCurrent());
		Flush();
	}

	public static void Show(Displayable Screen) throws InterruptedException
	{
		Access().getDisplay().setCurrent(Screen);
		Flush();
	}

	// waits until the events queued so far are handled, and those they queue (a new screen, its paint)
	public static void Flush() throws InterruptedException
	{
		// A callback runs only after the events queued before it, and those events may queue more,
		// hence three rounds. Each round waits at most 5 seconds.
		for (int i = 0; i < 3; i++)
		{
			CountDownLatch Done = new CountDownLatch(1);
			Access().getDisplay().callSerially(Done::countDown);
			Done.await(5, TimeUnit.SECONDS);
		}
	}
}
