/*
 * Holds one view-tree id constant, assigned in a static initializer block.
 */
package app.webview;

public abstract class ViewTreeOwnerIds {

    public static final int view_tree_view_model_store_owner;

    static {
        view_tree_view_model_store_owner = 2131299132;
    }
}
