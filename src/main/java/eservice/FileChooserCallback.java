package eservice;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import app.webkit.g_2;

import app.text.StringUtils;

public final class FileChooserCallback
        implements c.b_2, g_2 {

    public final EServiceFragment host;

    public FileChooserCallback(EServiceFragment fragment)
    {
        this.host = fragment;
    }

    @Override
    public final void a(t1.b_2 resource)
    {
        final EServiceFragment fragment = host;

        String message;
        JSONObject json;

        message = resource.a();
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
    public final void b(Object objAR)
    {
        c.a_2 result = (c.a_2)objAR;

        final EServiceFragment fragment = host;

        Uri[] outFromSelection = null;

        final int resultCode = result.f;

        if (fragment.filePathCallback != null) {
            if (resultCode == Activity.RESULT_OK && result.g != null) {
                Intent dataIntent = result.g;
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
                if (dataString != null) {
                    outFromSelection =
                            new Uri[]{Uri.parse(dataString)};
                }
            }
            fragment.filePathCallback.onReceiveValue(outFromSelection);
            fragment.filePathCallback = null;
        }
    }
}
