package app.browser;

import android.view.View;

/**
 * Holder for the views of the text area page (TextAreaFragment): the title bar and the content
 * label. Every field starts null and is filled by TextAreaFragment.onCreateView; users cast each
 * view to the type its layout gives it.
 */
public final class TextAreaViews {
    public View titleLayout;
    public View titleTopImage;
    public View backButton;
    public View titleLabel;
    public View contentLabel;
    public View progressBar;
    public View iconImage;

    /**
     * No setup happens here. Every field reads null until TextAreaFragment.onCreateView assigns
     * it.
     */
    public TextAreaViews() {
    }
}
