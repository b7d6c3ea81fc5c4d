package SelmeNix;

import SelroZo.IMobeEditListener;
import SelroZo.MobmeEdit;
import SelroZo.MobmeForm;
import SelroZo.MobmeList;

import AlbeVik.SplashWindow;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * The dictionary screen: an edit box, an English word list and an Arabic meanings list on one
 * form. Two threads work behind it: one builds the screen while the splash is up, and one runs
 * searches on the typed text.
 */
public class EnglishDictionary implements CommandListener{
	MobmeForm 				DictForm=new MobmeForm();
	Alert 					report;
	MobmeEdit  				DictEdit;
	MobmeList              	DictEList; //Dictionary English List
	MobmeList  				DictAList; //Dictionary Arabic List
	
	Command 				CMD_About,CMD_Exit,CMD_Option,CMD_Help,CMD_BACK;
	Display 				SearchDisplay;
	int 					iEditDimension = 0,iLWide = 0,iLHeight = 0;
	//The following list contents count depends on the font size of the list retrieved
	int 					iEListNum   = 0; //English list items count
	int 					iAListNum   = 0; //Arabic  list items count
	
	String 					strEData    [];
	String 					strAData	[];
	/**
	 * iCurrEIndex is the focused row in the English list. iCurrAIndex is how far the meanings list
	 * is scrolled down from its first meaning.
	 */
	int     				iCurrEIndex = 0;
	int     				iCurrAIndex = 0;
	/**
	 * The dictionary index of the word on each English row. It is used to reload pages around the
	 * focused word.
	 */
	int    			    	iWordIDs    [];
	/***************************************************************************************
			IMPLEMENT CURRENT CLASS CUSTOM CALLBACK (IGETNEXTPRE) 
	***************************************************************************************/
	GetNextPre  			GetNextPreHdl 	  = new GetNextPre ();
	Dictionary 				m_ParentMidlet;
	/***************************************************************************************
												VARIABLES USED
										Needed to implement Dictionary Functionality
	***************************************************************************************/
	DataMgr					DataMgrObj		  = new DataMgr (true);
	DICTDATAENTRY           pEntry[];
	DataMgr.CENUMGLOSSARIESPROC Proc;
	/***************************************************************************************
				IMPLEMENT CURRENT CLASS CUSTOM CALLBACK FOR SMOOTH DISPLAYING OF DICTIONARY
	***************************************************************************************/
    volatile ApllySearch 	MySearchObj    = new ApllySearch (); //Destry nulls it, which ends the search thread
    DrawInterface 			m_InterfaceObj = new DrawInterface ();
    SplashWindow            m_SplashWin    = null;
	
	public void DisplayAlert(String strMSG)
	{
		report = new Alert(I18NSupport.getMessage("Sorry"),null,null,null);
		// With FOREVER the alert stays until the user dismisses it. The display then returns to
		// the screen that was current before.
		report.setTimeout(Alert.FOREVER);
		report.setType(AlertType.ERROR);
		report.setString(strMSG);
		SearchDisplay.setCurrent(report);
	}
	
	
	public EnglishDictionary(Display ParentDisplay,MIDlet ParentMidlet) {
		
		super();   
		try
		{
			Proc = null;
			
			/***************************************************************************************
				Get the component in which the current window/dialog will be displayed in
			***************************************************************************************/
			SearchDisplay = ParentDisplay;		
			m_ParentMidlet = (Dictionary)ParentMidlet;
			/***************************************************************************************
				Instead Of Starting And Showing The Dictionary Directly To The End User 
				Apply A Splash Window To Hide Long Loading Delay
			***************************************************************************************/
			if (Dictionary.FirstTime)
			{
				m_SplashWin = new SplashWindow(DictForm,Font.getDefaultFont(),"/Res/Splash240x320.png",true);
				Dictionary.FirstTime = false;
			}
			else
				m_SplashWin = new SplashWindow(DictForm,Font.getDefaultFont(),"/Res/Loading.png",false);
				
			m_SplashWin.Show(SearchDisplay);
			/***************************************************************************************
				Make the Dictionary UI & Controls Thread to Separate Search & Populating Dictionary 
				Data
			***************************************************************************************/
			new Thread(m_InterfaceObj).start();
			/***************************************************************************************
							Make the Search Thread
			***************************************************************************************/
			new Thread(MySearchObj).start();

			
		}catch(Exception Ex)
		{
			Ex.printStackTrace();			
		}
	}
	/***************************************************************************************
				IMPLEMENT CURRENT CLASS CUSTOM CALLBACK FOR SMOOTH DISPLAYING OF DICTIONARY
	***************************************************************************************/
    class DrawInterface implements Runnable
	{
		boolean b_InitFinished = false;
		public void run(){
			
			try
			{	
				// b_InitFinished is set on both paths, so anything waiting on it is not left
				// hanging after a failed build. On failure the form is never shown, and the alert
				// or error screen stays current.
				if (!DrawMyScreen())
				{				
					b_InitFinished = true; 
					return;
				}
				b_InitFinished = true; 				
				/*
					Execute form display after the splash window is retracted
				*/
				while (!SplashWindow.m_SplashTimedOut)
					Thread.sleep(50);
					
				SearchDisplay.setCurrent(DictForm);
			}
			catch(InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}
		
	}//End Of Class DrawInterface	
	
