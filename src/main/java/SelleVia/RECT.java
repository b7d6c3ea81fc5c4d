/*
 * Holds a rectangle by its edges; width and height use absolute differences, so swapped edges
 * still give positive sizes.
 */
package SelleVia;

public class RECT {
	public int left,top,right,bottom;
	
	public int GetWidth(){
		return (Math.abs(right-left));
	}
	
	public int GetHeight(){
		return (Math.abs(bottom-top));
	}
	
	public void CopyFrom(RECT second){
		this.left = second.left;
		this.top = second.top;
		this.right = second.right;
		this.bottom = second.bottom;
	}

}
