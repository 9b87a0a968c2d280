/*
 * Holds integer identifiers for named style and font attributes as static constants.
 */
package resources;

public abstract class AttrIds {
   public static final int alpha;
   public static final int font = 2130969789;
   public static final int fontProviderAuthority = 2130969792;
   public static final int fontProviderCerts = 2130969793;
   public static final int fontProviderFetchStrategy = 2130969794;
   public static final int fontProviderFetchTimeout = 2130969795;
   public static final int fontProviderPackage = 2130969796;
   public static final int fontProviderQuery = 2130969797;
   public static final int fontProviderSystemFontFamily = 2130969798;
   public static final int fontStyle = 2130969800;
   public static final int fontVariationSettings = 2130969801;
   public static final int fontWeight = 2130969802;
   public static final int lStar;
   public static final int nestedScrollViewStyle;
   public static final int queryPatterns = 2130970208;
   public static final int shortcutMatchRequired = 2130970257;
   public static final int ttcIndex = 2130970505;

   static {
      // These three are set in a static initializer, so unlike the inline values they are not
      // compile-time constants, and callers read them when the code runs instead of inlining them.
      alpha = 2130969304;
      lStar = 2130969905;
      nestedScrollViewStyle = 2130970141;
   }
}
