/*
 * Drives a two-pane dictionary screen: an edit box on top, a list of headwords under it and a list
 * of the focused word's meanings below that, all read from a DataMgr. The constructor shows a
 * splash, then starts two threads: DrawInterface builds the form and makes it current, and
 * ApllySearch polls every 150 ms for text that OnEditChange hands it and rebuilds both lists from
 * the closest match. Next and previous presses from the edit box go to GetNextPre, which scrolls
 * the meaning list or moves the headword focus, reloading a shifted window at either end of the
 * list. The arrays strAData, pEntry and iWordIDs are shared by both threads; a search holds the
 * GetNextPre lock while it rewrites them, and the cancel and search-data flags let key presses
 * stop a pending search. The language command tears this screen down with Destry, which also ends
 * the search thread, and opens the English dictionary.
 */
package SelmeNix;

import SelroZo.IMobeEditListener;
import SelroZo.MobmeEdit;
import SelroZo.MobmeForm;
import SelroZo.MobmeList;

import AlbeVik.SplashWindow;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Listens to its own form's commands; the key handler GetNextPre and the search runner ApllySearch
 * are inner classes that read and rewrite this object's list state directly.
 */
public class ArabicDict implements CommandListener
{
    MobmeForm DictForm = new MobmeForm();
    MobmeForm m_ParentForm;
    Dictionary m_ParentMidlet;
    Alert report;
    MobmeEdit DictEdit;
    MobmeList DictAList, DictEList;
    Form FRM_languagePicker;
    Command CMD_About;
    Command CMD_Exit;
    Command CMD_Option;
    Command CMD_Help;
    Display SearchDisplay;
    int iEditDimension = 0;
    /**
     * Width and height given to each of the two lists, set by SetDimension.
     */
    int iLWide = 0, iLHeight = 0;
    /**
     * Number of visible rows in the headword list and in the meaning list, computed by
     * GetListContentNum.
     */
    int iAListNum = 0,iEListNum=0;
    /**
     * strAData has one slot per headword row; strEData holds every meaning of the focused entry
     * and can be longer than the rows shown.
     */
    String[] strAData, strEData;
    /**
     * iCurrAIndex is the focused headword row; iCurrEIndex counts how many lines the meaning list
     * has scrolled down for that entry.
     */
    int iCurrAIndex = 0, iCurrEIndex = 0;
    /**
     * Dictionary index of the word in each headword row, parallel to strAData and pEntry; window
     * moves are computed from its first and last slots.
     */
    int[] iWordIDs;
    /**
     * Also the lock a search holds while it rewrites the shared lists.
     */
    GetNextPre GetNextPreHdl = new GetNextPre();
    DataMgr DataMgrObj = new DataMgr(false);
    /**
     * One entry per headword row, filled by DataMgrObj at the slot index passed to GetAt, GetNext
     * or GetPre.
     */
    DICTDATAENTRY[] pEntry;
    DataMgr.CENUMGLOSSARIESPROC Proc;
    volatile ApllySearch MySearchObj = new ApllySearch(); // Destry nulls it, which ends the search thread
    DrawInterface m_InterfaceObj = new DrawInterface();

    /**
     * Shows an error alert that stays until dismissed and replaces whatever was current, so
     * callers that carry on refresh the form afterwards.
     */
    void DisplayAlert(String strMSG)
        {
        report = new Alert(I18NSupport.getMessage("Sorry"), null, null, null);
        report.setTimeout(Alert.FOREVER);
        report.setType(AlertType.ERROR);
        report.setString(strMSG);
        SearchDisplay.setCurrent(report);
        }

    /**
     * Shows the larger splash only on the first run, flipping the shared FirstTime flag, then
     * starts both worker threads; an exception is only printed, and if it comes before the threads
     * start no screen is ever built.
     */
    public ArabicDict(Display ParentDisplay, MIDlet ParentMidlet)
        {
        try
            {
            Proc = null;
            SearchDisplay = ParentDisplay;
            m_ParentMidlet = (Dictionary) ParentMidlet;
            SplashWindow m_SplashWin = null;
            if (Dictionary.FirstTime)
                {
                m_SplashWin = new SplashWindow(DictForm,Font.getDefaultFont(), "/Res/Splash240x320.png",true);
                Dictionary.FirstTime = false;
                }
            else
                m_SplashWin = new SplashWindow(DictForm,Font.getDefaultFont(), "/Res/Loading.png", false);

            // The splash is shown first so the form is built behind it; DrawInterface later
            // replaces it with the form.
            m_SplashWin.Show(SearchDisplay);
            (new Thread(m_InterfaceObj)).start();
            (new Thread(MySearchObj)).start();
            }
        catch (Exception Ex)
            {
            Ex.printStackTrace();
            }
        }