	void InitScreen()
	{
		
	}
	
	void SetDimension(){
		
		// The height left after the edit box and three paddings is split between the two lists. A
		// 300 px form, a 20 px edit box and 4 px padding give (300 - 20 - 12) / 2 = 134 px per
		// list.
		int iShare = (DictForm.getHeight() - (DictEdit.getPreferredHeight()) - (DictForm.m_iPad*3))/2;			
		iLWide = DictForm.getWidth();
		iLHeight = iShare;
	}
	
	public boolean DrawMyScreen(){
		
		try {
				
				Font MyEFont    = Font.getDefaultFont();
				// Order matters here. InitForm creates DictEdit, which SetDimension measures, and
				// the row count must be known before InitDict sizes pEntry and iWordIDs.
				InitForm();
				SetDimension();
				iEListNum   = GetListContentNum(MyEFont,iLHeight); 
				strEData    = new String[iEListNum];
				
				if (!InitDict()){
					return false;
				}
				
				//Initial List To Results
				InitList(true);
				DictEList = new MobmeList(I18NSupport.getMessage("Hello"),DictForm,SearchDisplay,MyEFont,false,strEData,iEListNum);
				DictEList.SetBGColor(0XFFFFFF);
				DictEList.SetHLColor(0X00BFFF);
				DictEList.SetDimension(iLWide,iLHeight);
				
				iAListNum   = GetListContentNum(MyEFont,iLHeight);
				strAData    = new String[iAListNum];
				InitList(false);
				// The Arabic list is created with the first word's full meaning count. The
				// UpdateList calls below then limit the visible rows to at most iAListNum.
				DictAList   = new MobmeList(I18NSupport.getMessage("Hello"),DictForm,SearchDisplay,MyEFont,true,strAData,pEntry[0].nMeaningsCount);
				DictAList.SetBGColor(0X00BFFF);
				DictAList.SetDrawBullets(true);
				DictAList.SetDimension(iLWide,iLHeight);
				DictAList.SetFocusItem(-1);
				
				DictForm.append(DictEList);
				DictForm.append(DictAList);
			
				DictEdit.SetString(pEntry[0].szWord);
						
				DictEList.UpdateList(strEData,0,iEListNum);
				DictAList.UpdateList(strAData,0,pEntry[0].nMeaningsCount);
				
				if (pEntry[0].nMeaningsCount > iAListNum)
					DictAList.UpdateList(strAData,0,iAListNum);
				else
					DictAList.UpdateList(strAData,0,pEntry[0].nMeaningsCount);
							 
				return true;
			}
			catch(Exception Err)
			{
				DisplayAlert("Error Displaying Form");
				DictForm.RefreshScreen();
				return false;
			}					
	}
	
	void InitForm(){
		Font MyEFont    = Font.getDefaultFont();	
		/*
			EDIT HEIGHT = Font Height + 4
		*/
		iEditDimension = MyEFont.getHeight() + 4;
		
		DictEdit = new MobmeEdit(I18NSupport.getMessage("Hello"),DictForm,SearchDisplay,MyEFont,false);		
		DictEdit.SetListenerForDirection(GetNextPreHdl);		
		//set form title
		DictForm.setTitle(I18NSupport.getMessage("Dic"));
		DictForm.append(DictEdit);
		AddControls(DictForm);
	}
	
	void InitList(boolean bLang){
		
		if (bLang)
		{				
			for (int i = 0;i < strEData.length;i++)
		    {	    		
		    	DataMgrObj.GetAt(i,pEntry,i,true);
		    	strEData[i] = pEntry[i].szWord;
		    	iWordIDs[i] = DataMgrObj.GetCurSel(null);
		    }	    	
		}
		else
		{	
			// The array grows to hold every meaning, even though only iAListNum of them are
			// displayed at a time.
			if ((strAData.length < pEntry[0].nMeaningsCount))
	    	{
				/********************************************
					Create New List To fit all the contents
				********************************************/
	    		strAData = new String[pEntry[0].nMeaningsCount];
	    	}	    	
	    	for (int i = 0;i < pEntry[0].nMeaningsCount;i++)
	        {
	    		strAData[i] = pEntry[0].szMeanings[i];
	        }
		}
			
	}
	int GetListContentNum(Font MyFont,int iHeight){
		// Each row is the font height plus 3 px. With a 16 px font and 134 px lists, that gives
		// 134 / 19 = 7 rows.
		int iItemHeight = MyFont.getHeight() + 3;
		return iHeight/iItemHeight;
	}
	
	void AddControls(Displayable screen){

		//Commands
	
		CMD_Exit       = new Command(I18NSupport.getMessage("Exit"),Command.EXIT,1);	
		CMD_About      = new Command(I18NSupport.getMessage("About"),Command.SCREEN,2);
		CMD_Option     = new Command(I18NSupport.getMessage("Arabic"),Command.EXIT,3);
		CMD_Help       = new Command(I18NSupport.getMessage("Help"),Command.SCREEN,0);
		
		DictForm.addCommand(CMD_Exit);	
		DictForm.addCommand(CMD_Option);
		DictForm.addCommand(CMD_Help);
		DictForm.addCommand(CMD_About);
		DictForm.setCommandListener(this);
	}
	
