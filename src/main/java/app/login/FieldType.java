/*
 * Plain enum of input field kinds; it carries no behaviour of its own.
 */
package app.login;

public enum FieldType {
	Price, Qty, PIN, MKT
}
