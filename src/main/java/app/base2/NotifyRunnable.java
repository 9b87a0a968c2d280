/*
 * Posts a full notifyDataSetChanged of a SectionedAdapter as a Runnable.
 */
package app.base2;

public final class NotifyRunnable implements Runnable
{
    public final SectionedAdapter adapter;

    public NotifyRunnable(final SectionedAdapter adap)
    {
        this.adapter = adap;
    }

    @Override
 public final void run()
    {
        adapter.notifyDataSetChanged();
    }
}