	boolean InitDict(){
		try
		{
			// Holds one entry per English row. pEntry, strEData and iWordIDs are indexed by the
			// same row number.
			pEntry = new DICTDATAENTRY[iEListNum];
			iWordIDs    = new int[iEListNum]; 
			/*	
				EnumGlossaries has to be called to get index (0) of the Glossary 
				Object that will be initialized by the Dictionary Main Core Class (DataMgr)
			*/
			DataMgrObj.EnumGlossaries("/res",Proc,null);
	    	//Init Dict Env
			if (!DataMgrObj.Init(0))
			{
				// A failed Init leaves pEntry empty, so returning false keeps DrawMyScreen from
				// reading it.
				new ErrorHandler(m_ParentMidlet,"Error Loading Dictionary, Files might be missing or corrupt");
				return false;				
			}
			//Get Dictionary Results
		    DataMgrObj.GetAt(0, pEntry,0,true);
		    // GetAt may leave row 0 empty. Everything that follows reads pEntry[0], so this case
		    // stops here.
		    if ((pEntry == null) || (pEntry[0] == null))
		    {
		    	DisplayAlert("Error Intializing Dictionary - GetData");
		    	return false;
		    }
		}catch(Exception Err)
		{
			Err.printStackTrace();
			DisplayAlert("Error Intializing Dictionary");
			return false;
		}
		
		return true;
		
	}
	
	public void doExit()
	{
		// notifyDestroyed does not call destroyApp, so the cleanup has to run explicitly
		// beforehand.
		m_ParentMidlet.DestroyApp(true);
	    m_ParentMidlet.notifyDestroyed();
	}
	
    public void startApp() {
    }
    
    public void pauseApp() {       
        
    }
    
    public void destroyApp(boolean unconditional) {        
    }

    //On Pressing Up and down arrows keys
    public class GetNextPre implements IMobeEditListener
    {
    	String strArrayCpy[];
    	boolean bIsHasCopy = false;
    	
    	public synchronized void OnPressNext()
    	{
    		try
    		{    
    			/********************************************************************************************************
            						Get the next entry in the list if exist (the next word in the dictionary)
            					A running search ends first (it holds this handler's lock), then cancel what is left of it
            	********************************************************************************************************/	    	                                		
        		if (MySearchObj.m_IamISearch)
        		{  
        			MySearchObj.m_bCancelPreviousSearch = true;
        			MySearchObj.SetSearchData("");
        			//Wait For Searching Thread Synch, giving it the lock meanwhile
        			while (MySearchObj.m_bCancelPreviousSearch || MySearchObj.m_strSearchData.length() > 0){wait(150);}
        		}
        		MySearchObj.SetSearchData("");
        		/********************************************************************************************************
        						Check If the Arabic List Can Scroll
        		********************************************************************************************************/
        		if ((pEntry[iCurrEIndex].nMeaningsCount > iAListNum) && (iCurrAIndex + iAListNum < pEntry[iCurrEIndex].nMeaningsCount))
        		{
    	    		iCurrAIndex++;
    	    		DictAList.ScrollList(Canvas.DOWN);
    	    		return;
    	    	}/********************************************************************************************************
        						Arabic List Is Not Moving One Word Higher/Lower, So Do The Same for English List
        			and Erase Scroll Symbol From Arabic List And Load From Db The Next/Pre Words Dynamically
        		********************************************************************************************************/
    	    	else
    	    	{
    	    		
    	    		DictAList.ResetScrollSymbol();
    	    		iCurrAIndex = 0;
    	    		iCurrEIndex++;	    	    					    	    		
    	    		//Get The Next Words From The Dictionary Helper Class From Its Own Resources
    	    		if (iCurrEIndex == iEListNum)
    	    		{  
    	    			iCurrEIndex = iEListNum - 1;
    	    			strEData = new String[iEListNum];
    	    			
    	    			FillEnglishList(strEData,iWordIDs[iCurrEIndex],iEListNum,true);
    	    			DictEList.UpdateList(strEData,0,iEListNum);
    	    		}else
    	    		{    
    	    			//iCurrEIndex is Already Updated To The New Index
    	    			DictEList.SetFocusItem(iCurrEIndex);    	    			
    	    		}
    	    		
    	    		//Get The Arabic Data Of The Currect Item Index In The English List
    	    		strAData = new String[pEntry[iCurrEIndex].nMeaningsCount];
    	    		for (int i = 0;i < pEntry[iCurrEIndex].nMeaningsCount;i++)
    	    		{
    	    			strAData[i] = pEntry[iCurrEIndex].szMeanings[i];
    	    		}
    	    		/********************************************************************************************************
        									Update The Arabic List With New Contents
            		********************************************************************************************************/
    	    		if (pEntry[iCurrEIndex].nMeaningsCount > iAListNum)
            		{
    	    			DictAList.UpdateList(strAData,0,iAListNum);
            		}
            		else
            		{
            			DictAList.UpdateList(strAData,0,pEntry[iCurrEIndex].nMeaningsCount);
            		}
    	    		/********************************************************************************************************
    	    				Set The Edit String To Currect Item And Focus To Currect Index Item In English List
    	    		********************************************************************************************************/
    	    		DictEdit.SetString (pEntry[iCurrEIndex].szWord);    	    			    		    				    	    		
    	    		DictEList.SetFocusItem(iCurrEIndex);
    	    	}			
    		}catch(Exception Err)
    		{
    			DisplayAlert("Error Retrieving Next Entry  : " + Err.getMessage());
    			DictForm.RefreshScreen();
    		}		
		}
    	
