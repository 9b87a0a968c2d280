/*
 * Drives one table row that shows the execution fields of a Trade3 record and keeps them current.
 * bindQuery moves this row's change registration for the watched field list from the old record to
 * the new one, and onChange forwards each reported field to updateField. createCell and
 * updateField switch on the same six ordinals, so a cell must have been stored in holder by
 * createCell before updateField can write text into it. updateContent redraws every watched field
 * at once.
 */
package app.instruction.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.table.TableCell;
import app.table.TableRowController;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.orders.ui.ExecRowViews;

import app.order.Trade3;

import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

import app.lang.Language;

/**
 * 客製化表格列
 * 
 */
public final class OrderRowView extends TableRowController implements ChangeListener {
	
	// 關注欄位
	public final ArrayList<AppSettingKey> fields = new ArrayList<AppSettingKey>();
	
	// 視圖容器
	public final ExecRowViews holder = new ExecRowViews();
	
	// 資料物件
	public Trade3 query = null;
	
	public OrderRowView(Activity parent, ViewGroup viewRoot) {
		
		// 繼承而來
		super(parent, viewRoot);
		
		// 裝置類型為 3 時
		if(this.imageHelper.deviceClass == 3){
			
			// 重新設置高度
			this.rowHeight = 55;
			// Device class 3 gets a row height of 55 and a padding of 1, and these values replace
			// whatever the base constructor set.
			this.paddingDp = 1;
		}
			
		// 關注欄位
		this.fields.clear();
		// This list is the set registered with a bound Trade3 in bindQuery, and it is also the
		// order in which updateContent redraws fields.
		this.fields.add(AppSettingKey.Price);
		this.fields.add(AppSettingKey.ExecQty);
		this.fields.add(AppSettingKey.ExecAmt);
		this.fields.add(AppSettingKey.ExecTime);
		this.fields.add(AppSettingKey.MatchNum);
		this.fields.add(AppSettingKey.VoidTradeUser);
	}
	
	@Override
	public final View createCell(int viewWidth, TableCell column) {
		
		// 預設
		View layer = super.createCell(viewWidth, column);
		
		// 依欄位序號套用容器
		switch (column.align.ordinal()) {
		
		// 成交價
		case 193 :
			
			// 套用容器
			this.holder.matchId = (TextView)layer;
			// Cells are keyed on their column's align ordinal; a column outside these six cases
			// still gets a cell, but holder never references it, so updateField cannot reach it.
			break;
			
		// 成交金額
		case 522 :
			
			// 套用容器
			this.holder.price = (TextView)layer;
			break;
			
		// 成交數量
		case 520 :
			
			// 套用容器
			this.holder.qty = (TextView)layer;
			break;
			
		case 864 :
			
			// 套用容器
			this.holder.date = (TextView)layer;
			break;
			
		case 523 :
			
			// 套用容器
			this.holder.time = (TextView)layer;
			break;
			
		// 成交時間
		case 521 :
			
			// 插入文字檢視
			this.holder.brokerId = (TextView)layer;
			// Only this cell is changed to wrap onto two lines and end in an ellipsis instead of
			// staying on one line.
			this.holder.brokerId.setMaxLines(2);
			this.holder.brokerId.setSingleLine(false);
			this.holder.brokerId.setEllipsize(TextUtils.TruncateAt.END);
			break;
		}
		
		// 回傳物件
		return layer;
	}
	
	// 解除資料
  	@Override public final void finalize() throws Throwable {
  		
  		// 無資料
  		this.bindQuery(null, false);
  		
  		// 釋放
  		super.finalize();
  	}
  	
	/**
	 * When nothing is bound, a Trade3 built from two nulls is used, so every watched field is
	 * still written; the updating flag is cleared for the loop and set again afterwards.
	 */
	@Override // 介面更新資料
	public final void updateContent() {
		
		// 追加資料
		Trade3 dataRow = this.query != null ? this.query : new Trade3(null, null);
		
		// 重新整理資料
		this.updating = false;
		for (AppSettingKey field : this.fields)
			this.updateField(field, dataRow);
		this.updating = true;
	}

	@Override // 資料綁定事件
	public final void onDataBound(Language updated) 
	{
	}  	

	@Override // 表格色彩設定
	public final void applyRowColors(CardColor colorSet) {
		
		// 繼承而來
		super.applyRowColors(colorSet);
	}  	
  	  	
	// 綁定資料物件
  	public final void bindQuery(Trade3 binding, boolean refresh) {

  		// 替換物件
  		if (this.query != null) {
  			
  			// 解除註冊
  			this.query.unregisterAll(this);
  			
  			// 無資料
  			this.query = null;
  		}
  		
  		// 更換物件
  		if (binding != null) {
  			
  			// 更換新物件
  			this.query = binding;
			// Registration covers only the listed fields, and the old record is unregistered
			// first, so a row never listens to two records at once.
			this.query.registerAll(this, this.fields);
  		}

  		// 更新資料
  		if (refresh) this.refresh();
  	}
  	
	// 更新欄位
	public final void updateField(AppSettingKey field, Trade3 dataRow) {
		
		// 無此欄位
		if (dataRow == null || field == AppSettingKey.None) return;
		
		// 依欄位序號更新文字
		switch(field.ordinal()) {
		
		// 成交價
		case 193 :
			
			// 更新文字
			this.postMessage(this.holder.matchId, ValueFormatter.formatByType(QuoteField.FormatExecPrice, dataRow.price, Integer.MIN_VALUE));
			break;
			
		// 成交金額
		case 522 :
			
			// 更新文字
			this.postMessage(this.holder.price, ValueFormatter.formatByType(QuoteField.FormatExecAmount, dataRow.execAmount, Integer.MIN_VALUE));
			break;
			
		// 成交數量
		case 520 :
			
			// 更新文字
			this.postMessage(this.holder.qty, ValueFormatter.formatDecimal(dataRow.execQty, dataRow.instrType, null));
			break;
			
		// This ordinal writes both the date cell and the time cell, while 523 writes only the time
		// cell, using the same voidUser value.
		case 864 :
			
			// 更新文字
			this.postMessageWithType(this.holder.date, dataRow.orderId, CellStyle.StyleVal);
			
			// 更新作廢資訊
			this.postMessageWithType(this.holder.time, dataRow.voidUser, CellStyle.StyleVal);
			break;
			
		case 523 :
			
			// 更新作廢資訊
			this.postMessageWithType(this.holder.time, dataRow.voidUser, CellStyle.StyleVal);
			break;
			
		// 成交時間
		case 521 :
			
			// 更新文字
			this.postMessage(this.holder.brokerId, ValueFormatter.formatDate(QuoteField.FormatExecTime, dataRow.execTime));
			break;
		}
	}

	/**
	 * Notifications from sources other than Trade3 are dropped; a Trade3 source is passed straight
	 * through, so the update uses whichever record sent it rather than query.
	 */
	@Override // 變動通知
	public final void onChange(ListenerRegistry source, AppSettingKey field) {
		
		// 轉型處理
		if (source instanceof Trade3) 
			this.updateField(field, (Trade3)source);
	}
}
