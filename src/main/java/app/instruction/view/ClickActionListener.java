/*
 * Routes a click to its owning OrderDetailsFragment by the action code fixed at construction: 0
 * flips the fragment's isHongKong flag and redraws the drawer button, 1 and 2 switch tabs using
 * the clicked view, and any other code asks for a refresh.
 */
package app.instruction.view;

import android.view.View;

/** 		點擊動作監聽器
 * 
 */
public final class ClickActionListener implements View.OnClickListener {
	
	// 動作類型
	public final int action;

	// 隸屬視窗
	public final OrderDetailsFragment owner;
	
	public ClickActionListener(OrderDetailsFragment parent, int action) {
		
		// 紀錄按鈕類型
		this.action = action;
		
		// 紀錄母視窗
		this.owner = parent;
	}

	@Override
	public final void onClick(View v) {
		
		// 依據按鈕類型
		switch (this.action) {
		
		// 切換狀態
		case 0 : {
			
			// 反轉旗標並更新按鈕
			this.owner.isHongKong = !this.owner.isHongKong;
			this.owner.setupDrawerButton();
			break;
		}
		
		// 切換頁籤
		case 1 : { OrderDetailsFragment.switchTab(this.owner, v); break; }
		case 2 : { OrderDetailsFragment.switchTab(this.owner, v); break; }
			
		case 3 : {
			
			// 更新資料
			this.owner.refreshIfReady();
			break;
		}
		
		// 預設
		default : {
			
			// 更新資料
			this.owner.refreshIfReady();
			break;
		}
		}
	}
}
