/*
 * A page fragment for a rights-subscription ticket. It shows the entry it receives as a
 * three-section table and collects a security key in one edit field. On confirm it builds a
 * RightSub TradeMessage from the parent RightSubTicketFragment2's ticket fields and passes it to
 * the parent's dispatchCommand. It acts on the parent only while it is that parent's
 * subTicketFragment, writing the parent's lastExchange, locked state and needsRefresh.
 * MarketConfig.isKeyAllowed for this page's types controls three things: the red required styling,
 * the submit check, and a VisibilityUpdater. onAfterStop clears the entered data so each visit
 * starts fresh.
 */
package app.order.ticket;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.base.BasePageFragment;
import app.base2.EditTextListener;
import app.base2.ListenerRegistry;
import app.binding.AlertViews;
import app.chart.ui.VisibilityUpdater;
import app.data.Entity;
import app.data.Place;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.lang.Language;
import app.model4.BaseItem;
import app.order.PriceRecord;
import app.quote3.MarketConfig;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.table.TableScrollTask;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.MarketUtils;

import java.util.ArrayList;
import java.util.Locale;

public class RightSubTicketFragment extends BasePageFragment implements EditTextListener
{
	public static final int INITIAL_MODE;
	
	static
	{
		INITIAL_MODE = 0;
	}
	
	// ----Essential Data-------------------------------------- 
	public final ArrayList<ArrayList<TicketItem>> sections = new ArrayList<ArrayList<TicketItem>>();
	/**
	 * Holds this page's controls. All of them stay null until onCreateView looks them up, so the
	 * handlers compare against them or null-check before use.
	 */
	public final AlertViews views;
	public TableBaseView tableView = null;
	public TicketListAdapter sectionAdapter = null;
	/**
	 * The latest Place delivered by onLocalData, which the adapter displays. It is cleared in
	 * onAfterStop and is not the record used for submitting, which comes from the parent.
	 */
	public Place ticket = null;
	/**
	 * Mirrors the key field's text through onTextChanged and onTextCleared. An empty value counts
	 * as no key entered when submitting.
	 */
	public String secKey = "";
	/**
	 * The edit that last gained focus. It is cleared only when that same edit loses focus.
	 */
	public CustEditText focusedEdit = null;
	
	// ----Interaction Values-------------------------------------- 
	public RightSubTicketFragment2 parent = null;
	
	//-------------------------------------------------------------------------------
	// Constructor 
	//-------------------------------------------------------------------------------
	public RightSubTicketFragment()
	{
		super();
		// The control references start as null and are filled in by onCreateView once the layout
		// exists.
		AlertViews alertViews = new AlertViews( 0,0 );
		alertViews.owner = this;
		alertViews.confirmButton = null;
		alertViews.refreshButton = null;
		alertViews.secKeyEdit = null;
		alertViews.secKeyLabel = null;
		views = alertViews;
		// mainType and subType are the pair passed to MarketConfig.isKeyAllowed when deciding
		// whether a key is required.
		mainType = PageType.RightSubTicket;
	}
	
	//-------------------------------------------------------------------------------
	// Message/Event Handlers
	//-------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------
	// EditTextListener Implementation 
	//-------------------------------------------------------------------------------
	@Override
	public final void onEditAction( final CustEditText paramEdit )
	{
		if ( paramEdit == null )
			return;
		
		//----First~~ Maintain UI State(No Focus,Color)-----------------------------------
		{
			// Focus and red styling are dropped before submitting so that submitRightSub can apply
			// the required style again if the key is still empty.
			focusInput( paramEdit,false );
			this.setRequiredState( false );
		}
		
		// Only the keyboard action of the key field submits the ticket.
		if ( paramEdit == views.secKeyEdit )
			submitRightSub();
	}
		
