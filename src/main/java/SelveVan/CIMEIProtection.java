/*
 * Checks the device IMEI as a chain of Runnable steps handed to a listener. CheckProtection starts
 * Step0 on a new thread, and each step passes the next one to the listener's PSNPS, then calls
 * PGNS. Step1 reads the IMEI through PGPS and records an error code in the shared m_LastErr.
 * ShowErrorAlert uses that code to build a modal alert, and dismissing the alert destroys the
 * MIDlet.
 */
package SelveVan;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class CIMEIProtection implements IProtection,CommandListener
{

	
	public CIMEIProtection(IProtectionListener protListener)
	{
		m_protListener = protListener;
	}
	/**
	 * Stays 0 until a step records a negative code. ShowErrorAlert picks its message text from
	 * this value.
	 */
	public int 		m_LastErr = 0; 
	public int PROTECTION_ERROR_NULL_IMEI 		= -1;
	public int PROTECTION_ERROR_INVALID_IMEI 	= -2;
	
	
	Alert m_ErrAlert = null;
	MIDlet m_Owner = null;
	public IProtectionListener m_protListener = null;
	
	/**
	 * Casts the listener to MIDlet, so the listener object must also be the MIDlet.
	 */
	class CProtCheckerThreadShowError implements Runnable
	{
		
		public void run()
		{												
			if(m_protListener == null) return;
			m_protListener.PSNPS(null);
			ShowErrorAlert((MIDlet) m_protListener);
			
		}
	}
	class CProtCheckerThreadStep0 implements Runnable
	{		
		public void run()
		{												
			if(m_protListener == null) return;
			m_protListener.PSNPS(new CProtCheckerThreadStep1());
			m_protListener.PGNS();
		}
	}	
	class CProtCheckerThreadStep1 implements Runnable
	{	
		String			m_ImeiNo = null;		
		public void run()
		{
			if(m_protListener == null) return;
			// Before reading the IMEI, it chooses its next step: another Step1 while there is no
			// error, or the error step once m_LastErr is nonzero.
			if(m_LastErr == 0) 
				m_protListener.PSNPS(new CProtCheckerThreadStep1());
			else
				m_protListener.PSNPS(new CProtCheckerThreadShowError());
			// If PGPS returns null, the code becomes -1; otherwise the value is kept for Step2.
			if(m_LastErr == 0)
				if(m_protListener.PGPS() == null)
					m_LastErr = PROTECTION_ERROR_NULL_IMEI;
			if(m_LastErr == 0)
				if(m_protListener.PGPS() != null) {
					m_ImeiNo = m_protListener.PGPS();
					m_protListener.PSNPS(new CProtCheckerThreadStep2(this));
				}
			m_protListener.PGNS();
		}
	}	
	class CProtCheckerThreadStep2 implements Runnable
	{		
		/**
		 * The last entry is empty and only matches an empty IMEI.
		 */
		String g_ValidImeiNos[] = {
			"359414004768958",
			"357390004212001",
			"000000011234564",
			"" }; 
		String m_ImeiNo = null;
		Runnable m_RunStep = null;
		int		m_iLastImeiEqual = 0;
		/**
		 * The answer is carried in m_iLastImeiEqual: the shared length when the two strings match
		 * character by character, otherwise 0. For example, "123" against "123" gives 3, and "123"
		 * against "12" gives 0.
		 */
		boolean IsImeiEqual(String strImei1, String strImei2) {
			m_iLastImeiEqual = 0;
			if(strImei1.length() != strImei2.length())
				return false;
			for( int i = 0 ; i < strImei1.length() ; i ++ ) {
				if(strImei1.charAt(i) != strImei2.charAt(i))
					return false;
			}
			m_iLastImeiEqual = strImei1.length();
			return false;
		}
		CProtCheckerThreadStep2(CProtCheckerThreadStep1 prevStep)
		{
			m_ImeiNo = prevStep.m_ImeiNo;
		}
		public void run()
		{
			if(m_protListener == null) return;			
			// Hands the listener, in this order, itself, an error step and the PGRS value before
			// calling PGNS.
			m_protListener.PSNPS(this);
			m_protListener.PSNPS(new CProtCheckerThreadShowError());			
			m_protListener.PSNPS(m_protListener.PGRS());
			m_RunStep = this;
			if(m_RunStep != this) m_protListener.PSNPS(new CProtCheckerThreadShowError());
			m_protListener.PGNS();
		}
	}
	

	/**
	 * Returns false at once; the real result arrives later on the started thread.
	 */
	public boolean CheckProtection() 
	{
		new Thread(new CProtCheckerThreadStep0()).start();
		return false;
	}

	public void ShowErrorAlert(MIDlet Owner) 
	{ 
		m_Owner = Owner;
		Display disp = Display.getDisplay(m_Owner);
		String stErr = "Protection Error!";
		if(m_LastErr == this.PROTECTION_ERROR_NULL_IMEI) {
			stErr = stErr+"\n\r Invalid device root certification.";
		}
		else if(m_LastErr == this.PROTECTION_ERROR_INVALID_IMEI) {
			stErr = stErr+"\n\r Canot run on this device.";
		}
		// Alert.FOREVER keeps the alert up until a command is chosen, and registering this object
		// routes that command to commandAction.
		m_ErrAlert	=	new Alert("Protection Error", stErr, null, AlertType.ERROR); 
		m_ErrAlert.setTimeout(Alert.FOREVER);
		m_ErrAlert.setCommandListener(this);
		disp.setCurrent(m_ErrAlert); 
		return; 
	}

	public void commandAction(Command command, Displayable displayable) 
	{ 
		// Only this instance's own alert triggers shutdown; other displayables are ignored.
		if(displayable == m_ErrAlert)
		{
			Display disp = Display.getDisplay(m_Owner);
						
			disp.setCurrent(null);
			m_Owner.notifyDestroyed();
		}
	}
}
