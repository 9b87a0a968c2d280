/*
 * Chooses whether broker grid cells show only the code or also a name.
 */
package app.chart.ui;

public enum BrokerQueueMode {
    IDOnly,
    IDAndName
}
