/*
 * Click handler for an order-queue view: mode 0 reads the bid queue and any other mode the ask
 * queue. On a click it takes the first entry of that queue and hands it to the view's owning page
 * as an OrderSelectionListener. QuoteChartFragment turns that entry into an order ticket.
 */
package app.quote4;

import android.view.View;

import app.base.BasePageFragment;
import app.login.BaseView;
import app.model3.Quote;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class QueueClickListener implements View.OnClickListener
{
    public final int mode;
    public final OrderQueueView queueView;

    public QueueClickListener(OrderQueueView queueView, int mode)
    {
        this.mode = mode;
        this.queueView = queueView;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0:
            {
                // Clicks are ignored with a null view, when BaseView.useSmallLayout is set, or
                // before a data context exists; an empty queue also does nothing.
                if (view == null || BaseView.useSmallLayout) break;
                if (queueView.dataContext == null) break;
                if (queueView.dataContext.bidQueue.size() > 0)
                {
                    Quote quote = (Quote) queueView.dataContext.bidQueue.get(0);
                    BasePageFragment page = queueView.owner;
                    if (page != null)
                    {
                        // The owner must implement OrderSelectionListener, or this cast throws
                        // ClassCastException.
                        OrderSelectionListener listener = (OrderSelectionListener) page;
                        listener.onOrderSelected(quote);
                    }
                }
                break;
            }
            default:
            {
                if (view == null || BaseView.useSmallLayout) break;
                if (queueView.dataContext == null) break;
                if (queueView.dataContext.askQueue.size() > 0)
                {
                    Quote quote = (Quote) queueView.dataContext.askQueue.get(0);
                    BasePageFragment page = queueView.owner;
                    if (page != null)
                    {
                        OrderSelectionListener listener = (OrderSelectionListener) page;
                        listener.onOrderSelected(quote);
                    }
                }
                break;
            }
        }
    }
}