    	public synchronized void OnPressPrevious()
        {
        	try
        	{
        		/********************************************************************************************************
        				Get the previous entry in the list if exist (the previous word in the dictionary)
        				A running search ends first (it holds this handler's lock), then cancel what is left of it
    	    	********************************************************************************************************/
        		if (MySearchObj.m_IamISearch)
        		{  
        			MySearchObj.m_bCancelPreviousSearch = true;
        			MySearchObj.SetSearchData("");
        			//Wait For Searching Thread Synch, giving it the lock meanwhile
        			while (MySearchObj.m_bCancelPreviousSearch || MySearchObj.m_strSearchData.length() > 0){wait(150);}
        		}
        		MySearchObj.SetSearchData("");
        		/********************************************************************************************************
						Check If the Arabic List Can Scroll
    			********************************************************************************************************/
        		if ((pEntry[iCurrEIndex].nMeaningsCount > iAListNum) && (iCurrAIndex > 0))
    	    	{
    	    		iCurrAIndex--;
    	    		DictAList.ScrollList(Canvas.UP);
    	    		return;
    	    	}/********************************************************************************************************
						Arabic List Is Not Moving One Word Higher/Lower, So Do The Same for English List
		    		a- Erase Scroll Symbol From Arabic List 
		    		b- Load From Db The Next/Pre Words Dynamically
		        ********************************************************************************************************/
    	    	else
    	    	{
    	    		DictAList.ResetScrollSymbol();
    	    		iCurrAIndex = 0;
    	    		iCurrEIndex--;
    	    		//Get The Previous Words From The Dictionary Helper Class From Its Own Resources
    	    		if (iCurrEIndex < 0)
    	    		{    	    			
    	    			iCurrEIndex = 0;
    	    			strEData = new String[iEListNum];
    	    			FillEnglishList(strEData,iWordIDs[iCurrEIndex],iEListNum,false);    	    		    	    			
    	    			    	    			   	    			
    	    			DictEList.UpdateList(strEData,0,iEListNum);
    	    		}else
    	    		{
    	    			DictEList.SetFocusItem(iCurrEIndex);
    	    		}
    	    		
    	    		//Get The Arabic Data Of The Currect Item Index In The English List
    	    		strAData = new String[pEntry[iCurrEIndex].nMeaningsCount];
    	    		for (int i = 0;i < pEntry[iCurrEIndex].nMeaningsCount;i++)
    	    		{
    	    			strAData[i] = pEntry[iCurrEIndex].szMeanings[i];
    	    		}
    	    		/********************************************************************************************************
					Update The Arabic List With New Contents
    			    ********************************************************************************************************/
    	    		if (pEntry[iCurrEIndex].nMeaningsCount > iAListNum)
            		{
    	    			DictAList.UpdateList(strAData,0,iAListNum);
            		}
            		else
            		{
            			DictAList.UpdateList(strAData,0,pEntry[iCurrEIndex].nMeaningsCount);
            		}    	    		
    	    		/********************************************************************************************************
					Set The Edit String And Focus To Currect Index Item In English List
    			    ********************************************************************************************************/
    	    		
    	    		DictEdit.SetString(pEntry[iCurrEIndex].szWord);    	    			    		    	    		    	    			    		    		
    	    		
    	    		DictEList.SetFocusItem(iCurrEIndex);
    	    	}
        		
			}catch(Exception Err)
			{
				DisplayAlert("Error Retrieving Previous Entry");
				DictForm.RefreshScreen();
			}

        }
    	public void OnEditChange(String strData)
      	{
      		try
      		{
      			//If Empty string return
          		if (strData.length() == 0) return;	        	  
      			
      			/********************************************************************************************************
      					We Use Threads In Search, So Cancel The Previous In Progress (Or About To Start) If Exist,
      					Together, So The Search Thread Can't Clear The New Text In Between.
      			********************************************************************************************************/
      			synchronized (MySearchObj)
      			{
      				// The flag and the new text are set under the same lock that DoSearch uses to
      				// clear the text. A search that finishes in between therefore cannot erase the
      				// new text. Only the latest text is kept, so fast typing searches just the
      				// final string.
      				if (MySearchObj.m_IamISearch || MySearchObj.m_strSearchData.length() > 0)
      					MySearchObj.m_bCancelPreviousSearch = true;
      				MySearchObj.m_strSearchData = strData;
      			}
			}catch(Exception Err)
			{
			}    		
      	}  
    	
