/*
 * Drives a US equity page made of three price boxes bound to fixed index codes, a category
 * selector in a popup, and a one-section quote table whose rows come from the selected category's
 * code list. A category choice goes through requestSymbol, which normalizes the code, stores it as
 * pendingTitle, locks the page and sends a type-2 message. When onPageData sees the matching
 * reply, it hands the quote to setRicList, which moves the change-listener registration;
 * updateRowList then copies the quote's list into rowSymbols and reloads the table. The lists
 * indexSymbols, nasdaqIds and rowSymbols are shared state, and each rebuild clears and refills
 * them under a lock on the list itself. onViewCreated depends on onCreateView having resolved the
 * views first, since it moves those views out of the inflated root and into the composite control.
 */
package app.equity.us;

import app.base.BasePageFragment;
import app.flags.FeatureFlags;
import app.base2.ListenerRegistry;
import app.base2.PopupDialog;
import app.config.ItemRegistry;
import app.config.SessionState;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.equity.hk.PanelViews;
import app.equity.hk.SelectPanel;
import app.equity.hk.SymbolCallback;
import app.flags.BitFlags;
import app.layout.DateUtils;
import app.list.ui.RowChangeListener;
import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;
import app.lang.Language;
import app.login.ResultCallback;
import app.model3.Quote2;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.quote3.MarketConfig;
import app.res.AppBaseDelegate;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.select.SelectorView;
import app.text.StringUtils;
import app.ui3.StateCallback;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;
import market.RangeRecord;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.n_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * US equity page.
 *
 * <p>Shows three index price boxes, a category selector with its popup
 * list and a quote table for the selected category. Tapping a row opens
 * the Level-1 quote page.</p>
 */
public class EquityUsFragment extends BasePageFragment implements SymbolCallback, TableCallbacks, RowChangeListener, StateCallback, ResultCallback
{
    public static final int ZERO;

    static
    {
        ZERO = 0;
    }

    //	===============================
    //	Member Variables
    //	===============================
    // All UI handles live on the PanelViews holder.

    public final PanelViews views = new PanelViews();
    /**
     * Setting keys passed to registerAll when setRicList attaches a category quote; each rebuild
     * leaves it holding only RicList.
     */
    public final ArrayList observedTypes = new ArrayList<AppSettingKey>();
    /**
     * Codes of the table rows in display order; getRowCount returns its size and bindRow reads it
     * by row index, and updateRowList is the method that refills it.
     */
    public final ArrayList rowSymbols = new ArrayList<String>();
    /**
     * Category type ids that MarketConfig.getLevelIdsFor returns for Nasdaq; loadNasdaqIds refills
     * it and gives it to the selector panel, and the default-category fallbacks use its first
     * entry as the key into session.bondsByType.
     */
    public final ArrayList nasdaqIds = new ArrayList<Short>();
    /**
     * Codes for the three price boxes in box order; every entry is null when the HK AFE check
     * returns false, onShown sends them together as one type-7 message, and onIndexRowClick reads
     * them by position.
     */
    public final ArrayList indexSymbols = new ArrayList<String>();
    /**
     * Field the rows sort on; the constructor sets it to PctChg, and onRowChanged replaces it
     * whenever a row reports any field other than Nominal.
     */
    public AppSettingKey sortOrder = AppSettingKey.None;
    // Set once the page has been attached or detached
    public boolean isReady = false;
    /**
     * Category quote whose ricList supplies the table rows; replace it only through setRicList,
     * which also moves the listener registration and rebuilds the rows.
     */
    public Quote2 ricList = null;

    //	===============================
    //	Constructors
    //	===============================

    public EquityUsFragment( )
    {
        //	Set Member variables
        sortOrder = AppSettingKey.PctChg;
        ricList = null;

        //	Initialize Base properties
        mainType = PageType.EquityInfo;
        subType = ScreenMode.US;
    }

    @Override
    public final int getSectionCount( )
    {
        // The table has a single section, made of the header from createSectionHolder and the
        // quote rows beneath it.
        return 1;
    }

    @Override
    public final void bindRow( UITableView tableView, RowHolder holder,
        int section, int row )
    {
        // Only QuoteRowHolder rows are bound; any other holder type is ignored.
        boolean pass = holder instanceof QuoteRowHolder;
        QuoteRowHolder rowHolder = ( QuoteRowHolder ) ( pass ? holder : null );

        if ( rowHolder != null )
            {
            // Each row gets a fixed height of 75, passed through MarketUtils.scaledInt before it
            // is applied to the item view.
            int rowHeight = MarketUtils.scaledInt( 75 );
            ColorUtil.setViewHeight( rowHolder.itemView, rowHeight );

            String symbol = null;
            int count = rowSymbols.size( );
            // A row index past the end of rowSymbols leaves symbol null instead of throwing, and
            // that null is still passed to getSegment.
            boolean found = row < count;
            if ( found )
                {
                symbol = ( String ) rowSymbols.get( row );
                }

            Quote2 segment = marketData.getSegment( symbol, true );
            // The holder gets the current sort field and this fragment as its listener, so changes
            // reported by the row come back through onRowChanged.
            rowHolder.sortField = sortOrder;

            rowHolder.setSubscription( segment );
            rowHolder.listener = this;
            }
    }

