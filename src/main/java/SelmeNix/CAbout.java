/*
 * Builds and shows an about screen. The constructor turns the MIDlet-Version property into release
 * and build strings and fills a five-entry text array from I18NSupport messages. It hands that
 * array and an image path to MYMobmeAboutWithImage, whose object is appended to AboutForm. The
 * Back command and listener are attached before the form is displayed, and commandAction then
 * returns to the parent form and asks it to refresh. An exception anywhere in setup replaces the
 * screen with an error alert.
 */
package SelmeNix;

import SelroZo.MobmeForm;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class CAbout implements CommandListener

{
	MobmeForm  AboutForm    = new MobmeForm() ;
	Alert   report        ;
	Command CMD_BACK      ;
	Display AboutDisplay  ;
	
	MobmeForm    m_ParentWindow  ;
	Display m_ParentDisplay        ;
	String  strAboutData [] = new String[5] ;
	String  m_strTitle         ;
	boolean m_bIsArabic        ;
	
	public CAbout(Display ParentDisplay, Displayable ParentWindow, boolean b_IsArabic)
	{
		m_ParentDisplay   = ParentDisplay ;
		try
		{
			String ver = "";
			if(Dictionary.g_MainMidlet != null ) 
			    ver = Dictionary.g_MainMidlet.getAppProperty("MIDlet-Version");
		    // Splits at the last dot, so "1.2.34" gives release "1.2" and build "34". A version
		    // with no dot, including the empty string left when no main MIDlet is set, falls back
		    // to "0.1" and "00".
		    int iindx = ver.lastIndexOf('.');
			String stVer = (iindx != -1 )?ver.substring(0,iindx):"0.1" ; 
			String stBuild = (iindx != -1 )?ver.substring(iindx+1):"00" ;
		    
			
			
		    // The parent must be a MobmeForm because Back later calls RefreshScreen on it; any
		    // other type throws here and ends in the error alert.
		    m_ParentWindow = (MobmeForm)ParentWindow ;
			m_bIsArabic = b_IsArabic ; 
			m_strTitle = I18NSupport.getMessage("About");
			strAboutData[0] = I18NSupport.getMessage("Dic");
			strAboutData[1] = I18NSupport.getMessage("Release.No")+ " " +stVer;
			strAboutData[2] = I18NSupport.getMessage("Construction.No") + " "+ stBuild ;
			strAboutData[3] = I18NSupport.getMessage("CopyRights.Company"); 
			strAboutData[4] = I18NSupport.getMessage("CopyRights.Body"); 
			

				
			MYMobmeAboutWithImage  MyDrawObj = new MYMobmeAboutWithImage(m_strTitle, strAboutData, "/Res/About.PNG", AboutForm,  m_ParentDisplay,b_IsArabic); 
			
			LoadAboutForm(ParentDisplay);
			AboutForm.append(MyDrawObj);
			ParentDisplay.setCurrent(AboutForm);
			
		}
		
		catch(Exception Err)
		{
			DisplayAlert("Error Loading About Screen") ;
		}
	}
	
   void DisplayAlert(String strMSG)
   {
     	// The alert has no timeout, so it stays up until the user dismisses it.
     	report = new Alert (I18NSupport.getMessage("Sorry"), null,null,null);
		report.setTimeout(Alert.FOREVER);
		report.setType(AlertType.ERROR);
		report.setString(strMSG);
		m_ParentDisplay.setCurrent(report);          	
   }
   
   void LoadAboutForm(Display Parent)
   {
   	LoadCommand(AboutForm);
   }
   
   void LoadCommand( MobmeForm s)
	{
		 CMD_BACK     =  new Command(I18NSupport.getMessage("Back"), Command.BACK, 1);
		 
		 s.addCommand(CMD_BACK);
		 s.setCommandListener(this);
	}
   
    public void commandAction (Command c, Displayable d){
        
       if (c==CMD_BACK)
          {
          	m_ParentDisplay.setCurrent(m_ParentWindow)  ;
          	m_ParentWindow.RefreshScreen();
          }
    
    }

  
}
