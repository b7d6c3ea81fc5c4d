/*
 * Holds the first six shorts and 16-char name of the longer header; 44 = 12 + 32 bytes.
 */
package SelmeNix;

public class DICTDATAFILEHEADEROLD {
   static int DICTDATAFILEHEADEROLD_SIZE = 44;
 
	short  wSignature ; // signature
	short  wVersion   ;  
	short  wWordCodePage ;
	short  wMeaningCodePage ;
	short  lidWord        ;
	short  lidMeaning     ;
	char   GlossaryName[]          = new char[16] ;
}