    @Override
    public final void onRowChanged( RowHolder holder, int index,
        AppSettingKey field )
    {
        // Any field other than Nominal becomes the new sort order, and the table reloads on the UI
        // thread through ViewUpdateTask type 0; a Nominal report opens an equity ticket for that
        // row's code instead.
        if ( field != AppSettingKey.Nominal )
            {
            sortOrder = field;
            MarketUtils.runOnUiThread( new ViewUpdateTask( this, 0 ) );
            }
        else
            {
            String symbol = getSelectedCode( index );
            Quote2 segment = marketData.getSegment( symbol, false );
            // When no quote exists the price is NaN, and that NaN still goes through
            // roundToDecimal into the ticket price.
            double price = segment != null ? segment.nominal : Double.NaN;

            // Nothing is dispatched when getSelectedCode returns an empty code for the index.
            if ( StringUtils.isEmpty( symbol ) == false )
                {
                PositionItem item = new PositionItem( );
                item.code = symbol;
                item.price = MarketUtils.roundToDecimal( price );
                item.visible = true;

                ModelBase evt = new ModelBase( );
                evt.tag = item;
                dispatchEvent( Screen.EquityTicket, evt );
                }
            }
    }

    @Override
    public final RowHolder createSectionHolder( UITableView tableView,
        ViewGroup parent )
    {
        LayoutInflater inflater = LayoutInflater.from( parent.getContext( ) );
        // Popup mode reuses the HK header layout, while standalone mode uses the US header layout.
        int headerLayoutId = BasePageFragment.popupMode ? LayoutIds.mx_equity_hk_header_ctrl : LayoutIds.equity_us_header_ctrl;
        View view = inflater.inflate( headerLayoutId, parent, false );

        return new SummaryRowHolder( view );
    }

    @Override
    public final void onDataUpdated( )
    {
        appDelegate.orderManager.getClass( );
        // Queues a base ViewUpdateTask with code 17 and the feature flag result; onBeforeStart
        // begins with the same step.
        boolean isIB = FeatureFlags.isActive( );
        MarketUtils.runOnUiThread( new app.base2.ViewUpdateTask( this, isIB, 17 ) );

        // Type ids are reloaded before a category is chosen, because the check below keeps the
        // current client group only when its type is among them.
        loadNasdaqIds( );
        setupIndexSymbols( );

        String symbol = null;
        // The current category quote's code, if one exists, is looked up as a client group
        // reference.
        Quote2 ric = ricList;
        if ( ric != null )
            {
            symbol = ric.code;
            }

        SessionState conn = session;
        String code = symbol;
        boolean found = false;
        RangeRecord client = conn.findClientGroupRef( code, found );

        ArrayList types = nasdaqIds;
        HashMap bonds = conn.bondsByType;
        String target = null;

        // The current category is kept only when its type id is a Nasdaq id and bondsByType lists
        // the same key under that type. For example, a group with minValue 3 and key K survives
        // only if 3 is in nasdaqIds and bondsByType.get(3) holds a record keyed K.
        if ( client != null )
            {
            Short typeId = client.minValue;
            if ( types.contains( typeId ) )
                {
                ArrayList groups = ( ArrayList ) bonds.get( typeId );
                Iterator it = groups.iterator( );

                while ( it.hasNext( ) )
                    {
                    RangeRecord item = ( RangeRecord ) it.next( );
                    String itemCode = item.key;
                    String clientCode = client.key;
                    if ( itemCode.equals( clientCode ) )
                        {
                        target = clientCode;
                        break;
                        }
                    }
                }
            }

        // Otherwise the code falls back to the first record under the first Nasdaq type id. With
        // no ids, or with an empty group, target stays null and requestSymbol returns without
        // sending anything.
        if ( target == null )
            {
            int typeCount = types.size( );
            if ( typeCount > 0 )
                {
                ArrayList groups = ( ArrayList ) bonds.get( types.get( 0 ) );
                int groupCount = groups.size( );
                if ( groupCount > 0 )
                    {
                    RangeRecord record = ( RangeRecord ) groups.get( 0 );
                    target = record.key;
                    }
                }
            }

        // The request is forced, so it goes out even when target equals pendingKey.
        requestSymbol( target, true );
    }

    @Override
    public final void notifyEnabled( Boolean enabled )
    {
    }

    /**
     * Refreshes the page data. It locks the page, sends the index codes as one type-7 message and
     * re-requests the pending category; when neither request goes out, it unlocks the page again.
     */
    @Override
    public final void onShown( )
    {
        //	Check for active state
        if ( isNetworkReady( ) == false )
            {
            // Without a network connection nothing is locked and nothing is sent.
            return;
            }

        //	Set dialog state
        setLockedState( true );

        //	Progress Flags
        boolean isProcessing = false;

        //	Request Group Data
        if ( indexSymbols.size( ) > 0 )
            {
            ArrayList symbols = indexSymbols;
            // Only the list size is checked, so the index codes are sent even when their entries
            // are null.
            sendMultiMessage( symbols, 7 );
            isProcessing = true;
            }

        //	Perform Request
        if ( StringUtils.isEmpty( pendingKey ) == false )
            {
            boolean forceUpdate = true;
            String code = pendingKey;
            requestSymbol( code, forceUpdate );
            isProcessing = true;
            }

        // The lock set above stays on while a request is outstanding; onPageData clears it once
        // the category reply arrives.
        boolean isBusy = isProcessing != false;
        if ( isBusy == false )
            {
            setLockedState( isBusy );
            }
    }

    @Override
    public final void onSecondData( )
    {
        // Clears the base state and the pending category key, so a later onShown does not resend
        // the category.
        this.resetState( );

        this.pendingKey = null;
    }

