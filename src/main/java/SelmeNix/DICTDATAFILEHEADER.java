/*
 * Holds the fields of a dictionary data-file header: six shorts, a 16-char name and seventeen
 * 20-char glossary labels.
 */
package SelmeNix;

public class DICTDATAFILEHEADER
{
   /**
    * 724 equals the byte total of these fields at two bytes per short and per char: 12 + 32 + 17 ×
    * 40.
    */
   static short DICTDATAFILEHEADER_SIZE = 724 ;
 
	short  wSignature ; // signature
	short  wVersion   ;  
	short  wWordCodePage ;
	short  wMeaningCodePage ;
	short  lidWord        ;
	short  lidMeaning     ;
	char   GlossaryName[]          = new char[16] ;
	char GlossaryTextNoun[] = new char[20] ;
	char GlossaryTextVerb[] = new char[20] ;
	char GlossaryTextAdjective[] = new char[20] ;
	char GlossaryTextAdverb[] = new char[20] ;
	char GlossaryTextArticle[] = new char[20] ;
	char GlossaryTextAuxiliary[] = new char[20] ;
	char GlossaryTextConjunction[] = new char[20] ;
	char GlossaryTextInterjection[] = new char[20] ;
	char GlossaryTextPreposition[] = new char[20] ;
	char GlossaryTextPronoun[] = new char[20] ;
	char GlossaryTextPhrasalVerb[] = new char[20] ;
	char GlossaryTextIdiomNoun[] = new char[20] ;
	char GlossaryTextIdiomAdj[] = new char[20] ;
	char GlossaryTextIdiomAdverb[] = new char[20] ;
	char GlossaryTextPluralNoun[] = new char[20] ;
	char GlossaryTextNounPlural[] = new char[20] ;
	char GlossaryTextComputer[] = new char[20] ;	
} ;