    /**
     * Builds the screen off the constructor's thread; b_InitFinished becomes true whether or not
     * the build succeeded.
     */
    class DrawInterface implements Runnable
        {
        boolean b_InitFinished = false;

        public void run()
            {
            // On failure the form is never made current, so the alert raised by DrawMyScreen or
            // InitDict stays on screen.
            if (!DrawMyScreen())// draw the screen after splash finishes
                {
                b_InitFinished = true;
                return;
                }
            b_InitFinished = true;
            SearchDisplay.setCurrent(DictForm); // show the Dictionary screen now
            }
        }

    void InitScreen()
        {
        }

    /**
     * Must run after InitForm, since it reads the height of DictEdit created there.
     */
    void SetDimension()
        {
        int iShare = 0;
        // Height left after the edit box and three paddings is split equally: e.g. 320 high, a
        // 20-pixel edit and m_iPad 5 give (320 - 20 - 15) / 2 = 142 pixels per list.
        iShare = (DictForm.getHeight() - DictEdit.getPreferredHeight() - (DictForm.m_iPad * 3)) / 2;
        iLWide = DictForm.getWidth();
        iLHeight = iShare;
        }

    /**
     * Builds the form in a fixed order: the edit box first, because SetDimension needs its height,
     * then the row count, which sizes the arrays InitDict allocates, then both lists from entry 0.
     * Returns false after an alert if the dictionary can't be opened or any step throws.
     */
    public boolean DrawMyScreen()
        {
        try
            {
            Font MyEFont = Font.getDefaultFont();
            InitForm();
            SetDimension();
            iAListNum = GetListContentNum(MyEFont, iLHeight);
            strAData = new String[iAListNum];
            if (!InitDict())
                return false;
            InitList(true);
            // The headword list starts from the first iAListNum dictionary words, so row i holds
            // word i.
            DictAList = new MobmeList(I18NSupport.getMessage("Hello"), DictForm, SearchDisplay, MyEFont, true, strAData, iAListNum);
            DictAList.SetBGColor(0xFFFFFF); // white
            DictAList.SetDimension(iLWide, iLHeight);
            DictAList.SetHLColor(0xbfff);// cyan
            iEListNum = GetListContentNum(MyEFont, iLHeight);
            strEData = new String[iEListNum];
            InitList(false);
            // The meaning list gets the full meaning count of entry 0, while only as many lines as
            // fit are passed to UpdateList below.
            DictEList = new MobmeList(I18NSupport.getMessage("Hello"), DictForm, SearchDisplay, MyEFont, false, strEData, pEntry[0].nMeaningsCount);
            DictEList.SetBGColor(0xbfff); // cyan
            DictAList.SetHLColor(0xbfff); // cyan
            DictEList.SetDrawBullets(true);
            DictEList.SetDimension(iLWide, iLHeight);
            // -1 leaves the meaning list with no highlighted row.
            DictEList.SetFocusItem(-1);
            DictForm.append(DictAList);
            DictForm.append(DictEList);
            // Both lists refuse focus so key presses stay with the edit box and reach GetNextPre.
            DictForm.DisableFocus(DictEList);
            DictForm.DisableFocus(DictAList);
            DictForm.SetFocusedItem(DictEdit);
            DictEdit.SetString(pEntry[0].szWord);
            DictAList.UpdateList(strAData, 0, iAListNum);
            // At most iEListNum meanings are shown: e.g. 10 meanings on a 7-row list shows the
            // first 7 and leaves the rest for OnPressNext to scroll to.
            if (pEntry[0].nMeaningsCount > iEListNum)
                DictEList.UpdateList(strEData, 0, iEListNum);
            else
                DictEList.UpdateList(strEData, 0, pEntry[0].nMeaningsCount);
            return true;
            }
        catch (Exception Err)
            {
            DisplayAlert(Err.toString());
            DictForm.RefreshScreen();
            return false;
            }
        }

    void InitForm()
        {
        Font MyEFont = Font.getDefaultFont();
        iEditDimension = MyEFont.getHeight() + 4;

        DictEdit = new MobmeEdit(I18NSupport.getMessage("Hello"), DictForm, SearchDisplay, MyEFont, true);
        // Next, previous, left, right and text changes from the edit box all go to GetNextPreHdl.
        DictEdit.SetListenerForDirection(GetNextPreHdl);
        DictForm.setTitle(I18NSupport.getMessage("Dic"));
        DictForm.append(DictEdit);
        AddControls(DictForm);
        }

