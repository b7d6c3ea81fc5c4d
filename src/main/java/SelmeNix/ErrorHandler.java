/*
 * Shows a localized error alert with an Exit command and ends the application through
 * Dictionary.g_MainMidlet when that command is chosen.
 */
package SelmeNix;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ErrorHandler  implements CommandListener
{
	Alert report;
	Display SearchDisplay = null;
	private javax.microedition.lcdui.Command exitCommand;
	static MIDlet owner;


	public ErrorHandler(){}

/**
 * Blocks the calling thread for five seconds after showing the alert and then exits, so the
 * application ends even if Exit is never pressed.
 */
public ErrorHandler(MIDlet ParentMidlet,String err){
	SearchDisplay=Display.getDisplay(ParentMidlet);
	DisplayAlert(err);
	try{
		Thread.sleep(5000);
	}
	catch(Exception ex)
	{}
	this.exit();
}
public void DisplayAlert(String strMSG){
	// The no-argument constructor leaves SearchDisplay null, so the display then comes from the
	// static owner that Dictionary's constructor sets.
	if(SearchDisplay == null)
	{
		SearchDisplay = Display.getDisplay(owner);
	}
	report =new Alert(I18NSupport.getMessage("Sorry"),null,null,AlertType.INFO);
	report.setCommandListener(this);
	report.setTimeout(Alert.FOREVER);
	report.setType(AlertType.ERROR);
	report.setString(strMSG);
	report.addCommand(new Command(I18NSupport.getMessage("Exit"),Command.EXIT,1));
	SearchDisplay.setCurrent(report);
}

public void commandAction(Command c,Displayable d)
{
	this.exit();
}

public void exit()
	{
		Dictionary.g_MainMidlet.DestroyApp(true);
		Dictionary.g_MainMidlet.notifyDestroyed();
	}

}
