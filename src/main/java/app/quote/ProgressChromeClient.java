/*
 * Drives a progress bar from WebView load progress for one of four fragment types, chosen by the
 * mode given at construction, and in mode 3 also handles file upload requests. Each callback
 * switches on mode and casts owner to the matching fragment class, so owner and mode must agree or
 * the cast throws ClassCastException. onShowFileChooser stores the page's callback on the
 * EServiceFragment and starts an image picker. Other modes leave file choosing to the default
 * WebChromeClient.
 */
package app.quote;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.base.BasePageFragment;
import app.browser.BrowserFragment;
import app.news.web.NewsWebFragment;
import eservice.EServiceFragment;

/**
 * A subclass of {@link WebChromeClient} that updates the owner's progress bar
 * and, for {@link EServiceFragment}, shows a file picker when the page asks for one.
 */
public final class ProgressChromeClient extends WebChromeClient {

    // Lifecycle Fields

    /**
     * A {@link #mode} indicating the purpose is to show a file picker dialog
     * if the web page requests a file upload.
     */
    private static final int MODE_2 = 3;

    /**
     * A constant indicating the client is used for the web view
     * in the {@link FundamentalFragment} class.
     */
    private static final int MODE_3 = 0;

    /**
     * A constant indicating the client is used for the web view
     * in the {@link app.browser.BrowserFragment} class.
     */
    private static final int MODE_4 = 1;

    /**
     * A constant indicating the client is used for the web view
     * in the {@link app.news.web.NewsWebFragment} class.
     */
    private static final int MODE_5 = 2;

    /**
     * The mode used by this client. This field is final.
     */
    public final int mode;

    
    // Other Fields

    /**
     * A field with the fragment using the client.
     */
    public final BasePageFragment owner;

    // Lifecycle

    /**
     * Constructor using an owner instance and a constant indicating the view
     * using the client.
     * @param owner The owner instance using the client, may be
     *              {@link FundamentalFragment}, {@link app.browser.BrowserFragment},
     *              {@link app.news.web.NewsWebFragment} or {@link EServiceFragment}.
     * @param mode The constant, either {@link #MODE_3}, {@link #MODE_4},
     *             {@link #MODE_5}, or any other value for {@link EServiceFragment}.
     */
    public ProgressChromeClient(BasePageFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // WebChromeClient

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        EServiceFragment instance;
        Intent intent;

        // Only mode 3 handles the request. It stores the callback on the fragment before
        // launching, so the fragment holds it when the picker returns. It then sets darkMode and
        // skipLifecycle and asks for any openable image.
        switch (mode) {
            case MODE_2:
                instance = (EServiceFragment)owner;
                instance.filePathCallback = filePathCallback;

                instance.settings.darkMode = true;
                instance.skipLifecycle = true;

                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                // A failed launch is swallowed and true is still returned, which tells WebView
                // that the request is being handled through the stored callback.
                try {
                    instance.fileChooserLauncher.launch(intent);
                }
                catch (Exception ignored) {
                }

                return true;
        }

        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }


    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        BasePageFragment instance;
        ProgressBar progressBar;

        // The default branch covers every mode other than 0, 1 and 2, including 3, and treats
        // owner as an EServiceFragment. Each branch calls super first and skips the update when
        // that fragment's progress bar is null.
        switch (mode) {
            default:
                super.onProgressChanged(view, newProgress);

                instance = owner;
                progressBar = ((EServiceFragment)instance).viewHolder.progressBar;

                if (progressBar != null)
                    progressBar.setProgress(newProgress);

                break;
            case MODE_4:
                super.onProgressChanged(view, newProgress);

                instance = owner;
                progressBar = ((BrowserFragment)instance).views.progressBar;

                if (progressBar != null)
                    progressBar.setProgress(newProgress);

                break;
            case MODE_5:
                super.onProgressChanged(view, newProgress);

                instance = owner;
                progressBar = ((NewsWebFragment)instance).views.progressBar;

                if (progressBar != null)
                    progressBar.setProgress(newProgress);

                break;
            case MODE_3:
                super.onProgressChanged(view, newProgress);

                instance = owner;
                progressBar = (ProgressBar) ((FundamentalFragment)instance).views.progressBar;

                if (progressBar != null)
                    progressBar.setProgress(newProgress);

                break;
        }

    }

}
