/*
 * Holder of one screen's view references, used by the news web and e-service fragments; fields
 * start null, so readers check them before use.
 */
package app.news.web;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViews {
    public ImageView badge;
    public ImageButton closeButton;
    public RelativeLayout container;
    public ImageView icon;
    public ProgressBar progressBar;
    public TextView subtitle;
    public TextView title;
    public WebView webView;
}
