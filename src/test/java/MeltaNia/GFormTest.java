package MeltaNia;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import Phone.Emulator;
import Phone.Keypad;

public class GFormTest
{
	static Display D;

	@BeforeClass
	public static void Start() throws Exception
	{
		// The headless phone runs the toolkit example, so a Display exists for the forms these
		// tests make and show.
		D = Display.getDisplay(Emulator.Start("SelroZo.Example.ToolkitExample"));
		// Waits at most 5 seconds for the example to show its first screen.
		Emulator.WaitUntil(() -> D.getCurrent() != null, 5000);
	}

	/**
	 * An image of one solid colour, so the paint test can tell each region by the colour of its
	 * pixels.
	 */
	static Image Fill(int w, int h, int iColor)
	{
		Image Img = Image.createImage(w, h);
		Graphics g = Img.getGraphics();
		g.setColor(iColor);
		g.fillRect(0, 0, w, h);
		return Img;
	}

	// a GForm as the example makes it: short constructor, header, footer, text background, 40 lines of text
	static GForm Make() throws Exception
	{
		GForm Form = new GForm();
		int w = Form.getWidth(), h = Form.getHeight();
		Form.setBackGround(Fill(w, h, 0xFFFFFF));
		Form.setHeader(Fill(w, GListener.HeaderHight, 0x3063CE));
		Form.setFooter(Fill(w, GListener.FooterHight, 0x3063CE));
		Form.setTXTBG(Fill(w - 20, h - 57, 0xFFFFE0));
		StringBuffer Text = new StringBuffer();
		// Forty sentences wrap to more lines than fit on the screen, so the form has room to
		// scroll.
		for (int i = 1; i <= 40; i++)
			Text.append("Line " + i + " of the text. ");
		Form.setFullString(Text.toString());
		return Form;
	}

	// in full screen every key reaches the GListener, the soft keys as their own codes; DOWN/UP scroll the
	// wrapped text a line at a time and stop at its ends
	@Test
	public void GFormScrollsAndHandsKeysToItsListener() throws Exception
	{
		GForm Form = Make();
		Vector Keys = new Vector();
		// Records each key the listener gets, in order.
		Form.setGListener(iKey -> Keys.addElement(new Integer(iKey)));
		Keypad.Show(Form);
		// Once shown, the form is taller than one made with the int constructor.
		assertTrue(Form.getHeight() > new GForm(0).getHeight());
		// Keypad turns DOWN and UP into key codes, yet the listener must still get 6 and 1, and
		// the soft keys -6 and -7 unchanged.
		Keypad.Press(Canvas.DOWN, Canvas.DOWN, Canvas.UP, -6, -7);
		assertEquals("[6, 6, 1, -6, -7]", Keys.toString());
		// Two DOWNs and one UP leave the text one line down.
		assertEquals(1, Form.getCurrentLine());
		Keypad.Press(Canvas.UP, Canvas.UP);
		assertEquals(0, Form.getCurrentLine());
		// One DOWN per wrapped line is more than the form can scroll, so this reaches the end.
		for (int i = 0; i < Form.MyStringWrabbed.length; i++)
			Keypad.Press(Canvas.DOWN);
		int iLast = Form.getCurrentLine();
		Keypad.Press(Canvas.DOWN);
		assertEquals(iLast, Form.getCurrentLine());
		assertTrue(iLast > 0 && iLast < Form.MyStringWrabbed.length - 1);
	}

