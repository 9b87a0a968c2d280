/*
 * Declares an abstract class with no members, so nothing here runs.
 */
package app.order.ui;

public abstract class CancelOrderSwitchMaps {
}
