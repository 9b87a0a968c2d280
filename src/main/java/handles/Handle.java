/*
 * A handle is identified by its integer value alone: equals and hashCode both use handleValue, and
 * owner and refCount play no part.
 */
package handles;

import app.protocol.MessageType;

public final class Handle {
   public int handleValue;
   public MessageType owner;
   public int refCount;

   // Integer.MIN_VALUE marks an unset handle, which equals nothing.
   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other instanceof Handle) {
         int otherValue = ((Handle)other).handleValue;
         int value = this.handleValue;
         result = false;
         // This check runs before the values are compared, so an unset handle is unequal even to
         // itself.
         if(value == Integer.MIN_VALUE) {
            return result;
         }

         result = false;
         if(otherValue == value) {
            result = true;
            return result;
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.handleValue;
   }
}
