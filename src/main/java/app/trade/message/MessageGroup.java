/*
 * Groups the FieldMap records of one MessageType within a trade message, together with nested
 * child groups; firstRecord and childrenOf lock their lists while reading.
 */
package app.trade.message;

import java.util.ArrayList;

public final class MessageGroup {

  public final MessageType type;

  public final ArrayList<FieldMap> records = new ArrayList<FieldMap>();

  public final ArrayList<MessageGroup> children = new ArrayList<MessageGroup>();

  public MessageGroup(final MessageType type) {
    this.type = type;
  }

  /**
   * Records with no fields are skipped unless addAlways is set.
   */
  public final void addRecord(final FieldMap record, final boolean addAlways) {
    synchronized (this.records) {
      if (addAlways || record.hasFields()) {
        this.records.add(record);
      }
    }
  }

  public final FieldMap firstRecord() {
    FieldMap result = null;
    synchronized (this.records) {
      if (this.records.size() > 0) {
        result = this.records.get(0);
      }
    }
    return result;
  }

  /**
   * Returns a new list of every child of the given type, which is empty when none match.
   */
  public final ArrayList<MessageGroup> childrenOf(final MessageType type) {
    final ArrayList<MessageGroup> children = new ArrayList<MessageGroup>();
    synchronized (this.children) {
      for (final MessageGroup child : this.children) {
        if (child.type.equals(type)) {
          children.add(child);
        }
      }
    }
    return children;
  }

  public final boolean hasRecords() {
    return this.records.size() > 0;
  }
}
