/*
 * Supplies the current time as a display string.
 */
package SelroZo;

public interface IClockCalculator {

	String getCurrentTime();
}
