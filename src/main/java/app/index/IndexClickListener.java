/*
 * Forwards a click on a view to IndexFragment.handleTabClick, passing the fragment it was built
 * with; action 0, action 1 and any other action value all take this same call.
 */
package app.index;

import android.view.View;

public final class IndexClickListener
    implements android.view.View.OnClickListener
{

    public IndexClickListener(IndexFragment indexfragment, int i)
    {
        action = i;
        owner = indexfragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch(action)
        {
        case 0:
            IndexFragment.handleTabClick(owner, view);
            return;

        case 1:
            IndexFragment.handleTabClick(owner, view);
            return;

        default:
            IndexFragment.handleTabClick(owner, view);
            return;
        }
    }

    public final int action;
    public final IndexFragment owner;
}
