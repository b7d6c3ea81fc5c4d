/*
 * Boots the MIDlet by building a full-screen image splash and, when the video splash at the given
 * resource opens, showing that first and passing on to the image splash after a five-second
 * timeout.
 */
package AlbeVik;

import SelroZo.VideoSplashScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class MainScreen extends MIDlet 
{	
	
	Form m_Form = new Form("Hi");
	/**
	 * Field initializers run after the MIDlet instance exists, so getDisplay(this) can be called
	 * here.
	 */
	Display m_Display = Display.getDisplay(this);
	SplashWindow m_SplashWindow;
	VideoSplashScreen m_ManSplash = null;
	public void startApp()
	{
		m_SplashWindow = new SplashWindow(m_Form,Font.getDefaultFont(),
				"/Res/Splash.PNG", true);
		m_SplashWindow.LoadImage();
		
		
		
		m_ManSplash = new SelroZo.VideoSplashScreen(m_Display);
		// When open returns false, the field is set to null and the image splash below is shown
		// directly instead.
		if (!m_ManSplash.open("resource:/Res/Moto/Spinning_M.gif", -1, 0xc0c0c0))
	    {
	        // something is wrong don't use VideoSplashScreen
			m_ManSplash = null;
	    }
	    else {
	    	m_ManSplash.setNextDisplayable(m_SplashWindow);
	    	m_ManSplash.setTimeout(5000);
			// The timeout is not cut short, so the video splash always stays up for the full five
			// seconds before moving on.
			m_ManSplash.setAllowTimeoutInterrupt(false);
			m_ManSplash.setText("Designed for Motorola ...");
	    }
	    
	    // check if we're running on a Motorola device
	    // using VideoSplashScreen
	    if (m_ManSplash != null) {		    		    
			m_Display.setCurrent(m_ManSplash);
		} else {
			m_Display.setCurrent(m_SplashWindow);
	    }
	}
	
	public void pauseApp()
	{}
	
	public void destroyApp(boolean unconditional)
	{ 
		
	}
	
}
