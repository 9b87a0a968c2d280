/*
 * Keeps one candlestick pass's data: the x values in the inherited lists, plus open, high, low and
 * close, each held as data doubles and as converted floats, and a label object for each bar.
 * resizeValues maps x through xAxis and the four prices through yAxis. updateObjValues attaches
 * label objects from the pass arguments. clear empties everything for reuse, while dispose also
 * releases item storage.
 */
package chart.render2;

import android.util.Log;

import app.chart.list.BaseObjectList;
import app.chart.list.SortableList;
import model.DataPoint;
import chartdata.ObjValueList;
import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;
import app.chart.series.OhlcPassArgs;
import app.chart.series.RenderPassArgs;

public final class OhlcRenderPassData extends SeriesRenderPassData {
    public final DoubleValues closeValues;
    public final FloatValues closeFloats;
    public final DoubleValues highValues;
    public final FloatValues highFloats;
    public final DoubleValues lowValues;
    public final FloatValues lowFloats;
    public final DoubleValues openValues;
    public final FloatValues openFloats;
    public final ObjValueList objValues;
    /**
     * clear and dispose both reset this to NaN, so NaN marks an unset width.
     */
    public float barWidth;

    public OhlcRenderPassData() {
        openValues = new DoubleValues();
        highValues = new DoubleValues();
        lowValues = new DoubleValues();
        closeValues = new DoubleValues();
        openFloats = new FloatValues();
        highFloats = new FloatValues();
        lowFloats = new FloatValues();
        closeFloats = new FloatValues();
        objValues = new ObjValueList();
    }

    /**
     * Each block sizes its float buffer to requiredCount before converting, so getItemsArray has
     * room for the results. With requiredCount 5, the x buffer and all four price buffers each end
     * up with 5 converted entries. Only the x values use xAxis; every price uses yAxis.
     */
    @Override
    public final void resizeValues(int requiredCount) {
        {
            FloatValues buffer = floatValues;
            buffer.setSize(requiredCount);
            xAxis.convertAll(doubleValues.getItemsArray(), buffer.getItemsArray(), requiredCount);
        }

        {
            FloatValues buffer = openFloats;
            buffer.setSize(requiredCount);
            yAxis.convertAll(openValues.getItemsArray(), buffer.getItemsArray(), requiredCount);
        }

        {
            FloatValues buffer = highFloats;
            buffer.setSize(requiredCount);
            yAxis.convertAll(highValues.getItemsArray(), buffer.getItemsArray(), requiredCount);
        }

        {
            FloatValues buffer = lowFloats;
            buffer.setSize(requiredCount);
            yAxis.convertAll(lowValues.getItemsArray(), buffer.getItemsArray(), requiredCount);
        }

        {
            FloatValues buffer = closeFloats;
            buffer.setSize(requiredCount);
            yAxis.convertAll(closeValues.getItemsArray(), buffer.getItemsArray(), requiredCount);
        }
    }

    /**
     * Only OhlcPassArgs whose labels are a BaseObjectList with at least one item change anything.
     * Any other input, null included, leaves objValues as it was.
     */
    @Override
    public final void updateObjValues(RenderPassArgs args){
        System.out.println("[OhlcRenderPassData] - updateObjValues");
        if (args != null && args instanceof OhlcPassArgs) {
            SortableList xValues = ((OhlcPassArgs) args).labels;
            if (xValues instanceof BaseObjectList){
                int selectedSize = ((BaseObjectList)xValues).count;
                if (selectedSize > 0) {
                    DataPoint[] selected = ((BaseObjectList)xValues).items;
                    ObjValueList objValueholder = objValues;
                    // The label list's own array is assigned, not copied, so later writes to that
                    // array show through objValues.
                    objValueholder.items = selected;
                    objValueholder.resize(selectedSize);
                    Log.d("[OhlcRenderPassData]", "objValues.size:" + objValueholder.size);
                }
            }
        }
    }
    
    /**
     * This does not call the superclass clear and resets the shared fields itself. With the range
     * at -1,-1 and isValidRange false, nothing counts as drawable until onDataChanged runs again
     * with new axes.
     */
    @Override
    public final void clear() {
        xAxis = null;
        yAxis = null;
        valueBuffer.setMinMax(-1, -1);
        isValidRange = false;
        doubleValues.clear();
        floatValues.clear();
        indexValues.clear();
        openValues.clear();
        openFloats.clear();
        highValues.clear();
        highFloats.clear();
        lowValues.clear();
        lowFloats.clear();
        closeValues.clear();
        closeFloats.clear();
        objValues.size = 0;
        barWidth = Float.NaN;
    }

    /**
     * Makes the same resets as clear, but calls disposeItems on each list and gives objValues a
     * fresh empty array, so it stops holding the label array.
     */
    @Override
    public final void dispose() {
        xAxis = null;
        yAxis = null;
        valueBuffer.setMinMax(-1, -1);
        isValidRange = false;
        doubleValues.disposeItems();
        floatValues.disposeItems();
        indexValues.disposeItems();
        openValues.disposeItems();
        openFloats.disposeItems();
        highValues.disposeItems();
        highFloats.disposeItems();
        lowValues.disposeItems();
        lowFloats.disposeItems();
        closeValues.disposeItems();
        closeFloats.disposeItems();
        
        ObjValueList objValueholder = objValues;
        objValueholder.size = 0;
        objValueholder.items = new DataPoint[0];

        barWidth = Float.NaN;
    }
}
