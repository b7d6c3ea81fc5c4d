/*
 * Index-file header; 12 is its field bytes with a four-byte int.
 */
package SelmeNix;

public class DICTINDEXFILEHEADER
{
   static int DICTINDEXFILEHEADER_SIZE = 12 ;
 
	short  wSignature ; // signature
	short  wVersion   ;
	int    dwNumEntries ;
	short  nCharsStart   ;
	short  nCharsSize    ;
} ;
