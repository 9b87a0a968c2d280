/*
 * Base for series drawn from x values and one extra y series. resizeValues converts both to screen
 * floats, updateObjValues attaches label objects from BasicPassArgs, and clear or dispose reset
 * the pass. clear stays overridable so subclasses can reset their own fields after it.
 */
package chart.render2;

import app.chart.list.BaseObjectList;
import app.chart.list.SortableList;
import model.DataPoint;
import chartdata.ObjValueList;
import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;
import app.chart.series.BasicPassArgs;
import app.chart.series.RenderPassArgs;

public abstract class RenderPassData extends SeriesRenderPassData {
    public final DoubleValues extraDoubleValues;
    public final FloatValues extraFloatValues;
    public final ObjValueList objValueList;

    public RenderPassData() {
        extraDoubleValues = new DoubleValues();
        extraFloatValues = new FloatValues();
        objValueList = new ObjValueList();
    }

    /**
     * Each buffer is sized to requiredCount before conversion, so its array has room for that many
     * converted entries.
     */
    @Override
    public void resizeValues(int requiredCount) {
        {
            FloatValues buffer = floatValues;
            buffer.setSize(requiredCount);
            xAxis.convertAll(doubleValues.getItemsArray(), buffer.getItemsArray(), requiredCount);
        }

        {
            FloatValues buffer = extraFloatValues;
            buffer.setSize(requiredCount);
            yAxis.convertAll(extraDoubleValues.getItemsArray(), buffer.getItemsArray(), requiredCount);
        }
    }

    /**
     * Acts only for BasicPassArgs whose labels are a BaseObjectList with a count above zero. It
     * shares that list's array rather than copying it, and any other argument leaves objValueList
     * untouched.
     */
    @Override
    public final void updateObjValues(RenderPassArgs args){
        if (args != null){
            if (args instanceof BasicPassArgs) {
                SortableList xValues = ((BasicPassArgs) args).labels;
                if (xValues instanceof BaseObjectList){
                    int selectedSize = ((BaseObjectList)xValues).count;
                    if (selectedSize > 0){
                        DataPoint[] selected = ((BaseObjectList)xValues).items;
                        ObjValueList objValueholder = objValueList;
                        objValueholder.items = selected;
                        objValueholder.resize(selectedSize);
                    }
                  }
            }
        }
    }
    
    /**
     * Keeps the list objects but empties them, and sets objValueList's size to 0 while leaving its
     * items array in place; dispose, by contrast, also swaps in an empty array.
     */
    @Override
    public void clear() {
        xAxis = null;
        yAxis = null;
        valueBuffer.setMinMax(-1, -1);
        isValidRange = false;
        doubleValues.clear();
        floatValues.clear();
        indexValues.clear();
        extraDoubleValues.clear();
        
        ObjValueList objValueholder = objValueList;
        objValueholder.size = 0;
        
        extraFloatValues.clear();
    }

    @Override
    public final void dispose() {
        xAxis = null;
        yAxis = null;
        valueBuffer.setMinMax(-1, -1);
        isValidRange = false;

        doubleValues.disposeItems();
        floatValues.disposeItems();
        indexValues.disposeItems();
        extraDoubleValues.disposeItems();
        
        ObjValueList objValueholder = objValueList;
        objValueholder.size = 0;
        objValueholder.items = new DataPoint[0];
        
        extraFloatValues.disposeItems();
    }
}
