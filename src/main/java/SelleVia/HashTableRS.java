/*
 * Keeps a fixed-size hash table in a record store, packing N_ITEMS_IN_RECORD buckets into each
 * record, where a bucket is an int count followed by that many entries serialized by a HashObject.
 * Open reattaches to a store, while CreateEmpty and Create build one from zero counts or from an
 * in-memory bucket array. One of these must run first, since they set the store handle and m_nSize
 * used by Add and HSearch. Add rewrites one whole record to append an entry, and HSearch reads one
 * record to find a key.
 */
package SelleVia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class HashTableRS {
	/**
	 * Callers supply the entry codec and key logic; one instance is reused as scratch, so
	 * readStream must consume exactly what writeStream produces or later buckets in the record are
	 * misread.
	 */
	public interface HashObject {
		int Hash(Object Key, int Size);
		boolean IsEqualKey(Object Key);
		void writeStream(DataOutputStream outputStream) throws IOException;
		void readStream(DataInputStream inputStream) throws IOException;
		void FillFromRaw(Object Raw);
	}
	
	/**
	 * Expected record counts below are the ceiling of m_nSize over this value, e.g. 25 buckets
	 * need 2 full records plus 1 partial, 3 in all.
	 */
	public static int N_ITEMS_IN_RECORD = 10;
	int m_nSize = 0;
	String m_strRSName;
	
	RecordStore m_HashTableRS;
	/**
	 * Null is ignored and failures are only printed, so the error paths below can still rethrow
	 * their original exception.
	 */
	private void CloseRecordStore(RecordStore rs){
		if (rs == null) return;
		try {
			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Returns true only when the store already holds the record count for nSize; false means an
	 * empty store, new or deleted and recreated after a size mismatch, that still needs records.
	 */
	public boolean Open(String strHashName, int nSize) throws RecordStoreException {
		m_strRSName = strHashName;
		m_nSize = nSize;
		
		try {
			m_HashTableRS = RecordStore.openRecordStore(m_strRSName, true );
			/// check if was created with same size
			int nRecs = m_HashTableRS.getNumRecords();
			
			if (nRecs == (m_nSize / N_ITEMS_IN_RECORD + (m_nSize % N_ITEMS_IN_RECORD != 0 ? 1 : 0))) return true;
			
			if(nRecs == 0) return false;
			
			m_HashTableRS.closeRecordStore();
			RecordStore.deleteRecordStore(m_strRSName);
			m_HashTableRS = RecordStore.openRecordStore(m_strRSName, true );
			return false;
		}  catch (RecordStoreException ex) {
			CloseRecordStore(m_HashTableRS);
			throw ex;
		}
		
	}

	/**
	 * Returns false and leaves the store as is when the record count already matches; otherwise
	 * clears a mismatched store, writes every bucket as a zero count and returns true.
	 */
	public boolean CreateEmpty(String strHashName, int nSize) throws RecordStoreException, IOException {
		m_strRSName = strHashName;
		byte [] bRecord = null;
		m_nSize = nSize;
		
		try {
			m_HashTableRS = RecordStore.openRecordStore(m_strRSName, true );
			/// check if was created with same size
			int nRecs = m_HashTableRS.getNumRecords();
			
			if (nRecs == (m_nSize / N_ITEMS_IN_RECORD + (m_nSize % N_ITEMS_IN_RECORD != 0 ? 1 : 0))) return false;
			
			if(nRecs != 0) {
				m_HashTableRS.closeRecordStore();
				RecordStore.deleteRecordStore(m_strRSName);
				m_HashTableRS = RecordStore.openRecordStore(m_strRSName, true );				
			}
			
			int j;
			int i;
			for(i = 0; i < m_nSize / N_ITEMS_IN_RECORD; ++i)
			{
				ByteArrayOutputStream baos =  new ByteArrayOutputStream();
				DataOutputStream outputStream = new DataOutputStream(baos);
				for (j = 0; j <= N_ITEMS_IN_RECORD - 1; ++j)
				{
					outputStream.writeInt(0);
				}
				
				bRecord = baos.toByteArray();
				m_HashTableRS.addRecord(bRecord, 0, bRecord.length);
			}			
			
			// The leftover buckets get a record of their own, padded to a full N_ITEMS_IN_RECORD
			// zero counts.
			if (m_nSize % N_ITEMS_IN_RECORD != 0) {
				ByteArrayOutputStream baos =  new ByteArrayOutputStream();
				DataOutputStream outputStream = new DataOutputStream(baos);
								
				for (j = 0; j <= N_ITEMS_IN_RECORD - 1; ++j)
				{
					outputStream.writeInt(0);
					
				}				
				
				bRecord = baos.toByteArray();
				m_HashTableRS.addRecord(bRecord, 0, bRecord.length);
				
			}
		} catch (RecordStoreException ex) {
			CloseRecordStore(m_HashTableRS);
			throw ex;
		} catch (IOException ex) {
			CloseRecordStore(m_HashTableRS);
			throw ex;
		}
		return true;
	}
	
	/**
	 * Same return rule as CreateEmpty, but bucket b comes from hashtable[b]: each raw item passes
	 * through emptyObj.FillFromRaw and then writeStream, and a null bucket is stored as count 0.
	 */
	public boolean Create(String strHashName, Object [][] hashtable, HashObject emptyObj) throws RecordStoreException, IOException{
		m_strRSName = strHashName;
		byte [] bRecord = null;
		m_nSize = hashtable.length;
		Object [] llist;
		int i;
		int j;
	
		int k = 0;
		
		try {
			m_HashTableRS = RecordStore.openRecordStore(m_strRSName, true );
			/// check if was created with same size
			int nRecs = m_HashTableRS.getNumRecords();
			
			if (nRecs == (m_nSize / N_ITEMS_IN_RECORD + (m_nSize % N_ITEMS_IN_RECORD != 0 ? 1 : 0))) return false;
			
			if(nRecs != 0) {
				m_HashTableRS.closeRecordStore();
				RecordStore.deleteRecordStore(m_strRSName);
				m_HashTableRS = RecordStore.openRecordStore(m_strRSName, true );				
			}
			
			for(i = 0; i < m_nSize / N_ITEMS_IN_RECORD; ++i)
			{
				ByteArrayOutputStream baos =  new ByteArrayOutputStream();
				DataOutputStream outputStream = new DataOutputStream(baos);
				for (j = 0; j <= N_ITEMS_IN_RECORD - 1; ++j)
				{
					llist = hashtable[i*N_ITEMS_IN_RECORD + j];
					if (llist != null)
					{
						outputStream.writeInt(llist.length);
						for (k = 0; k < llist.length; ++k)
						{
							emptyObj.FillFromRaw(llist[k]);
							emptyObj.writeStream(outputStream);
						}						
					} else outputStream.writeInt(0);
				}
				
				bRecord = baos.toByteArray();
				m_HashTableRS.addRecord(bRecord, 0, bRecord.length);
			}			
			
			// i still holds the number of full records from the loop above, so 25 buckets give i =
			// 2 and this record takes buckets 20 to 24.
			if (m_nSize % N_ITEMS_IN_RECORD != 0) {
				ByteArrayOutputStream baos =  new ByteArrayOutputStream();
				DataOutputStream outputStream = new DataOutputStream(baos);
								
				// remaining buckets after the last full record
				for (j = 0; i * N_ITEMS_IN_RECORD + j < hashtable.length; ++j)
				{
					llist = hashtable[i*N_ITEMS_IN_RECORD + j];
					if (llist != null)
					{
						outputStream.writeInt(llist.length);
						for (k = 0; k < llist.length; ++k)
						{
							emptyObj.FillFromRaw(llist[k]);
							emptyObj.writeStream(outputStream);
						}						
					} else outputStream.writeInt(0);
				}				
				
				bRecord = baos.toByteArray();
				m_HashTableRS.addRecord(bRecord, 0, bRecord.length);
				
			}
		} catch (RecordStoreException ex) {
			CloseRecordStore(m_HashTableRS);
			throw ex;
		} catch (IOException ex) {
			CloseRecordStore(m_HashTableRS);
			throw ex;
		}
		return true;
	}
	
	/**
	 * Appends newObj to bucket iHashIndex, which the caller has already hashed; an index at or
	 * past m_nSize wraps by modulo. Returns false when that bucket's record is absent.
	 */
	public boolean Add(int iHashIndex, HashObject newObj, HashObject EmptyObj) throws IOException, RecordStoreException{
		int i;
		
		if(iHashIndex >= m_nSize) iHashIndex = iHashIndex % m_nSize;
		
		// Record IDs start at 1, so bucket 23 lives in record 3, whose first bucket is 20.
		int iDataRecordIndex = iHashIndex / N_ITEMS_IN_RECORD + 1;
		int iReadIndex = (iDataRecordIndex - 1) * N_ITEMS_IN_RECORD;
						
		byte [] bRecord = null;
		/// check if record already exists
		int nRecs = m_HashTableRS.getNumRecords();
		
		if(iDataRecordIndex > nRecs) return false; 
		
		bRecord = m_HashTableRS.getRecord(iDataRecordIndex);
		ByteArrayInputStream bais =  new ByteArrayInputStream(bRecord);
		DataInputStream inputStream = new DataInputStream(bais);
		ByteArrayOutputStream baos =  new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(baos);		
		
		// Earlier buckets are copied through EmptyObj unchanged, which also moves the input to the
		// target's count.
		while(iReadIndex < iHashIndex) {
			int iLListItemsCnt = inputStream.readInt();
			outputStream.writeInt(iLListItemsCnt);
			
			for(i = 0; i < iLListItemsCnt; ++i) {
				EmptyObj.readStream(inputStream);
				EmptyObj.writeStream(outputStream);
			}
			
			++iReadIndex;
		}
		
		int iLListItemsCnt = inputStream.readInt();
		// newObj is written after the old items, so a bucket keeps insertion order.
		outputStream.writeInt(iLListItemsCnt + 1);
		
		for(i = 0; i < iLListItemsCnt; ++i) {
			EmptyObj.readStream(inputStream);
			EmptyObj.writeStream(outputStream);
		}		
		
		newObj.writeStream(outputStream);
		iReadIndex++;
		
		// Copies the rest, stopping at the record boundary or the table's last bucket.
		while(iReadIndex % N_ITEMS_IN_RECORD != 0 && iReadIndex < m_nSize) {
			iLListItemsCnt = inputStream.readInt();
			outputStream.writeInt(iLListItemsCnt);
			
			for(i = 0; i < iLListItemsCnt; ++i) {
				EmptyObj.readStream(inputStream);
				EmptyObj.writeStream(outputStream);
			}			
			++iReadIndex;
		}
		
		bRecord = baos.toByteArray();
		
		m_HashTableRS.setRecord(iDataRecordIndex, bRecord, 0, bRecord.length );
		
		return true;
	}
	
	/**
	 * Hashes ObjKey over m_nSize and scans that bucket's entries in order; on the first key match
	 * it returns true with HashObj left filled with that entry for the caller to read.
	 */
	public boolean HSearch(Object ObjKey, HashObject HashObj) throws IOException, RecordStoreException {
		int iHashIndex = HashObj.Hash(ObjKey, m_nSize);		
		
		
		if(iHashIndex >= m_nSize) iHashIndex = iHashIndex % m_nSize;
		
		int iDataRecordIndex = iHashIndex / N_ITEMS_IN_RECORD + 1;
		int iReadIndex = (iDataRecordIndex - 1) * N_ITEMS_IN_RECORD;
						
		byte [] bRecord = null;
		/// check if record already exists
		int nRecs = m_HashTableRS.getNumRecords();
		
		if(iDataRecordIndex > nRecs) return false; 
		
		bRecord = m_HashTableRS.getRecord(iDataRecordIndex);
		ByteArrayInputStream bais =  new ByteArrayInputStream(bRecord);
		DataInputStream inputStream = new DataInputStream(bais);
		
		int i;
		
		// The format stores only entry counts, not byte lengths, so earlier buckets must be
		// decoded in full to pass them.
		while(iReadIndex < iHashIndex) {
			int iLListItemsCnt = inputStream.readInt();
			
			for(i = 0; i < iLListItemsCnt; ++i) {
				HashObj.readStream(inputStream);
			}
			
			++iReadIndex;
		}
		
		int iLListItemsCnt = inputStream.readInt();
		/// run over linked list
		for(i = 0; i < iLListItemsCnt; ++i) {
			HashObj.readStream(inputStream);
			
			if(HashObj.IsEqualKey(ObjKey) == true) return true;			
		}
		
		return false;
	}	
	
}