    /**
     * With bLang true reads words 0 to n-1 into row i of the headword arrays; otherwise copies
     * entry 0's meanings into strEData, growing it when there are more meanings than rows.
     */
    void InitList(boolean bLang)
        {
        if (bLang)
            {
            for (int i = 0; i < strAData.length; i++)
                {
                DataMgrObj.GetAt(i, pEntry, i, true);
                strAData[i] = pEntry[i].szWord;
                iWordIDs[i] = DataMgrObj.GetCurSel(null);
                }
            }
        else
            {
            if (strEData.length < pEntry[0].nMeaningsCount)
                strEData = new String[pEntry[0].nMeaningsCount];
            for (int i = 0; i < pEntry[0].nMeaningsCount; i++)
                strEData[i] = pEntry[0].szMeanings[i];
            }
        }

    /**
     * Rows that fit, rounded down, each taking one font line plus 3 pixels: e.g. 142 pixels with a
     * 16-pixel font gives 142 / 19 = 7 rows.
     */
    int GetListContentNum(Font MyFont, int iHeight)
        {
        int iItemHeight = MyFont.getHeight() + 3;
        return (iHeight / iItemHeight);
        }

    /**
     * commandAction tells commands apart by identity, so these fields must keep the very objects
     * added to DictForm here.
     */
    void AddControls(Displayable s)
        {
        CMD_Exit = new Command(I18NSupport.getMessage("Exit"), Command.EXIT, 1);
        CMD_About = new Command(I18NSupport.getMessage("About"), Command.SCREEN, 2);
        CMD_Option = new Command(I18NSupport.getMessage("English"), Command.EXIT, 3);
        CMD_Help = new Command(I18NSupport.getMessage("Help"), Command.SCREEN, 0);
        DictForm.addCommand(CMD_Exit);
        DictForm.addCommand(CMD_Option);
        DictForm.addCommand(CMD_About);
        DictForm.addCommand(CMD_Help);
        DictForm.setCommandListener(this);
        }

    /**
     * Allocates one entry and one word index per headword row, so iAListNum must already be set;
     * then opens the glossaries under /res and probes entry 0. Every failure shows an alert and
     * returns false so DrawMyScreen stops.
     */
    boolean InitDict()
        {
        try
            {
            pEntry = new DICTDATAENTRY[iAListNum];
            iWordIDs = new int[iAListNum];
            DataMgrObj.EnumGlossaries("/res", Proc, null);
            if (!DataMgrObj.Init(1))
                {
                DisplayAlert("Error Intializing Dictionary - Init");
                destroyApp(true);
                return false;
                }
            DataMgrObj.GetAt(0, pEntry, 0, true); // just check if the first Entry is there, then everything fine
            if (pEntry == null || pEntry[0] == null)
                {
                DisplayAlert("Error Intializing Dictionary - GetData");
                return false;
                }
            return true;
            }
        catch (Exception Err)
            {
            DisplayAlert("Error Intializing Dictionary");
            return false;
            }
        }

    /**
     * The parent's DestroyApp runs before notifyDestroyed, since after that call the MIDlet may be
     * ended at any time.
     */
    void doExit()
        {
        m_ParentMidlet.DestroyApp(true);
        m_ParentMidlet.notifyDestroyed(); /* Notify the AMS to destroy the MIDlet */
        }

    public void startApp()
        {
        }

    public void pauseApp()
        {
        }

    public void destroyApp(boolean unconditional)
        {
        }

    /**
     * Next and previous are synchronized on this handler, the same lock a running search holds, so
     * a list move and a search never rewrite the shared arrays at once.
     */
    public class GetNextPre implements IMobeEditListener
        {
        String[] strArrayCpy;
        boolean bIsHasCopy = false;

