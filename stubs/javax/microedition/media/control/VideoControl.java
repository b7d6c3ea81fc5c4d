// STAND-IN, compile time only: the JSR-135 VideoControl that MicroEmulator 2.0.4 lacks and no served jar holds.
// Only the members SelroZo.VideoSplashScreen calls; it is left out of the MIDlet jar (a phone supplies the real one).
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VideoControl extends Control
{
	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setVisible(boolean visible);
}