    	public void OnPressRight()
    	{
    		try
    		{			
    			/********************************************************************************************************
	    			Cancel Any Current In Progress Search, Then Scroll!
    			********************************************************************************************************/    				
    			if (MySearchObj.m_IamISearch)
        		{  
        			MySearchObj.m_bCancelPreviousSearch = true;
        			// These handlers are not synchronized and cannot wait on the handler's lock,
        			// so a fixed pause gives the search a chance to stop.
        			Thread.sleep(150);
        		}
        		// Clearing the text ends any pending search, so a finished search cannot redraw
        		// over the scrolled list.
        		MySearchObj.SetSearchData("");
    			DictAList.DoHScrollRight();
			}catch(Exception Ex)
			{
				DisplayAlert("Error Scrolling Right");
				DictForm.RefreshScreen();
			}
    	}
    	
    	public void OnPressLeft()
    	{
    		try
    		{
    			/********************************************************************************************************
	    			Cancel Any Current In Progress Search, Then Scroll!
    			********************************************************************************************************/
    			if (MySearchObj.m_IamISearch)
        		{  
        			MySearchObj.m_bCancelPreviousSearch = true;        			
        			Thread.sleep(150);
        		}
        		MySearchObj.SetSearchData("");
    			DictAList.DoHScrollLeft();
			}catch(Exception Ex)
			{
				DisplayAlert("Error Scrolling Left");
				DictForm.RefreshScreen();
			}
    	}
    }
    
    void SearchPartialWord(String strData)
    {
    	DICTDATAENTRY[] pTemp = new DICTDATAENTRY[1];
    	
    	/********************************************************************************************************
    		Search The Dictionary Of The Current Data Typed In (String)
    	********************************************************************************************************/    		
    	DataMgrObj.GetAt(strData, pTemp, 0);    	
    	if (pTemp[0] != null)
        {
    		/********************************************************************************************************
    			Get The Currect Index Of Selected Dictionary Word, So We Can Get Data From This Word On The 
					Following Words Depending On The Current Contents In The List. 
    		********************************************************************************************************/
    		int iIndex = DataMgrObj.GetCurSel(null);    		    		    		
    		// With 1000 words, 7 rows and a match at 997, iLimit is 3. Rows 0..2 get words
    		// 997..999, and from row 3 the index wraps around to 0, 1, 2, 3.
    		if (iIndex > -1 && iIndex < DataMgrObj.GetWordsCount())
	    	{
    			strEData = new String[iEListNum];
    			int iLimit = DataMgrObj.GetWordsCount() - iIndex;
    			int iWordIndex = iIndex;
    			for (int i = 0;i < iEListNum && iLimit > 0;i++)
	    		{
    				if (i == iLimit) iWordIndex = 0;    					
    				DataMgrObj.GetAt(iWordIndex,pEntry,i,true);
    				strEData[i] = pEntry[i].szWord;
    				iWordIDs[i] = iWordIndex;
    				iWordIndex++;    				    				
	    		}
    			    			    			    			    		    			
	    	}
    		strAData = new String[pEntry[0].nMeaningsCount];
    		for (int i = 0;i < pEntry[0].nMeaningsCount;i++)
	        {
    			strAData[i] = pEntry[0].szMeanings[i];
	        }    			
    		iCurrEIndex = 0;
        }
    }
    
    public void commandAction(Command c, Displayable d)
    {
    	if (c == CMD_BACK)
    		SearchDisplay.setCurrent(DictForm);
    	if (c == CMD_Exit)
    	{    		
    		doExit();
        	return;
        }
    	if (c == CMD_Help)
    	{
    		try
        	{        		
	    		SearchDisplay.setCurrent(new CHelp(SearchDisplay,DictForm));
	    	}catch(Exception ex)
	    	{
	    		ex.printStackTrace();
	    	}
    	}
    	if (c == CMD_About)
    	{
    		new CAbout(SearchDisplay,DictForm,false);
    		DictEdit.m_bIsTraversedOut = true;
    	}
    	
    	if (c == CMD_Option)
    	{   		
    		// Wait for any search to finish before the data file is closed and the fields are
    		// nulled beneath it.
    		while (MySearchObj.m_IamISearch)//Wait until search has finished
	    	{
	    		try
	    		{
	    			Thread.sleep(50);
	    		}catch(Exception ex)
	    		{
	    			ex.printStackTrace();
	    		}
	    	}
    		
    		
    		// Close the file while DataMgrObj is still reachable, because Destry sets it to null.
    		DataMgrObj.m_pCurGlossary[0].CloseDatFile();    		
    		// Nulling MySearchObj ends the search thread. The following gc then gives the Arabic
    		// dictionary as much free memory as possible.
    		Destry();
    		System.gc();
    		//Switch to the Arabic locale and dictionary
    		I18NSupport.initLocalizationSupport("ar-EG");
    		m_ParentMidlet.Arabic_Dict[0] = new ArabicDict(SearchDisplay,m_ParentMidlet);
    	}
    }
    
