package refresh;

/**
 * Told when the user asks a UCLoginMiniView to log in.
 */
public interface LoginListener {

    /**
     * Takes no arguments, so a listener shared by several views cannot tell which one asked.
     */
    void onLoginRequested();
}
