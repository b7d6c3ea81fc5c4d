package SelmeNix;

/**
 * One dictionary word; szMeanings holds nMeaningsCount meanings.
 */
public class DICTDATAENTRY
{      
	String szWord        ;
	int    nMeaningsCount;
	String szMeanings[]  ; // array of nMeaningsCount meanings
	char szWordCode[];
}