	/****************************************************************************************************
	//IMPLEMENTATION DETAIL
	//GetAt(int selStart,<OUT> pResArray,<IN> ResArrayBase,<IN> bFillFromFirst)
	//GetNext(<OUT> pArrayRes,<IN> ArrayBase)
	//GetPre(<OUT> pArrayRes,<IN> ArrayBase)
	
	You can determine the selected index of the ResArray list using GetCurSel function
	****************************************************************************************************/
	void FillEnglishList(String [] strList,int iBaseIndex,int iNum,boolean bisNext)
	{    	
    	if (bisNext)
    	{
	    	/***********************************************************************************************
	    		IF The Loaded/Base Index Is Already On The End Of The Dictionary File, Get Reverse List
	    	***********************************************************************************************/
	    	if (iBaseIndex == DataMgrObj.GetWordsCount() - 1)
	    	{    				    		
	    		GetReverseList(false);
	    		return;	    			    	
	    	}else
	    	{		    		  			    		
	    		//1- Get The Data In Currect Index To View Again in the viewing window
	    		int iFirstItem = 0;
	    		int iCount     = 0;
	    		// Equals iBaseIndex - iNum + 2. With base 100 and 7 rows, the list becomes
	    		// 95..101. The old word 100 stays visible on row 5, and the new focus (row 6, set
	    		// by the caller) is 101.
	    		iFirstItem = iBaseIndex - (iNum - 1) + 1; //Get The First Item Of The List (+1 means the base is viewed again in the list)
	    		DataMgrObj.GetAt(iFirstItem,pEntry,0,true);

	    		if (pEntry[0] == null) return;
	    		strList[0] = pEntry[0].szWord;	    		
	    		iWordIDs[0]= DataMgrObj.GetCurSel(null);
	    		iFirstItem++;
	    		//2-Fill The Rest Of The List iNum - 1
	    		for (int i = 1;i < iNum;i++)
	        	{
	    			if (iFirstItem > DataMgrObj.GetWordsCount())
	    			{
	    				//The First Item is exceeding the file bounds
	    				DataMgrObj.GetAt(iCount,pEntry,iCount,true);
	    				if (pEntry[iCount] == null) return;
	    				strList[i] = pEntry[iCount].szWord;
	    				iWordIDs[i]= DataMgrObj.GetCurSel(null);
	    				iCount++;
	    			}
	    			else{
	    				DataMgrObj.GetNext(pEntry ,i);
	    				if (pEntry[i] == null) return;
		    			strList[i] = pEntry[i].szWord;
		    			iWordIDs[i]= DataMgrObj.GetCurSel(null);
	    			}	    			    
	        	}
	    	}
    			    	
    	}else //For getting pre words in A reverse Mode
    	{		    		
    		/***********************************************************************************************
	    		IF The Loaded/Base Index Is Already On The top of the Dictionary File, Get List From The End
	    	***********************************************************************************************/
    		if (iBaseIndex == 0)
    		{    				    		
    			GetReverseList(true);	    			    	
    		}else
    		{
    			/*********************************************************
	    		Get The Data In Currect Index To View Again in the viewing window,
	    		filling the list backwards so the base is kept in view
	    		*********************************************************/ 			
	    		int iLastItem = 0;
	    		int iCount = DataMgrObj.GetWordsCount() - 1;
	    		// With base 100 and 7 rows, word 105 goes on row 6 and GetPre fills rows 5..0 with
	    		// 104..99. The old word 100 stays on row 1, and the new focus is row 0 (word 99).
	    		iLastItem = iBaseIndex + iNum - 2; //Get The Last Item Of The List
	    		DataMgrObj.GetAt(iLastItem,pEntry,iNum - 1,true);
	    		if (pEntry[iNum - 1] == null) return;
    			strList[iNum - 1] = pEntry[iNum - 1].szWord;
    			iWordIDs[iNum - 1]= DataMgrObj.GetCurSel(null);
    			iLastItem--;
    			iCount = iLastItem;
	    		
	    		//2-Fill The Rest Of The List iNum - 1
	    		for (int i = iNum - 2;i >= 0 ;i--)//Fill the remaining reverse
	        	{
	    			if (iLastItem < 0)
	    			{
	    				//The Last Item is exceeding the file bounds
	    				DataMgrObj.GetAt(iCount,pEntry,iCount,true);
	    				if (pEntry[iCount] == null) return;
	    				strList[i] = pEntry[iCount].szWord;
	    				iWordIDs[i]= DataMgrObj.GetCurSel(null);
	    				iCount--;
	    			}
	    			else{
	    				DataMgrObj.GetPre(pEntry ,i);
	    				if (pEntry[i] == null) return;
		    			strList[i] = pEntry[i].szWord;
		    			iWordIDs[i]= DataMgrObj.GetCurSel(null);
	    			}	    			    
	    			
	        	}
    		}
	    		
    	}    		
    }

