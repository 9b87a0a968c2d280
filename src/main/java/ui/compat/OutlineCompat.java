/*
 * Static helper that sets an Outline's shape to a convex Path through Outline.setConvexPath.
 */
package ui.compat;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineCompat {

    public static void setConvexPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