    @Override
    public final void onPageData( Entity entity )
    {
        // Replies are routed by BitFlags.ordinal of the entity priority: 1 handles a category
        // reply and 6 handles a query time update.
        int priority = entity.priority;

        switch ( BitFlags.ordinal( priority ) )
            {
            case 1:
            {
                String key = entity.description;
                boolean matched = MarketUtils.isSameSymbol( key, this.pendingTitle );
                // A reply is applied only when its code matches pendingTitle, the code last
                // requested; other replies reach only the query time update.
                if ( matched )
                    {
                    Quote2 quote = marketData.getSegment( key, false );

                    boolean cancelled = entity.deleted;
                    if ( cancelled == false )
                        {
                        quote = null;
                        }

                    // setRicList has to run before pendingKey is overwritten, because replacing an
                    // existing quote makes it send the old pendingKey asynchronously and then
                    // clear it.
                    this.setRicList( quote );
                    this.pendingKey = entity.description;
                    this.pendingTitle = null;
                    // pendingKey now holds the received code, which updateHeader formats into the
                    // labels; after that the page is unlocked.
                    this.updateHeader( );
                    this.setLockedState( false );
                    }
                //	Falls through to the query time update
            }

            // Case 1 falls through into this block, so a category reply also updates the query
            // time.
            case 6:
            {
                boolean priceUpdated = entity.pinned;
                if ( priceUpdated == false )
                    {
                    break;
                    }

                Date updatedAt = entity.updatedAt;
                if ( updatedAt == null )
                    {
                    break;
                    }

                SessionState sessionState = session;
                // The time is stored only when the entity is pinned and carries a non-null date.
                sessionState.setLastQueryTime( updatedAt );
                break;
            }

            default: break;
        }
    }

    @Override
    public final void bindSectionHeader( UITableView tableView,
        RowHolder holder, int section )
    {
        boolean pass = holder instanceof SummaryRowHolder;
        SummaryRowHolder headerHolder = ( SummaryRowHolder ) ( pass ? holder : null );
        if ( headerHolder != null )
            {
            // The header takes the same sort field as the rows, so its labels follow the table
            // ordering.
            headerHolder.sortField = this.sortOrder;
            headerHolder.refreshLabels( );
            }

    }

    @Override
    public final void notifyVisible( Boolean visible )
    {
        if ( visible )
            {
            // Becoming visible reruns onShown; becoming hidden does nothing.
            onShown( );
            }
    }

    @Override
    public final void onSymbolSelected( String symbol )
    {
        // The request is not forced, so picking the category already held in pendingKey sends no
        // request; the popup closes either way.
        this.requestSymbol( symbol, false );

        Dialog dialog = views.dialog;
        if ( dialog != null && dialog.isShowing( ) )
            {
            dialog.dismiss( );
            }
    }

    @Override
    public final void onRowClicked( UITableView tableView, int section,
        int index )
    {
        // Opens the Level-1 quote page with the code of the tapped row as the payload.
        String code = this.getSelectedCode( index );

        ModelBase evt = new ModelBase( );
        evt.tag = code;
        this.dispatchEvent( Screen.QuoteL1, evt );
    }

    @Override
    public final void onRowsMoved( int from, int to )
    {
    }

    @Override
    public final RowHolder createRowHolder( UITableView tableView,
        RecyclerView parent )
    {
        LayoutInflater inflater = LayoutInflater.from( parent.getContext( ) );

        //	Default for standalone mode is to use bundled layout
        int layoutId = LayoutIds.equity_us_row_ctrl;

        //	Check for popupmode
        if ( BasePageFragment.popupMode )
            {
            layoutId = LayoutIds.mx_equity_hk_row_ctrl;
            }

        //	Inflate the row layout
        View rowView = inflater.inflate( layoutId, parent, false );
        RowHolder holder = new QuoteRowHolder( rowView );

        return holder;
    }

    @Override
    public final void onSettingsChanged( Language language )
    {
        //	Reset labels
        this.updateTitleLabel( );

        //	Repaint UC components
        UCPriceBoxView box1 = views.priceBox1;
        // Each price box redraws for the new language; any box missing from the layout is skipped.
        if ( box1 != null )
            {
            box1.onUpdate();
            }

        UCPriceBoxView box2 = views.priceBox2;
        if ( box2 != null )
            {
            box2.onUpdate();
            }

        UCPriceBoxView box3 = views.priceBox3;
        if ( box3 != null )
            {
            box3.onUpdate();
            }

    }

    @Override
    public final void onScaleChanged( float scale )
    {
        //	Get default fontsizes
        float size1 = MarketUtils.getFontSize( DimenIds.fontsize_medium );
        // Standalone mode uses the medium size for both the title and subtitle labels, while popup
        // mode uses the large size for both.
        float size2 = MarketUtils.getFontSize( DimenIds.fontsize_large );

        //	Popup mode uses the large font for both dropdown labels
        if ( BasePageFragment.popupMode )
            {
            size1 = size2;
            }

        //	Reset labels
        TextView titleView = views.titleView;
        if ( titleView != null )
            {
            ColorUtil.setTextSizeCompat( titleView, size1, true );
            }

        TextView subtitleView = views.subtitleView;
        if ( subtitleView != null )
            {
            ColorUtil.setTextSizeCompat( subtitleView, size1, true );
            }

        //	Resize UC components
        UCPriceBoxView box2 = views.priceBox2;
        if ( box2 != null )
            {
            // The price boxes and the popup menu scale by the raw factor, whereas the two labels
            // take fixed font dimensions.
            box2.applyTextSize( scale );
            }

        UCPriceBoxView box1 = views.priceBox1;
        if ( box1 != null )
            {
            box1.applyTextSize( scale );
            }

        UCPriceBoxView box3 = views.priceBox3;
        if ( box3 != null )
            {
            box3.applyTextSize( scale );
            }

        UCMenuView menuView = views.menuView;
        if ( menuView != null )
            {
            menuView.applyFontScale( scale );
            }

        SelectorView selector = views.currentQuote;
        if ( selector != null )
            {
            // Refreshing the adapters lets the selector lists pick up the new sizes.
            selector.refreshAdapters( );
            }

    }

