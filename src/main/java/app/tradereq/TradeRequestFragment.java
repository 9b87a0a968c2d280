/*
 * Shows a form of sample order fields and a panel of order-related buttons. onAttach fetches the
 * session and trade data singletons. onCreateView then inflates the layout, routes every button's
 * click to this fragment and fills the fields with fixed sample values. The client ID is the one
 * exception, taken from the session's current client. Android calls onAttach before onCreateView,
 * so the session is available when the fields are filled.
 */
package app.tradereq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.AppBaseDelegate;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.config.SessionState;
import app.config.TradeDataStore;

public class TradeRequestFragment extends Fragment implements View.OnClickListener{

	/**
	 * Session singleton; onCreateView reads currClientId from it.
	 */
	public SessionState presenter;
	public TradeDataStore accountManager;
	
	/**
	 * UI content
	 */
	public TextView marketIdText;
	/**
	 * These text views are assigned in onCreateView and are null until it runs.
	 */
	public TextView clientIdText;
	public TextView buySellText;
	public TextView orderTypeText;
	public TextView stockCodeText;
	public TextView priceText;
	public TextView qtyText;
	public TextView errorCodeText;
	
	public TradeRequestFragment() {
		super();
	}
	
	/**
	 * The singletons are fetched only when the context is an Activity; otherwise presenter and
	 * accountManager stay null.
	 */
	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        
        if (context instanceof Activity)
        {
	        presenter = SessionState.getInstance();
	        accountManager = TradeDataStore.getInstance();
	        
	        AppBaseDelegate appDelegate = (AppBaseDelegate) AppBaseDelegate.appContext;
        }
	}	
	
	/**
	 * All twenty buttons share this fragment as their click listener, so clicks can only be told
	 * apart by view id.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
          ViewGroup container, Bundle savedInstanceState) 
	{
		View view;
		
		view = inflater.inflate(LayoutIds.test_trade_req, container, false);
		
		view.findViewById(ViewIds.btn_new_order).setOnClickListener(this);
		view.findViewById(ViewIds.btn_confirm_order).setOnClickListener(this);
		view.findViewById(ViewIds.btn_amend_order).setOnClickListener(this);
		view.findViewById(ViewIds.btn_cancel_order).setOnClickListener(this);		
		view.findViewById(ViewIds.btn_refresh_orders).setOnClickListener(this);
		view.findViewById(ViewIds.btn_order_details).setOnClickListener(this);
		view.findViewById(ViewIds.btn_order_exdetails).setOnClickListener(this);
		view.findViewById(ViewIds.btn_submit_overriding).setOnClickListener(this);		
		view.findViewById(ViewIds.btn_client_basic_info).setOnClickListener(this);
		view.findViewById(ViewIds.btn_spread_table).setOnClickListener(this);
		view.findViewById(ViewIds.btn_order_instruction).setOnClickListener(this);
		view.findViewById(ViewIds.btn_special_order).setOnClickListener(this);
		view.findViewById(ViewIds.btn_logout).setOnClickListener(this);		
		view.findViewById(ViewIds.btn_change_password).setOnClickListener(this);
		view.findViewById(ViewIds.btn_cash_holding).setOnClickListener(this);
		view.findViewById(ViewIds.btn_all_stock_holding).setOnClickListener(this);
		view.findViewById(ViewIds.btn_instrument_info).setOnClickListener(this);
		view.findViewById(ViewIds.btn_error_msg).setOnClickListener(this);		
		view.findViewById(ViewIds.btn_stock_holding).setOnClickListener(this);
		view.findViewById(ViewIds.btn_buying_power).setOnClickListener(this);
		
		marketIdText = ((TextView)view.findViewById(ViewIds.txt_marketid));
		clientIdText = ((TextView)view.findViewById(ViewIds.txt_clientid));
		buySellText = ((TextView)view.findViewById(ViewIds.txt_buysell));
		orderTypeText = ((TextView)view.findViewById(ViewIds.txt_ordertype));
		stockCodeText = ((TextView)view.findViewById(ViewIds.txt_stockcode));
		priceText = ((TextView)view.findViewById(ViewIds.txt_price));
		qtyText = ((TextView)view.findViewById(ViewIds.txt_qty));
		TextView sysOrderNumText = ((TextView)view.findViewById(ViewIds.txt_sys_order_num));
		errorCodeText = ((TextView)view.findViewById(ViewIds.txt_errorcode));
		
		// Default test data
		marketIdText.setText("HK");
		marketIdText.setText("HK");
		// Unlike the other fields, the client ID comes from the session rather than a fixed value.
		clientIdText.setText( presenter.currClientId );
		buySellText.setText("B");
		orderTypeText.setText("04");
		stockCodeText.setText( "90003" );
		priceText.setText("10");
		qtyText.setText("2000");
		errorCodeText.setText("SEE505");
		
		return view;
	}
	
	/**
	 * Called for every button wired in onCreateView.
	 */
	@Override
	public void onClick(View v) {	
		v.getId();
	}
	
	
	
}
