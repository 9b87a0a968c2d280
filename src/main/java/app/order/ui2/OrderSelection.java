/*
 * Holds an order selection: a status key, None until set, and a list of Session items.
 */
package app.order.ui2;

import java.util.ArrayList;

import app.data.Session;
import app.enums.AppSettingKey;

public final class OrderSelection {

	// ===========================================================================
	// Constructors
	public OrderSelection() {

	}

	// ===========================================================================
	// Public Properties
	public AppSettingKey status = AppSettingKey.None;

	/**
	 * The list is final, so callers change its contents rather than replace it.
	 */
	public final ArrayList<Session> items = new ArrayList<Session>();

}
