/*
 * Reads a glossary stored as two files. The data file has a header in an old or new layout with
 * language IDs, code pages and part-of-speech labels, then optional compression keys, then the
 * entries. The index file has a per-character table and the end offset of each entry. SetFileNames
 * must succeed first: it parses both headers, loads the table and offsets, keeps the data file
 * open and sets m_bInitialized, which the getters and character lookups check. GetWordData then
 * seeks to one entry, decompresses it for version 11 and later, and splits it at ';' into a word
 * code and meanings, while ReplaceCode turns the word's trailing numeric code into a header label.
 */
package SelmeNix;

import SelleVia.CustomInputStream;
import SelleVia.GeneralUtils;
import SelleVia.PartFileInputStream;

import java.io.IOException;

public class Glossary extends HelpFunctions
{
    /**
     * Set to true only at the end of a successful SetFileNames; while false the getters return 0
     * and the character lookups return -1.
     */
    private boolean m_bInitialized = false;
    /**
     * Kept open after SetFileNames so GetWordData can seek into it; CloseDatFile and Clear close
     * it and set it to null.
     */
    private CustomInputStream m_hDataFile;                            // Primary File
    /**
     * Its wSize holds the first word of the data file: 0x4444 for the old layout, otherwise the
     * header size in bytes after that word; GetWordData uses it to find where entry 0 starts.
     */
    private DICTDATAFILEHEADER1 m_dfh1  =  new DICTDATAFILEHEADER1();
    private DICTDATAFILEHEADER m_dfh    =  new DICTDATAFILEHEADER();
    private DICTINDEXFILEHEADER m_ifh   =  new DICTINDEXFILEHEADER();
    /**
     * Created only when the header version is 11 or more, to decompress entries.
     */
    private CCompressTxt ct  =  null;

    /**
     * Single-element arrays filled by ReadKeyFile in SetFileNames and passed to DeCompress for
     * every entry.
     */
    private Dict.CompKey[] m_KeyDes;
    private Dict.CompKey[] m_KeySrc;
    /**
     * Sum of both ReadKeyFile results; the keys lie between the header and the first entry, so
     * this is added to entry 0's start offset.
     */
    private int m_nKeysSize         =   0;

    /**
     * Holds dwNumEntries values read from the index file after the character table; entry i starts
     * where entry i-1 ends.
     */
    int[] m_lpdwIndex;      // Entry end offsets in the data file
    /**
     * One unsigned 16-bit value per character, starting at nCharsStart; read by GetCharIndex and
     * GetNextCharIndex after the character is lower-cased.
     */
    private int[] m_pCharsPointers;
    /**
     * Set by the constructor and passed unchanged to DeCompress.
     */
    private boolean m_bLang = true;

    /**
     * Closes the data file and drops the loaded tables and headers; any exception while closing is
     * swallowed, so the reset never fails outward.
     */
    private void Clear() {
        try {
            if( m_lpdwIndex != null ) {
                m_lpdwIndex    =   null;
            }
            if( m_hDataFile != null  ) {
                m_hDataFile.close();
            }
            m_hDataFile   = null;
            if( ct != null ) {
                ct = null;
            }
            m_nKeysSize       =   0;
            m_lpdwIndex         =   null;
            m_bInitialized      =   false;
            if( m_pCharsPointers != null ) {
                m_pCharsPointers    =   null;
            }
            m_dfh           =   new DICTDATAFILEHEADER();
            m_ifh           =   new DICTINDEXFILEHEADER();
        } catch ( Exception Err ) {
        }
    }

    /**
     * Entry count from the index header, or 0 until SetFileNames has succeeded.
     */
    public int GetNumberOfWords() {
        if( m_bInitialized ) {
            return  m_ifh.dwNumEntries;
        }
        return 0;
    }

    /**
     * Language ID of the meanings from the data header, or 0 before initialization.
     */
    public int GetMeaningsLanguageID() {
        if( m_bInitialized )
            return  m_dfh.lidMeaning;
        return 0;
    }

    /**
     * Language ID of the words from the data header, or 0 before initialization.
     */
    public int GetWordLanguageID() {
        if( m_bInitialized )
            return  m_dfh.lidWord;
        return 0;
    }

