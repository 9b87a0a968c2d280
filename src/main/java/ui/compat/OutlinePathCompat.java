/*
 * Static helper that sets an Outline's shape to a Path through Outline.setPath.
 */
package ui.compat;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlinePathCompat {

    public static void setPath(Outline outline, Path path) {
        outline.setPath(path);
    }
}
