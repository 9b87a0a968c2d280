/*
 * Named set of modes for a keypad screen.
 */
package app.calendar;

public enum PadMode
{
	Check,
	Add,
	Go,
	Market
}