        /**
         * Scrolls the meaning list down one line while more meanings lie below; otherwise moves
         * focus to the next headword, shifting the whole window by one word when focus is already
         * on the last row.
         */
        public synchronized void OnPressNext()
            {
            try
                {
                if (MySearchObj.m_IamISearch)
                    { // cancel what is left of a search (a running one holds this handler's lock, so it ends first)
                    MySearchObj.m_bCancelPreviousSearch = true;
                    MySearchObj.SetSearchData("");
                    // The search thread clears m_bCancelPreviousSearch on its next poll that finds
                    // no text, or after running newly typed text to its end, so the loop ends
                    // within about a pulse once that happens.
                    while (MySearchObj.m_bCancelPreviousSearch || MySearchObj.m_strSearchData.length() > 0)
                        wait(150); // wait for the search finishing or the new search start, giving it the lock meanwhile, 150 is called pulse, the search period
                    }
                MySearchObj.SetSearchData(""); // reset search data
                if (pEntry[iCurrAIndex].nMeaningsCount > iEListNum) // all the entry does not fit on the screen
                    {
                    // e.g. 10 meanings on 7 rows: with iCurrEIndex 0 to 2 a press scrolls, and at
                    // 3, 3 + 7 = 10 is not below 10, so focus moves to the next word.
                    if (iCurrEIndex + iEListNum < pEntry[iCurrAIndex].nMeaningsCount)// more meanings below the shown ones
                        {
                        iCurrEIndex++;
                        DictEList.ScrollList(Canvas.DOWN);
                        return;
                        }
                    }
                DictEList.ResetScrollSymbol();
                iCurrEIndex = 0;
                iCurrAIndex++;
                // Past the last row, focus stays there and FillArabicList reloads the window one
                // word beyond the word in that row.
                if (iCurrAIndex == iAListNum)
                    {
                    iCurrAIndex = iAListNum - 1;
                    strAData = new String[iAListNum];
                    FillArabicList(strAData, iWordIDs[iCurrAIndex], iAListNum, true);
                    DictAList.UpdateList(strAData, 0, iAListNum);
                    }
                else
                    {
                    DictAList.SetFocusItem(iCurrAIndex);
                    }
                // The meaning list is rebuilt from the newly focused entry and, as in
                // DrawMyScreen, shows at most iEListNum lines from the top.
                strEData = new String[pEntry[iCurrAIndex].nMeaningsCount];
                for (int i = 0; i < pEntry[iCurrAIndex].nMeaningsCount; i++)
                    strEData[i] = pEntry[iCurrAIndex].szMeanings[i];

                if (pEntry[iCurrAIndex].nMeaningsCount > iEListNum)
                    DictEList.UpdateList(strEData, 0, iEListNum);
                else
                    DictEList.UpdateList(strEData, 0, pEntry[iCurrAIndex].nMeaningsCount);
                DictEdit.SetString(pEntry[iCurrAIndex].szWord);
                DictAList.SetFocusItem(iCurrAIndex);
                }
            catch (Exception Err)
                {
                DisplayAlert("Error Retrieving Next Entry");
                DictForm.RefreshScreen();
                }
            }

        /**
         * Mirror of OnPressNext: scrolls meanings up while iCurrEIndex is above 0, otherwise moves
         * focus up a row, and at row 0 reloads the window one word earlier through FillArabicList
         * with bisNext false.
         */
        public synchronized void OnPressPrevious()
            {
            try
                {
                if (MySearchObj.m_IamISearch)
                    { // cancel what is left of a search (a running one holds this handler's lock, so it ends first)
                    MySearchObj.m_bCancelPreviousSearch = true;
                    MySearchObj.SetSearchData("");
                    while (MySearchObj.m_bCancelPreviousSearch || MySearchObj.m_strSearchData.length() > 0)
                        wait(150); // wait for the search finishing or the new search start, giving it the lock meanwhile, 150 is called pulse, the search period
                    }
                MySearchObj.SetSearchData(""); // reset search data
                if (pEntry[iCurrAIndex].nMeaningsCount > iEListNum)
                    {
                    if (iCurrEIndex > 0) // more meanings above the shown ones
                        {
                        iCurrEIndex--;
                        DictEList.ScrollList(Canvas.UP);
                        return;
                        }
                    }
                DictEList.ResetScrollSymbol();
                iCurrEIndex = 0;
                iCurrAIndex--;
                if (iCurrAIndex < 0)
                    {
                    iCurrAIndex = 0;
                    strAData = new String[iAListNum];
                    // iWordIDs[0] is the word in the top row, so the new window starts one word
                    // before it.
                    FillArabicList(strAData, iWordIDs[iCurrAIndex], iAListNum, false);
                    DictAList.UpdateList(strAData, 0, iAListNum);
                    }
                else
                    {
                    DictAList.SetFocusItem(iCurrAIndex);
                    }
                strEData = new String[pEntry[iCurrAIndex].nMeaningsCount];
                for (int i = 0; i < pEntry[iCurrAIndex].nMeaningsCount; i++)
                    strEData[i] = pEntry[iCurrAIndex].szMeanings[i];
                if (pEntry[iCurrAIndex].nMeaningsCount > iEListNum)
                    DictEList.UpdateList(strEData, 0, iEListNum);
                else
                    DictEList.UpdateList(strEData, 0, pEntry[iCurrAIndex].nMeaningsCount);
                DictEdit.SetString(pEntry[iCurrAIndex].szWord);
                DictAList.SetFocusItem(iCurrAIndex);
                }
            catch (Exception Err)
                {
                DisplayAlert("Error Retrieving Previous Entry");
                DictForm.RefreshScreen();
                }
            }

