/*
 * Reports drag positions over a page's WebView to that page's settings, for BrowserFragment with
 * type 0 and EServiceFragment with any other type.
 */
package app.browser;

import android.view.DragEvent;
import android.view.View;
import android.webkit.WebView;

import app.base.BasePageFragment;

import eservice.EServiceFragment;

public final class DragListener implements View.OnDragListener {
    public final int type;
    public final BasePageFragment target;

    public DragListener(BasePageFragment basePageFragment, int type) {
        this.type = type;
        this.target = basePageFragment;
    }

    @Override // android.view.View.OnDragListener
    public final boolean onDrag(View view, DragEvent dragEvent) {
        switch (this.type) {
            case 0: {
                BrowserFragment browserFragment = (BrowserFragment) this.target;
                // Drag coordinates are relative to the WebView, so its top offset in its parent is
                // added to y while x is kept. Example: a WebView at y 120 and a drag at y 30 store
                // 150.
                if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
                    float x = dragEvent.getX();
                    float y = dragEvent.getY();
                    float f = browserFragment.views.webView.getY() + y;
                    browserFragment.settings.setDragPoint(x, f);
                }
                // Returning true for every event keeps the view receiving events for the whole
                // drag, location updates included.
                return true;
            }
            default: {
                EServiceFragment eServiceFragment = (EServiceFragment) this.target;
                if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
                    float x = dragEvent.getX();
                    float y = dragEvent.getY();
                    float f = eServiceFragment.viewHolder.webView.getY() + y;
                    eServiceFragment.settings.setDragPoint(x, f);
                }
                return true;
            }
        }
    }
}
