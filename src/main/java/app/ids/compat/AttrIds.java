/*
 * Holds int resource id constants for view attributes such as coordinator layout, font provider
 * and status bar settings. The class is abstract with only static final fields. Several names
 * carry the same value as the same-named constant in MaterialAttrIds, for example alpha and
 * ttcIndex.
 */
package app.ids.compat;

/**
 * These fields are compile-time constants, so Java inlines them into callers, and a changed value
 * here only reaches code that is recompiled against it.
 */
public abstract class AttrIds {
    public static final int alpha = 2130969304;
    public static final int coordinatorLayoutStyle = 2130969593;
    public static final int font = 2130969789;
    public static final int fontProviderAuthority = 2130969792;
    public static final int fontProviderCerts = 2130969793;
    public static final int fontProviderFetchStrategy = 2130969794;
    public static final int fontProviderFetchTimeout = 2130969795;
    public static final int fontProviderPackage = 2130969796;
    public static final int fontProviderQuery = 2130969797;
    public static final int fontStyle = 2130969800;
    public static final int fontVariationSettings = 2130969801;
    public static final int fontWeight = 2130969802;
    public static final int keylines = 2130969904;
    public static final int layout_anchor = 2130969918;
    public static final int layout_anchorGravity = 2130969919;
    public static final int layout_behavior = 2130969920;
    public static final int layout_dodgeInsetEdges = 2130969965;
    public static final int layout_insetEdge = 2130969974;
    public static final int layout_keyline = 2130969975;
    public static final int statusBarBackground = 2130970308;
    public static final int ttcIndex = 2130970505;
}
