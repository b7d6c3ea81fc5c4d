package SelroZo;

import javax.microedition.lcdui.Image;

// Reads what the controls draw and hold, for the tests
public class Draw
{
	// paints a control into an image and returns its pixels
	public static int[] Pixels(CustomComponent Control, int w, int h)
	{
		// Painted at exactly w by h, so index y * w + x of the result is the pixel at (x, y).
		Image Img = Image.createImage(w, h);
		Control.paint(Img.getGraphics(), w, h);
		int[] Rgb = new int[w * h];
		Img.getRGB(Rgb, 0, w, 0, 0, w, h);
		return Rgb;
	}

	// the rows a list shows now, as it draws them (shaped for Arabic)
	public static String[] Shown(MobmeList List)
	{
		String[] Rows = new String[List.GetVisibleCount()];
		// Copies GetVisibleCount rows starting at m_iFirst, so it throws if that window runs past
		// the end of m_strList.
		System.arraycopy(List.m_strList, List.m_iFirst, Rows, 0, Rows.length);
		return Rows;
	}

	public static CustomComponent Item(MobmeForm Form, int i)
	{
		return (CustomComponent)Form.components.elementAt(i);
	}

	// {leftmost, rightmost} x of the dark (text) pixels between rows y0 and y1, inside a 2-pixel frame
	public static int[] DarkSpan(int[] Rgb, int w, int y0, int y1)
	{
		// Starts with left w and right -1, so when no pixel is dark, left is greater than right.
		int[] Span = { w, -1 };
		for (int y = y0; y < y1; y++)
			for (int x = 2; x < w - 2; x++)
				if ((Rgb[y * w + x] & 0xC0C0C0) == 0)
				{
					Span[0] = Math.min(Span[0], x);
					Span[1] = Math.max(Span[1], x);
				}
		return Span;
	}

	// live threads running the run() of a class whose name matches the pattern
	public static int Threads(String strClassPattern)
	{
		int n = 0;
		for (StackTraceElement[] Stack : Thread.getAllStackTraces().values())
			for (StackTraceElement Frame : Stack)
				if (Frame.getMethodName().equals("run") && Frame.getClassName().matches(strClassPattern))
				{
					n++;
					// A thread counts once even if run appears more than once in its stack.
					break;
				}
		return n;
	}
}