	void GetReverseList(boolean isUp)
	{    		
		
		if (isUp){
    		int iCount = DataMgrObj.GetWordsCount();
        	if (iCount > 0)
        	{
        		// Loads the last page. With 1000 words and 7 rows, this shows 993..999 and focuses
        		// row 6 (word 999).
        		int iRevIndex = iCount - iEListNum;
        		
        		strEData    = new String[iEListNum];
    			for (int i=0;i < iEListNum; i++)
    			{    				
    				DataMgrObj.GetAt(iRevIndex,pEntry,i,true);
    				strEData[i] = pEntry[i].szWord;
    				iWordIDs[i]= DataMgrObj.GetCurSel(null);
    				iRevIndex++;
    			}
    			strAData = new String[pEntry[iEListNum - 1].nMeaningsCount];
    			
    	    	for (int i = 0;i < pEntry[iEListNum - 1].nMeaningsCount;i++)
    	        {
    	    		strAData[i] = pEntry[iEListNum - 1].szMeanings[i];
    	        }
    	    	iCurrEIndex = iEListNum - 1;
        	}
		}else
		{
			int iCount = 0;
	    	strEData    = new String[iEListNum];
	    	
	    	// Loads the first page and focuses row 0, with the meanings of the first word.
	    	for (int i=0;i < iEListNum; i++)
	    	{
	    		DataMgrObj.GetAt(i,pEntry,i,true);
	    		strEData[i] = pEntry[i].szWord;
	    		iWordIDs[i]= DataMgrObj.GetCurSel(null);
	    	}
	    	strAData = new String[pEntry[0].nMeaningsCount];
	    	for (int i = 0;i < pEntry[0].nMeaningsCount;i++)
	        {
	    		strAData[i] = pEntry[0].szMeanings[i];
	        }
	    	iCurrEIndex = 0;
		}
	}
    
   void ScrollArabicList(DICTDATAENTRY[] SourceOfData,int iSrcIndex,String[] strDestData,int iDesIndex,int iDestLen,boolean bDirection)
    {
        try
    	{
	    	/******************************************************************************************************
	    		Update The Arabic List To Contain The Currect Data Of The New Selected English Item
	    	******************************************************************************************************/	    	
	        if (bDirection)//Down Scroll
	        {    
		        // For a downward scroll every row moves up one and the new meaning goes at the
		        // bottom. With iDesIndex 6, [m2,m3,m4,m5] becomes [m3,m4,m5,m6].
		        for (int i = 0;i < iDestLen;i++)		    		
		    	{
		    		//Shift items up and put the new meaning at the bottom
		    		if (i == iDestLen - 1)  	    			    			
		    			strDestData[i] = SourceOfData[iSrcIndex].szMeanings[iDesIndex];
		    		else
		    		{		    				    			
		    			strDestData[i] = strDestData[i+1];		    			
		    		}
		    		
		    	}
	        }else //UP Scroll
	        {
	        	// For an upward scroll rows move down one and the new meaning goes on top. At
	        	// meaning 0 nothing changes.
	        	if (iDesIndex != 0)//We are not the start, so go backwards
		        {
		        	for (int i = iDestLen - 1;i >= 0;i--)
			    	{
			    		if (i == 0)
			    		{
			    			strDestData[i] = SourceOfData[iSrcIndex].szMeanings[iDesIndex];		    			
			    		}
			    		else{
			    			strDestData[i] = strDestData[i-1];
			    		}
			    	}
		        }	        				
	        }	    	
    	}catch(Exception Err)
    	{
    		DisplayAlert("Error Retrieving Data");
    		DictForm.RefreshScreen();
    	}
    	
    }
	
    /***************************************************************************************
					SMOOTH SEARCHING IMPLEMENTATION
	***************************************************************************************/
    class ApllySearch implements Runnable{
    	
    	/**
    	 * The typed text awaiting a search. Empty means idle, and the search thread clears it once
    	 * the text has been handled.
    	 */
    	volatile String m_strSearchData           = ""; 
    	/**
    	 * Set by the UI to stop a running or pending search. The search thread clears it once it
    	 * is idle.
    	 */
    	volatile boolean m_bCancelPreviousSearch  = false;
    	/**
    	 * True from the start of DoSearch until the run loop finishes that pass, including after a
    	 * failure.
    	 */
    	volatile boolean m_IamISearch			 = false;
    	public void run()
    	{
    		try {
				// The search thread polls every 150 ms. It keeps running until Destry sets
				// MySearchObj to null, so it needs no separate stop flag.
				while (MySearchObj == this)
				{
					try
					{   						
						Thread.sleep(150);
						if (m_strSearchData.length() == 0)
						{
							m_bCancelPreviousSearch = false; //No search left to cancel: next/previous stop waiting
							continue;
						}
								
						// Holding this lock means a search never runs while OnPressNext or
						// OnPressPrevious is rewriting the shared arrays. Those methods release
						// the lock during wait(150) so that a running search can finish.
						synchronized (GetNextPreHdl) //Not while next/previous rewrite the lists
						{
							DoSearch(m_strSearchData);
						}
					}catch(Exception Err){}
					//Also after a failed search, so next/previous don't wait for it
					m_IamISearch = false;
					m_bCancelPreviousSearch = false;
					
				}
			} catch (Exception e) {
				
			}
    	}
    	
    	void SetSearchData(String strData)
    	{
    		m_strSearchData = strData;
    	}
    	
