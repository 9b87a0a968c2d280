/*
 * Callback interface that receives one value of any type.
 */
package app.listener;

public interface ValueListener
{
    void onValue(Object value);
}
