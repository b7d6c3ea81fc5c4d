package SelroZo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

// The toolkit's own messages (pickers and number editor), read from /Res/Lang/Toolkit.txt
public class I18NSubSupport
{
	private static Hashtable m_Messages = LoadMessages("/Res/Lang/Toolkit.txt");

	// reads the "key=value" lines of a UTF-8 resource; an unknown resource gives no messages
	public static Hashtable LoadMessages(String strPath)
	{
		Hashtable Messages = new Hashtable();
		try
		{
			InputStream is = I18NSubSupport.class.getResourceAsStream(strPath);
			if (is == null)
				return Messages;
			InputStreamReader Reader = new InputStreamReader(is, "UTF-8");
			StringBuffer Line = new StringBuffer();
			int ch;
			do
			{
				ch = Reader.read();
				if (ch == -1 || ch == '\n')
				{
					String strLine = Line.toString().trim();
					int iSep = strLine.indexOf('=');
					if (iSep > 0)
						Messages.put(strLine.substring(0, iSep).trim(), strLine.substring(iSep + 1).trim());
					Line.setLength(0);
				}
				else
					Line.append((char)ch);
			}
			while (ch != -1);
			Reader.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return Messages;
	}

	public static String getMessage(String strKey)
	{
		String strMsg = (String)m_Messages.get(strKey);
		return (strMsg != null) ? strMsg : strKey;
	}
}