	@Override
	public final void onFocusGained( final CustEditText paramEdit )
	{
		//----First~~ Maintain UI State(No Focus,Color)-----------------------------------
		{
			// The required styling is removed as soon as the user enters any field.
			BasePageFragment.captureEditText( paramEdit );
			this.setRequiredState( false );
			
			if( paramEdit != null )
			{
				this.focusedEdit = paramEdit;
				this.focusedEdit.setHighlight( true );
				this.focusedEdit.focusAndShowKeyboard();
			}
		}
	}
	
	@Override
	public final void onTextCleared( final CustEditText paramEdit )
	{
		// Clearing resets the stored key at once and keeps the keyboard open for new input.
		if ( paramEdit == views.secKeyEdit )
		{
			secKey = "";
			paramEdit.focusAndShowKeyboard();			
		}
	}
	
	@Override
	public final void onFocusLost( final CustEditText paramEdit )
	{
		//----First~~ Maintain UI State(No Focus,Color)-----------------------------------
		{
			if ( paramEdit != null )
			{
				// Only the tracked edit is unfocused and released; any edit that loses focus is
				// still unhighlighted and deactivated.
				if ( this.focusedEdit == paramEdit )
				{
					focusInput( paramEdit,false );
					this.focusedEdit = null;
				}
				paramEdit.setHighlight( false );
				paramEdit.deactivate();
			}
		}
	}

	@Override
	public final void onTextChanged( final CustEditText paramEdit, final String paramValue )
	{
		if ( paramEdit == views.secKeyEdit )
			secKey = paramValue;
	}
	
	//-------------------------------------------------------------------------------
	// Implementation 
	//-------------------------------------------------------------------------------
	@Override
	public final void onAttach(final Context paramActivity)
	{
		super.onAttach(paramActivity);
	}
	
	@Override
	public final void onCreate(final Bundle paramBundle)
	{
		super.onCreate(paramBundle);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater paramInflater, final ViewGroup paramContainer, final Bundle paramBundle)
	{
		// The view is inflated with attachToRoot false because the fragment system adds it to the
		// container itself.
		final View rootView = paramInflater.inflate(LayoutIds.rightsubticket_confirm_view_ctrl,paramContainer,false);
		
		//----Data Initializer-----------------------------------
		{
			views.confirmButton = (CustButton)rootView.findViewById( ViewIds.btn_Confirm );
			views.secKeyLabel = (TextView)rootView.findViewById( ViewIds.lblCap_SecKey );
			views.refreshButton = (CustButton)rootView.findViewById( ViewIds.btn_Refresh );
			views.secKeyEdit = (CustEditText)rootView.findViewById( ViewIds.edit_SecKey );
			tableView = (TableBaseView)rootView.findViewById( ViewIds.view_TableContent );
			views.sepView = rootView.findViewById( ViewIds.view_sep1 );
		}
		
		return rootView;
	}
	
	@Override
	public final void onViewCreated(final View paramView, final Bundle paramBundle)
	{
		super.onViewCreated(paramView, paramBundle);
		
		//----Bind Standard Event Listener-----------------------------------
		{
			/* Delay-Bind to Child Control */
			if ( tableView != null )
			{
				MarketUtils.runOnActivity( new TableScrollTask( tableView,true,0 ), tableView.activity );
				
				// The adapter is created only once the table exists. Until then sectionAdapter is
				// null, and rebuildSections and onLocalData skip updating it.
				sectionAdapter = new TicketListAdapter( hostActivity,tableView.views.listView,0 );
				tableView.setAdapter( sectionAdapter );
			}
		
			CustEditText editText;
			
			// The fragment receives every callback from the key field, which is how secKey stays
			// in sync.
			if ( (editText = (CustEditText)views.secKeyEdit) != null )
				editText.listener = this;
			
			View button;
			if ( (button = (CustButton)views.refreshButton) != null )
				button.setOnClickListener( new ActionClickListener(this,0) );
			if ( (button = (CustButton)views.confirmButton) != null )
				button.setOnClickListener( new ActionClickListener(this,1) );
		}
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}
	
