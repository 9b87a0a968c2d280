/*
 * Callback interface whose one method receives a changed amount as a double.
 */
package app.layout2;

public interface ValueListener {

    public void onValueChanged(double amount);

}
