/*
 * Declares an empty class with no fields or methods.
 */
package SelveVan;

public class MotoSpecificUse
{
}
