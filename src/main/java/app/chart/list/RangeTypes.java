/*
 * Maps the boxed number classes, Date and DataPoint to TypeCode entries that build the list and
 * buffer types used for series data. createRange checks the class by simple name and sends
 * unlisted classes to the DataPoint entry, while createBuffer looks the class up directly.
 */
package app.chart.list;

import java.util.Date;
import java.util.HashMap;

import model.DataPoint;

public abstract class RangeTypes {

    /**
     * Static map filled once in the static block when the class loads.
     */
    public static final HashMap typeMap = new HashMap();

    static {
        typeMap.put(Double.class, new TypeCode(7));
        typeMap.put(Float.class, new TypeCode(8));
        typeMap.put(Long.class, new TypeCode(9));
        typeMap.put(Integer.class, new TypeCode(10));
        typeMap.put(Short.class, new TypeCode(11));
        typeMap.put(Byte.class, new TypeCode(12));
        typeMap.put(Date.class, new TypeCode(13));
        typeMap.put(DataPoint.class, new TypeCode(14));
    }


    public static SortableList createRange(final Class cls) {
        TypeCode typeCode;
        if (cls != null) {
            String typeName = cls.getSimpleName();
            // Matching is by simple name only, not by package.
            boolean supported = ((typeName.equals("Integer")
                || typeName.equals("Byte")
                || typeName.equals("Date")
                || typeName.equals("Long")
                || typeName.equals("Float")
                || typeName.equals("Short")
                || typeName.equals("ObjectForSciList"))
                || typeName.equals("Double"));
            // Other types fall back to the generic object list
            typeCode = (TypeCode) typeMap.get(supported ? cls : DataPoint.class);
        } else {
            // A null class yields a null result.
            typeCode = null;
        }
        if (typeCode != null) {
            return typeCode.createList();
        }
        return null;
    }

    /**
     * Unlike createRange, this needs an exact class entry and throws for any other class.
     */
    public static SearchableList createBuffer(Class cls) {
        TypeCode typeCode = (TypeCode) typeMap.get(cls);
        if (typeCode != null) {
            return typeCode.createSearchableList();
        }
        throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", new Object[]{cls.getSimpleName()}));
    }
}
