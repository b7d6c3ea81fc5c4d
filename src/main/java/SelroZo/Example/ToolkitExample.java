/*
 * Builds a demo MIDlet that puts the SelroZo controls on one MobmeForm and offers a MeltaNia.GForm
 * screen. The MIDlet itself is the listener, loader and clock source that the controls are handed.
 * startApp builds the English form once. The language command rebuilds the whole form in the other
 * language, replacing m_Form and the control fields. The GForm is built on first request and then
 * reused. Control events arrive in the listener methods and go through Show, which updates the top
 * label and the form title; the GForm's soft keys lead back to the form.
 */
package SelroZo.Example;

import MeltaNia.GForm;
import MeltaNia.GListener;
import SelroZo.IClockCalculator;
import SelroZo.IMobeEditListener;
import SelroZo.MobmeAboutWithImage;
import SelroZo.MobmeCheckBox;
import SelroZo.MobmeChoice;
import SelroZo.MobmeChoiceListener;
import SelroZo.MobmeChoiceLoader;
import SelroZo.MobmeEdit;
import SelroZo.MobmeEditWHistory;
import SelroZo.MobmeForm;
import SelroZo.MobmeGridActionListener;
import SelroZo.MobmeGridControl;
import SelroZo.MobmeNumChoice;
import SelroZo.MobmeRadioList;
import SelroZo.MobmeStatic;

import java.util.Calendar;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

