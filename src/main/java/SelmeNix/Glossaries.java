/*
 * Finds the bundled dictionary resources and keeps them as a linked list of Dict.LANGUAGEINFO
 * nodes looked up by position. EnumDictFilesInDir checks each data and index pair with IsDictFile
 * and pushes a node on the front, so English ends at index 0 and the Arabic-English pair at index
 * 1. GetDatFile and GetIndexFile walk that list and return a path through a one-element array.
 */
package SelmeNix;

import SelleVia.CustomInputStream;
import SelleVia.GeneralUtils;
import SelleVia.PartFileInputStream;

import java.io.IOException;

class Glossaries extends HelpFunctions
{
	/**
	 * Head of the node list; null until EnumDictFilesInDir runs.
	 */
	Dict.LANGUAGEINFO m_pLanguages = null;
	public Glossaries()
	{
	}

	// IsDictFile
	// Returns true if file szFileName exists and its signature corresponds to a dictionary file
	// Parameters :
	//  szFileName : full file name
	//  bIsIndexFile : true to check if it's index file, false for data file
	private boolean IsDictFile(String szFileName, boolean bIsIndexFile)
	{
		boolean bRet = false;
		short dwSignature = 0;

		try{
			CustomInputStream hfile;

			if (bIsIndexFile)
				hfile = new PartFileInputStream(szFileName);
			else
				hfile = new PartFileInputStream(szFileName);

				// The file counts as a dictionary if either of its first two shorts matches the
				// signature constant; an exception ends the check with bRet as it stood.
				dwSignature = GeneralUtils.hton(hfile.readShort());
                        if (dwSignature == 17476)
                            bRet  = true;

				// double header : verify it
                        dwSignature = GeneralUtils.hton(hfile.readShort());
                        if (dwSignature == 17476)
                            bRet  = true;

				// close the file
			hfile.close();
		}
		catch(IOException ex)
		{}
		catch(Exception ex)
		{}

		return bRet;
    }

    public void GetDatFile(int index, String[] lpFile)
	{
		Dict.LANGUAGEINFO pNode = m_pLanguages;
		lpFile[0] = "";
		int iIndex = 0;
		// The walk stops at the requested index or at the last node, so an index past the end or a
		// negative one yields the last node: with the two nodes built by EnumDictFilesInDir, index
		// 5 returns the Arabic-English path. An empty list leaves the empty string.
		for (;((iIndex != index) && (pNode != null) && (pNode.pNextLang != null)); pNode = pNode.pNextLang, iIndex++);
		if (pNode != null)
			lpFile[0] = pNode.sDataFile;
	}

	void GetIndexFile(int index, String[] lpFile)
	{
		Dict.LANGUAGEINFO pNode = m_pLanguages;
		lpFile[0] = "";
		int iIndex = 0;
		for (;((iIndex != index) && (pNode != null) && (pNode.pNextLang != null)); pNode = pNode.pNextLang, iIndex++);
		if (pNode != null)
			lpFile[0] = pNode.sIndexFile;
	}


	public void EnumDictFilesInDir(String szDir)
	{
		Dict.LANGUAGEINFO Head = null;
		m_pLanguages = Head;
		Clean();
		// dictionary files are always read from the bundled resources
		szDir = "/Res/";

			String szDatPath, szIndexFile;
			szDatPath = szDir + "AraEng.dat";
			szIndexFile = szDir + "AraEng.idx";
			// A pair that fails the check still gets a node with empty paths, which keeps the
			// positions of later entries fixed.
			if (IsDictFile(szDatPath, false) && IsDictFile(szIndexFile, true))
				Head = new Dict.LANGUAGEINFO(szDatPath, szIndexFile, Head);
			else
				Head = new Dict.LANGUAGEINFO("", "", Head);
				
			szDatPath = szDir + "English.dat";
			szIndexFile = szDir + "English.idx";
			if (IsDictFile(szDatPath, false) && IsDictFile(szIndexFile, true))
				Head = new Dict.LANGUAGEINFO(szDatPath, szIndexFile, Head);
			else
				Head = new Dict.LANGUAGEINFO("", "", Head);

		m_pLanguages = Head;
	}


	public void Clean()
	{
		Dict.LANGUAGEINFO pNode = null;
		Dict.LANGUAGEINFO pNextNode;
		for (pNode = m_pLanguages; pNode != null; pNode = null, pNode = pNextNode)
		{
			pNextNode = pNode.pNextLang;
		}
	}

	public void destroyApp(boolean unconditional)
	{
		Clean();
	}
}
