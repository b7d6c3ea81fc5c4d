/*
 * Limits use to a single calendar year, using the same listener-driven chain of steps as the IMEI
 * check. The constructor fixes the allowed year. CheckProtection starts Step0 on a thread, and
 * Step0 passes Step1 to the listener. Step1 compares the current year and the PGPS value, then
 * queues Step2, which compares the year again. On failure, each step records
 * PROTECTION_ERROR_EXPIRED in m_LastErr and queues the error step, whose alert ends the MIDlet
 * when dismissed.
 */
package SelveVan;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class CTimeTrialProtection implements IProtection,CommandListener
{

	
	public CTimeTrialProtection(int iYear,IProtectionListener protListener)
	{
		// The argument is an offset from 2000, so the check passes only in year 2000 plus iYear.
		this.m_iWorkYear	= 2000+iYear;
		this.m_protListener	= protListener;
	}
	int 		m_LastErr = 0; 
	int PROTECTION_ERROR_EXPIRED 		= -1;
	int m_iWorkYear;
	
	Alert m_ErrAlert = null;
	MIDlet m_Owner = null;
	public IProtectionListener m_protListener = null;
	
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
		int iiYear;
		public void run()
		{
			if(m_protListener == null) return;
			if(m_LastErr == 0) 
				m_protListener.PSNPS(new CProtCheckerThreadStep1());
			else
				m_protListener.PSNPS(new CProtCheckerThreadShowError());
	        // Exact equality is required, so a clock set to an earlier year fails just as a later
	        // one does.
	        Calendar current = Calendar.getInstance();
	        int iYear = current.get(Calendar.YEAR);
	        iiYear		  = iYear;
	        if( iiYear!= m_iWorkYear)
				m_LastErr = PROTECTION_ERROR_EXPIRED;

			// A null PGPS is also reported as expiry, since this class has only that one error
			// code.
			if(m_LastErr == 0)
				if(m_protListener.PGPS() == null)
					m_LastErr = PROTECTION_ERROR_EXPIRED;
			// The year read here is copied into Step2, so both steps check the same value.
			if(m_LastErr == 0)
				if(m_protListener.PGPS() != null) {
					m_protListener.PSNPS(new CProtCheckerThreadStep2(this));
				}
			m_protListener.PGNS();
		}
	}	
	class CProtCheckerThreadStep2 implements Runnable
	{		
		int iiYear;
		Runnable m_RunStep = null;
		int		m_iLastImeiEqual = 0;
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
		/**
		 * Takes the year from Step1 rather than reading the calendar again.
		 */
		CProtCheckerThreadStep2(CProtCheckerThreadStep1 prevStep)
		{
			iiYear			= prevStep.iiYear;
		}
		public void run()
		{
			if(m_protListener == null) return;			
			m_protListener.PSNPS(this);
			m_protListener.PSNPS(new CProtCheckerThreadShowError());			
			m_protListener.PSNPS(m_protListener.PGRS());
			m_RunStep = this;
			// On a mismatch, clearing m_RunStep makes the next test queue the error step.
			if( this.iiYear != m_iWorkYear) {
				m_LastErr = PROTECTION_ERROR_EXPIRED;
				m_RunStep = null;
			}
				
			if(m_RunStep != this) m_protListener.PSNPS(new CProtCheckerThreadShowError());
			m_protListener.PGNS();
		}
	}
	

	/**
	 * Returns false at once; the outcome is only shown later, through the alert, if a step fails.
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
		// Other codes keep just the generic title text.
		if(m_LastErr == this.PROTECTION_ERROR_EXPIRED) {
			stErr = stErr+" Trial period has expired";
		}
		m_ErrAlert	=	new Alert("Protection Error", stErr, null, AlertType.ERROR); 
		m_ErrAlert.setTimeout(Alert.FOREVER);
		m_ErrAlert.setCommandListener(this);
		disp.setCurrent(m_ErrAlert); 
		return; 
	}

	public void commandAction(Command command, Displayable displayable) 
	{ 
		if(displayable == m_ErrAlert)
		{
			Display disp = Display.getDisplay(m_Owner);
						
			// Clearing the current screen before notifyDestroyed leaves no alert showing while the
			// MIDlet exits.
			disp.setCurrent(null);
			m_Owner.notifyDestroyed();
		}
	}
}
