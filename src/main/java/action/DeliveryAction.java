package action;

/**
 * An action run with one argument: the message an event bus delivers to a subscriber, or the
 * object a chart callback works on, such as the label view a tooltip positioner places.
 */
public interface DeliveryAction {
    /**
     * The interface fixes no type, so each action casts the argument itself.
     */
    void execute(Object argument);
}