        /**
         * Hands typed text to the search thread without waiting: empty text is ignored, and a
         * search already running or queued is flagged to cancel so the thread moves on to the
         * latest text.
         */
        public void OnEditChange(String strData)
            {
            try
                {
                if (strData.length() == 0)
                    return;
                synchronized (MySearchObj) // together, so the search thread can't clear the new text in between
                    {
                    if (MySearchObj.m_IamISearch || MySearchObj.m_strSearchData.length() > 0) // a search runs or is about to start
                        {
                        MySearchObj.m_bCancelPreviousSearch = true;
                        }
                    MySearchObj.m_strSearchData = strData;
                    }
                }
            catch (Exception Err)
                {
                }
            }

        /**
         * Not synchronized: it flags any running search to stop and sleeps one pulse instead of
         * waiting for it, then drops queued text and scrolls the meaning list sideways.
         */
        public void OnPressRight()
            {
            try
                {
                if (MySearchObj.m_IamISearch)
                    {
                    MySearchObj.m_bCancelPreviousSearch = true;
                    Thread.sleep(150);
                    }
                MySearchObj.SetSearchData("");
                DictEList.DoHScrollRight();
                }
            catch (Exception Ex)
                {
                DisplayAlert("Error Scrolling Right");
                DictForm.RefreshScreen();
                }
            }

        /**
         * Same as OnPressRight, scrolling the meaning list the other way.
         */
        public void OnPressLeft()
            {
            try
                {
                if (MySearchObj.m_IamISearch)
                    {
                    MySearchObj.m_bCancelPreviousSearch = true;
                    Thread.sleep(150);
                    }
                MySearchObj.SetSearchData("");
                DictEList.DoHScrollLeft();
                }
            catch (Exception Ex)
                {
                DisplayAlert("Error Scrolling Left");
                DictForm.RefreshScreen();
                }
            }
        }

    /**
     * Looks up the closest word to strData and fills the headword rows from its index onward,
     * wrapping to word 0 after the last: e.g. 100 words, match 97 and 7 rows give 97, 98, 99, 0,
     * 1, 2, 3, with focus on row 0. The list widgets are not redrawn here.
     */
    void SearchPartialWord(String strData)
        {
        DICTDATAENTRY[] pTemp = new DICTDATAENTRY[1];
        DataMgrObj.GetAt(strData, pTemp, 0);
        if (pTemp[0] != null)
            {
            int iIndex = DataMgrObj.GetCurSel(null);
            if (iIndex > -1 && iIndex < DataMgrObj.GetWordsCount())
                {
                strAData = new String[iAListNum];
                int iLimit = DataMgrObj.GetWordsCount() - iIndex;
                int iWordIndex = iIndex;
                for (int i = 0; i < iAListNum && iLimit > 0; i++)
                    {
                    if (i == iLimit)
                        iWordIndex = 0;
                    DataMgrObj.GetAt(iWordIndex, pEntry, i, true);
                    strAData[i] = pEntry[i].szWord;
                    iWordIDs[i] = iWordIndex;
                    iWordIndex++;
                    }
                }
            strEData = new String[pEntry[0].nMeaningsCount];
            for (int i = 0; i < pEntry[0].nMeaningsCount; i++)
                strEData[i] = pEntry[0].szMeanings[i];
            iCurrAIndex = 0;
            }
        }

    /**
     * Commands are matched by identity against the fields AddControls filled; Help and About get
     * the display and this form, and About also marks the edit box as traversed out.
     */
    public void commandAction(Command c, Displayable d)
        {
        if (c == CMD_Exit)
            {
            doExit();
            return;
            }
        if (c == CMD_Help)
            {
            try
                {
                SearchDisplay.setCurrent(new CHelp(SearchDisplay, DictForm));
                }
            catch (Exception ex)
                {
                ex.printStackTrace();
                }
            }
        if (c == CMD_About)
            {
            new CAbout(SearchDisplay, DictForm, true);
            DictEdit.m_bIsTraversedOut = true;
            }
        if (c == CMD_Option)
            {
            // The glossary file is closed before Destry nulls DataMgrObj; Destry also nulls
            // MySearchObj, ending the search thread, and the English screen is built after the
            // locale changes to en-EG.
            DataMgrObj.m_pCurGlossary[0].CloseDatFile();
            Destry();
            System.gc();
            I18NSupport.initLocalizationSupport("en-EG");
            m_ParentMidlet.EnglishDict[0] = new EnglishDictionary(SearchDisplay, m_ParentMidlet);
            }
        }