	// the text lies inside its background, between header and footer; the arrows are drawn in the footer
	@Test
	public void GFormDrawsTextBetweenHeaderAndFooterWithArrows() throws Exception
	{
		GForm Form = Make();
		Form.setGListener(iKey -> {});
		// One line down, so the text starts partway through the wrapped lines.
		Form.setCurrentLine(1);
		int w = Form.getWidth(), h = Form.getHeight();
		Image Img = Image.createImage(w, h);
		Form.paint(Img.getGraphics());
		int[] Rgb = new int[w * h];
		Img.getRGB(Rgb, 0, w, 0, 0, w, h);
		int nTop = 0, nText = 0, nBottomText = 0, nArrows = 0;
		for (int i = 0; i < Rgb.length; i++)
		{
			// Masking drops the alpha byte, so pixels compare with the RGB colours used to fill.
			int y = i / w, c = Rgb[i] & 0xFFFFFF;
			// The order matters. Header rows come first. In footer rows black is text that
			// spilled, and any colour but the footer's is an arrow. Black below the text
			// background's top is text.
			if (y < GListener.HeaderHight && c != 0x3063CE)
				nTop++;
			else if (y >= h - GListener.FooterHight && c == 0)
				nBottomText++;
			else if (y >= h - GListener.FooterHight && c != 0x3063CE)
				nArrows++;
			else if (y >= GListener.TXTBG_starty && c == 0)
				nText++;
		}
		assertEquals(0, nTop);
		assertEquals(0, nBottomText);
		assertTrue(nText > 0);
		assertTrue(nArrows > 0);
	}

	// a line break ends the line, two in a row leave an empty line, and no letter before a break is lost
	@Test
	public void GFormStartsALineAtEachLineBreak() throws Exception
	{
		GForm Form = Make();
		Form.setFullString("One.\n\nTwo.");
		assertEquals("[One., , Two.]", Arrays.asList(Form.MyStringWrabbed).toString());
		// a break met while the text wraps
		String strLong = "Short line.\nA long line of words that goes on past the width of the screen and wraps.";
		Form.setFullString(strLong);
		assertEquals("Short line.", Form.MyStringWrabbed[0]);
		assertEquals("Short line.", Form.wrapString(strLong)[0]);
		// the text's last word, too wide for the line, comes after a break or holds one
		Font F = Form.getsmallFont();
		Form.setWidth((F.stringWidth(" Firstline.\nSecond") + F.stringWidth("First line.\nSecond line.")) / 2 + 25);
		Form.setFullString("First line.\nSecond line.");
		assertEquals("[First line., Second line.]", Arrays.asList(Form.MyStringWrabbed).toString());
		Form.setWidth((F.stringWidth(" Press akey.\n") + F.stringWidth(" Press akey.\nBye")) / 2 + 25);
		Form.setFullString("Press a key.\nBye");
		assertEquals("[Press a key., Bye]", Arrays.asList(Form.MyStringWrabbed).toString());
	}

	// a text ending in a space keeps its last line where that line fits only without the space
	@Test
	public void GFormKeepsTheLastLineOfATextEndingInASpace() throws Exception
	{
		GForm Form = Make();
		Font F = Form.getsmallFont();
		Form.setWidth(F.stringWidth("Press any key.") + 25);
		Form.setFullString("Press any key. ");
		assertEquals("[Press any key.]", Arrays.asList(Form.MyStringWrabbed).toString());
		Form.setWidth(F.stringWidth("Press any key.") + 20);
		assertEquals("[Press any key.]", Arrays.asList(Form.wrapString("Press any key. ")).toString());
	}

	// an image given to append is loaded by the form's own thread
	@Test
	public void GFormLoadsAnAppendedImage() throws Exception
	{
		InputStream In = getClass().getResourceAsStream("/Res/About.PNG");
		ByteArrayOutputStream Png = new ByteArrayOutputStream();
		for (int c = In.read(); c != -1; c = In.read())
			Png.write(c);
		// Port 0 lets the system choose a free port on the loopback address.
		HttpServer Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		Server.createContext("/a.png", x -> {
			x.sendResponseHeaders(200, Png.size());
			x.getResponseBody().write(Png.toByteArray());
			x.close();
		});
		Server.start();
		try
		{
			GForm Form = Make();
			Form.append("Text", "", "http://127.0.0.1:" + Server.getAddress().getPort() + "/a.png");
			// The form's own thread sets thumb; this waits at most 5 seconds for it.
			assertTrue(Emulator.WaitUntil(() -> Form.thumb != null, 5000));
		}
		finally
		{
			// Stopped in finally, so a failed assertion does not leave the server running.
			Server.stop(0);
		}
	}
}