	@Override
	public final void onDestroy()
	{
		// Lifecycle flag set directly, without calling the superclass
		super.onDestroy();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	
		//----Refresh-----------------------------------
		{
			// Each resume re-evaluates the key requirement, so the visibility and the parent flag
			// follow the current MarketConfig.
			refreshSubmitState();
		}
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
	}
	
	@Override
	public final void onStop()
	{
		super.onStop();
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();		
	}

	@Override
	public final void onDetach()
	{
		// With parent cleared, later calls to submitRightSub or refreshSubmitState find null and
		// leave the old parent untouched.
		parent   = null;
		// Lifecycle flag set directly, without calling the superclass
		super.onDetach();
	}
	
	@Override
	public final void onAfterStop()
	{
		super.onAfterStop();

		// Entering, Clear Data First
		ticket = null;
		// The entry data is wiped after the page stops, and the key field is marked required again
		// so the next visit starts empty.
		secKey = "";
		
		MarketUtils.runOnUiThread(
				new DeferredRefresh(this,2));	
		setRequiredState( true );
		
	}

	@Override
	public final void onBeforeStart()
	{
		// Only the paused flag is set before starting; nothing else is reset here.
		isPaused = true;
	}
	
	//-------------------------------------------------------------------------------
	// Screen Mode change  
	//-------------------------------------------------------------------------------
	@Override
	public final void onMainEvent( final CardColor paramActivity )
	{
		super.onMainEvent( paramActivity );
	
		//----Refresh Layout-----------------------------------
		{
			if ( tableView != null )
				tableView.applyTheme( paramActivity );
		}
		
		// The deferred refresh is posted on the host activity after the table's theme has been
		// applied.
		MarketUtils.runOnActivity(
			new DeferredRefresh(this,1),	
			hostActivity );
		
		
		//----RefreshResources-----------------------------------
		{
			applyBackgroundColorRes( (View)views.sepView, ResourceIds.BDCOLOR_SEP_DEF );
		}
		
	}
	
	@Override
	public final void onSettingsChanged( final Language paramLocale )
	{
		updateTitleLabel();

		if ( tableView != null )
			tableView.applyLanguage( paramLocale );

		// The title and table language change first, then a deferred refresh of a different kind
		// than the theme path is posted.
		MarketUtils.runOnActivity(
			new DeferredRefresh(this,0),
			hostActivity );
	}
	
	//-------------------------------------------------------------------------------
	// AppActivity 
	//-------------------------------------------------------------------------------
	@Override
	public final void onChange( final ListenerRegistry paramEmitter, final AppSettingKey paramSetting )
	{
		super.onChange( paramEmitter, paramSetting );
	
		//----Events-----------------------------------
		{
			// Only changes sent by MarketConfig for one AppSettingKey ordinal re-evaluate the
			// submit state; other emitters and settings fall through.
			if ( paramEmitter instanceof MarketConfig )
				switch ( paramSetting.ordinal() )
				{
					case 76:
						refreshSubmitState();
						break;
				}
		}
	}
	
	//-------------------------------------------------------------------------------
	// Focus Management 
	//-------------------------------------------------------------------------------
	public final void setRequiredState( final boolean required )
	{
		// The styling is posted to the activity. When required is true, the field shows the
		// LBL_REQUIRED text in opaque red; when false, it shows no text and uses the theme's
		// default gray.
		MarketUtils.runOnActivity(
			new EditTextStyler(
				(CustEditText)views.secKeyEdit,
				required,
				DrawableIds.bg_edit_text_white_flatten,
				DrawableIds.bg_edit_text_white_flatten_red,
				DrawableIds.bg_edit_text_white_flatten_highlight,
				required ? MarketUtils.getStringRes( StringResIds.LBL_REQUIRED ) : "",
				required ? Color.parseColor("#FFFF0000")
					 : MarketUtils.getThemeColor(  ResourceIds.FGCOLOR_TEXT_DEF_GRAY )
					)
			, hostActivity );
	}
	
