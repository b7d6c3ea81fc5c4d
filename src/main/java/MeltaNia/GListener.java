/*
 * Key codes, text-box layout offsets and directions shared with GForm, plus its key callback.
 */
package MeltaNia;

public interface GListener {
	public final int RIGHTKEY=-22;
	public final int LEFTKEY=-21;
        /**
         * GForm's footer taps send element 0 of these.
         */
        public final int[] LEFT_KEY=new int[]{-6, -21, -10};
        public final int[] RIGHT_KEY=new int[]{-7, -22, -11};
	public final int SelectionHight = 25 ;
	public final int LEFT_Dir = 0 ;
	public final int RIGHT_Dir= 1;
	public final int TXTBG_startx = 10;
	public final int TXTBG_starty = 30;
	public final int HeaderHight = 27;
	public final int FooterHight = 27;
        void GFKeyPressed(int key);
       
}
