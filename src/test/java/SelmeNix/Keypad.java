package SelmeNix;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.SoftKey;

import Phone.Emulator;
import SelroZo.MobmeForm;

// The Dictionary in the test phone: start it, press its keys and commands
class Keypad
{
	static Dictionary Midlet;
	static Display Disp;

	// starts the Dictionary and waits for its English screen
	static EnglishDictionary Start() throws Exception
	{
		Midlet = (Dictionary)Emulator.Start("SelmeNix.Dictionary");
		Disp = Display.getDisplay(Midlet);
		// EnglishDict[0] is null until the screen is built, so it is checked before its DictForm.
		assertTrue(Emulator.WaitUntil(() -> Midlet.EnglishDict[0] != null && Disp.getCurrent() == Midlet.EnglishDict[0].DictForm, 8000));
		return Midlet.EnglishDict[0];
	}

	// presses keys on a form: digits, '#', '*', 'U' = UP, 'D' = DOWN
	static void Press(MobmeForm Form, String strKeys)
	{
		for (int i = 0; i < strKeys.length(); i++)
		{
			char c = strKeys.charAt(i);
			// Other chars are passed as key codes, which for digits, '#' and '*' equal their char
			// values.
			Form.keyPressed(c == 'U' ? Form.getKeyCode(Canvas.UP) : c == 'D' ? Form.getKeyCode(Canvas.DOWN) : c);
			Form.serviceRepaints(); // a phone paints between two taps
		}
	}

	static void Command(String strLabel)
	{
		SoftKey.Press(Disp, strLabel);
	}

	// the "Arabic" command: waits for the Arabic screen
	static ArabicDict ToArabic() throws Exception
	{
		ArabicDict Old = Midlet.Arabic_Dict[0];
		Command("Arabic");
		// Waits for a new ArabicDict, not one left from an earlier switch.
		assertTrue(Emulator.WaitUntil(() -> Midlet.Arabic_Dict[0] != Old && Disp.getCurrent() == Midlet.Arabic_Dict[0].DictForm, 5000));
		return Midlet.Arabic_Dict[0];
	}
}