	public final void submitRightSub()
	{
		// When a key is required and none is entered, the field is only styled as required and
		// nothing is sent. When no key is required, an empty key passes through.
		boolean allowed = MarketConfig.getInstance().isKeyAllowed( mainType,subType );
		if ( allowed && StringUtils.isNullOrEmpty( secKey ) )
			setRequiredState( true );
		else
		{
			RightSubTicketFragment2 owner = parent;
			// A fragment that is no longer the parent's current sub-ticket leaves the parent
			// unchanged.
			if ( owner != null && this == owner.subTicketFragment )
			{
				owner.lastExchange = secKey;
				// The parent is locked before the message is built. Every path that does not
				// dispatch reaches the unlock below.
				owner.setLockedState(true);
				
				PriceRecord entitlement = owner.ticket;
				if ( entitlement != null
				&&   !StringUtils.isNullOrEmpty( entitlement.code )
				&&   owner.lastTime != Long.MIN_VALUE )
				{
					// The parent's own page types decide whether the transaction id and key are
					// attached.
					boolean keyRequired = MarketConfig.getInstance().isKeyAllowed( owner.mainType,owner.subType );
					String clientId = entitlement.code;
					long exerciseQty = owner.lastTime;
					String stockCode = entitlement.stockCode;
					double exerciseAmount = owner.lastValue;
					String transId = keyRequired ? owner.orderId : null;
					String key = keyRequired ? owner.lastExchange : null;
					
					String entitlementId;
					TradeMessage message;
					// A message is built only with a non-empty client id and entitlement suffix, a
					// positive quantity, and the session not in strict mode. Otherwise message
					// stays null and the parent is unlocked.
					if ( !StringUtils.isNullOrEmpty( clientId )
					&&   !StringUtils.isNullOrEmpty( entitlementId = entitlement.suffix )
					&&   exerciseQty > 0L
					&&   !session.strictMode
					&&   !StringUtils.isNullOrEmpty( clientId )
					&&   !StringUtils.isNullOrEmpty( entitlementId )
					&&   exerciseQty >= 0L )
					{
						FieldMap fields = new FieldMap();
						fields.putString( TradeFieldTag.CLIENT_ID, clientId == null ? "" : clientId );
						fields.putString( TradeFieldTag.ENTITLEMENT_ID, entitlementId );
						fields.putString( TradeFieldTag.EXERCISED_QTY,
							exerciseQty == Long.MIN_VALUE ? "" : String.format( Locale.US, "%1$d", Long.valueOf( exerciseQty ) ) );
						fields.putString( TradeFieldTag.STOCK_CODE, stockCode == null ? "" : stockCode );
						// Locale.US fixes '.' as the decimal point and three decimals, for example
						// 1234.5 gives "1234.500".
						String amountText = String.format( Locale.US, "%1$.3f", Double.valueOf( exerciseAmount ) );
						fields.putString( TradeFieldTag.EXERCISE_AMT, amountText );
						// When no key is required, transId and key are both null, so neither
						// optional tag is sent.
						if ( !StringUtils.isNullOrEmpty( transId ) )
							fields.putString( TradeFieldTag.TODO_TRANS_ID, transId );
						if ( !StringUtils.isNullOrEmpty( key ) )
							fields.putString( TradeFieldTag.TODO_KEY, key );
						
						// The message holds one DEFAULT group with a single record.
						MessageGroup group = new MessageGroup( MessageType.DEFAULT );
						group.addRecord( fields, false );
						message = new TradeMessage( ActionType.RightSub );
						message.addGroup( group );
					}
					else
						message = null;
					
					if ( message != null )
					{
						// Returning here skips the unlock, so the parent stays locked after the
						// command is handed off.
						owner.dispatchCommand( message, new BaseItem( owner.ticket.code ) );
						return;
					}
				}
				owner.setLockedState(false);
			}
		}
	}
	
