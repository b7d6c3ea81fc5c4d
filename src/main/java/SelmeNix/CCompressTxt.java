package SelmeNix;

import SelleVia.CustomInputStream;
import SelleVia.GeneralUtils;

import java.io.IOException;

// Reads the key blocks of a compressed glossary (version 11 or more) and expands its entries
public class CCompressTxt
{
    // Fills pKey[0] from a key block and returns the number of bytes read:
    // byMark, byMask, byKeysCount, byWordsCount, keys[], wordsOffsets[0..WordsCount], words[]
    public int ReadKeyFile( CustomInputStream hFile, Dict.CompKey[] pKey ) throws IOException {
        Dict.CompKey Key  =   pKey[0];
        Key.byMark        =   hFile.readByte();
        Key.byMask        =   hFile.readByte();
        Key.byKeysCount   =   hFile.readByte();
        Key.byWordsCount  =   hFile.readByte();
        int nKeys   =   Key.byKeysCount & 0xFF;
        int nWords  =   Key.byWordsCount & 0xFF;

        for( int i = 0; i < nKeys; i++ ) {
            Key.keys[i] = GeneralUtils.hton( hFile.readShort() );
        }
        for( int i = 0; i <= nWords; i++ ) {
            Key.wordsOffsets[i] = GeneralUtils.hton( hFile.readShort() );
        }
        int nWordsSize = Key.wordsOffsets[nWords] & 0xFFFF;
        if( nWordsSize > Key.words.length ) {
            throw new IOException( "Invalid key block!" );
        }
        hFile.read( Key.words, nWordsSize );

        return 4 + nKeys * 2 + ( nWords + 1 ) * 2 + nWordsSize;
    }

    // Expands nSize bytes of szSrc into szDst with KeySrc, then with KeyDes after the first ';'.
    // pnNewSize[0] comes in as the capacity of szDst and goes out as the bytes written,
    // or as the capacity when the entry overflows it or holds a bad code
    public void DeCompress( byte[] szSrc, int nSize, byte[] szDst, int[] pnNewSize,
            Dict.CompKey KeySrc, Dict.CompKey KeyDes, boolean bLang ) {
        int nCapacity   =   pnNewSize[0];
        int nOut        =   0;
        Dict.CompKey Key  =   KeySrc;

        for( int i = 0; i < nSize; i++ ) {
            int b       =   szSrc[i] & 0xFF;
            int nMask   =   Key.byMask & 0xFF;
            int nStart  =   nOut;

            if( ( b & nMask ) == ( Key.byMark & 0xFF ) ) {
                int nIdx    =   b & ~nMask & 0xFF;
                int nKeys   =   Key.byKeysCount & 0xFF;
                int nWords  =   Key.byWordsCount & 0xFF;

                if( nIdx == ( ~nMask & 0xFF ) ) {        // escape: the next byte as it is
                    if( ++i >= nSize || nOut + 1 > nCapacity ) {
                        pnNewSize[0] = nCapacity;
                        return;
                    }
                    szDst[nOut++] = szSrc[i];
                } else if( nIdx < nKeys ) {              // a pair of bytes, low byte first
                    if( nOut + 2 > nCapacity ) {
                        pnNewSize[0] = nCapacity;
                        return;
                    }
                    szDst[nOut++] = (byte) ( Key.keys[nIdx] & 0xFF );
                    szDst[nOut++] = (byte) ( ( Key.keys[nIdx] >> 8 ) & 0xFF );
                } else if( nIdx < nKeys + nWords ) {     // a word of the block
                    int nFrom   =   Key.wordsOffsets[nIdx - nKeys] & 0xFFFF;
                    int nTo     =   Key.wordsOffsets[nIdx - nKeys + 1] & 0xFFFF;
                    if( nTo < nFrom || nOut + nTo - nFrom > nCapacity ) {
                        pnNewSize[0] = nCapacity;
                        return;
                    }
                    for( int j = nFrom; j < nTo; j++ ) {
                        szDst[nOut++] = Key.words[j];
                    }
                } else {                                 // bad code
                    pnNewSize[0] = nCapacity;
                    return;
                }
            } else {
                if( nOut + 1 > nCapacity ) {
                    pnNewSize[0] = nCapacity;
                    return;
                }
                szDst[nOut++] = (byte) b;
            }

            // the meanings follow the first ';' and use the other key
            for( int j = nStart; j < nOut && Key == KeySrc; j++ ) {
                if( szDst[j] == ';' ) {
                    Key = KeyDes;
                }
            }
        }
        pnNewSize[0] = nOut;
    }
}
