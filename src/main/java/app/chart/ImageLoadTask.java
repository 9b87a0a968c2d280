/*
 * Runs work for a ChartFragment that involves a URL. In mode 0 it downloads and decodes a chart
 * image over a blocking stream, so it cannot run on the Android main thread. It then swaps the
 * result into chartBitmap and posts UI tasks: one to show or hide the header, one to recycle the
 * replaced bitmap, and one to unlock the screen. In any other mode it loads the URL into the
 * chart's rule web view.
 */
package app.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustWebView;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask implements Runnable {
    /**
     * Only 0 triggers the image download; every other value loads the URL into the rule web view.
     */
    public final int mode;
    public final ChartFragment screen;
    public final String url;

    public ImageLoadTask(ChartFragment screen, String url, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.url = url;
    }

    @Override
    public final void run() {
        String address = this.url;
        switch (this.mode) {
        case 0:
            String url = address;
            ChartFragment chartFragment = this.screen;
            int NONE = ChartFragment.NONE;
            Bitmap bitmap;
            {
                InputStream in = null;
                try {
                    in = new URL( url ).openStream();

                    // BitmapFactory.decodeStream returns null for data it cannot decode, so a null
                    // bitmap covers both network failure and bad image data.
                    bitmap = BitmapFactory.decodeStream( in );
                } catch ( Exception e ) {
                    e.printStackTrace();
                    bitmap = null;
                } finally {
                    // The stream is closed in finally so it is released on both success and
                    // failure; a failure while closing is ignored.
                    if ( in != null ) {
                        try {
                            in.close();
                        } catch ( Exception ee ) {}
                    }
                }
            }
            // The previous chart image is released even when the new download failed
            final Bitmap oldBitmap = chartFragment.chartBitmap;
            if ( oldBitmap != null ) {
                chartFragment.chartBitmap = null;
            }

            if ( bitmap != null )
                chartFragment.chartBitmap = bitmap;

            // False after a failed download, because the old bitmap was cleared above.
            // VisibilityUpdater mode 3 then hides the header image and shows the message text.
            final boolean imageAvailable = chartFragment.chartBitmap != null;

            MarketUtils.runOnUiThread( new VisibilityUpdater( chartFragment, imageAvailable, 3 ) );

            // The old image is recycled on the UI thread once the view no longer shows it.
            if ( oldBitmap != null && oldBitmap != chartFragment.chartBitmap ) {
                MarketUtils.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        oldBitmap.recycle();
                    }
                } );
            }

            // Id 2 takes ActionTask's default branch, which unlocks the screen and clears
            // chartLoading. It runs on both the success and failure paths.
            MarketUtils.runOnUiThread( new ActionTask( chartFragment, 2 ) );
            return;
        default:
            String ruleUrl = address;
            ChartFragment chart = this.screen;
            // The rule view may be missing from the layout, in which case the URL is dropped.
            WebView ruleView = (CustWebView) chart.viewHolder.ruleRow;
            if ( ruleView != null ) ruleView.loadUrl( ruleUrl );
            return;
        }
    }
}
