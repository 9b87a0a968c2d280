package eventbus;

import action.DeliveryAction;

/**
 * A message bus: actions subscribe to a Payload type, posted messages reach the actions of their
 * exact type, and a token ends a subscription.
 */
public interface MessageBus {

  /**
   * Only messages of exactly messageType reach the action. A subscription to a supertype does not
   * receive messages of its subtypes.
   */
  SubscriptionToken subscribe(DeliveryAction deliveryAction, Class messageType);

  void post(Message message);

  void unsubscribe(SubscriptionToken subscriptionToken);
}
