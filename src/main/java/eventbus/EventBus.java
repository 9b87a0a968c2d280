/*
 * Keeps, under one lock, a map from message class to the list of subscribers for that class.
 * subscribe adds a mode-0 DeliverySubscriber and returns a token that points back at this bus
 * weakly; post delivers to the subscribers registered under the message's exact runtime class;
 * unsubscribe removes those created for the given token. A message of a subclass of a subscribed
 * type is not delivered, since lookup uses message.getClass() as the key.
 */
package eventbus;

import action.DeliveryAction;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import app.text.StringUtils;

public final class EventBus implements MessageBus {

  /**
   * Guards subscribers; each method does all of its map and list work while holding it.
   */
  public final Object lock = new Object();
  /**
   * Raw map from Class to a List of DeliverySubscriber; unsubscribe removes entries from a list
   * but leaves the list under its key even when emptied.
   */
  public final HashMap subscribers = new HashMap();

  public final SubscriptionToken subscribe(
    final DeliveryAction deliveryAction,
    final Class messageType
  ){

    Object arrayList;
    StringUtils.checkNotNull(deliveryAction, "deliveryAction");
    synchronized(lock){

      arrayList = subscribers.get(messageType);

      if (arrayList == null) {
        arrayList = new ArrayList();

        subscribers.put(messageType, arrayList);

      }

      final SubscriptionToken token = new SubscriptionToken();

      // Only Message types are accepted; any other class throws IllegalArgumentException.
      if(Message.class.isAssignableFrom(messageType)) {
        token.bus = new WeakReference<>(this);
        token.messageType = messageType;
        ((List<Subscriber>) arrayList).add(new DeliverySubscriber(token, deliveryAction, messageType, 0));
        // The local variable is reused to carry the token out of the synchronized block.
        arrayList = token;
      }else{
        throw new java.lang.IllegalArgumentException("messageType");
      }

    }
    return (SubscriptionToken) arrayList;
  }

  public final void post(final Message message) {
    StringUtils.checkNotNull(message, "message");
    Object lockRef;
    List subscribers;
    Iterator iterator;
    lockRef = this.lock;
    synchronized (lockRef) {

      subscribers = (List) this.subscribers.get(message.getClass());
      if (subscribers != null) {
        // Iterating over a copy lets an action subscribe or unsubscribe during delivery without a
        // ConcurrentModificationException on the stored list; synchronized is reentrant, so such
        // calls from the same thread do not block, while other threads wait until all deliveries
        // finish.
        iterator = new ArrayList(subscribers).iterator();

        while (iterator.hasNext()) {


          ((DeliverySubscriber) ((Subscriber) iterator.next())).deliver(message);

        }

      }
    }
  }

  public final void unsubscribe(final SubscriptionToken subscriptionToken) {
    StringUtils.checkNotNull(subscriptionToken, "subscriptionToken");
    final Object lockRef = this.lock;
    synchronized (lockRef) {

      final List arrayList = (List) this.subscribers.get(subscriptionToken.messageType);

      // Nothing happens when no list exists for the token's message type.
      if(arrayList != null) {

        // A subscriber belongs to this token when it was created for it by subscribe.
        final Predicate<Object> buttonHolder = value ->
                ((DeliverySubscriber) value).token == subscriptionToken;

        // collect the matching subscribers first, then remove them
        ArrayList arrayList2 = new ArrayList();
        int i = 0;
        final int size = arrayList.size();
        while(i < size) {
          final Object value = arrayList.get(i);
          if(buttonHolder.test(value)) {
            arrayList2.add(value);

          }
          ++i;
        }

        // Removing only after the index loop keeps the loop's size and indices valid;
        // remove(Object) uses equals, which DeliverySubscriber does not override, so each call
        // removes that exact instance.
        final Iterator iterator = arrayList2.iterator();
        while(iterator.hasNext()) {
          arrayList.remove(iterator.next());
        }

      }
    }
  }
}
