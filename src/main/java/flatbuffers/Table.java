/*
 * Base for reading a table from a flatbuffer-style ByteBuffer: init locates the table and its
 * vtable, after which getOffset reads field offsets from that vtable.
 */
package flatbuffers;

import java.nio.ByteBuffer;

import common.LineBuffer;

public abstract class Table {
   public Object buffer;
   public int tablePos;
   public int vtableLength;
   public int vtablePos;

   public Table() {
      if(LineBuffer.defaultInstance == null) {
         LineBuffer.defaultInstance = new LineBuffer();
      }

   }

   // Reads a vtable entry; entries past the end of the vtable count as 0.
   public final int getOffset(int offset) {
      return offset < this.vtableLength?((ByteBuffer)this.buffer).getShort(this.vtablePos + offset):0;
   }

   public final void init(int position, ByteBuffer byteBuffer) {
      short emptyLength = 0;
      this.buffer = byteBuffer;
      short length;
      if(byteBuffer != null) {
         this.tablePos = position;
         // The table begins with a signed int distance back to its vtable; e.g. 12 at position 100
         // puts the vtable at 88, whose first short is its length.
         this.vtablePos = position - byteBuffer.getInt(position);
         length = ((ByteBuffer)this.buffer).getShort(this.vtablePos);
      } else {
         // A null buffer zeroes every position, so getOffset then returns 0 for every field.
         this.tablePos = 0;
         this.vtablePos = 0;
         length = emptyLength;
      }

      this.vtableLength = length;
   }
}
