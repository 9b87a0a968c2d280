package app.ui3;

import android.view.View;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.NotNull;

import h1.n1_2;

/**
 * Row view holder that keeps a RelativeLayout reference for the row.
 */
public final class RowHolder extends n1_2 {
    public RelativeLayout layout;

    public RowHolder(@NotNull View itemView) {
        super(itemView);
    }
}
