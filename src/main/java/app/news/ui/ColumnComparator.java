/*
 * Orders list rows in one of two ways chosen by mode. Mode 0 treats rows as news story ids: it
 * looks each id up in the owning NewsHeadlineFragment's marketData and compares start dates. Any
 * other mode treats rows as OptionalTripleKey values from a PositionView and compares their second
 * parts, on column ordinals that depend on the view's region. The owner is cast to the type that
 * matches the mode, so a mismatched owner and mode throws ClassCastException on the first compare.
 */
package app.news.ui;

import app.config.ItemRegistry;
import app.enums.AppSettingKey;
import app.enums.Region;
import app.enums.SortOrder;
import app.cache.keys.OptionalTripleKey;
import app.model3.NewsStory;
import app.math.Conversions;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import java.util.Comparator;

/**
 * Raw Comparator, so rows arrive as Object and are cast in compare: String ids in mode 0,
 * OptionalTripleKey otherwise.
 */
public final class ColumnComparator implements Comparator {

    /**
     * 0 selects the news-id branch; every other value selects the position-key branch.
     */
    public final int mode;
    public final Object owner;
    public final AppSettingKey column;
    public final SortOrder sortOrder;

    public ColumnComparator(Object owner, AppSettingKey column, SortOrder sortOrder, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.column = column;
        this.sortOrder = sortOrder;
    }

    @Override
    public final int compare(Object leftObject, Object rightObject) {
        // Both branches test the stored order against Descending, but they apply the sign in
        // opposite ways.
        SortOrder sortType = SortOrder.Descending;
        switch (mode) {
        case 0:
            NewsHeadlineFragment newsFragment = (NewsHeadlineFragment) owner;
            String leftId = (String) leftObject;
            String rightId = (String) rightObject;
            ItemRegistry itemData = newsFragment.marketData;
            NewsStory leftStory = itemData.getSource(leftId, false);
            NewsStory rightStory = itemData.getSource(rightId, false);
            int result0 = 0;
            if (leftStory != null && rightStory != null) {
                switch (column) {
                case NewsDate:
                    // later dates compare as greater
                    result0 = leftStory.startDate.compareTo(rightStory.startDate);
                    break;
                default:
                    break;
                }
            }
            // Descending negates the result so the latest news comes first; any other order keeps
            // it. Unmatched columns and missing stories give 0.
            return (sortOrder.equals(sortType) ? (0 - result0) : result0);
        default:
            PositionView positionView = (PositionView) owner;
            OptionalTripleKey leftKey = (OptionalTripleKey) leftObject;
            OptionalTripleKey rightKey = (OptionalTripleKey) rightObject;
            int result1 = 0;
            if (leftKey != null && rightKey != null) {
                Region region = positionView.marketSettings.screenType;
                // columns are matched by their ordinal in AppSettingKey
                if (region == Region.HK) {
                    switch (column.ordinal()) {
                    // rightKey is passed first, so a larger right value gives a positive result
                    // and sorts right ahead of left before the sign step below.
                    case 195:
                    case 496:
                    case 530:
                        result1 = Conversions.compareNumericOrText(rightKey.second, leftKey.second);
                        break;
                    default:
                        break;
                    }
                } else {
                    switch (column.ordinal()) {
                    case 191:
                    case 195:
                        // Operands are reversed here as well, so that the bigger value comes
                        // first.
                        result1 = rightKey.second.compareTo(leftKey.second);
                        break;
                    default:
                        break;
                    }
                }
            }
            // The compare above already reversed its operands, so Descending keeps the result and
            // any other order flips it. For example, left 5 and right 9 give a positive result1,
            // which puts 9 first under Descending.
            return (result1 * (sortOrder == sortType ? 1 : (0 - 1)));
        }
    }
}
