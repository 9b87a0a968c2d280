package app.quote4;


/**
 * Holds twelve untyped slots, used as a view holder by the quote page, symbol search and trade
 * history rows (each casts the slots it fills). R8 had merged Material's ShapeAppearanceModel.Builder
 * into this class (the stage-6 constructor, buildStyle, validateType); no project code used them.
 */
public final class ChartStyleSet {
    public Object valueF;

    public Object valueG;

    public Object valueH;

    public Object curveD;



    public Object valueE;

    public Object curveC;

    public Object curveB;

    public Object curveA;

    public Object extraI;

    public Object extraJ;
    public Object extraK;

    public Object extraL;



    public ChartStyleSet() {
    }

    /** The cash balance page's currency arrow and currency title (app.calendar.UiUpdateTask case 20). */
    public Object arrowIcon;

    public Object titleText;
}
