package app.order.ui2;

/**
 * Callbacks from the equity ticket's input and cash/portfolio panels to the page that hosts them
 * (EquityTicketFragment), besides the selection of a balance (OrderSelectListener).
 */
public interface TicketInputListener extends app.forms.OrderSelectListener {

    /**
     * None of these callbacks carries data, so any state the host needs must be read from the
     * panels.
     */
    void onSaveInstance();

    void onUpdateEmpty();

    /** The portfolio summary was tapped: switches between the full and the short cash format. */
    void onTogglePortfolio();

    void onTicketCleared();
}