    /**
     * Writes the header name, cut at its first NUL, into slot 0 of the caller's array. The slot is
     * left unchanged when not initialized or the array is null. Always returns 0.
     */
    public int GetHumanReadableName( String[] szGlossaryName ) {
        if( m_bInitialized && szGlossaryName != null ) {
            szGlossaryName[0]  =  GetCharData( m_dfh.GlossaryName );
        }

        return 0;
    }

    /**
     * Opens both files, reads the data header in either layout, then the index header, character
     * table, optional keys and entry offsets, in that order. On success it keeps the data file and
     * closes the index file. Any failure closes both and returns false.
     */
    public boolean SetFileNames(
            String szDictDataFile,  // The primary file
            String szDictindexFile  // Index File

    ) {
        CustomInputStream
                hDatFile    =   null,
                hIndexFile  =   null;
        try {
            boolean bRet = false;

            // The first word of the data file tells the old format (0x4444)
            // from the new one, where it holds the header size
            // Open the files
            short wSize = DICTDATAFILEHEADER.DICTDATAFILEHEADER_SIZE;
            // Both files are opened before anything is read, so every failure path below closes
            // both handles.
            hDatFile     =   new PartFileInputStream( szDictDataFile );
            hIndexFile   =   new PartFileInputStream( szDictindexFile );

            // Like every multi-byte field in both files, this value passes through
            // GeneralUtils.hton after reading.
            m_dfh1.wSize = GeneralUtils.hton(hDatFile.readShort());

            if ( m_dfh1.wSize != 0x4444 ) { // New Format

                // Reads the smaller of the file's header size and DICTDATAFILEHEADER_SIZE, so a
                // shorter header only fills the fields it has.
                if ( m_dfh1.wSize < wSize )
                    wSize = (m_dfh1.wSize);

                if ( FileRead_DICTDATAFILEHEADER_NewFormat( hDatFile, szDictDataFile, wSize ) == -1 ) {
                    if( hDatFile != null ) {
                        hDatFile.close();
                    }
                    if( hIndexFile != null ) {
                        hIndexFile.close();
                    }
                    return false;
                }
                // The extra 2 skips the size word itself, so a header size of 200 puts the stream
                // at 202, where the keys or first entry begin.
                int nSeekPoint = m_dfh1.wSize + 2 ;

                hDatFile.setPosition( (short) nSeekPoint );
            } else { // Old Format
                // The stream is reset before the old header is read; that reader takes wSignature
                // as its first field.
                hDatFile.reset();
                if ( FileRead_DICTDATAFILEHEADER_OldFormat( hDatFile, szDictDataFile ) == -1 ) {
                    if( hDatFile != null ) {
                        hDatFile.close();
                    }
                    if( hIndexFile != null ) {
                        hIndexFile.close();
                    }
                    return false;
                }
            }


            // read the IDX file
            if( ReadIndexFile( hIndexFile, szDictindexFile ) == -1 ) {
                if( hDatFile != null ) {
                    hDatFile.close();
                }
                if( hIndexFile != null ) {
                    hIndexFile.close();
                }
                return false;
            }

            // One more short follows the ten header bytes read by ReadIndexFile; its value is not
            // kept.
            GeneralUtils.hton(hIndexFile.readShort());

            // nCharsSize comes from a single unsigned byte, so the table has at most 255 slots.
            m_pCharsPointers = new int[ m_ifh.nCharsSize ];

            for( int iCount = 0; iCount < m_ifh.nCharsSize; iCount++ ) {
                // The mask keeps values unsigned, so a raw short of -1 becomes 65535.
                m_pCharsPointers[ iCount ] = GeneralUtils.hton( hIndexFile.readShort() ) & 0xFFFF ;
            }

            // Initialize the Compress TXT object
            if( m_dfh.wVersion >= 11 ) {
                // The keys are read from the current data-file position, so the header must
                // already have been passed, by the seek above or by the old-header read.
                ct = new CCompressTxt();
                m_KeySrc    =   new Dict.CompKey[1];
                m_KeySrc[0]    =   new Dict.CompKey();
                m_KeyDes    =   new Dict.CompKey[1];
                m_KeyDes[0]    =   new Dict.CompKey();
                m_nKeysSize = ct.ReadKeyFile( hDatFile, m_KeySrc );
                m_nKeysSize += ct.ReadKeyFile( hDatFile, m_KeyDes );
            }

            // An index with zero entries counts as a failure.
            if( m_ifh.dwNumEntries == 0 ) {
                if( hDatFile != null) {
                    hDatFile.close();
                }
                if( hIndexFile != null) {
                    hIndexFile.close();
                }
                return false;
            }


            m_lpdwIndex = new int[ m_ifh.dwNumEntries ];
            if( m_lpdwIndex == null ) {
                if( hDatFile != null) {
                    hDatFile.close();
                }
                if( hIndexFile != null) {
                    hIndexFile.close();
                }
                return false;
            }
            //to go the start of index entries
            hIndexFile.setPosition( DICTINDEXFILEHEADER.DICTINDEXFILEHEADER_SIZE + ( m_ifh.nCharsSize * 2 ) ); //discard character map

            // The seek before this skips the index header and the character table (2 bytes per
            // slot), then one int per entry is read.
            if( ReadIntArray( hIndexFile, m_lpdwIndex, m_ifh.dwNumEntries ) == -1 ) {
                if( hDatFile != null) {
                    hDatFile.close();
                }
                if( hIndexFile != null ) {
                    hIndexFile.close();
                }
                return false;
            }

            // The data file is handed to the object only after every read succeeded; the index
            // file is no longer needed because all its contents are in memory.
            m_hDataFile = hDatFile;
            m_bInitialized = true;

            hIndexFile.close();

            bRet = true;
            return bRet;

        } catch ( IOException ioErr ) {
            // Both handles are closed on any exception, and errors while closing are ignored so
            // false is still returned.
            try { if( hDatFile != null ) hDatFile.close(); if( hIndexFile != null ) hIndexFile.close(); } catch ( Exception Err ) { }
            return false;
        } catch ( Exception Err ) {
            try { if( hDatFile != null ) hDatFile.close(); if( hIndexFile != null ) hIndexFile.close(); } catch ( Exception CloseErr ) { }
            return false;
        }
    }