    /**
     * Builds a form with an exclusive two-entry language choice and OK and Back commands, routed
     * to commandAction like the main form's commands.
     */
    private void CreateFRM_LanguagePicker()
        {
        FRM_languagePicker = new Form(I18NSupport.getMessage("Language"));
        ChoiceGroup choiceGroup_language = new ChoiceGroup(I18NSupport.getMessage("Language"), Choice.EXCLUSIVE);
        choiceGroup_language.append("\u0639\u0631\u0628\u064a", null);
        choiceGroup_language.append("English", null);
        FRM_languagePicker.append(choiceGroup_language);
        FRM_languagePicker.addCommand(new Command(I18NSupport.getMessage("choose"), Command.OK, 0));
        FRM_languagePicker.addCommand(new Command(I18NSupport.getMessage("Back"), Command.BACK, 0));
        FRM_languagePicker.setCommandListener(this);
        }

    /**
     * Reloads a full window of iNum headwords shifted one word from iBaseIndex, writing words into
     * strList and indices into iWordIDs; at either end of the dictionary it shows the opposite end
     * through GetReverseList. A missing entry stops the fill early, leaving later slots empty.
     */
    void FillArabicList(String[] strList, int iBaseIndex, int iNum, boolean bisNext)
        {
        if (bisNext)
            {
            // Next from the last word wraps to the first window.
            if (iBaseIndex == DataMgrObj.GetWordsCount() - 1)
                {
                GetReverseList(false);
                return;
                }
            int iFirstItem = 0;
            int iCount = 0;
            // Starting at base - n + 2 makes the window end one past the base: e.g. base 20 and 7
            // rows read 15 here and 16 to 21 through GetNext.
            iFirstItem = iBaseIndex - (iNum - 1) + 1;
            DataMgrObj.GetAt(iFirstItem, pEntry, 0, true);
            if (pEntry[0] == null)
                return;
            strList[0] = pEntry[0].szWord;
            iWordIDs[0] = DataMgrObj.GetCurSel(null);
            iFirstItem++;
            for (int i = 1; i < iNum; i++)
                {
                // iFirstItem is not advanced inside the loop, so every later row takes the same
                // branch: either GetNext, or fetches by index counting up from word 0.
                if (iFirstItem > DataMgrObj.GetWordsCount())
                    {
                    DataMgrObj.GetAt(iCount, pEntry, iCount, true);
                    if (pEntry[iCount] == null)
                        return;
                    strList[i] = pEntry[iCount].szWord;
                    iWordIDs[i] = DataMgrObj.GetCurSel(null);
                    iCount++;
                    }
                else
                    {
                    DataMgrObj.GetNext(pEntry, i);
                    if (pEntry[i] == null)
                        return;
                    strList[i] = pEntry[i].szWord;
                    iWordIDs[i] = DataMgrObj.GetCurSel(null);
                    }
                }
            }
        else
            {
            // Previous from word 0 wraps to the last window.
            if (iBaseIndex == 0)
                {
                GetReverseList(true);
                return;
                }
            int iLastItem = 0;
            int iCount = DataMgrObj.GetWordsCount() - 1;
            // Ending at base + n - 2 puts the window one word above the base: e.g. base 20 and 7
            // rows read 25 into the last slot and 24 down to 19 through GetPre.
            iLastItem = iBaseIndex + iNum - 2;
            DataMgrObj.GetAt(iLastItem, pEntry, iNum - 1, true);
            if (pEntry[iNum - 1] == null)
                return;
            strList[iNum - 1] = pEntry[iNum - 1].szWord;
            iWordIDs[iNum - 1] = DataMgrObj.GetCurSel(null);
            iLastItem--;
            iCount = iLastItem;
            for (int i = iNum - 2; i >= 0; i--)
                {
                // iLastItem is not changed in the loop, so every row takes the same branch; this
                // one fetches by index counting down.
                if (iLastItem < 0)
                    {
                    DataMgrObj.GetAt(iCount, pEntry, iCount, true);
                    if (pEntry[iCount] == null)
                        return;
                    strList[i] = pEntry[iCount].szWord;
                    iWordIDs[i] = DataMgrObj.GetCurSel(null);
                    iCount--;
                    }
                else
                    {
                    DataMgrObj.GetPre(pEntry, i);
                    if (pEntry[i] == null)
                        return;
                    strList[i] = pEntry[i].szWord;
                    iWordIDs[i] = DataMgrObj.GetCurSel(null);
                    }
                }
            }
        }

