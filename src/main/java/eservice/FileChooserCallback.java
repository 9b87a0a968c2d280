/*
 * Serves two roles for an EServiceFragment: it receives messages posted from page script and
 * passes each non-empty payload, parsed as JSON, to the fragment's command handler. It also
 * receives a file-picker activity result, turns the selection into URIs and delivers them once to
 * the fragment's pending file-path callback.
 */
package eservice;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.webkit.WebViewCompat;

import app.text.StringUtils;

public final class FileChooserCallback
        implements androidx.activity.result.ActivityResultCallback, WebViewCompat.WebMessageListener {

    public final EServiceFragment host;

    public FileChooserCallback(EServiceFragment fragment)
    {
        this.host = fragment;
    }

    @Override
    public final void onPostMessage(android.webkit.WebView view, androidx.webkit.WebMessageCompat resource, Uri sourceOrigin, boolean isMainFrame, androidx.webkit.JavaScriptReplyProxy replyProxy)
    {
        final EServiceFragment fragment = host;

        String message;
        JSONObject json;

        message = resource.getData();
        if (StringUtils.isEmpty(message) == false) {
            try {
                json = new JSONObject(message);
                fragment.handleJsonCommand(json);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return;
    }

    @Override
    public final void onActivityResult(Object objAR)
    {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult)objAR;

        final EServiceFragment fragment = host;

        Uri[] outFromSelection = null;

        final int resultCode = result.getResultCode();

        // With no pending callback the result is ignored entirely.
        if (fragment.filePathCallback != null) {
            // A cancelled pick or a missing intent leaves the array null, and null is what the
            // callback receives.
            if (resultCode == Activity.RESULT_OK && result.getData() != null) {
                Intent dataIntent = result.getData();
                String dataString = dataIntent.getDataString();
                ClipData clipData = dataIntent.getClipData();

                if (clipData != null) {
                    outFromSelection =
                            new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        outFromSelection[i] = item.getUri();
                    }
                }
                // A data URI replaces any clip-data array built above, so when both are present
                // only that single URI is delivered.
                if (dataString != null) {
                    outFromSelection =
                            new Uri[]{Uri.parse(dataString)};
                }
            }
            fragment.filePathCallback.onReceiveValue(outFromSelection);
            // Clearing the field means the same callback is never given a second value by a later
            // result.
            fragment.filePathCallback = null;
        }
    }
}
