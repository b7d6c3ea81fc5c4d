package SelmeNix;

import SelroZo.I18NSubSupport;

import java.util.Hashtable;

// Messages of the Dictionary in the chosen locale, read from /Res/Lang/<locale>.txt (UTF-8 "key=value" lines)
public class I18NSupport
{
	private static Hashtable m_Messages = new Hashtable();
	private static String m_strLocale = "en-EG";

	public static void initLocalizationSupport(String strLocale)
	{
		m_strLocale = strLocale;
		m_Messages = I18NSubSupport.LoadMessages("/Res/Lang/" + strLocale + ".txt");
	}

	// the message of the key, or the key itself when the locale has none
	public static String getMessage(String strKey)
	{
		String strMsg = (String)m_Messages.get(strKey);
		return (strMsg != null) ? strMsg : strKey;
	}

	// 1 for Arabic, 0 for English
	public static int getSelectedLang()
	{
		return m_strLocale.startsWith("ar") ? 1 : 0;
	}
}
