/*
 * Lists the QuoteState entries of a bound Quote2 as cells in an inflated UICollectionView.
 * setDataContext registers for WntLink changes, and both it and onChange go through applyUpdate.
 * applyUpdate copies state.quoteStates into items under the items lock, then onUpdate posts a
 * refresh to the UI thread. The collection reads items through getItemCount, bindItem and
 * onItemClicked, each locking items so a listener update cannot swap the list mid-read. Tapping an
 * item with a non-empty name sends Screen.QuoteL1 to the presenter with that name as the request
 * tag.
 */
package com.taltelin.mobilecore.mxuicomponent;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import components.WntCellHolder;
import components.WntViews;
import app.enums.AppSettingKey;
import app.enums.Screen;
import app.list.ui.BaseItemHolder;
import app.list.ui.CollectionCallbacks;
import app.model3.Quote2;
import app.model3.QuoteState;
import app.quote.WarrantViewFragment;
import app.model4.ModelBase;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.login.BaseView;
import app.util.ColorUtil;
import app.util.MarketUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import java.util.ArrayList;

public class UCMxWntView  extends BaseView  implements ChangeListener, CollectionCallbacks  {	
	
	public final WntViews listHolder = new WntViews();
	public WarrantViewFragment presenter;
	/**
	 * Copy of the bound quote's quoteStates; every access synchronizes on this list.
	 */
	public final ArrayList items = new ArrayList();

	public Quote2 dataContext = null;
	
	public UCMxWntView(Context context, AttributeSet attr) 
	{
		super(context, attr);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final int LOperatorCode = LayoutIds.uc_mx_wnt_view;
		View parent = inflater.inflate(LOperatorCode, this, true);
		
		UICollectionView box = (UICollectionView)parent.findViewById(ViewIds.viewBox); 
		listHolder.collectionView = box;
		// If the layout lacks viewBox, callbacks are never set and no cells are shown.
		if (box != null)
		{
			box.setLayoutMode(2);
			box.callbacks = this;
		}	
		return;
	}

	@Override
	public final void onChange(ListenerRegistry source, AppSettingKey field)
	{
		if (source instanceof Quote2) 
			applyUpdate(field, (Quote2)source);
		return;
	}

	public void setDataContext(Quote2 state)
	{
		ListenerRegistry ctx = this.dataContext;
		if (ctx != state) 
		{
			if (ctx != null) 
			{  
				ctx.unregisterAll(this);
				// The old quote is unregistered before the switch so it stops calling onChange.
				ctx = this.dataContext = null;
			}  
			if (state != null) 
			{  
				ctx = this.dataContext = state;
				ctx.register(this, AppSettingKey.WntLink);
			}
		}
    	if (ctx == null) ctx = new Quote2(null); 
    	// Runs even when the context is unchanged, so calling again re-copies the list; with no
    	// context a new Quote2(null) is used.
    	applyUpdate(AppSettingKey.WntLink, (Quote2)ctx);
    }

	@Override
	public final void onUpdate()
	{	
		// Animation is turned off before the refresh is posted to the UI thread.
		this.animationEnabled = false;
    	MarketUtils.runOnUiThread(new androidx.activity.k_2(13, this));
	}

	public final void applyUpdate(AppSettingKey field, Quote2 state)
	{
		// Only WntLink continues; None and every other field return without a refresh.
		if (field == AppSettingKey.None) return;
		
		switch (field)
		{
		case WntLink:
			{
				synchronized (this.items)
				{
					// Clear and refill happen under one lock, so readers see either the old list
					// or the new one.
					if (this.items.size() > 0) this.items.clear();
					if (state != null && state.quoteStates.size() > 0) this.items.addAll(state.quoteStates);
				}
			}
			break;
			
		default: 
			return;
		}  
		this.onUpdate(); 
	}
	
	@Override
	public final BaseItemHolder createItemHolder(RecyclerView parent) 
	{  
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.uc_mx_wnt_box_cell, parent, false);
        WntCellHolder item = new WntCellHolder(view);
        return item; 
	}

    @Override
    public final int getItemCount(UICollectionView v) 
    {
    	synchronized (items)
    	{
    		return items.size();
    	}
    }
    
	@Override
	public final void bindItem(UICollectionView v, BaseItemHolder holder, int position)
	{
		WntCellHolder item = holder instanceof WntCellHolder ? (WntCellHolder)holder : null;
		if (item != null) 
		{
			// Every bind resets the cell to a fixed 50 scaled height.
			int cellHeight = MarketUtils.scaledInt(50);
			ColorUtil.setViewHeight(item.cellView, cellHeight);
			
			QuoteState data;
			synchronized (items)
			{
				// A position past the end yields null, which leaves the cell with no data.
				data = position < items.size() ? (QuoteState)items.get(position) : null;
			}
			if (data != item.dataContext)
			{  
				if (item.dataContext != null) item.dataContext = null;
				if (data != null)
				{  
					item.dataContext = data; 
				}
			}
			item.updateView();
		}
		return;
	}
	
	// Opens the quote page for the tapped item
	@Override
	public final void onItemClicked(int position)
	{
		QuoteState data;
		synchronized (items)
		{
			// Negative or out-of-range positions give null, and nothing is dispatched.
			data = position >= 0 && position < items.size() ? (QuoteState)items.get(position) : null;
		}
		if (data != null && !StringUtils.isNullOrEmpty(data.name))
			if (presenter != null)
			{
				String code = data.name;
				if (!StringUtils.isNullOrEmpty(code)) 
				{
					ModelBase request = new ModelBase();
					request.tag = code;
					presenter.dispatchEvent(Screen.QuoteL1, request);
				}
			}   
        return;
	}

	@Override
	public final void recycleItem(BaseItemHolder holder)
	{
		WntCellHolder item = holder instanceof WntCellHolder ? (WntCellHolder)holder : null;
		if (item != null) 
		{
			if (item.dataContext != null) 
			{ 
				// A recycled cell is cleared and redrawn empty so it shows no stale data.
				item.dataContext = null;
			} 
			item.updateView();
		} 
	}

	@Override
	public final void onAttachedToWindow() 
	{ 
		super.onAttachedToWindow();
	}

	@Override
	public final void onDetachedFromWindow() 
	{ 
		super.onDetachedFromWindow(); 
	}
}
