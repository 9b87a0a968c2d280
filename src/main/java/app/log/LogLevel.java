/*
 * Severity levels; formatLine turns each into a one- or two-letter code.
 */
package app.log;

public enum LogLevel
{
	Error,
	Warning,
	Info,
	Debug,
	Verbose,
	Lifecycle
}