    /**
     * With isUp true fills the rows with the last iAListNum words and focuses the bottom row;
     * otherwise with the first iAListNum words and focuses row 0. Either way strEData is rebuilt
     * from the focused entry, and the callers redraw the lists.
     */
    void GetReverseList(boolean isUp)
        {
        if (isUp) // get the up - reverse list
            {
            int iCount = DataMgrObj.GetWordsCount();
            if (iCount > 0)
                {
                // e.g. 100 words and 7 rows start at 93, so the rows hold words 93 to 99.
                int iRevIndex = iCount - iAListNum;
                strAData = new String[iAListNum];
                for (int i = 0; i < iAListNum; i++)
                    {
                    DataMgrObj.GetAt(iRevIndex, pEntry, i, true);
                    strAData[i] = pEntry[i].szWord;
                    iWordIDs[i] = DataMgrObj.GetCurSel(null);
                    iRevIndex++;
                    }
                strEData = new String[pEntry[iAListNum - 1].nMeaningsCount];
                for (int i = 0; i < pEntry[iAListNum - 1].nMeaningsCount; i++)
                    strEData[i] = pEntry[iAListNum - 1].szMeanings[i];
                iCurrAIndex = iAListNum - 1;
                }
            }
        else
            {
            int iCount = 0;
            strAData = new String[iAListNum];
            for (int i = 0; i < iAListNum; i++)
                {
                DataMgrObj.GetAt(i, pEntry, i, true);
                strAData[i] = pEntry[i].szWord;
                iWordIDs[i] = DataMgrObj.GetCurSel(null);
                }
            strEData = new String[pEntry[0].nMeaningsCount];
            for (int i = 0; i < pEntry[0].nMeaningsCount; i++)
                strEData[i] = pEntry[0].szMeanings[i];
            iCurrAIndex = 0;
            }
        }

    /**
     * Shifts strDestData by one line: with bDirection true lines move up and meaning iDesIndex of
     * the source entry lands in the last line; otherwise lines move down and it lands in the
     * first, unless iDesIndex is 0, when nothing changes.
     */
    void ScrollArabicList(DICTDATAENTRY[] SourceOfData, int iSrcIndex, String[] strDestData, int iDesIndex, int iDestLen, boolean bDirection)
        {
        try
            {
            if (bDirection)
                for (int i = 0; i < iDestLen; i++)
                    if (i == iDestLen - 1)
                        strDestData[i] = SourceOfData[iSrcIndex].szMeanings[iDesIndex];
                    else
                        strDestData[i] = strDestData[i + 1];
            else
                {
                if (iDesIndex != 0)
                    {
                    for (int i = iDestLen - 1; i >= 0; i--)
                        if (i == 0)
                            strDestData[i] = SourceOfData[iSrcIndex].szMeanings[iDesIndex];
                        else
                            strDestData[i] = strDestData[i - 1];
                    }
                }
            }
        catch (Exception Err)
            {
            DisplayAlert("Error Retrieving Data");
            DictForm.RefreshScreen();
            }
        }

    /**
     * Runs the incremental search on its own thread; the three volatile fields are the only
     * channel between it and the key handlers.
     */
    class ApllySearch implements Runnable
        {
        volatile String m_strSearchData = "";
        volatile boolean m_bCancelPreviousSearch = false;
        volatile boolean m_IamISearch = false;

        public void run()
            {
            try
                {
                // Checked every pulse, so once MySearchObj no longer refers to this object the
                // thread stops within about 150 ms.
                while (MySearchObj == this)
                    {
                    Thread.sleep(150); // wait for search on editbox to change
                    if (m_strSearchData.length() == 0)
                        {
                        m_bCancelPreviousSearch = false; // no search left to cancel: next/previous stop waiting
                        continue;
                        }
                    try
                        {
                        synchronized (GetNextPreHdl) // not while next/previous rewrite the lists
                            {
                            DoSearch(m_strSearchData);
                            }
                        }
                    catch (Exception Err)
                        {
                        // a failed search: the thread goes on for the next typing
                        }
                    // A cancel raised for newly typed text is dropped here, yet that text stays
                    // queued and is searched on the next pulse.
                    m_IamISearch = false;
                    m_bCancelPreviousSearch = false;
                    }
                }
            catch (Exception Err)
                {
                }
            }

