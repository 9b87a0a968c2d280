/*
 * Gathers int attribute id constants for drawer styling, elevation, alpha and font provider
 * settings. Each name it shares with AttrIds carries the identical value, so either class gives
 * the same id for those attributes. Only drawerLayoutStyle and elevation appear here alone.
 */
package app.ids.material;

public abstract class MaterialAttrIds {
    public static final int alpha = 2130969304;
    public static final int drawerLayoutStyle = 2130969677;
    public static final int elevation = 2130969687;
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
    public static final int ttcIndex = 2130970505;
}