    /**
     * Reads the new-layout header from just after the size word. Only as much is read as nSize
     * allows, and -1 is returned if any read throws.
     */
    int FileRead_DICTDATAFILEHEADER_NewFormat( CustomInputStream hDatFile, String szDictDataFile, short nSize ) {
        int iCounter    =   0;  // Number of header bytes read so far

        try {
            // Fill the Structure
            m_dfh.wSignature            = GeneralUtils.hton( hDatFile.readShort() );
            m_dfh.wVersion              = GeneralUtils.hton( hDatFile.readShort() );
            m_dfh.wWordCodePage         = GeneralUtils.hton( hDatFile.readShort() );
            m_dfh.wMeaningCodePage      = GeneralUtils.hton( hDatFile.readShort() );
            m_dfh.lidWord               = GeneralUtils.hton( hDatFile.readShort() );
            m_dfh.lidMeaning            = GeneralUtils.hton( hDatFile.readShort() );
            // Six shorts, 12 bytes, are always read.
            iCounter                = 12;

            // Each later field is read only while the running count is below nSize; the name
            // counts as 32 bytes and each label as 40. With nSize 100 the count goes 12, 44, 84,
            // 124, so the name, noun and verb are read.
            if( iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryName );
                iCounter += 32;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextNoun );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextVerb );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextAdjective );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextAdverb );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextArticle );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextAuxiliary );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextConjunction );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextInterjection );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextPreposition );
                iCounter += 40;
            }

            if(  iCounter < nSize ){
                ReadCharArray( hDatFile, m_dfh.GlossaryTextPronoun );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextPhrasalVerb );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextIdiomNoun );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextIdiomAdj );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextIdiomAdverb );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextPluralNoun );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextNounPlural );
                iCounter += 40;
            }

            if(  iCounter < nSize ) {
                ReadCharArray( hDatFile, m_dfh.GlossaryTextComputer );
                iCounter += 40;
            }

            // Fields that nSize did not reach keep whatever m_dfh already held.
            return 0;
        } catch ( Exception Err ) {
            return -1;
        }
    }

    /**
     * Reads the old-layout header: six shorts and the glossary name only. The part-of-speech
     * labels are not read here, so CodeToWord gives whatever m_dfh already holds for them.
     */
    int FileRead_DICTDATAFILEHEADER_OldFormat( CustomInputStream hDatFile, String szDictDataFile ) {

        try {
            m_dfh.wSignature        = GeneralUtils.hton( hDatFile.readShort() );

            m_dfh.wVersion          = GeneralUtils.hton( hDatFile.readShort() );

            m_dfh.wWordCodePage     = GeneralUtils.hton( hDatFile.readShort() );

            m_dfh.wMeaningCodePage  = GeneralUtils.hton( hDatFile.readShort() );

            m_dfh.lidWord           =  GeneralUtils.hton( hDatFile.readShort() );

            m_dfh.lidMeaning        =  GeneralUtils.hton( hDatFile.readShort() );

            ReadCharArray( hDatFile, m_dfh.GlossaryName );

            return 0;
        } catch ( Exception Err ) {
            return -1;
        }

    }

    /**
     * Reads entry iIndex into ppEntry[ipEntryIndex] and returns true. The entry is split into a
     * word and meanings at ';'. Returns false for an out-of-range index, an empty entry, a
     * decompression result that fills its buffer, or any exception.
     */
    public boolean GetWordData( int iIndex, DICTDATAENTRY[] ppEntry, int ipEntryIndex ) {
        try {
            int nSize     =   0;
            int nOffset   =   0;
            // We have the index , now we can read the entry
            // we should be aware to the old and the new format of the data file header
            if( iIndex >= 0 && iIndex < m_ifh.dwNumEntries ) {

                // Old layout: entry 0 starts right after the fixed old header size, plus the keys
                // for version 11 and later.
                if( m_dfh1.wSize == 0x4444 ) {
                    if( m_dfh.wVersion >= 11 ) {
                        /*
                        * The Index start with 0
                        */
                        nOffset     = ( iIndex != 0 ? m_lpdwIndex[iIndex-1] : DICTDATAFILEHEADEROLD.DICTDATAFILEHEADEROLD_SIZE  + ( m_nKeysSize )) ;
                        /*
                        * We can get the Entry Size by getting the difference
                        * between it and the previous one
                        */
                        nSize       = ( iIndex != 0  ? ( m_lpdwIndex[ iIndex ] - m_lpdwIndex[ iIndex - 1 ] ) : ( m_lpdwIndex[ iIndex ] - ( DICTDATAFILEHEADEROLD.DICTDATAFILEHEADEROLD_SIZE  + ( m_nKeysSize ) ) )) ;
                    } else {
                        nOffset     = ( iIndex != 0 ? m_lpdwIndex[ iIndex - 1 ] : DICTDATAFILEHEADEROLD.DICTDATAFILEHEADEROLD_SIZE);
                        nSize       = ( iIndex != 0  ? ( m_lpdwIndex[ iIndex ] - m_lpdwIndex[ iIndex - 1 ] ) :( m_lpdwIndex[ iIndex ] - DICTDATAFILEHEADEROLD.DICTDATAFILEHEADEROLD_SIZE ));
                    }
                } else {
                    // New layout: entry 0 starts at wSize + 2 plus the keys. With wSize 200, no
                    // keys and offsets 250, 300, entry 0 is bytes 202 to 250 (48) and entry 1 is
                    // 250 to 300 (50).
                    if( m_dfh.wVersion >= 11 ) {
                        /*
                        * The Index start with 0
                        */
                        nOffset     = ( iIndex != 0 ? m_lpdwIndex[iIndex-1] : m_dfh1.wSize  + 2 + ( m_nKeysSize )) ;
                        /*
                        * We can get the Entry Size by getting the difference
                        * between it and the previous one
                        */
                        nSize       = ( iIndex != 0  ? ( m_lpdwIndex[ iIndex ] - m_lpdwIndex[ iIndex - 1 ] ) : ( m_lpdwIndex[ iIndex ] - ( m_dfh1.wSize + 2 + ( m_nKeysSize ) ) )) ;
                    } else {
                        nOffset     = ( iIndex != 0 ? m_lpdwIndex[iIndex-1] : m_dfh1.wSize + 2);
                        nSize       = ( iIndex != 0  ? ( m_lpdwIndex[ iIndex ] - m_lpdwIndex[ iIndex - 1 ] ) :( m_lpdwIndex[ iIndex ] - ( m_dfh1.wSize + 2 ) ));
                    }

                }
            }

            // nSize stays 0 when iIndex is out of range, so that case ends here too.
            if ( nSize == 0 ) {
                return false;
            }

            // The extra byte holds the terminating zero the scan below stops at.
            byte[] szEntry      =   new byte[nSize+1];   // Entry data
            m_hDataFile.setPosition( nOffset );
            m_hDataFile.read( szEntry, nSize );
            szEntry[ nSize ] = 0;
            int nTokenIndex         =      0;

            DICTDATAENTRY pEntry    =   new DICTDATAENTRY();
            // nNewSize is an in-out value: it enters as the buffer capacity, three times the
            // stored size, and comes back as the decompressed length.
            if( m_dfh.wVersion >= 11 ) {
                int[] nNewSize = new int[1];
                nNewSize[0]      =  nSize * 3;
                byte[] szEntryPlain = new byte[nNewSize[0] + 1];

                ct.DeCompress( szEntry, nSize, szEntryPlain, nNewSize, m_KeySrc[0], m_KeyDes[0], m_bLang );
                szEntryPlain[nNewSize[0]] = 0;
                szEntry = szEntryPlain;

                // A result as long as the whole buffer is rejected.
                if ( nNewSize[0] >= (nSize * 3 ) ) {
                    return false;
                }
            }

            int nMeaningsCount      =   0;
            int ii = 0;
            // Each byte is masked to 0 to 255, so high bytes become chars U+0080 to U+00FF rather
            // than negative values before code-page conversion.
            char[] chrTemp = new char[szEntry.length];
            // The scan stops at the first zero byte, so an embedded zero ends the entry early.
            while (szEntry[ii] != 0) {
                if (szEntry[ii] == ';') {
                    ++nMeaningsCount;
                }
                chrTemp[ii] = (char) (szEntry[ii] & 0xFF);

                ii++;
            }
            // The meaning count is the number of ';' in the entry: "w;a;b" has two separators, so
            // two meanings.
            pEntry.nMeaningsCount = nMeaningsCount;
            String szToken = String.valueOf(chrTemp,0, ii);
            // Text before the first ';' is the word code, converted with the word code page.
            int iGotToken = szToken.indexOf(";");
            if ( iGotToken != -1) {
                pEntry.szWordCode      =   new char[iGotToken];
                char[] chrToken = new char[iGotToken];
                szToken.getChars(0, iGotToken, chrToken, 0);
                InternalMultiByteToWideChar( m_dfh.wWordCodePage, 0, chrToken, iGotToken, pEntry.szWordCode, iGotToken );

            }

            // Builds the display word from the word code via ReplaceCode.
            String WordCodeCpy = new String(pEntry.szWordCode);
            String strWord = ReplaceCode(WordCodeCpy);
            pEntry.szWord = strWord;

            pEntry.szMeanings      =   new String[ nMeaningsCount ];
            String[]  ppToken      =   pEntry.szMeanings;

            // Drops the word code and its separator, leaving only the meanings.
            szToken = szToken.substring(iGotToken + 1);


            // A closing ';' is appended so the last meaning also ends in a separator. The loop
            // then yields exactly nMeaningsCount tokens: "a;b" becomes "a;b;", giving "a" and "b".
            szToken = new StringBuffer().append(szToken).append(";").toString();

            nTokenIndex = 0;

            // Each pass removes one token and its ';'. An empty meaning between ";;" becomes an
            // empty string.
            while (szToken.length() != 0) {
                // get the next token
                iGotToken = szToken.indexOf(";");
                String szMyToken = szToken.substring(0, iGotToken);
                szToken = szToken.substring(iGotToken + 1);
                int nToken =szMyToken.length();

                char[] chrToken = new char[iGotToken];
                szMyToken.getChars(0, iGotToken, chrToken, 0);
                char[] chrppToken = new char[nToken];


                // Meanings are converted with the meaning code page, not the word code page.
                InternalMultiByteToWideChar( m_dfh.wMeaningCodePage, 0, chrToken, nToken, chrppToken, nToken );

                ppToken[nTokenIndex] = String.valueOf(chrppToken);

                nTokenIndex = nTokenIndex + 1;
            }


            // The caller's slot is written only after the whole entry was built.
            ppEntry[ipEntryIndex] = pEntry;

            return true;
        } catch ( Exception Err ) {
            return false;
        }

    }

    /**
     * Clears the fields of ppEntry[iIndex] and sets that slot to null. Nothing happens when the
     * array is null. Always returns false.
     */
    boolean FreeWordData( DICTDATAENTRY[] ppEntry, int iIndex ) {
        if( ppEntry != null ) {
            DICTDATAENTRY[] pEntry;
            pEntry = ppEntry;
            pEntry[ iIndex ].szWordCode  =   null;
            pEntry[ iIndex ].szWord      =   null;
            String ppToken[]    =   pEntry[ iIndex ].szMeanings;
            for( int i = 0; i < pEntry[ iIndex ].nMeaningsCount; i++ ) {
                if( ppToken[ i ] != null ) {
                    ppToken[ i ] = null;
                }
            }
            pEntry[ iIndex ].szMeanings  =   null;
            pEntry = null;
            ppEntry[ iIndex ] = null;
        }
        return false;
    }

    /**
     * Reads the 10-byte index header: two shorts, an int and two unsigned bytes. The bytes give
     * the first character code and the table length. Returns -1 if any read throws.
     */
    int ReadIndexFile( CustomInputStream hIndexFile, String szIndexFile ) {
        try {
            m_ifh.wSignature     = GeneralUtils.hton( hIndexFile.readShort() );

            m_ifh.wVersion       = GeneralUtils.hton( hIndexFile.readShort() );

            m_ifh.dwNumEntries    = GeneralUtils.htonl( hIndexFile.readInt() );

            m_ifh.nCharsStart    =  ( short )( hIndexFile.readByte() & 0xFF );

            m_ifh.nCharsSize     = ( short )(hIndexFile.readByte() & 0xFF);

            return 0;
        } catch( Exception Err ) {
            return -1;
        }

    }

    /**
     * Returns the characters before the first NUL, or the whole array if there is none; a leading
     * NUL gives "".
     */
    String GetCharData(char[] chrData) {
        String strData = "";

       String strTemp = new String(chrData);

        char char2;
        for ( int i = 0; i < strTemp.length();++i ){
            char2 = strTemp.charAt(i);
            if(char2 != '\0') {
                strData = new StringBuffer().append(strData).append(strTemp.charAt(i)).toString();
            } else {
                break;
            }
        }
        return strData;
    }

    /**
     * Maps codes 1 to 17 to the header labels, in the order the new-layout reader fills them; any
     * other code gives "".
     */
    String CodeToWord(int code) {
        String strData="";

        switch ( code ) {
            case 1:

                strData = GetCharData( m_dfh.GlossaryTextNoun );
                break;

            case 2:
                strData = GetCharData( m_dfh.GlossaryTextVerb );

                break;

            case 3:
                strData = GetCharData( m_dfh.GlossaryTextAdjective );
                break;

            case 4:
                strData = GetCharData( m_dfh.GlossaryTextAdverb );

                break;

            case 5:
                strData = GetCharData( m_dfh.GlossaryTextArticle );

                break;

            case 6:
                strData = GetCharData( m_dfh.GlossaryTextAuxiliary );

                break;

            case 7:
                strData = GetCharData( m_dfh.GlossaryTextConjunction );

                break;

            case 8:
                strData = GetCharData( m_dfh.GlossaryTextInterjection );

                break;

            case 9:
                strData = GetCharData( m_dfh.GlossaryTextPreposition );

                break;

            case 10:
                strData = GetCharData( m_dfh.GlossaryTextPronoun );

                break;

            case 11:
                strData = GetCharData( m_dfh.GlossaryTextPhrasalVerb );

                break;

            case 12:
                strData = GetCharData( m_dfh.GlossaryTextIdiomNoun );

                break;

            case 13:
                strData = GetCharData( m_dfh.GlossaryTextIdiomAdj );

                break;

            case 14:
                strData = GetCharData( m_dfh.GlossaryTextIdiomAdverb );

                break;

            case 15:
                strData = GetCharData( m_dfh.GlossaryTextPluralNoun );

                break;

            case 16:
                strData = GetCharData( m_dfh.GlossaryTextNounPlural );

                break;

            case 17:
                strData = GetCharData( m_dfh.GlossaryTextComputer );

                break;

            default:
                strData = "";
        }
        return strData;
    }

    /**
     * Starts uninitialized with fresh headers; blang is kept for every DeCompress call.
     */
    public Glossary( boolean blang ) {
        m_hDataFile =   null;
        m_dfh       =   new DICTDATAFILEHEADER();
        m_ifh       =   new DICTINDEXFILEHEADER();
        ct           =   null;
        m_nKeysSize         =   0;
        m_lpdwIndex         =   null;
        m_bInitialized      =   false;
        m_pCharsPointers    =   null;
        m_bLang = blang;
    }

    /**
     * Returns the table value for ch after lower-casing it, or -1 when not initialized, when ch is
     * outside the table's range, or when its slot is undefined.
     */
    int GetCharIndex( char ch ) {
        if( m_pCharsPointers != null && m_bInitialized ) {

            String strAnsiCH = String.valueOf( ch );
            strAnsiCH = strAnsiCH.toLowerCase();
            char AnsiCH = strAnsiCH.charAt(0);
            // The range is [nCharsStart, nCharsStart + nCharsSize). With start 97 and 26 slots,
            // 'C' lowers to 'c' (99) and uses slot 2.
            if(( AnsiCH  >= m_ifh.nCharsStart ) && ( AnsiCH < ( m_ifh.nCharsStart + m_ifh.nCharsSize ) )) {
                AnsiCH -= m_ifh.nCharsStart;
                int nRet = m_pCharsPointers[ AnsiCH ];
                // A zero in slot 0 is returned as a value; a zero in any later slot means the
                // character is undefined.
                if( ( nRet == 0 ) && AnsiCH != '\0') {
                    return -1;    // This means that the char is not defined
                }
                return nRet;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Returns the value in the first non-zero slot after ch's slot. If the scan finds only zeros
     * up to the last slot, it returns dwNumEntries - 1. Returns -1 under the same conditions as
     * GetCharIndex.
     */
    int GetNextCharIndex( char ch ) {
        int nRet = 0;
        if( m_pCharsPointers != null && m_bInitialized ) {

            String strAnsiCH = String.valueOf( ch );
            strAnsiCH = strAnsiCH.toLowerCase();
            char AnsiCH = strAnsiCH.charAt(0);

            if(( AnsiCH  >= m_ifh.nCharsStart ) && ( AnsiCH < ( m_ifh.nCharsStart + m_ifh.nCharsSize ) )) {
                AnsiCH -= m_ifh.nCharsStart;
                // With start 97 and 26 slots, 'y' starts at slot 24 and checks slot 25. If that
                // slot is zero, the loop ends at 25.
                while( AnsiCH < m_ifh.nCharsSize - 1 ) {
                    nRet = m_pCharsPointers[ ++AnsiCH ];
                    if( nRet != 0 ) {
                        break;
                    }
                }
                // This also covers ch in the last slot itself: the loop does not run, nRet stays
                // 0, and the last entry index is returned.
                if( AnsiCH == m_ifh.nCharsSize - 1 && nRet == 0 ) {
                    nRet = m_ifh.dwNumEntries - 1;
                }
                return nRet;
            }
            return -1;
        }

        return -1;
    }

    // Replaces the trailing part-of-speech code of a word with its text in parentheses
    String ReplaceCode(String str) {
        // Takes the text after the last space as a code: "apple 1" becomes "apple (" + noun label
        // + ")". Text with no space is returned unchanged.
        int spcI = str.lastIndexOf(' ');
        if( spcI == -1 ) {
            return str;
        }
        String code = str.substring(spcI + 1);
        int val = MyParseInt(code);
        String word = CodeToWord(val);
        // With an empty label the code is still removed, leaving the text up to and including the
        // space.
        if (word != "")
			word = new StringBuffer().append("(").append(word).append(")").toString();
        String ret = str;
        ret = ret.substring(0, spcI + 1);
        ret = new StringBuffer().append(ret).append(word).toString();
        return ret;
    }


    /**
     * Closes and drops the data file while m_bInitialized stays set; a later GetWordData then
     * throws on the null handle and returns false. Close errors are printed, not thrown.
     */
    public void CloseDatFile() {
        try {
            if( m_hDataFile != null ) {
                m_hDataFile.close();
                m_hDataFile = null;
            }
        } catch ( Exception Err ) {
            Err.printStackTrace();
        }

    }
}
