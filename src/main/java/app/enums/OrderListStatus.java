package app.enums;

/**
 * Order list status filter
 */
public enum OrderListStatus {
	/**
	 * All is first, so it has ordinal 0.
	 */
	All,
	PFilled,
	Queued,
	Completed,
	Rejected,
	Processing,
	Expired,
	PApproval,
	Cancelled,
	NewOrder,
}
