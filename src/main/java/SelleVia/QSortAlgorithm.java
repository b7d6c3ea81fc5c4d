/*
 * Sorts an int array in place by recursive quicksort, leaving comparisons, swaps and moves to a
 * SortWorker. The user data goes to every worker call. For ranges longer than two it must be an
 * int array kept in step with items, because the pivot step writes its entry directly.
 */
package SelleVia;

public class QSortAlgorithm {
	
	public interface SortWorker{
		int CompairObjects(int first, int second,Object dwUserData);
		void SwapObjects(int[] items, int i, int j,Object dwUserData);
		void SetObject(int[] items, int iTargetPos, int iSrcPos,Object dwUserData);
	};
	
	SortWorker m_SWorker = null;
	Object m_dwUserData = null;
	
	void sort(int[] items, int lo0, int hi0)throws Exception {
		  int lo = lo0;
		  int hi = hi0;

		  if (lo >= hi) {
		      return;
		  } else if( lo == hi - 1 ) {
		      if (m_SWorker.CompairObjects(items[lo],items[hi],m_dwUserData) > 0) {
		          m_SWorker.SwapObjects(items,lo,hi,m_dwUserData);
		      }
		      return;
		  }

		  // The middle element is the pivot, parked at hi while lo and hi close in; indices 0..4
		  // pick index 2.
		  int iPivotIndex = (lo + hi) / 2;
		  int pivot = items[iPivotIndex];
		  //the user data is an int array kept in step with items
		  int[] pnUserArray = (int[])m_dwUserData;
		  int ipivot = pnUserArray[iPivotIndex];
		  m_SWorker.SwapObjects(items,iPivotIndex,hi,m_dwUserData);
		  while (lo < hi) {
		      while (m_SWorker.CompairObjects(items[lo],pivot, m_dwUserData) <= 0 && lo < hi) {
		          lo++;
		      }

		      while (m_SWorker.CompairObjects(pivot, items[hi], m_dwUserData) <= 0 && lo < hi) {
		          hi--;
		      }

		      if (lo < hi) {
		          m_SWorker.SwapObjects(items,lo,hi,m_dwUserData);
		      }
		  }
		  // The element at the meeting point moves to hi0, and the pivot and its user value fill
		  // the meeting point, splitting the range.
		  m_SWorker.SetObject(items,hi0,hi,m_dwUserData);
		  items[hi] = pivot;
		  pnUserArray[hi] = ipivot;

		  sort(items, lo0, lo-1 );
		  sort(items, hi+1, hi0 );

		}
	
	public void QSort(int[] items,SortWorker sWorker,Object dwUserData)throws Exception{
	    m_SWorker = sWorker;
	    m_dwUserData = dwUserData;
		sort(items,0,items.length-1);
	}

}
