package app.testinfo;

import android.view.MotionEvent;
import android.view.View;

public final class InterceptTouchListener implements View.OnTouchListener {

    public final int mode;
    public final TestInfoReqFragment fragment;

    public InterceptTouchListener(TestInfoReqFragment f, int mode)
    {
        // Mode 0 is attached to the fragment root and any other value to the history list, so mode
        // picks which side of the scroll conflict this listener handles.
        this.mode = mode;
        fragment = f;
    }

    // mode 0 lets the parents of the history list intercept touches again; any other mode keeps them for the touched view
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (mode)
        {
            case 0:
                fragment.msgHistoryList.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling and click
        // listeners still run.
        return false;
    }

}