        void SetSearchData(String strData)
            {
            m_strSearchData = strData;
            }

        /**
         * Tries shorter and shorter prefixes after each miss: e.g. with no match for abcd it tries
         * abc, ab, then a. A cancel between tries or after the match returns before any list is
         * redrawn.
         */
        void DoSearch(String strData)
            {
            m_IamISearch = true;
            while (!_SearchPartialWord(strData)) // the partial word search, remove a character if not found then repeat
                {
                if (m_bCancelPreviousSearch)
                    return; // cancel running search
                if (strData.length() <= 1)
                    break;
                strData = strData.substring(0, strData.length() - 1);
                }
            if (m_bCancelPreviousSearch)
                return; // cancel running search
            DictAList.UpdateList(strAData, 0, iAListNum);
            // The meaning list starts at its top line, with the scroll mark shown only when the
            // entry has more meanings than rows.
            if (pEntry[iCurrAIndex].nMeaningsCount > iEListNum)
                {
                DictEList.SetScrollSymbol(true);
                iCurrEIndex = 0;
                DictEList.UpdateList(strEData, 0, iEListNum);
                }
            else
                {
                DictEList.ResetScrollSymbol();
                DictEList.UpdateList(strEData, 0, pEntry[iCurrAIndex].nMeaningsCount);
                }
            DictAList.SetFocusItem(iCurrAIndex);
            // Same lock as OnEditChange, so text typed after this search began is not cleared.
            synchronized (this)
                {
                if (!m_bCancelPreviousSearch)
                    SetSearchData("");
                }
            }

        /**
         * Returns true both on a match and on cancel, so DoSearch stops retrying either way; false
         * means no entry or an exception. A match already in the focused row skips the rebuild.
         */
        boolean _SearchPartialWord(String strData)
            {
            try
                {
                DICTDATAENTRY[] pTemp = new DICTDATAENTRY[1];
                int iPos = 0;
                if (m_bCancelPreviousSearch)
                    return true; //cancel partial word search


                DataMgrObj.GetAt(strData, pTemp, 0);
                if (m_bCancelPreviousSearch)
                    return true; //cancel partial word search

                if (pTemp[0] == null)
                    return false;
                int iIndex = DataMgrObj.GetCurSel(null);
                if (iIndex == iWordIDs[iCurrAIndex])
                    return true;//no need to re-process
                int iDictCount = DataMgrObj.GetWordsCount();
                if (iIndex > -1 && iIndex < iDictCount)
                    {
                    strAData = new String[iAListNum];
                    // Near the end the window moves up so it stays full: e.g. 100 words, match 97
                    // and 7 rows give iPos 4, rows 93 to 99 and focus on row 4.
                    if (iDictCount - iIndex < iAListNum)
                        iPos = iAListNum - (iDictCount - iIndex);
                    int iWordIndex = iIndex - iPos;
                    for (int i = 0; i < strAData.length; i++)
                        {
                        DataMgrObj.GetAt(iWordIndex, pEntry, i, true);
                        strAData[i] = pEntry[i].szWord;
                        iWordIDs[i] = iWordIndex;
                        iWordIndex++;
                        }
                    }
                strEData = new String[pEntry[iPos].nMeaningsCount];
                for (int i = 0; i < pEntry[iPos].nMeaningsCount; i++)
                    strEData[i] = pEntry[iPos].szMeanings[i];
                iCurrAIndex = iPos;
                synchronized (this)
                    {
                    if (!m_bCancelPreviousSearch)
                        SetSearchData(""); //if previous another search does not arrive, set the search data to empty
                    }
                return true;
                }
            catch (Exception Err)
                {
                return false;
                }
            }
        }

    /**
     * Drops this screen's references so they can be collected; nulling MySearchObj is what ends
     * the search thread's loop. Callers close the data file first, since DataMgrObj is nulled too.
     */
    void Destry()
        {
        DictForm = null;
        report = null;
        DictEdit = null;
        DictEList = null;
        DictAList = null;
        CMD_About = null;
        CMD_Exit = null;
        CMD_Option = null;
        strEData = null;
        strAData = null;
        iWordIDs = null;
        GetNextPreHdl = null;
        DataMgrObj = null;
        pEntry = null;
        Proc = null;
        MySearchObj = null;
        }
    }
