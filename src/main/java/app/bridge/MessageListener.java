package app.bridge;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import app.news.web.NewsWebFragment;

/**
 * Receives what a web page posts to the app through the object NewsWebFragment registers with
 * WebViewCompat.addWebMessageListener, and hands the message text to the page's
 * handleJsMessage. kind is the number the page registers the listener with (3).
 */
public final class MessageListener implements WebViewCompat.WebMessageListener {
    /**
     * Every posted message's text goes to this page's handleJsMessage.
     */
    public final NewsWebFragment target;

    public MessageListener(int kind, NewsWebFragment target) {
        this.target = target;
    }

    /**
     * Only the message data is passed on. The view, origin, frame flag and reply proxy play no
     * part here.
     */
    @Override
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        // Only text messages carry a command; handleJsMessage ignores empty or invalid text.
        this.target.handleJsMessage(message.getData());
    }
}
