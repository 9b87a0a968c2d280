/*
 * Static wrappers over platform calls. They build a ContentInfo.Builder from a clip and a source
 * and set its flags, link URI and extras, and they read the top-left and top-right rounded corners
 * from WindowInsets. ContentInfo and RoundedCorner exist only from API level 31, so callers must
 * check the SDK level first. getRoundedCorner can return null when no corner is reported, and that
 * null is passed straight back to the caller.
 */
package app.sheet;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class WindowHelper {

    public static ContentInfo.Builder newContentInfoBuilder(
            ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static void setBuilderFlags(ContentInfo.Builder b, int flags) {
        b.setFlags(flags);
    }

    public static void setBuilderLinkUri(ContentInfo.Builder b, Uri linkUri) {
        b.setLinkUri(linkUri);
    }

    public static void setBuilderExtras(ContentInfo.Builder b, Bundle extras) {
        b.setExtras(extras);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }
}
