package app.base;

import app.model3.RequestModel;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.ViewItem;

/**
 * Receives the requests a page sends to the page that holds it (BasePageFragment.listener):
 * code lists to show, data to fetch, items to submit and views to open. Each method does nothing
 * by default, so a holder overrides only the requests it serves.
 */
public interface PageListener {

    /** The page asks for the codes of item to be shown (BasePageFragment.sendCodesRequest). */
    default void onPageRequest(BasePageFragment page, ModelBase item) {
    }

    /** The page posts codes without waiting for a page (BasePageFragment.postCodes). */
    default void onRequest(ModelBase item) {
    }

    /** The page submits item. */
    default void onSubmit(ModelBase item) {
    }

    /** The page sends a trade command described by item (BasePageFragment.dispatchCommand). */
    default void onDataRequest(BaseItem item, Object command) {
    }

    /** The page sends an order request (BasePageFragment.sendItemRequest); item carries request type 37. */
    default void onOrderRequest(ModelBase item, RequestModel request) {
    }

    /** The page asks for an object request carrying data. */
    default void onObjectRequest(BasePageFragment page, ModelBase item, Object data) {
    }

    /** The page asks to open the view described by item. */
    default void onViewRequest(ViewItem item) {
    }
}
