package app.quote4;

import android.support.v4.media.EightViewSlots;
import android.view.View;
import android.widget.Button;

import app.calendar.ViewUpdater;
import app.util.MarketUtils;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

/**
 * Runnable that reloads both queue sides (mode 0) or sets the close buttons' visibility (any other
 * mode).
 */
public final class QueueUpdateTask implements Runnable
{
    public final int mode;
    public final int level;
    public final OrderQueueView queueView;

    public QueueUpdateTask(OrderQueueView queueView, int level, int mode)
    {
        this.mode = mode;
        this.queueView = queueView;
        this.level = level;
    }

    @Override
    public final void run()
    {
        switch (mode)
        {
            case 0:
            {
                // The parent refreshes first; the children then take its row count and cell kind.
                queueView.onUpdate();
                // update level UI
                UCOrderQueueView queueChild1 = queueView.bidQueue;
                if (queueChild1 != null)
                {
                    // The queue levels themselves reach the children through setDataContext; here
                    // they take the parent's cell kind (futures or not, full or compact).
                    queueChild1.attached = queueView.optionsTrading;
                    queueChild1.visible = !queueView.compact;
                    // A negative level is clamped to 0, so both sides start at the top level.
                    queueChild1.rowCount = level >= 0 ? level : 0;
                    // The first child always shows the bid side and the second the ask side.
                    queueChild1.loading = true;
                    // The posted task rebuilds the rows (app.calendar.ViewUpdater kind 4).
                    MarketUtils.runOnUiThread(new ViewUpdater(4, queueChild1));
                    queueChild1.onUpdate();
                }
                UCOrderQueueView queueChild2 = queueView.askQueue;
                if (queueChild2 != null)
                {
                    queueChild2.attached = queueView.optionsTrading;
                    queueChild2.visible = !queueView.compact;
                    queueChild2.rowCount = level < 0 ? 0 : level;
                    queueChild2.loading = false;
                    MarketUtils.runOnUiThread(new ViewUpdater(4, queueChild2));
                    queueChild2.onUpdate();
                }
                break;
            }
            default:
            {
                // here level holds the visibility for both buttons
                EightViewSlots viewHolder = queueView.views;
                View close1Button = (Button) viewHolder.e;
                // level must be an Android visibility constant here, such as View.VISIBLE or
                // View.GONE.
                if (close1Button != null) close1Button.setVisibility(level);
                View close2Button = (Button) viewHolder.f;
                if (close2Button != null) close2Button.setVisibility(level);
                break;
            }
        }
    }
}