    	void DoSearch(String strData)
    	{
    		m_IamISearch = true;    
    		//Drop the last character until a match is found
    		while (!_SearchPartialWord(strData))
    		{
    			// A cancelled search returns with m_IamISearch still set. The run loop clears it
    			// after DoSearch returns.
    			if (m_bCancelPreviousSearch) return;    				
    			if (strData.length() <= 1) break;
    			strData = strData.substring(0,strData.length() - 1);
    		}
    		if (m_bCancelPreviousSearch) return;
    		//Now Draw The English List
        	DictEList.UpdateList(strEData,0,iEListNum);
        	//Now Draw The Arabic List
        	if (pEntry[iCurrEIndex].nMeaningsCount > iAListNum)
    		{    			
    			DictAList.SetScrollSymbol(true);
    			iCurrAIndex=0;
    			DictAList.UpdateList(strAData,0,iAListNum);    			
    		}
    		else
    		{
    			DictAList.ResetScrollSymbol();            			
    			DictAList.UpdateList(strAData,0,pEntry[iCurrEIndex].nMeaningsCount);
    		}
    		
        	DictEList.SetFocusItem(iCurrEIndex);
        	// Clear the text only if nothing new arrived. Otherwise the typed text that
        	// OnEditChange just stored would be lost.
        	synchronized (this)
        	{
        		if (!m_bCancelPreviousSearch)
        			SetSearchData("");
        	}
    	}
    	
    	boolean _SearchPartialWord(String strData)
        {
        	try
        	{
	        	DICTDATAENTRY[] pTemp = new DICTDATAENTRY[1];
	        	int iPos = 0;
	        	
	        	// Returning true on cancel stops DoSearch from trimming further. DoSearch then
	        	// sees the flag and returns before drawing.
	        	if (m_bCancelPreviousSearch) return true;
	        	/********************************************************************************************************
	        		Search The Dictionary Of The Current Data Typed In (String)
	        	********************************************************************************************************/    		
	        	DataMgrObj.GetAt(strData, pTemp, 0);
	        	
	        	if (m_bCancelPreviousSearch) return true;    			    			    			    			    	
	        	if (pTemp[0] == null)
	        	{    
	        		return false;
	        	}
	        	
	        	/********************************************************************************************************
	        			Get The Currect Index Of Selected Dictionary Word, So We Can Get Data From This Word On The 
							Following Words Depending On The Current Contents In The List. 
	        	********************************************************************************************************/
	        	int iIndex = DataMgrObj.GetCurSel(null);
	        	//The found word is already the focused one
	        	if (iIndex == iWordIDs[iCurrEIndex]) return true;
	        	
	        	int iDictCount = DataMgrObj.GetWordsCount();
	        		
	        	/********************************************************************************************************
	        	Fill The English List Starting From The Searched Word.
	        	If The Index Is Near The End Of The Dictionary, Start Earlier So The List Is Full
	        	And The Searched Word Is Placed At iPos.
	    		********************************************************************************************************/    			        		
	        		if ((iIndex > -1) && (iIndex < iDictCount))
			    	{    				
	        			strEData    = new String[iEListNum];
	        			//Number of items after the searched word is less than the list size
	        		if ((iDictCount - iIndex) < iEListNum)
	        		{	        			
	        			// Keeps the list full near the end of the dictionary. With 1000 words, 7
	        			// rows and a match at 997, only 997..999 remain, so iPos = 7 - 3 = 4. The
	        			// list shows 993..999 with the match on row 4.
	        			iPos = iEListNum - (iDictCount - iIndex);	        				        			
	        		}
	        			        			
	        			int iWordIndex = (iIndex - iPos);
	        			
	        			for (int i = 0;i < strEData.length;i++)
			    		{
	    					DataMgrObj.GetAt(iWordIndex,pEntry,i,true);
			    			strEData[i] = pEntry[i].szWord;
			    			iWordIDs[i] = iWordIndex;
			    			iWordIndex++;
	    				
			    		}	    			    			    			    		    			
			    	}    		   			    			   		
	    		// If the index was out of range, iPos stays 0 and the meanings come from whatever
	    		// pEntry[0] already holds.
	    		strAData = new String[pEntry[iPos].nMeaningsCount];
	    		for (int i = 0;i < pEntry[iPos].nMeaningsCount;i++)
		        {
	    			strAData[i] = pEntry[iPos].szMeanings[i];
		        }
	    		iCurrEIndex = iPos;
	    		
	    		synchronized (this)
	    		{
	    			if (!m_bCancelPreviousSearch)
	    				SetSearchData("");
	    		}
        		
        	}catch(Exception Err)
        	{
        		DisplayAlert("Error In Search 1");
        		DictForm.RefreshScreen();
        		return false;
        	}
        	return true;
        }
    }//End Of ApllySearch Class
    
    /**
     * Sets every field to null, including MySearchObj, which ends the search thread's loop. Call
     * this only after the search thread is idle and the data file is closed, as commandAction
     * does.
     */
    void Destry(){
    	
    	DictForm	  = null;
   		report        = null;
    	DictEdit      = null;
    	DictEList     = null;
    	DictAList     = null;
    	CMD_About     = null;
    	CMD_Exit      = null;
    	CMD_Option    = null;
    	strEData      = null;
    	strAData      = null;
    	iWordIDs      = null;
    	GetNextPreHdl = null;
    	DataMgrObj    = null;
    	pEntry        = null;
    	Proc          = null;
    	MySearchObj   = null;
    }    
}//End Of Class EnglishDictionary
