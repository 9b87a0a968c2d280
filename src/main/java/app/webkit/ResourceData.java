/*
 * Holds a payload tagged by type: 0 for a String and 1 for a byte array. getString checks the tag
 * and throws IllegalStateException when it is not 0. The PoolItemFactory constructor leaves type
 * at 0 and sets the fields to a new Object, the factory and an empty LinkedList.
 */
package app.webkit;

import androidx.fragment.app.j1_2;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Objects;

import app.chart2.PoolItemFactory;

public final class ResourceData {
  public final Object extra;
  public final Serializable stringValue;
  public final Object bytesValue;
  public int type;

  public ResourceData(String data_str, j1_2[] extra) {
    this.stringValue = data_str;
    this.bytesValue = null;
    this.extra = extra;
    this.type = 0;
  }

  public final String getString() {
    if (this.type != 0) {
      int actualType = this.type;
      // The tag becomes a name for the message: 1 gives "ArrayBuffer", and any other nonzero value
      // gives "Unknown".
      String typeName = actualType != 0 ? actualType != 1 ? "Unknown" : "ArrayBuffer" : "String";
      throw new IllegalStateException("Wrong data accessor type detected. " + typeName + " expected, but got " + "String");
    }
    return (String)this.stringValue;
  }

  public ResourceData(PoolItemFactory factory) {
    this.extra = new Object();
    this.bytesValue = factory;
    this.stringValue = new LinkedList();
  }

  public ResourceData(byte[] data_bytes, j1_2[] extra) {
    // A null byte array throws NullPointerException here, while the String constructor accepts
    // null.
    Objects.requireNonNull(data_bytes);
    this.bytesValue = data_bytes;
    this.stringValue = null;
    this.extra = extra;
    this.type = 1;
  }
}
