/*
 * Holds one short field and no size constant.
 */
package SelmeNix;

public class DICTDATAFILEHEADER1
				{
 				 short  wSize;
				 } ;
