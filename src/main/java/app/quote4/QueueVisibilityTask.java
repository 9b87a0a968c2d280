/*
 * Runnable posted against an OrderQueueView. Mode 0 shows the container in views slot g when
 * showBar is set, and otherwise sets it GONE so it takes no layout space. Any other mode just
 * calls onUpdate.
 */
package app.quote4;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class QueueVisibilityTask implements Runnable
{
    public final int mode;
    public final OrderQueueView queueView;

    public QueueVisibilityTask(OrderQueueView queueView, int mode)
    {
        this.mode = mode;
        this.queueView = queueView;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
            {
                // show or hide the group layout
                RelativeLayout container = (RelativeLayout) queueView.views.g;
                if (container != null) container.setVisibility(queueView.showBar ? View.VISIBLE : View.GONE);
                break;
            }
            default:
            {
                queueView.onUpdate();
                break;
            }
        }
    }
}
