/*
 * RecyclerView row holder; the constructor leaves layout null, so whoever binds the row must set
 * it.
 */
package app.ui3;

import android.view.View;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.NotNull;

import androidx.recyclerview.widget.RecyclerView;

public final class RowHolder extends RecyclerView.ViewHolder {
    public RelativeLayout layout;

    public RowHolder(@NotNull View itemView) {
        super(itemView);
    }
}
