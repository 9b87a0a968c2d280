package app.base;

/**
 * Hooks of the derivatives ticket page (ticket.derivatives.DerivativesTicketFragment) that no
 * other interface of the page declares: its panels and order queue being shown, hidden, changed,
 * collapsed or expanded, and its content being reset to the top.
 */
public interface PageCallback {
    /**
     * None of these hooks has a default body, so every implementer must supply all seven.
     */
    void onPanelShown();

    void onPanelHidden();

    void onPanelChanged();

    void onQueueCollapsed();

    void onQueueExpanded();

    void onQueueHidden();

    void onContentReset();
}
