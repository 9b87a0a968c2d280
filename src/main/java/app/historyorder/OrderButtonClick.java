/*
 * Click listener for the detail and retype buttons of an order row. It forwards the click to the
 * row's adapter as a cell click on the row's touched column and row. Action 0 reports BtnDetail
 * and any other value reports BtnRetype.
 */
package app.historyorder;

import android.view.View;

import app.enums.AppSettingKey;

public final class OrderButtonClick implements View.OnClickListener
{
	//==========Fields==========
	public final int action;
	public final OrderRowView owner;

	//==========Constructors==========
	public OrderButtonClick(OrderRowView owner, int action)
	{
		this.action = action;
		this.owner = owner;
	}

	//==========Public methods==========
	@Override
	public void onClick(View v)
	{
		switch(this.action)
		{
			case 0:
				// Nothing is forwarded until the row is bound to an order and attached to an
				// adapter; both branches pass Integer.MIN_VALUE as the last argument.
				if(this.owner.orderSource != null && this.owner.adapter != null)
				{
					this.owner.adapter.onCellClick(v, this.owner.touchedCol, this.owner.touchedRow, AppSettingKey.BtnDetail, Integer.MIN_VALUE);
				}
				break;
			default:
				if(this.owner.orderSource != null && this.owner.adapter != null)
				{
					this.owner.adapter.onCellClick(v, this.owner.touchedCol, this.owner.touchedRow, AppSettingKey.BtnRetype, Integer.MIN_VALUE);
				}
				break;
		}
	}
}
