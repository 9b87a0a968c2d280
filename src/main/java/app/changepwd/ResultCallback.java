/*
 * Declares a single callback that receives a string result, which callers pass as null or as an
 * empty string.
 */
package app.changepwd;

public interface ResultCallback {
    void onResult(String str);
}
