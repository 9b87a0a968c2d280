/*
 * Keeps the fragment's page indicator in step with the pager by forwarding each selected page
 * index; data-set and scroll callbacks are ignored.
 */
package app.velnotor;

import app.pager.PagerObserver;

public final class SelectionListener implements PagerObserver {
    public final VelnoTorFragment screen;
    
    public SelectionListener(VelnoTorFragment fragment) {
        screen = fragment;
    }
    
    @Override
    public final void onDataSetChanged() {
    }
    
    @Override
    public final void onPageScrolled(int position, int offsetPx) {
    }
    
    @Override
    public final void onPageSelected(int i) {
        screen.views.pageIndicator.setItemSelected(i);
    }
}