// The SelroZo controls on one MobmeForm (English, or Arabic by the "Arabic" command) and a MeltaNia.GForm;
// the MIDlet is the listener each control is handed. Events are shown in the top label and the form's title.
public class ToolkitExample extends MIDlet implements CommandListener, IClockCalculator, IMobeEditListener,
	MobmeChoiceListener, MobmeChoiceLoader, MobmeGridActionListener, MobmeRadioList.MobmeRadioSelChangeListener, GListener
{
	/**
	 * Feeds the history editor, the first choice and the grid's Word column; the grid cycles
	 * through it by row modulo its length.
	 */
	static final String[] ENG_WORDS = { "apple", "arm", "book" };
	/**
	 * Used in place of ENG_WORDS when the form is built in Arabic; both hold three entries, so the
	 * grid's i % length cycle is the same.
	 */
	static final String[] ARA_WORDS = { "\u062a\u0641\u0627\u062d\u0629", "\u0630\u0631\u0627\u0639", "\u0643\u062a\u0627\u0628" };
	/**
	 * Reaches m_DayChoice through m_strDays and the MobmeChoiceLoader methods, not through
	 * AddString.
	 */
	static final String[] ENG_DAYS = { "Saturday", "Sunday", "Monday", "Tuesday" };
	static final String[] ARA_DAYS = { "\u0627\u0644\u0633\u0628\u062a", "\u0627\u0644\u0623\u062d\u062f", "\u0627\u0644\u0627\u062b\u0646\u064a\u0646", "\u0627\u0644\u062b\u0644\u0627\u062b\u0627\u0621" };

	/**
	 * Set once in startApp; a non-null value means the app has already started.
	 */
	Display m_Display;
	/**
	 * Replaced on each language switch.
	 */
	MobmeForm m_Form;
	MobmeStatic m_Status;
	/**
	 * Kept so that OnAction can mark the row on which FIRE was pressed.
	 */
	MobmeGridControl m_Grid;
	/**
	 * Null until the GForm command is first used, then reused.
	 */
	GForm m_GForm;
	boolean m_bIsArabic = false;
	/**
	 * BuildForm sets it before the day choice gets this MIDlet as its loader, so GetListCount and
	 * GetItemStrAt read the current language.
	 */
	String[] m_strDays;
	MobmeChoice m_Choice, m_DayChoice;
	MobmeNumChoice m_NumChoice;
	MobmeEditWHistory m_History;
	/**
	 * m_CmdLang is remade on each build because its label names the other language; the GForm and
	 * Exit commands are shared by every form built.
	 */
	Command m_CmdLang, m_CmdGForm = new Command("GForm", Command.SCREEN, 2), m_CmdExit = new Command("Exit", Command.EXIT, 3);

	protected void startApp()
	{
		// MIDP calls startApp again when the MIDlet resumes, so this check keeps a resume from
		// rebuilding the form.
		if (m_Display != null)
			return;
		m_Display = Display.getDisplay(this);
		BuildForm(false);
	}

	// every control in one language: a label, the editors, the choices, a check box, a radio list, the about pane, the grid
	void BuildForm(boolean bIsArabic)
	{
		// Turns off the title clock of the form that is about to be replaced.
		if (m_Form != null)
			m_Form.EnableTitleClock(false, null);
		m_bIsArabic = bIsArabic;
		m_Form = new MobmeForm();
		Font f = Font.getDefaultFont();
		String[] strWords = bIsArabic ? ARA_WORDS : ENG_WORDS;
		m_strDays = bIsArabic ? ARA_DAYS : ENG_DAYS;

		m_Status = new MobmeStatic(bIsArabic ? "\u0645\u062b\u0627\u0644 \u0627\u0644\u0623\u062f\u0648\u0627\u062a" : "SelroZo toolkit example", m_Form, m_Display, f, bIsArabic);
		m_Form.append(m_Status);
		MobmeEdit Edit = new MobmeEdit("", m_Form, m_Display, f, bIsArabic);
		// Direction keys from this editor come to the OnPress methods below; see OnPressNext.
		Edit.SetListenerForDirection(this);
		m_Form.append(Edit);
		m_History = new MobmeEditWHistory("", m_Form, m_Display, f, bIsArabic, strWords);
		m_Form.append(m_History);

		m_Choice = new MobmeChoice("", m_Form, m_Display, f, bIsArabic);
		for (int i = 0; i < strWords.length; i++)
			m_Choice.AddString(strWords[i]);
		m_Choice.SetPos(0);
		m_Choice.setSelListener(this);
		m_Form.append(m_Choice);
		m_DayChoice = new MobmeChoice("", m_Form, m_Display, f, bIsArabic);
		// This choice is not filled with AddString; its items come from GetListCount and
		// GetItemStrAt.
		m_DayChoice.setLoader(this);
		m_DayChoice.SetPos(0);
		m_DayChoice.setSelListener(this);
		m_Form.append(m_DayChoice);
		m_NumChoice = new MobmeNumChoice("", m_Form, m_Display, f, bIsArabic, 1, 12);
		m_NumChoice.SetPos(0);
		m_NumChoice.setSelListener(this);
		m_Form.append(m_NumChoice);

		m_Form.append(new MobmeCheckBox(bIsArabic ? "\u0645\u0648\u0627\u0641\u0642" : "I agree", m_Form, m_Display, bIsArabic));
		MobmeRadioList Radio = new MobmeRadioList(bIsArabic ? "\u0627\u0644\u0644\u0648\u0646" : "Colour", m_Form, m_Display, f, bIsArabic);
		Radio.Create(bIsArabic ? new String[] { "\u0623\u062d\u0645\u0631", "\u0623\u062e\u0636\u0631", "\u0623\u0632\u0631\u0642" } : new String[] { "Red", "Green", "Blue" });
		Radio.setSelListener(this);
		m_Form.append(Radio);

		m_Form.append(new MobmeAboutWithImage("About", bIsArabic ? new String[] { "\u0627\u0644\u0623\u062f\u0648\u0627\u062a", "\u0627\u0644\u0625\u0635\u062f\u0627\u0631 1",
			"\u0627\u0644\u0628\u0646\u0627\u0621 3", "\u0645\u062b\u0627\u0644", "2008" } : new String[] { "Toolkit", "Release 1.0", "Build 3", "SelroZo", "(c) 2008" },
			"/Res/About.PNG", m_Form, m_Display, bIsArabic));

		// the grid keeps UP/DOWN for its rows (wrapping), so it comes last
		m_Grid = new MobmeGridControl(m_Form, m_Display, f, bIsArabic);
		// The loop below fills rows 0 to 5 in columns 1 and 2, and the single header row holds
		// three titles.
		m_Grid.Create(6, 3, 1, 0, new String[][] { bIsArabic ? new String[] { "\u0631\u0642\u0645", "\u0643\u0644\u0645\u0629", "\u0639\u062f\u062f" } : new String[] { "No.", "Word", "Count" } }, null);
		m_Grid.SetColAutoNum(0, 1);
		m_Grid.SetColAlignment(2, Graphics.RIGHT | Graphics.TOP);
		for (int i = 0; i < 6; i++)
		{
			// Row i takes word i % 3, so rows 3 to 5 repeat the first three words; the Count cell
			// is (i + 1) * 7, e.g. row 5 gives 42.
			m_Grid.SetCellText(i, 1, strWords[i % strWords.length]);
			m_Grid.SetCellText(i, 2, Integer.toString((i + 1) * 7));
		}
		m_Grid.setActionListener(this);
		m_Form.append(m_Grid);

		m_CmdLang = new Command(bIsArabic ? "English" : "Arabic", Command.SCREEN, 1);
		m_Form.addCommand(m_CmdLang);
		m_Form.addCommand(m_CmdGForm);
		m_Form.addCommand(m_CmdExit);
		m_Form.setCommandListener(this);
		m_Form.setTitle("Toolkit");
		// getCurrentTime supplies the text of the title clock.
		m_Form.EnableTitleClock(true, this);
		m_Display.setCurrent(m_Form);
	}

	// a GForm with header, footer and text background made here, and a text longer than the screen
	void ShowGForm() throws Exception
	{
		// The images and text are made only on the first call; later calls just show the same
		// GForm again.
		if (m_GForm == null)
		{
			m_GForm = new GForm();
			int w = m_GForm.getWidth(), h = m_GForm.getHeight();
			m_GForm.setBackGround(MakeImage(w, h, 0xFFFFFF));
			m_GForm.setHeader(MakeImage(w, GListener.HeaderHight, 0x3063CE));
			m_GForm.setFooter(MakeImage(w, GListener.FooterHight, 0x3063CE));
			// The text background is the screen narrowed by TXTBG_startx on each side and
			// shortened by TXTBG_starty and the footer height.
			m_GForm.setTXTBG(MakeImage(w - 2 * GListener.TXTBG_startx, h - GListener.TXTBG_starty - GListener.FooterHight, 0xFFFFE0));
			StringBuffer Text = new StringBuffer();
			// Thirty sentences make the text run past one screen, so GForm has to wrap and scroll
			// it.
			for (int i = 1; i <= 30; i++)
				Text.append("Line " + i + ": GForm wraps and scrolls this text. ");
			m_GForm.setFullString(Text.toString());
			m_GForm.setGListener(this);
		}
		m_Display.setCurrent(m_GForm);
	}

	/**
	 * Solid-colour image of the given size, used for the GForm's background, header, footer and
	 * text background.
	 */
	static Image MakeImage(int w, int h, int iColor)
	{
		Image Img = Image.createImage(w, h);
		Graphics g = Img.getGraphics();
		g.setColor(iColor);
		g.fillRect(0, 0, w, h);
		return Img;
	}

	// the Arabic label gets the value alone: its shaping reverses the whole text
	void Show(String strEvent, String strValue)
	{
		m_Status.setLabel(m_bIsArabic ? strValue : strEvent + " " + strValue);
		// The title always gets both the event name and the value.
		m_Form.SetRawTitle(strEvent + " " + strValue);
	}

	public void commandAction(Command c, Displayable d)
	{
		// ShowGForm declares Exception; any failure is printed and the current screen stays as it
		// is.
		try
		{
			if (c == m_CmdLang)
				BuildForm(!m_bIsArabic);
			else if (c == m_CmdGForm)
				ShowGForm();
			else if (c == m_CmdExit)
				notifyDestroyed();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public String getCurrentTime()
	{
		Calendar Now = Calendar.getInstance();
		int iMin = Now.get(Calendar.MINUTE);
		// Minutes are padded and hours are not: 9:05 gives "9:05" and 14:30 gives "14:30".
		return Now.get(Calendar.HOUR_OF_DAY) + (iMin < 10 ? ":0" : ":") + iMin;
	}

	// MobmeEdit keeps UP/DOWN and hands them here: DOWN moves on to the next control
	public void OnPressNext()
	{
		// DOWN from the plain editor moves focus straight to the history editor.
		m_Form.SetFocusedItem(m_History);
	}

	public void OnPressPrevious()
	{
	}

	public void OnEditChange(String strNewText)
	{
		Show("Edit", strNewText);
	}

	public void OnPressLeft()
	{
	}

	public void OnPressRight()
	{
	}

	public void OnSelectionChanged(Item ChoiceCtrl, int iPos)
	{
		// Any source other than m_NumChoice is cast to MobmeChoice; m_Choice is shown as "Word"
		// and any other source as "Day".
		if (ChoiceCtrl == m_NumChoice)
			Show("Number", Integer.toString(m_NumChoice.GetValue()));
		else
			Show(ChoiceCtrl == m_Choice ? "Word" : "Day", ((MobmeChoice)ChoiceCtrl).GetString(iPos));
	}

	public int GetListCount()
	{
		return m_strDays.length;
	}

	public String GetItemStrAt(int iPos)
	{
		return m_strDays[iPos];
	}

	// FIRE on a grid row marks it
	public void OnAction(int iRow)
	{
		// Replaces the Count cell with "*"; the row is shown 1-based, so iRow 0 is reported as
		// "Grid row 1".
		m_Grid.SetCellText(iRow, 2, "*");
		Show("Grid row", Integer.toString(iRow + 1));
	}

	public void OnSelChange(int iSelPos)
	{
		Show("Radio", Integer.toString(iSelPos));
	}

	// the GForm's soft keys come back to the form
	public void GFKeyPressed(int key)
	{
		// Only negative key codes switch back to the form; any other key is ignored here.
		if (key < 0)
		{
			m_Display.setCurrent(m_Form);
			// The form is refreshed after it becomes current again, so it is redrawn once the
			// GForm has been shown.
			m_Form.RefreshScreen();
			Show("GForm key", Integer.toString(key));
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean bUnconditional)
	{
	}
}
