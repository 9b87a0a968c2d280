package protocol;

/**
 * Codes of the futures / stock-options feed (G2FF, G2SOF) and the int enum values the processor
 * keeps them as (ordinal + 1, see app.flags.BitFlags). The feed numbers its order statuses and
 * order actions from 1 in the order the processor's tables list them (toOrderStatus: feed status
 * 2 is Fail, 27 OutStanding, 36 ParkingCancel), so a code and its value are the same number.
 */
public final class G2Code {
	private G2Code() {
	}

	/**
	 * The order status value of a feed orderStatus. A missing or non-positive code has no status
	 * and gives Integer.MIN_VALUE, which toOrderStatus turns into Unknown.
	 */
	public static int statusOf(int code) {
		// Zero and negative codes give Integer.MIN_VALUE; positive codes pass through unchanged.
		return code > 0 ? code : Integer.MIN_VALUE;
	}

	/** The feed code of an order action value (1 to 28). */
	public static int codeOf(int value) {
		// Identity mapping, since both sides number from 1 the same way; no range check is done.
		return value;
	}
}
