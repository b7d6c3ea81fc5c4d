/*
 * Draws a splash image on a full-screen Canvas, sized from a parent Displayable. The image is
 * loaded from a resource path, both in the constructor and when LoadImage is called. Show makes
 * the canvas current and, until the shared static flag is set, starts a thread that sets it after
 * 2.5 seconds.
 */
package AlbeVik;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashWindow extends Canvas implements Runnable
{
	Displayable m_Parent 	= null;
	Font	    m_F			= null;
	int m_iKeyCode = 0xff;
	String m_strSplashImage = "";
	Image m_SplashImage = null;
	Image m_MotoImage   = null;
	/**
	 * Static, so it is shared by every instance: once any background thread sets it, later Show
	 * calls start no thread.
	 */
	public static boolean m_SplashTimedOut = false;
	
	public SplashWindow(Displayable Parent, Font f, String strSplashImage, boolean firstTime)
	{
		setFullScreenMode(true);
		m_Parent = Parent;
		m_F			= f;
		m_strSplashImage	= strSplashImage;
		LoadImage();
	}
	public SplashWindow(Font f, String strSplashImage, boolean firstTime)
	{
		setFullScreenMode(true);
		m_F			= f;
		m_strSplashImage	= strSplashImage;
		LoadImage();
	}

	/**
	 * The size queries read m_Parent, so they need the constructor that takes a parent.
	 */
	protected int getMinContentWidth()
	{
		return m_Parent.getWidth();
	}
	
	protected int getMinContentHeight()
	{
		return m_Parent.getHeight();
	}
	
	protected int getPrefContentWidth(int i)
	{
		return m_Parent.getWidth();
	}
	
	protected int getPrefContentHeight(int i)
	{
		return m_Parent.getHeight();
	}
	
	private boolean m_MotoSplashTimedOut = true;
	
	/**
	 * When m_MotoSplashTimedOut is false, a different image is loaded on every repaint and drawn
	 * at the top-left. An IOException ends the paint with nothing drawn.
	 */
	protected void paint(Graphics graphics)
	{			
		if (!m_MotoSplashTimedOut) {
			try {
				m_MotoImage = javax.microedition.lcdui.Image.createImage(
						"/Res/Moto/moto.png");
			} catch (java.io.IOException ex) {
				// do nothing if we can't load the image file
				m_MotoImage = null;
				ex.printStackTrace();
				return;
			}
			if (m_MotoImage != null)
				graphics.drawImage(m_MotoImage,0,0,
						Graphics.LEFT | Graphics.TOP);
			return;
		}
		// With an empty path or an image that failed to load, nothing is painted.
		if(m_strSplashImage.length() == 0)
			return;
		if(m_SplashImage != null)
			graphics.drawImage(m_SplashImage,0,0,
					Graphics.LEFT | Graphics.TOP);
	}
	
	public void FocusIsGained()
	{
	}
	
	protected void keyPressed(int keyCode)
	{
		
	}
	
	/**
	 * An empty path leaves m_SplashImage null. A missing resource raises a RuntimeException, so a
	 * bad path makes the constructor itself throw.
	 */
	public void LoadImage()
	{
		
		try
		{
			if(m_strSplashImage.length() == 0)
				return;
			this.m_SplashImage = javax.microedition.lcdui.Image.createImage(m_strSplashImage);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Unable to load Image: "+ e);		
		}
	}
	
	SelroZo.VideoSplashScreen m_ManSplash = null;
	/**
	 * The thread is started before the canvas becomes current, so the timeout counts from the
	 * moment Show is called.
	 */
	public void Show(Display disp)
	{
		if(m_SplashTimedOut == false) new Thread(this).start();
		disp.setCurrent(this);
	}
	public void run()
	{
		try {
			java.lang.Thread.sleep(2500);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		m_SplashTimedOut = true;
	}
}
