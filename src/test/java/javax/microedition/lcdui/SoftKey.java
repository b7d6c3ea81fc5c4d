package javax.microedition.lcdui;

// Picks a command of the current screen by its label, as the phone's soft keys and menu do
public class SoftKey
{
	public static void Press(Display Disp, String strLabel)
	{
		Displayable Screen = Disp.getCurrent();
		for (int i = 0; i < Screen.getCommands().size(); i++)
		{
			Command Cmd = (Command)Screen.getCommands().elementAt(i);
			// The first command with exactly this label is used.
			if (Cmd.getLabel().equals(strLabel))
			{
				Screen.getCommandListener().commandAction(Cmd, Screen);
				return;
			}
		}
		// With no matching label, the test fails rather than passing silently.
		throw new AssertionError("no command " + strLabel + " on " + Screen);
	}
}