    @Override
    public final void unbindSectionHeader( RowHolder holder )
    {
    }

    @Override
    public final void onPageReady( )
    {
        CompositeCtrl chartCtrl = views.chartCtrl;
        if ( chartCtrl != null )
            {
            // The composite control lays out its groups first, so the header panel has a measured
            // width below.
            chartCtrl.relayoutGroups( );
            }

        //	Set the width of the PriceBox2 to be 1/3 of the group width
        RelativeLayout groupView = views.headerPanel;
        // The second price box is a third of the header width after subtracting 46 dp of margins.
        // For example, a 1080 px header at 3x density (138 px of margins) gives (1080 - 138) / 3 =
        // 314 px, and integer division drops any remainder.
        int groupWidth = groupView.getMeasuredWidth( );
        int margins = MarketUtils.settings.dpToPx( 46 );
        ViewGroup.LayoutParams params = views.priceBox2.getLayoutParams( );
        // This cast requires the box's parent to be a RelativeLayout; any other parent would throw
        // ClassCastException. Both layouts must also contain headerPanel and priceBox2, because
        // this method reads them without a null check.
        RelativeLayout.LayoutParams resParams = ( RelativeLayout.LayoutParams ) params;
        int targetWidth = groupWidth - margins;
        int thirdWidth = targetWidth / 3;
        resParams.width = thirdWidth;
        views.priceBox2.setLayoutParams( resParams );

        //	Init Dropdown
        UCMenuView menuView = views.menuView;
        if ( menuView != null )
            {
            menuView.refreshLayout( );
            }

    }

    @Override
    public final void onMainEvent( CardColor colorMgr )
    {
        // The base colors are applied first, then the page's own views.
        super.onMainEvent( colorMgr );

        //	Reset background colors
        CompositeCtrl chartCtrl = views.chartCtrl;
        if ( chartCtrl != null )
            {
            chartCtrl.applyBackground( );
            }

        //	Get background color
        int cnr = ResourceIds.BGCOLOR_PANEL_H;
        // A single panel theme color fills the category container and all three buttons.
        int color = MarketUtils.getThemeColor( cnr );

        RelativeLayout bottomLayout = views.bottomLayout;
        if ( bottomLayout != null )
            {
            DateUtils.setFillColor( bottomLayout, color, 2 );
            }

        //	Apply colors of selector panel
        SelectPanel currentQuote = views.currentQuote;
        if ( currentQuote != null )
            {
            currentQuote.applyColors( colorMgr );
            }

        //	Reset UC components
        UCPriceBoxView box1 = views.priceBox1;
        if ( box1 != null )
            {
            box1.applyTheme( colorMgr );
            }

        UCPriceBoxView box2 = views.priceBox2;
        if ( box2 != null )
            {
            box2.applyTheme( colorMgr );
            }

        UCPriceBoxView box3 = views.priceBox3;
        if ( box3 != null )
            {
            box3.applyTheme( colorMgr );
            }

        //	Set button bg colors
        Button button1 = views.button1;
        if ( button1 != null )
            {
            DateUtils.setFillColor( button1, color, 2 );
            }

        Button button2 = views.button2;
        if ( button2 != null )
            {
            DateUtils.setFillColor( button2, color, 2 );
            }

        Button button3 = views.button3;
        if ( button3 != null )
            {
            DateUtils.setFillColor( button3, color, 2 );
            }

    }

    @Override
    public final void onResult( Screen screen )
    {
        // Forwards the requested screen with no payload.
        this.dispatchEvent( screen, null );
    }

