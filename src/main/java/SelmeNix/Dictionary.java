/*
 * MIDlet entry point for the dictionary application. Its constructor records the instance in the
 * static g_MainMidlet and ErrorHandler.owner, sets up localization, then builds the English
 * dictionary screen at once, so the UI exists before startApp is called. startApp and pauseApp
 * only track a pause flag. The IProtectionListener methods hand out g_StrImeiNo and g_RunStep, and
 * keep a Runnable that PGNS starts on a new thread.
 */
package SelmeNix;

import SelveVan.IProtectionListener;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Dictionary extends MIDlet implements IProtectionListener, CommandListener
{
	public static Dictionary g_MainMidlet = null;
	/**
	 * One-element arrays hold the screens so the slot can be filled from normalstartapp or from a
	 * JAppLoader run.
	 */
	public EnglishDictionary EnglishDict[] = new  EnglishDictionary[1];
	public ArabicDict Arabic_Dict[] =new ArabicDict[1];
	public static boolean FirstTime=true;
	boolean b_IsPaused = false;

	Runnable g_NextRunEvent = null;
	Runnable g_RunStep = null;

	String g_StrImeiNo = null;

	// returns false only before October 2008
	private boolean DemoVersion()
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		if (c.get(Calendar.YEAR) == 2008 && c.get(Calendar.MONTH) < 9)
			return false;
		return true;
	}

	private Displayable getDemoNotifierClose()
	{
		Alert Form_Demo =null;
		Command CMD_OK=new Command("OK",Command.OK,0);

		Form_Demo= new Alert("Dictionary");
		Form_Demo.setCommandListener(this);
		Form_Demo.addCommand(CMD_OK);
		Form_Demo.setString("Demo version Expired");
		Form_Demo.setTimeout(Alert.FOREVER);	
		Form_Demo.setType(AlertType.WARNING);
		return Form_Demo;
	}

	private void normalstartapp()
	{
		EnglishDict[0] = new EnglishDictionary(Display.getDisplay(this), this);
	}

	class JAppLoader implements Runnable{
		Dictionary m_Owner;

	 JAppLoader(Dictionary Owner)
	{
		m_Owner=Owner;
	}
	public void run()
	{
		EnglishDict[0]= new EnglishDictionary(Display.getDisplay(m_Owner),m_Owner);
	}
	}

	public Dictionary()
	{
		// Both statics are set before the dictionary is built, so an ErrorHandler created during
		// that construction can reach the display and exit through this instance.
		g_MainMidlet = this;
		ErrorHandler.owner=this;
		
		initializeLanguage();
		normalstartapp();
	}

	public void startApp()
	{
		// A resume after pauseApp only clears the flag; a first start has nothing to do because
		// the constructor already built the screen.
		if (b_IsPaused)
		{
			b_IsPaused = false;
			return;
		}
	}


	public void pauseApp()
	{
		b_IsPaused = true;
	}

	public void destroyApp(boolean unconditional)
	{}

	public void DestroyApp(boolean unconditional){
		destroyApp(unconditional);
	}
	public String PGPS(){
		return g_StrImeiNo;
	}
	public void PSNPS(Runnable runObj){
		// A null argument is ignored, keeping the Runnable stored before.
		if(runObj == null) return;
		g_NextRunEvent = runObj;
	}
	public void PGNS(){
		// Each call starts a fresh thread; if no Runnable was ever stored, the thread has no
		// target and ends at once.
		new Thread(g_NextRunEvent).start();
	}
	public Runnable PGRS(){
		return g_RunStep;
	}

	private void initializeLanguage() {
		I18NSupport.initLocalizationSupport("en-EG");
	}
	// closes the application when the alert is dismissed
	public void commandAction(Command command, Displayable displayable) {
		notifyDestroyed();
	}
}
