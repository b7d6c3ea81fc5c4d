/*
 * Plain mutable pair of int coordinates x and y.
 */
package SelleVia;

public class POINT
{
	public int x, y;
}