    @Override
    public final View onCreateView( LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState )
    {
        //	Inflate the view layout
        //	Default for standalone mode is to use bundled layout
        int layoutId = LayoutIds.equity_us_view_ctrl;

        if ( BasePageFragment.popupMode )
            {
            layoutId = LayoutIds.mx_equity_us_view_ctrl;
            }

        View root = inflater.inflate( layoutId, container, false );

        //	Keep the root view group
        titleBar.c = ( ViewGroup ) root;

        //	Resolve every UI handle into the PanelViews holder.
        int compId_1 = ViewIds.compCtrl;
        // Each handle is found by id in the chosen layout; an id that the layout lacks leaves its
        // field null.
        CompositeCtrl chartCtrl = ( CompositeCtrl ) root.findViewById( compId_1 );
        views.chartCtrl = chartCtrl;
        views.swipeRefresh = ( SwipeRefreshLayout ) root.findViewById( ViewIds.dragToRefreshRoot );
        views.topBar = root.findViewById( ViewIds.view_Container_sep1 );
        views.bgView = root.findViewById( ViewIds.view_Container_sep2 );

        views.headerPanel = ( RelativeLayout ) root.findViewById( ViewIds.view_Price );
        views.priceBox1 = ( UCPriceBoxView ) root.findViewById( ViewIds.viewPriceBox1 );
        views.priceBox2 = ( UCPriceBoxView ) root.findViewById( ViewIds.viewPriceBox2 );
        views.priceBox3 = ( UCPriceBoxView ) root.findViewById( ViewIds.viewPriceBox3 );
        views.button1 = ( Button ) root.findViewById( ViewIds.btnPrice1 );
        views.button2 = ( Button ) root.findViewById( ViewIds.btnPrice2 );
        views.button3 = ( Button ) root.findViewById( ViewIds.btnPrice3 );

        views.tableView = ( UITableView ) root.findViewById( ViewIds.viewTable );
        views.bottomLayout = ( RelativeLayout ) root.findViewById( ViewIds.comboBox_CatTypeBoxContainer );
        views.titleView = ( TextView ) root.findViewById( ViewIds.textView_RankCat );
        views.subtitleView = ( TextView ) root.findViewById( ViewIds.textView_RankType );

        //	Check for popup mode
        // The menu view exists only in the popup layout; in standalone mode it stays null and
        // later calls skip it.
        if ( popupMode )
            {
            int menuId = ViewIds.viewMenu;
            views.menuView = ( UCMenuView ) root.findViewById( menuId );
            }

        //	Initialize Controls
        views.currentQuote = new SelectPanel( hostActivity );
        views.currentQuote.listener = this;

        //	Init popup window
        views.dialog = new PopupDialog( hostActivity );
        views.dialog.setSize( 0, 310 );
        PopupDialog dialog = views.dialog;
        RelativeLayout anchor = views.bottomLayout;
        MarketUtils.applyFlag( Boolean.FALSE );
        // The popup is anchored to the category container and holds the selector panel as its
        // content.
        dialog.setAnchor( anchor, null );
        views.dialog.setContentView( views.currentQuote );

        return root;
    }

    @Override
    public final void dismissDialog( )
    {
        Dialog dialog = views.dialog;
        if ( dialog != null && dialog.isShowing( ) )
            {
            dialog.dismiss( );
            }
    }

    public final void onAttach( )
    {
        this.isReady = true;
    }

    @Override
    public final void onScrolledBy( UITableView tableView, int offset )
    {
    }

    @Override
    public final void onDestroyView( )
    {
        // The composite control drops its hosted sections, its scroll listener and its locks, so
        // none of them outlive the destroyed view.
        super.onDestroyView( );

        //	Reset listeners to the CompositeCtrl
        CompositeCtrl chartCtrl = views.chartCtrl;
        if ( chartCtrl != null )
            {
            chartCtrl.removeAllFragments( );
            chartCtrl.scrollListener = null;
            chartCtrl.unlockAll( );
            }

    }

    // The page's start hook (BasePageFragment.onResume runs it), named onPauseHook before.
    @Override
    public final void onBeforeStart( )
    {
        // Starts with the same UI-thread step as onDataUpdated, then rebinds the index boxes
        // before choosing a category.
        appDelegate.orderManager.getClass( );
        boolean isIB = FeatureFlags.isActive( );
        MarketUtils.runOnUiThread( new app.base2.ViewUpdateTask( this, isIB, 17 ) );

        setupIndexSymbols( );

        //	Get the code to query
        String symbol = null;
        // The category to request is picked in this order: an outstanding requested code, then the
        // current category quote's code, then the first record of the first Nasdaq type group. If
        // none is found, the code stays null and requestSymbol sends nothing, but onShown still
        // runs.
        if ( StringUtils.isEmpty( this.pendingTitle ) == false )
            {
            symbol = pendingTitle;
            }
        else
            {
            Quote2 ric = this.ricList;
            if ( ric != null && StringUtils.isEmpty( ric.code ) == false )
                {
                Quote2 quote = this.ricList;
                symbol = quote.code;
                }
            else
                {
                ArrayList types = this.nasdaqIds;
                int typeCount = types.size( );
                if ( typeCount > 0 )
                    {
                    HashMap bonds = session.bondsByType;

                    ArrayList groups = ( ArrayList ) bonds.get( types.get( 0 ) );
                    if ( groups != null && groups.size( ) > 0 )
                        {
                        Object element = groups.get( 0 );
                        RangeRecord record = ( RangeRecord ) element;
                        symbol = record.key;
                        }
                    }
                }
            }

        String code = symbol;
        boolean force = true;
        // The request is forced, so the current category is fetched again even when it matches
        // pendingKey.
        this.requestSymbol( code, force );
        this.onShown( );
    }

    @Override
    public final void onDetach( )
    {
        super.onDetach( );
        this.isReady = true;
    }

    // The page's stop hook (BasePageFragment.onPause runs it), named onStartHook before.
    @Override
    public final void onAfterStop( )
    {
        // Closes the popup, detaches all three boxes from their quotes and drops the category
        // quote.
        Dialog dialog = views.dialog;
        if ( dialog != null && dialog.isShowing( ) )
            {
            dialog.dismiss( );
            }

        UCPriceBoxView box1 = views.priceBox1;
        if ( box1 != null )
            {
            box1.setDataContext( null );
            }

        UCPriceBoxView box2 = views.priceBox2;
        if ( box2 != null )
            {
            box2.setDataContext( null );
            }

        UCPriceBoxView box3 = views.priceBox3;
        if ( box3 != null )
            {
            box3.setDataContext( null );
            }

        Quote2 resetRic = null;
        // setRicList(null) unregisters from the old quote, sends any pendingKey asynchronously,
        // and empties rowSymbols through updateRowList.
        this.setRicList( resetRic );
    }

