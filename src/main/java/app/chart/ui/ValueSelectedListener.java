/*
 * A callback that receives a selected value as a string.
 */
package app.chart.ui;

public interface ValueSelectedListener
{
    void onSelected(String selvalue);
}
