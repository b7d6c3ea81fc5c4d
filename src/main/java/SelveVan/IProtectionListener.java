/*
 * Callbacks that the protection steps use to read a value, queue and run the next Runnable, and
 * fetch another Runnable.
 */
package SelveVan;

public interface IProtectionListener
{
	String	PGPS();
	void 	PSNPS(Runnable r);
	void 	PGNS();
	Runnable	PGRS();
}