    /**
     * Normalizes a category code and sends it as a type-2 message, keeping the page locked until
     * onPageData sees the matching reply.
     */
    public final void requestSymbol( String symbol, boolean force )
    {
        // An empty code or a disconnected info link is ignored without locking the page.
        if ( StringUtils.isEmpty( symbol ) != false
            || this.isInfoConnected( ) == false )
            {
            return;
            }

        Exchange target = Exchange.None;
        // The exchange argument for normalizeCode is 3, or 2 when a delegate exists and the AFE
        // advanced product check passes.
        int exchange = 3;
        AppBaseDelegate delegate = appDelegate;
        if ( delegate != null )
            {
            delegate.orderManager.getClass( );
            boolean port = MarketConfig.isAfeAdvancedProduct( );

            if ( port )
                {
                exchange = 2;
                }
            }

        String normalized = MarketUtils.normalizeCode( symbol, target, exchange );
        boolean forceRequest = force;
        // An unforced request is skipped when the normalized code already matches pendingKey; for
        // example, reselecting the category already shown sends nothing.
        if ( forceRequest != false || MarketUtils.isSameSymbol( this.pendingKey, normalized ) == false )
            {
            // pendingTitle holds the code that is waiting for a reply, and onPageData compares
            // incoming replies against it.
            this.pendingTitle = normalized;
            boolean locked = true;
            this.setLockedState( locked );
            this.sendMessageWithType( this.pendingTitle, 2 );
            }
    }

    @Override
    public final void refreshAfterDelay( )
    {
    }

    @Override
    public final void onStart( )
    {
        super.onStart( );
    }

    public final void onIndexRowClick( int index )
    {
        ArrayList symbols = indexSymbols;
        String symbol = null;
        // An index past the end of indexSymbols leaves symbol null. A code with a known exchange
        // opens the Level-1 page; otherwise a non-empty code opens the QuoteIC page.
        int count = symbols.size( );

        if ( index < count )
            {
            symbol = ( String ) symbols.get( index );
            }

        Exchange exchange = MarketUtils.getExchange( symbol );
        ModelBase evt = null;
        Screen screen = null;

        if ( exchange != Exchange.None )
            {
            evt = new ModelBase( );
            evt.tag = symbol;
            screen = Screen.QuoteL1;
            dispatchEvent( screen, evt );
            }
        else if ( StringUtils.isEmpty( symbol ) == false )
            {
            evt = new ModelBase( );
            evt.tag = symbol;
            screen = Screen.QuoteIC;
            dispatchEvent( screen, evt );
            }

    }

    @Override
    public final void onResume( )
    {
        super.onResume( );

        ViewGroup parent = ( ViewGroup ) titleBar.c;
        int offset = 1;
        // Type 1 takes the default branch of ViewUpdateTask, which scrolls the composite control
        // back to the top when the posted task runs.
        parent.post( new ViewUpdateTask( this, offset ) );
    }

    public final void setupIndexSymbols( )
    {
        // The box codes are a Nasdaq composite code, plus DIA and SPY normalized with exchange
        // argument 2. showL1Quotes stays true when there is no delegate; when a delegate exists
        // and isHkAfe is false, all three codes are null.
        boolean showL1Quotes = true;
        AppBaseDelegate app = this.appDelegate;

        if ( app != null )
            {
            app.orderManager.getClass( );
            showL1Quotes = MarketConfig.isHkAfe( );
            }

        String composite = showL1Quotes ? "/.IXIC" : null;
        String dow = showL1Quotes ? MarketUtils.normalizeCode( "DIA.N", Exchange.None, 2 ) : null;
        String sp = showL1Quotes ? MarketUtils.normalizeCode( "SPY.N", Exchange.None, 2 ) : null;

        //	Set first ticker
        UCPriceBoxView box = views.priceBox1;
        if ( box != null )
            {
            ItemRegistry provider = this.marketData;
            // A missing marketData gives the box a null data context instead of throwing.
            Quote2 segment = provider != null ? provider.getSegment( composite, true ) : null;
            box.setDataContext( segment );
            }

        //	Set second ticker
        box = views.priceBox2;
        if ( box != null )
            {
            ItemRegistry provider = this.marketData;
            Quote2 segment = provider != null ? provider.getSegment( dow, true ) : null;
            box.setDataContext( segment );
            }

        //	Set third ticker
        box = views.priceBox3;
        if ( box != null )
            {
            ItemRegistry provider = this.marketData;
            Quote2 segment = provider != null ? provider.getSegment( sp, true ) : null;

            box.setDataContext( segment );
            }

        //	Store symbols in an array
        ArrayList symbols = this.indexSymbols;

        // The list is locked on itself and refilled with exactly three entries in box order, so a
        // position in indexSymbols matches the price box at that position.
        synchronized ( symbols )
            {
            int count = symbols.size( );

            //	Reset collection
            if ( count > 0 )
                {
                symbols.clear( );
                }

            //	Ensure string collection matches the price box order
            symbols.add( composite );
            symbols.add( dow );
            symbols.add( sp );
            }

    }

