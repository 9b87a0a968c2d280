package app.pager;

/**
 * Page callbacks of a PagerView.
 */
public interface PagerObserver {

    /** The pager's adapter changed its pages. */
    void onDataSetChanged();

    /** The pager moved; offsetPx is the pixel offset from page position, 0 when settled. */
    void onPageScrolled(int position, int offsetPx);

    /** position became the current page. */
    void onPageSelected(int position);
}