	//-------------------------------------------------------------------------------
	// Message Refresh 
	//-------------------------------------------------------------------------------
	@Override
	public final void onLocalData( Entity paramEntity )
	{
		if ( !( paramEntity instanceof Place ) )
			return;
		
		Place nuTicket = (Place)paramEntity;
		
		if ( nuTicket != null )
		{
			ticket = nuTicket;
			
			// Each new entry rebuilds the sections and re-evaluates submit state before the
			// adapter is given the entry and redrawn.
			rebuildSections();
			refreshSubmitState();
			
			TicketListAdapter ga = sectionAdapter;
			if ( ga != null )
			{
				ga.detail = ticket;
				ga.notifyDataSetChanged();
			}
		}
	}
	
	public final void rebuildSections()
	{		
		// The labels are read from the string resources on each rebuild. This builds three
		// sections: entitlement and account, then five stock rows, then the amount.
		ArrayList<TicketItem> entitlementSection = new ArrayList<TicketItem>();		
		ArrayList<TicketItem> stockSection = new ArrayList<TicketItem>();
		ArrayList<TicketItem> amountSection = new ArrayList<TicketItem>();
		
		// Top
		entitlementSection.add( new TicketItem( MarketUtils.getStringRes( StringResIds.LBL_ENTITLEMENT_ID ), AppSettingKey.EntID ) );
		entitlementSection.add( new TicketItem( MarketUtils.getStringRes( StringResIds.LBL_ACCOUNT_ID ), AppSettingKey.ClientID ) );
		
		// Main Page
		stockSection.add( new TicketItem( MarketUtils.getStringRes( StringResIds.LBL_STOCK ), AppSettingKey.StockCode ) );
		stockSection.add( new TicketItem( MarketUtils.getStringRes( StringResIds.LBL_SUB_RATE ), AppSettingKey.Rate ) );
		stockSection.add( new TicketItem( MarketUtils.getStringRes( StringResIds.LBL_SUB_PRICE ), AppSettingKey.Price ) );
		stockSection.add( new TicketItem( MarketUtils.getStringRes( StringResIds.LBL_EXERCISE_QTY ), AppSettingKey.ExerciseQty ) );
		stockSection.add( new TicketItem( MarketUtils.getStringRes( StringResIds.LBL_EXERCISABLE_QTY ), AppSettingKey.ExercisableQty ) );
		
		// Bottom Page
		amountSection.add( new TicketItem( MarketUtils.getStringRes( StringResIds.LBL_AMOUNT ), AppSettingKey.ExerciseAmount ) );
		
		// The list is cleared and refilled while holding its own lock, so other code synchronizing
		// on sections never sees it half-built. Empty sections are skipped; as built here, all
		// three are added.
		synchronized ( sections )
		{
			sections.clear();
			if ( entitlementSection.size() > 0 )
				sections.add( entitlementSection );
			if ( stockSection.size() > 0 ) { sections.add( stockSection ); }
			if ( amountSection.size() > 0 ) { sections.add( amountSection ); }
		}
		
		// The adapter receives the shared sections list itself.
		if ( sectionAdapter != null )
			sectionAdapter.setData( sections );
	}
		
	public final void refreshSubmitState()
	{
		// The key requirement is posted as a visibility update. The same flag is copied to the
		// parent's needsRefresh, but only while this fragment is the parent's sub-ticket.
		boolean allowed = MarketConfig.getInstance().isKeyAllowed( mainType,subType );
		MarketUtils.runOnActivity(
			new VisibilityUpdater(this,allowed,6)
				,hostActivity
			);
		
		RightSubTicketFragment2 parent2;
		if ( ( parent2 = this.parent) != null
		&&   ( this == parent2.subTicketFragment ) )
			parent2.needsRefresh = allowed;
	}
}