    public final void loadNasdaqIds( )
    {
        // Copies the Nasdaq category ids from MarketConfig into nasdaqIds under a lock, then gives
        // the list to the selector panel. It must run before the default-category fallbacks, which
        // read the first id.
        MarketConfig marketConfig = MarketConfig.getInstance( );
        Exchange exchange = Exchange.Nasdaq;
        marketConfig.getClass( );
        ArrayList results = MarketConfig.getLevelIdsFor( exchange );

        synchronized ( this.nasdaqIds )
            {
            //	Reset collection
            this.nasdaqIds.clear( );

            //	Store ids
            ArrayList source = results;
            for ( Object item : source )
                {
                // Each entry is cast to Short, so an entry of any other type would throw
                // ClassCastException.
                Short typeId = ( Short ) item;
                this.nasdaqIds.add( typeId );
                }
            }

        //	Update selector
        SelectPanel panel = views.currentQuote;
        if ( panel != null )
            {
            ArrayList filtered = this.nasdaqIds;
            panel.setLeftItems( filtered );
            }

    }

    @Override
    public final int getRowCount( int section )
    {
        // The row count follows rowSymbols, so it changes only after updateRowList refills that
        // list and the table reloads.
        return rowSymbols.size( );
    }

    @Override
    public final void onChange( ListenerRegistry sender, AppSettingKey field )
    {
        super.onChange( sender, field );

        // Changes from a Quote2 rebuild the rows with subscribe set to true; senders of any other
        // type get only the base handling.
        if ( sender instanceof Quote2 )
            {
            boolean isRicList = true;
            Quote2 segment = ( Quote2 ) sender;
            this.updateRowList( field, segment, isRicList );
            }
        else
            {
            boolean isSession = sender instanceof SessionState;
            }

    }

    @Override
    public final void onPause( )
    {
        super.onPause( );
    }

    /**
     * Swaps the category quote along with its listener registration, then rebuilds the rows from
     * the new quote's list.
     */
    public final void setRicList( Quote2 source )
    {
        //	Reset ric details
        ListenerRegistry current = this.ricList;
        if ( current != null )
            {
            // Dropping an old quote unregisters this fragment from it, sends any pendingKey
            // asynchronously and then clears pendingKey. A caller that wants to keep a key must
            // set it after this call, as onPageData does.
            current.unregisterAll( this );
            this.ricList = null;

            //	Execute pending request
            if ( StringUtils.isEmpty( this.pendingKey ) == false )
                {
                String pending = this.pendingKey;
                this.sendMessageAsyncWithType( pending );
                this.pendingKey = null;
                }
            }

        //	Set new value
        if ( source != null )
            {
            this.ricList = source;

            ArrayList types = this.observedTypes;

            // observedTypes is rebuilt to hold just RicList, so the registration below covers only
            // that key.
            synchronized ( types )
                {
                //	Reset collection
                int count = types.size( );
                if ( count > 0 )
                    {
                    types.clear( );
                    }

                //	Add items to list
                types.add( AppSettingKey.RicList );
                }

            //	Subscribe listeners
            Quote2 quote = this.ricList;
            quote.registerAll( this, types );
            }

        //	Reset table
        AppSettingKey field = AppSettingKey.RicList;
        Quote2 segment = this.ricList;
        boolean isRicList = false;
        // subscribe is false here, so every currently selected code is released with a type-5 list
        // message and no new multi message is sent; onChange passes true instead.
        this.updateRowList( field, segment, isRicList );
    }

    @Override
    public final void unbindRow( RowHolder rowHolder )
    {
        boolean pass = rowHolder instanceof QuoteRowHolder;
        QuoteRowHolder holder = ( QuoteRowHolder ) ( pass ? rowHolder : null );
        if ( holder != null )
            {
            // An unbound row drops its quote subscription and its listener, so a recycled holder
            // stops reporting to this fragment.
            holder.setSubscription( null );
            holder.listener = null;
            }

    }

    @Override
    public final void onStop( )
    {
        super.onStop( );
    }

