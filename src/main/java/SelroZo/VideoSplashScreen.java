/*
 * Shows a full-screen splash that plays a video straight onto this canvas under a caption, then
 * switches the Display to a follow-up screen. open must run before the screen is shown: it creates
 * and realizes the player and binds its video to the canvas. showNotify starts playback and a
 * thread that sleeps for the timeout. That thread, or a key press when interrupting is allowed,
 * calls Close, which does its work only once.
 */
package SelroZo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

// Splash screen playing a video (JSR-135) with a caption, then showing the next screen after a timeout
public class VideoSplashScreen extends Canvas implements Runnable
{
	Display			m_Display		= null;
	Displayable		m_Next			= null;
	Player			m_Player		= null;
	String			m_strText		= "";
	int				m_iBgColor		= 0;
	int				m_iTimeout		= 0;
	/**
	 * Whether a key press may end the splash before the timeout.
	 */
	boolean			m_bAllowInterrupt	= true;
	/**
	 * Set by the first Close, so the timer thread and a key press cannot both close the splash.
	 */
	boolean			m_bClosed		= false;

	public VideoSplashScreen(Display display)
	{
		m_Display = display;
		setFullScreenMode(true);
	}

	// makes the player of the locator; false, without throwing, when the device can't play it
	public boolean open(String strLocator, int iLoopCount, int iBgColor)
	{
		m_iBgColor = iBgColor;
		try
		{
			m_Player = Manager.createPlayer(strLocator);
			if (m_Player == null)
				return false;
			m_Player.realize();
			if (m_Player.getControl("VideoControl") == null)
			{
				m_Player.close();
				m_Player = null;
				return false;
			}
			VideoControl Video = (VideoControl)m_Player.getControl("VideoControl");
			// The video is drawn directly onto this canvas.
			Video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
			Video.setVisible(true);
			m_Player.setLoopCount(iLoopCount);
			return true;
		}
		catch (Throwable ex)
		{
			if (m_Player != null)
				m_Player.close();
			m_Player = null;
			return false;
		}
	}

	public void setText(String strText)
	{
		m_strText = strText;
	}

	public void setTimeout(int iTimeout)
	{
		m_iTimeout = iTimeout;
	}

	public void setNextDisplayable(Displayable Next)
	{
		m_Next = Next;
	}

	public void setAllowTimeoutInterrupt(boolean bAllow)
	{
		m_bAllowInterrupt = bAllow;
	}

	protected void showNotify()
	{
		try
		{
			if (m_Player != null)
				m_Player.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		new Thread(this).start();
	}

	public void run()
	{
		try
		{
			// With the default timeout of 0 the splash closes as soon as it is shown; an
			// interrupted sleep closes it too.
			Thread.sleep(m_iTimeout);
		}
		catch (InterruptedException ex)
		{
			ex.printStackTrace();
		}
		Close();
	}

	// closes the player once and shows the next screen
	synchronized void Close()
	{
		if (m_bClosed)
			return;
		m_bClosed = true;
		if (m_Player != null)
			m_Player.close();
		m_Player = null;
		if (m_Next != null)
			m_Display.setCurrent(m_Next);
	}

	protected void keyPressed(int keyCode)
	{
		if (m_bAllowInterrupt)
			Close();
	}

	protected void paint(Graphics graphics)
	{
		graphics.setColor(m_iBgColor);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setColor(0);
		// The caption is drawn in black, centred 2 pixels above the bottom edge.
		graphics.drawString(m_strText, getWidth() / 2, getHeight() - 2, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
