/*
 * Holds a single integer constant that is assigned in a static initializer.
 */
package app.viewids;

public abstract class ViewIds {
    public static final int view_tree_lifecycle_owner;

    static {
        view_tree_lifecycle_owner = 2131299129;
    }
}
