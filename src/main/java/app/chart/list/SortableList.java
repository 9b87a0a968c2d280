/*
 * Contract for a parcelable List of comparable values that can copy itself into DoubleValues and
 * IntegerValues, report ranges, minimum and maximum, and remove index spans.
 */
package app.chart.list;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import java.util.List;

public interface SortableList<T extends Comparable> extends List<T>, Parcelable {
    void copyTo(DoubleValues doubleValues, IntegerValues intValues);
    void getRange(int startIndex, int endIndex, Range outRange);
    void setListener(Range outRange);
    T getMin();
    T getMax();

    void removeRange(int fromIndex, int toIndex);
}
