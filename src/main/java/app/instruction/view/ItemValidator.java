package app.instruction.view;

import app.order.Order2;

/** 		項目檢查介面
 */
public interface ItemValidator {

	/** 		檢查項目是否有效
	 * 
	 * @param parent 隸屬視窗
	 * @param item 項目物件的參照
	 * 
	 * @return true:有效, false:無效
	 */
	boolean validateItem(OrderDetailsFragment parent, Order2 item);

	/**		檢查名稱是否有效
	 * 
	 * @param parent 隸屬視窗
	 * @param itemName 項目名稱
	 * 
	 * @return true:有效, false:無效
	 */
	boolean validateName(OrderDetailsFragment parent, String itemName);

}