    /**
     * Rebuilds rowSymbols from a quote's ricList and keeps the selected codes and subscriptions in
     * step with it. Only the RicList field does anything, and a null quote is treated as an empty
     * list.
     */
    public final void updateRowList( AppSettingKey field, Quote2 segment,
        boolean subscribe )
    {
        if ( field == AppSettingKey.None )
            {
            return;
            }

        switch ( field )
            {
            case RicList:
            {
            Quote2 quote = segment;

            ArrayList codes = quote != null
                ? quote.ricList : new ArrayList( );
            // selection and remainder are computed from the incoming codes before addSelectedCodes
            // marks those codes as selected.
            ArrayList selection = this.filterUnselected( codes );
            ArrayList remainder = this.excludeMatching( codes );

            if ( this.isInfoConnected( ) )
            {
            //	A fresh list unsubscribes the codes it no longer holds, otherwise all selected codes
            ArrayList released = subscribe ? remainder : this.getSelectedCodes( );
            this.sendListMessage( released, 5 );

            //	Select items in collection
            boolean select = true;
            // Codes are marked selected before the subscribe step. The whole messaging block is
            // skipped while the info link is down, but the rows below are still rebuilt.
            this.addSelectedCodes( codes, select );

            //	Subscribe the new symbols
            if ( subscribe )
            {
            this.sendMultiMessage( selection, 5 );
            }
            }

            //	Update model with the new list
            synchronized ( this.rowSymbols )
                {
                //	Reset collection
                if ( this.rowSymbols.size( ) > 0 )
                    {
                    this.rowSymbols.clear( );
                    }

                //	Add items to the list
                if ( codes.size( ) > 0 )
                    {
                    // rowSymbols is cleared and refilled under its own lock, and the table then
                    // reloads on the UI thread; an empty code list leaves the table empty.
                    this.rowSymbols.addAll( codes );
                    }
                }

            //	Reset data
            MarketUtils.runOnUiThread( new ViewUpdateTask( this, 0 ) );
            break;
            }

            default:
            {
                break;
            }
        }

    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        //	Reset listener for the toolbar
        View toolbar = views.bottomLayout;
        if ( toolbar != null )
            {
            // A tap on the category container uses ToolbarClickListener code 0, and the three
            // buttons use codes 1 to 3.
            toolbar.setOnClickListener( new ToolbarClickListener( this, 0 ) );
            }

        //	Detach the sections from the root so the composite control can host them
        RelativeLayout headerGroup = views.headerPanel;
        android.support.v4.media.EightViewSlots rootHolder = this.titleBar;

        // The header, menu, category container and table are first removed from the inflated root,
        // because a view can have only one parent and each one is added to the composite control
        // below.
        if ( headerGroup != null )
            {
            ( ( ViewGroup ) rootHolder.c )
                .removeView( headerGroup );
            }

        UITableView tableView = views.tableView;
        if ( tableView != null )
            {
            ( ( ViewGroup ) rootHolder.c )
                .removeView( tableView );
            }

        UCMenuView menuView = views.menuView;
        if ( menuView != null )
            {
            ( ( ViewGroup ) rootHolder.c )
                .removeView( menuView );
            }

        RelativeLayout bottomLayout = views.bottomLayout;
        if ( bottomLayout != null )
            {
            ( ( ViewGroup ) rootHolder.c )
                .removeView( bottomLayout );
            }

        //	Reset listener for the buttons
        View button1 = views.button1;
        if ( button1 != null )
            {
            button1.setOnClickListener( new ToolbarClickListener( this, 1 ) );
            }

        View button2 = views.button2;
        if ( button2 != null )
            {
            button2.setOnClickListener( new ToolbarClickListener( this, 2 ) );
            }

        View button3 = views.button3;
        if ( button3 != null )
            {
            button3.setOnClickListener( new ToolbarClickListener( this, 3 ) );
            }

        //	Configure the compound control
        CompositeCtrl chartCtrl = views.chartCtrl;
        if ( chartCtrl != null )
            {
            chartCtrl.setFragmentManager( getFragmentManager( ) );
            // fixedCount is 2 in popup mode and 1 in standalone mode.
            chartCtrl.fixedCount = 2;

            //	Check for popup mode
            if ( popupMode == false )
                {
                chartCtrl.fixedCount = 1;
                }

            //	Get refresh control
            SwipeRefreshLayout swipeRefresh = views.swipeRefresh;

            //	Hook up swipe listener
            chartCtrl.setRefreshLayout( swipeRefresh, true );

            chartCtrl.scrollListener = this;
            }

        //	Add Composite
        headerGroup = views.headerPanel;
        // Groups are added in display order: the header, then the search history menu in popup
        // mode only, then the category container, then the table.
        if ( headerGroup != null )
            {
            RelativeLayout layout = headerGroup;
            views.chartCtrl.addGroup( layout );
            }

        //	Check for popupmode
        boolean root = popupMode;
        if ( root != false )
            {
            //	Add row items
            UCMenuView menuView2 = views.menuView;
            if ( menuView2 != null )
                {
                menuView2.autoSelect = false;
                menuView2.listener = this;
                menuView2.setItems( session.searchHistory, Screen.None );

                views.chartCtrl.addGroup( menuView2 );
                }
            }

        RelativeLayout bottomLayout2 = views.bottomLayout;
        if ( bottomLayout2 != null )
            {
            views.chartCtrl.addGroup( bottomLayout2 );
            }

        tableView = views.tableView;
        if ( tableView != null )
            {
            tableView.callbacks = this;
            views.chartCtrl.addGroup( tableView );
            // The table is the only group locked here; onDestroyView later calls unlockAll.
            views.chartCtrl.lockView( views.tableView );
            }

        //	Setup code list
        this.loadNasdaqIds( );

        //	Initialize header labels
        this.updateHeader( );

        //	Update UI
        CompositeCtrl chartCtrl2 = views.chartCtrl;
        if ( chartCtrl2 != null )
            {
            chartCtrl2.syncFragments( );
            }

    }

    /**
     * Formats the category title and type label for pendingKey and posts both to the UI thread;
     * when no client group matches, both labels read "--".
     */
    public final void updateHeader( )
    {
        // pendingKey is normalized here with exchange argument 1, unlike the 2 or 3 that
        // requestSymbol uses.
        String code = MarketUtils.normalizeCode( this.pendingKey, Exchange.None, 1 );

        RangeRecord segment = this.session.findClientGroupRef( code, false );

        String title;
        String subtitle;

        if ( segment != null )
            {
            short level = segment.minValue;

            //	These category types never pass the live flag to the formatter
            boolean skip = level == ( short ) 6 || level == ( short ) 7
                || level == ( short ) 11 || level == ( short ) 12;

            //	Set display label
            subtitle = ValueFormatter.getTradeTypeLabel( null, level );

            // For example, type 3 with the network ready is formatted with true, while type 12 is
            // formatted with false even when the network is ready.
            boolean enabled = isNetworkReady( ) && skip == false;

            //	Get formatted display string
            title = segment.format( settings.language, enabled );
            }
        else
            {
            title = "--";
            subtitle = "--";
            }

        String titleText = title;
        String subtitleText = subtitle;
        Runnable task = new n_2( this, subtitleText, titleText, 6 );

        MarketUtils.runOnUiThread( task );
    }
}
