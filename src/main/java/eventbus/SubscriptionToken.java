package eventbus;

import framework.BaseRenderable;

import java.lang.ref.WeakReference;

/**
 * A token representing a subscription that can be unsubscribed
 */
public final class SubscriptionToken extends BaseRenderable {

  public Class messageType;
  public WeakReference bus;

  /**
   * bus must already be set, as EventBus.subscribe does, and the object it refers to must be an
   * EventBus.
   */
  @Override
  public final void dispose() {

    //如果得到bus，及移除
    final MessageBus bus = (MessageBus) this.bus.get();

    if (bus != null) {

      ((EventBus) bus).unsubscribe(this);
    }
  }
}
