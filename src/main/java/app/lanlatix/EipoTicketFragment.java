/*
 * Runs an EIPO subscription ticket page: it shows header labels, a detail view and an input view,
 * and builds the ticket-data and placement requests. onCreateView inflates the layout and caches
 * its views in `views`. onViewCreated moves the detail, menu and input views into the
 * CompositeCtrl as groups, creates the confirm page and gives orderData an empty default. Each
 * onStart refreshes pendingCode from the session and calls loadInstrument, which swaps the
 * observed instrument, registers for its name and number fields, seeds the header and may lock the
 * page while a ticket-data request is out; onLocalData releases that lock. onChange routes
 * instrument field updates to updateField, and submitOrder turns orderData into a placement
 * request.
 */
package app.lanlatix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoDetailView;
import com.taltelin.mobilecore.tcworkspace.trade.eipo.UCEipoTicketInputView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.ui3.StateCallback;
import app.login.SelectCallback;
import app.settings.EipoViews;
import app.model.ResponseData;
import app.order.Instrument;
import app.model5.AccountSummary;
import app.data.Resource;
import app.data.Entity;
import app.res.ResourceIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringResIds;
import app.layout.DateUtils;
import app.config.ScreenSettings;
import app.config.TradeDataStore;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.Region;
import app.enums.Screen;
import app.enums.CardColor;
import app.enums.Exchange;
import app.common.MessageHelper;
import app.util.MarketUtils;
import app.util.ValueFormatter;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.model4.PositionItem;
import app.model4.BaseItem;
import app.model4.ModelBase;
import app.ui.refresh.ViewRefreshTask;
import app.ui.refresh.RefreshClickListener;
import app.news.web.UiUpdateRunnable;
import app.text.StringUtils;
import app.lang.Language;
import views.DetailViewHolder;

/**
 * EIPO subscription ticket page hosted inside a CompositeCtrl.
 */
public class EipoTicketFragment extends BasePageFragment implements StateCallback, SelectCallback, DialogListener
{
    public static final int NO_SELECTION = 0;
    
    /**
     * Holder for every view looked up in onCreateView; later callbacks read from here and
     * null-check most entries because the layout may lack some ids.
     */
    public final EipoViews views = new EipoViews();
    
    /**
     * Confirm page created once in onViewCreated and linked back to this fragment as page host and
     * dialog listener; replaceTopPage compares against it, and onDestroyView breaks the links.
     */
    public EipoConfirmFragment controller = null;
    
    /**
     * Fields this fragment listens to on the current instrument; loadInstrument rebuilds the list
     * under its own lock and then walks it to seed the header labels.
     */
    public final ArrayList<AppSettingKey> requestedFields = new ArrayList();
    /**
     * Last request built by submitOrder, or null when the order inputs failed its checks; cleared
     * when the confirm page is put on top.
     */
    public ResponseData pendingRequest = null;
    /**
     * Instrument currently observed; while it is set this fragment is registered on it, so
     * onChange receives its field updates.
     */
    public Instrument instrument = null;
    /**
     * Symbol to load; set by onObjectChanged and loadInstrument, and reloaded on every onStart.
     */
    public String instrumentNo = null;
    /**
     * Order inputs read by submitOrder, which reuses its fields: currency holds the instrument
     * number, volume the quantity, market the financing flag, type the financing type and low the
     * margin rate or amount.
     */
    public AccountSummary orderData = null;
    
    @Override
    public final void onCloseRequested(){}
    
    @Override
    public final void handleRequest(Screen screen, ModelBase modelObj){}
    
    @Override
    public final void onSelectRequest(UCTextSelectView selectView, int position)
    {
      // Nothing to do here
    }
    
    public final void onHidden(){}
    
    @Override
    public final void notifyVisible(Boolean value){}
    
    @Override
    public final void onDataReady()
    {
      // Clears the refresh flag and blanks both quantity texts, then refreshMarginTexts redraws
      // the margin area from the emptied values.
      needsRefresh = false;
      UCEipoTicketInputView input = (UCEipoTicketInputView) views.inputView;
      if(input != null)
      {
        input.marginQtyText = "";
        input.cashQtyText = "";
        input.refreshMarginTexts();
      }
    }
    
    @Override
    public final void onExtraData(Object obj)
    {
      // Passes update=false, so only instrumentNo changes; the instrument is loaded on the next
      // onStart.
      onObjectChanged(obj, false);
    }
    
    @Override
    public final void replaceTopPage(BasePageFragment fragment)
    {
        // Reacts only when the page put on top is the confirm controller: the pending request is
        // dropped and a UI-thread task is posted with this fragment and that page.
        if(fragment == controller)
        {
          pendingRequest = null;
          MarketUtils.runOnUiThread(new UiUpdateRunnable(this, fragment, 23));
        }
    }
    
    @Override
    public final void onObjectChanged(Object obj, boolean update)
    {
        // Stays null unless obj is a matching symbol string or an Instrument; in that case nothing
        // below changes.
        Instrument data = null;
        if(obj instanceof String)
        {
            String code = (String) obj;
            TradeDataStore store = this.tradeData;
            // A null or empty code skips the search entirely.
            if (!StringUtils.isEmpty(code))
            {
                // Searches the shared EIPO list under its lock so it cannot change during the
                // scan; the first entry whose symbol equals the code wins, so with two entries for
                // the same symbol the earlier one is used.
                synchronized (store.eipoAvails)
                {
                    for (Instrument item : store.eipoAvails)
                    {
                        String symbol = item.symbol;
                        if (symbol != null && symbol.equals(code))
                        {
                            data = item;
                            break;
                        }
                    }
                }
            }
        }
        else if(obj instanceof Instrument)
        {
            data = (Instrument) obj;
        }
        if(data != null)
        {
            instrumentNo = data.symbol;
            // With update true the instrument is loaded at once instead of waiting for onStart.
            if(update == true)
            {
                loadInstrument(data.symbol);
            }
        }
    }
    
    public final void onSettingUpdate()
    {
    
    }
    
    @Override
    public final void notifyEnabled(Boolean value){}
    
    /**
     * Handles the response of a local data request.
     * @param entity response holding the request type and its result
     */	
    @Override
    public final void onLocalData(Entity entity)
    {
      // Assumes every entity delivered here is a Resource; any other type fails on this cast.
      Resource resource = (Resource)entity;
      
      // Chooses by ordinal; any other action type returns at once, so setLockedState(false) below
      // is skipped and the lock stays as it was.
      switch(resource.actionType.ordinal())
      {
        default:
        {
          return;
        }
        case 76:
        {
          // When the resource is flagged deleted, both quantity texts are cleared and redrawn;
          // otherwise its label and summary are shown in a message under the ticket title.
          if (resource.deleted == true)
          {
            UCEipoTicketInputView input = (UCEipoTicketInputView) views.inputView;
            if (input != null)
            {
              input.marginQtyText = "";
              input.cashQtyText = "";
              input.refreshMarginTexts();
            }
          }
          else
          {
            MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_EIPO_TICKET), resource.label, resource.summary, true);
          }
          // Posted in both branches, after the input or message has been handled.
          MarketUtils.runOnUiThread(new ActionRunner(this, 0));
          break;
        }
        case 74:
        {
          // Handled only so that it reaches the unlock below.
          break;
        }        
      }     
      // Releases the lock that loadInstrument takes before sending its ticket-data request.
      setLockedState(false);
    }
    
    @Override
    public final void finalize() throws Throwable
    {
      super.finalize();
    }
    
    public final void onInitFinish()
    {
      //Nothing to handle here
    }
    
    @Override
    public final void onLanguageChanged(Language language)
    {     
        // Re-applies every localized string after a language change, starting with the title.
        updateTitleLabel();
        
        TextView etc;
        if ((etc = (TextView) views.orderTicketLabel) != null)
        {
          etc.setText(MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIPTION));
        }
        
        UCEipoDetailView detail = (UCEipoDetailView) views.detailView;
        if (detail != null)
        {
            // Re-applies the name field from the detail view's own instrument so the shown name
            // follows the new language.
            detail.applyFieldUpdate(AppSettingKey.InstrName, detail.instrument);
        }
        
        UCEipoTicketInputView input = (UCEipoTicketInputView) views.inputView;
        if(input != null)
        {
            EipoTicketViews fields = input.views;
            if (fields.lblCapSubPrice != null)
            {
                fields.lblCapSubPrice.setText(MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_PRICE));
            }
            
            if (fields.lblCapMarginType != null)
            {
                fields.lblCapMarginType.setText(MarketUtils.getStringRes(StringResIds.LBL_MARGIN_TYPE));
            }
            
            if (fields.lblCapAppType != null)
            {
                fields.lblCapAppType.setText(MarketUtils.getStringRes(StringResIds.LBL_APPLICATION_TYPE));
            }
            
            if (fields.lblCapMarginAmt != null)
            {
                fields.lblCapMarginAmt.setText(MarketUtils.getStringRes(StringResIds.LBL_MARGIN_AMOUNT));
            }
            
            if (fields.lblCapMarginRate != null)
            {
              fields.lblCapMarginRate.setText(MarketUtils.getStringRes(StringResIds.LBL_MARGIN_RATE));
            }
            
            if (fields.btnConfirm != null)
            {
                fields.btnConfirm.setText(MarketUtils.getStringRes(StringResIds.BTN_APPLY));
            }
        }
        
        // Refreshes the header name and exchange labels; updateField ignores a null source, so
        // nothing changes before an instrument is loaded.
        updateField(AppSettingKey.InstrName, instrument);
        
        ScreenSettings settings = MarketUtils.settings;
        // Both sizes are 30 dp converted to pixels through the screen settings, matching the task
        // posted in onStart.
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, settings.dpToPx(30), settings.dpToPx(30), 11));

        // Single-entry list holding the ticket title, posted the same way as in onStart.
        ArrayList<String> localList = new ArrayList();
        localList.add(MarketUtils.getStringRes(StringResIds.TT_EIPO_TICKET));
        MarketUtils.runOnUiThread(new androidx.activity.m_2(this, localList, 0, 16));
    }
    
    /**
     * Applies the current font scale to the header, detail and input views.
     */       
    @Override
    public final void onScaleChanged(float value)
    {
      // Sizes are read once here and shared by the header and input labels.
      float largeSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
      float mediumSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
      
      //###################################################
      // Header label
      //###################################################
      ColorUtil.setTextSizeCompat(views.exchangeLabel, MarketUtils.getFontSize(DimenIds.fontsize_xx_small), true);
      ColorUtil.setTextSizeCompat(views.nameLabel, mediumSize, true);
      ColorUtil.setTextSizeCompat(views.symbolLabel, mediumSize, true);
      ColorUtil.setTextSizeCompat((TextView) views.orderTicketLabel, largeSize, true);
      
      //###################################################
      // Detail View
      //###################################################
      UCEipoDetailView detail = (UCEipoDetailView) views.detailView;
      if (detail != null)
      {
          DetailViewHolder holder = detail.viewHolder;
          // The detail view's name and symbol use larger sizes than the header's medium labels.
          ColorUtil.setTextSizeCompat((TextView) holder.nameView, MarketUtils.getFontSize(DimenIds.fontsize_x_large), true);
          ColorUtil.setTextSizeCompat((TextView) holder.symbolView, MarketUtils.getFontSize(DimenIds.fontsize_large), true);
      }
      
      UCEipoTicketInputView input = (UCEipoTicketInputView) views.inputView;
      if (input != null)
      {
          float inputSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
          float smallSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
          EipoTicketViews fields = input.views;
          
          ColorUtil.setTextSizeCompat(fields.lblCapAppType, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.lblCapMarginType, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.lblCapMarginAmt, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.lblValMarginAmt, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.lblCapAppType, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.lblCapMarginRate, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.lblValMarginRate, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.lblCapSubPrice, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.subscribePriceSubText, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.lblValSubPrice, inputSize, true);
          ColorUtil.setTextSizeCompat(fields.lblValSubQty, inputSize, true);
          // Note and remark texts use the small size, and the confirm button below uses the large
          // one.
          ColorUtil.setTextSizeCompat(fields.noteText, smallSize, true);
          ColorUtil.setTextSizeCompat(fields.remarkText, smallSize, true);
          ColorUtil.setTextSizeCompat(fields.btnConfirm, MarketUtils.getFontSize(DimenIds.fontsize_large), true);
          // Summary label and text are resized only when present.
          if (fields.summaryLabel != null)
          {
              ColorUtil.setTextSizeCompat(fields.summaryLabel, inputSize, true);
          }
          if (fields.summaryText != null)
          {
              ColorUtil.setTextSizeCompat(fields.summaryText, inputSize, true);
          }
          
          EipoOptionAdapter localAdapter = fields.appTypeAdapter;
          if (localAdapter != null)
          {
              // Lets the option adapter redraw its rows with the new sizes.
              localAdapter.refreshAdapters();
          }
          
          if (fields.numPad != null)
          {
              // The number pad gets the raw scale value rather than a resolved font size.
              fields.numPad.updateTextSize(value);
          }
      }
      
      UCTextSelectView select = (UCTextSelectView) views.selectView;
      if (select != null)
      {
          select.updateButtonTextSize();
      }
    }
    
    /**
     * Lays out the composite control and sizes the detail view and top labels.
     */        
    @Override
    public final void onPageReady()
    {
      if(views.compositeCtrl != null)
      {
          ((CompositeCtrl) views.compositeCtrl).relayoutGroups();
      }
      
        if (views.detailView != null)
        {
          // Detail height is 105 dp plus twelve rows of scaledInt(35); for example, if dpToPx(105)
          // gives 210 and scaledInt(35) gives 35, the height is 210 + 420 = 630.
          int height = MarketUtils.settings.dpToPx(105);
          height += MarketUtils.scaledInt(35) * 12;
          if(views.compositeCtrl != null)
          {
            ((CompositeCtrl) views.compositeCtrl).setViewHeight(height, (UCEipoDetailView) views.detailView);
          }
        }
        
        int width = 0;
        if (views.topView != null)
        {
            width = views.topView.getMeasuredWidth();
        }
        // Runs only once the top view has been measured; the name label may then use the top width
        // less 200 dp, so a 1080 px width with 200 dp at 400 px caps the name at 680 px.
        if ((width > 0) && (views.nameLabel != null))
        {
            width -= MarketUtils.settings.dpToPx(200);
            views.nameLabel.setMaxWidth(width);
        }
        
        UCEipoTicketInputView input = (UCEipoTicketInputView) views.inputView;
        if (input != null)
        {
            // Input view adjusts its own layout last, after the composite control has been laid
            // out.
            input.onLayoutChanged();
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
    }
    
    /**
     * Applies the colours and images of the given theme mode.
     * @param mode theme mode to apply
     */
    @Override
    public final void onMainEvent(CardColor mode)
    {
      // The base class applies its theme first; the views below then get their own colours.
      super.onMainEvent(mode);
      
      View root = (ViewGroup) titleBar.c;
      if (root != null)
      {
          root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
      }
      
      if (views.topView != null)
      {
          views.topView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
      }
      if (views.panelView != null)
      {
          views.panelView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOPMENU));
      }
      
      // Back button gets its three theme images in one call.
      DateUtils.setButtonImages((ImageButton) views.backButton, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H), MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_D));
      
      // Name label uses the main value colour and the symbol label the secondary colour.
      int value = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
      int colorSub = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
      if (views.nameLabel != null)
      {
        views.nameLabel.setTextColor(value);
      }
      if (views.symbolLabel != null)
      {
        views.symbolLabel.setTextColor(colorSub);
      }
      
      UCEipoDetailView detail = (UCEipoDetailView) views.detailView;
      if (detail != null)
      {
          detail.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
          DetailViewHolder holder = detail.viewHolder;
          TextView title = (TextView) holder.nameView;
          if (title != null)
          {
            title.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_FUND_TITLE));
          }
          TextView subtitle = (TextView) holder.symbolView;
          if (subtitle != null)
          {
            subtitle.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB));
          }
      }
      
      //-----------------Input view------------------------
      UCEipoTicketInputView input = (UCEipoTicketInputView) views.inputView;
      if (input != null)
      {
          ScreenSettings settings = MarketUtils.settings;
          // Highlight panel gets a 2 dp border in the panel highlight colour.
          int borderWidth = settings.dpToPx(2);
          int panelColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H);
          EipoTicketViews fields = input.views;
          RelativeLayout panel = fields.highlightPanel;
          if (panel != null)
          {
              DateUtils.setBorder(panel, borderWidth, panelColor);
          }
          int subColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
          int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
          if (fields.lblValSubPrice != null)
          {
              fields.lblValSubPrice.setTextColor(valColor);
          }
          ImageView arrow = fields.imgDownArrow;
          if (arrow != null)
          {
              arrow.setImageResource(DrawableIds.ic_arrow_down_n);
          }
          if (fields.appTypeAdapter != null)
          {
              fields.appTypeAdapter.applyColors(mode);
          }
          if (fields.dropdownBackground != null)
          {
              fields.dropdownBackground.setBackgroundResource(DrawableIds.bd_round_gray);
          }
          if (fields.lblCapAppType != null)
          {
              fields.lblCapAppType.setTextColor(valColor);
          }
          if (fields.lblCapMarginType != null)
          {
              fields.lblCapMarginType.setTextColor(valColor);
          }
          if (fields.lblCapMarginAmt != null)
          {
              fields.lblCapMarginAmt.setTextColor(valColor);
          }
          if (fields.lblValMarginAmt != null)
          {
              fields.lblValMarginAmt.setTextColor(valColor);
          }
          if (fields.lblCapMarginRate != null)
          {
              fields.lblCapMarginRate.setTextColor(valColor);
          }
          if (fields.lblValMarginRate != null)
          {
              fields.lblValMarginRate.setTextColor(valColor);
          }
          if (fields.lblCapSubPrice != null)
          {
              fields.lblCapSubPrice.setTextColor(valColor);
          }
          if (fields.subscribePriceSubText != null)
          {
              fields.subscribePriceSubText.setTextColor(subColor);
          }
          if (fields.noteText != null)
          {
              fields.noteText.setTextColor(subColor);
          }
          if (fields.remarkText != null)
          {
              fields.remarkText.setTextColor(subColor);
          }
          if (fields.summaryLabel != null)
          {
              fields.summaryLabel.setTextColor(valColor);
          }
          if (fields.summaryText != null)
          {
              fields.summaryText.setTextColor(valColor);
          }
          // Margin amount and margin rate buttons share the default edit fill for state 1.
          int editColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_EDIT_DEF);
          DateUtils.setFillColor(fields.btnMarginAmt, editColor, 1);
          DateUtils.setFillColor(fields.btnMarginRate, editColor, 1);
          if (fields.appTypeAdapter != null)
          {
              fields.appTypeAdapter.applyColors(mode);
          }
          if (fields.dropdownBackground != null)
          {
              fields.dropdownBackground.setBackgroundResource(DrawableIds.bd_round_gray);
          }
          float radius = settings.dpToPx(100);
          Button apply = fields.btnConfirm;
          if (apply != null)
          {
              DateUtils.setCornerRadius(apply, radius);
              // Confirm button fill is set for two states with the two bid colours.
              DateUtils.setFillColor(fields.btnConfirm, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_N), 1);
              DateUtils.setFillColor(fields.btnConfirm, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BID_H), 2);
          }
          TCUCNumPadView numPad = fields.numPad;
          if (numPad != null)
          {
              // Pad takes the theme first, then onUpdate redraws it.
              numPad.applyTheme(mode);
              fields.numPad.onUpdate();
          }
      }
      
      //##############Selection View####################
      UCTextSelectView select = (UCTextSelectView) views.selectView;
      if (select != null)
      {
          // Select view rebuilds its layout to pick up the new theme.
          select.refreshLayout();
      }
      
      int colorBtn = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SUB);
      TextView ticketLabel = (TextView) views.orderTicketLabel;
      if (ticketLabel != null)
      {
        ticketLabel.setTextColor(colorBtn);
      }
    }
    
    /**
     * Inflates the ticket layout and keeps references to its views.
     */    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
      // attachToRoot is false because the framework attaches the view this method returns.
      View localView = inflater.inflate(LayoutIds.mx_eipo_ticket_view_ctrl, container, false);
      // Stored so that onViewCreated can detach child views from it and onMainEvent can colour it.
      this.titleBar.c = ((ViewGroup)localView);
      
      // findViewById returns null for an id missing from the layout, which is why later code
      // null-checks these fields.
      views.compositeCtrl = ((CompositeCtrl)localView.findViewById(ViewIds.compCtrl));
      views.topView = localView.findViewById(ViewIds.viewTop);
      views.panelView = localView.findViewById(ViewIds.viewPanel);
      views.menuView = ((RelativeLayout)localView.findViewById(ViewIds.viewMenu));
      views.selectView = ((UCTextSelectView)localView.findViewById(ViewIds.viewSelect));
      
      views.detailView = ((UCEipoDetailView)localView.findViewById(ViewIds.viewDetail));
      views.inputView = ((UCEipoTicketInputView)localView.findViewById(ViewIds.viewInput));
      
      views.nameLabel = ((TextView)localView.findViewById(ViewIds.lblNameTop));
      views.symbolLabel = ((TextView)localView.findViewById(ViewIds.lblSymbolTop));
      views.exchangeLabel = ((TextView)localView.findViewById(ViewIds.lblExchgTop));
      views.orderTicketLabel = ((TextView)localView.findViewById(ViewIds.lblOrderTicket));
      views.orderTicketButton = ((RelativeLayout)localView.findViewById(ViewIds.btnOrderTicket));
      views.backButton = ((ImageButton)localView.findViewById(ViewIds.btnBack));
      
      return localView;
    }
    
    @Override
    public final void onDestroy()
    {
      super.onDestroy();
    }
    
    public final void onLoginReg()
    {
      //Nothing to handle here
    }
    
    /**
     * Releases the composite control and detaches the confirm controller.
     */
    @Override
    public final void onDestroyView()
    {
       // Frees the composite control's fragments and drops its scroll listener, which
       // onViewCreated set to this fragment.
       if(views.compositeCtrl != null)
       {
          ((CompositeCtrl) views.compositeCtrl).removeAllFragments();
          CompositeCtrl ctrl = (CompositeCtrl) views.compositeCtrl;
          ctrl.scrollListener = null;
          ctrl.unlockAll();
       }
       
       // Breaks the two-way link set in onViewCreated; a new confirm page is created when the view
       // is next created.
       if(controller != null)
       {
          controller.pageHost = null;
          controller.confirmDialog = null;
          controller = null;
       }
       
       // Stops instrument callbacks to a fragment that no longer has a view.
       if (instrument != null)
       {
          instrument.unregisterAll(this);
          instrument = null;
       }
       
       super.onDestroyView();
    }
    
    @Override
    public final void onDetach()
    {
      super.onDetach();
    }
    
    /**
     * Switches to the given instrument, re-registers field listeners and requests its ticket data.
     * @param number instrument number
     */
    public final void loadInstrument(String number)
    {
        // Looks up or adds the available-EIPO entry for the symbol; a null result leaves no
        // instrument observed and sends no request.
        instrumentNo = number;
        Instrument eipoAvail = tradeData.getOrAddEipoAvail(number, true);
        ResponseData request = null;
        
        {
            if (instrument != null)
            {
                // Unregisters from the old instrument first so it no longer calls onChange once
                // replaced.
                instrument.unregisterAll(this);
                instrument = null;
            }
            
            if (eipoAvail != null)
            {
                instrument = eipoAvail;
                // List is rebuilt under its lock and always ends as InstrName then InstrNo;
                // clearing first keeps repeated loads from adding duplicates.
                synchronized (requestedFields)
                {
                    if (requestedFields.size() > 0)
                    {
                        requestedFields.clear();
                    }
                    requestedFields.add(AppSettingKey.InstrName);
                    requestedFields.add(AppSettingKey.InstrNo);
                }
                instrument.registerAll(this, requestedFields);
            }
        }
        
        // Detail and input views receive the new instrument, which can be null.
        UCEipoDetailView detail = (UCEipoDetailView) views.detailView;
        if (detail != null)
        {
          detail.setDataContext(instrument);
        }
        
        UCEipoTicketInputView input = (UCEipoTicketInputView) views.inputView;
        if (input != null)
        {
          input.setDataContext(instrument);
        }
        
        animateEnabled = false;
        // With no instrument, a fresh Instrument(null) stands in so updateField still runs instead
        // of returning early on null and leaving the previous labels.
        Instrument target = (instrument != null) ? instrument : new Instrument(null);
        for (AppSettingKey setting : requestedFields)
        {
          updateField(setting, target);
        }
        
        // Posted on every load, before any request; onLocalData posts the same runner with 0.
        MarketUtils.runOnUiThread(new ActionRunner(this, 1));
        if(eipoAvail != null)
        {
          // Page is locked before the request; on the dispatch path the early return keeps it
          // locked until onLocalData unlocks it.
          setLockedState(true);
          if (!StringUtils.isEmpty(eipoAvail.symbol))
          {
              Region localRegion = settings.screenType;
              // A request, with an empty JSON body, is built only in strict mode; otherwise
              // request stays null and the page is unlocked below.
              if (session.strictMode == true)
              {
                  JSONObject object = new JSONObject();
                  request = new ResponseData("EIPO_TICKET_DATA_REQUEST");
                  request.json = object;
              }
              if (request != null)
              {
                 // Sent with the current pendingCode, which onStart refreshes before calling this
                 // method.
                 dispatchCommand(request, new BaseItem(pendingCode));
                 return;
              }
          }
          // Reached when the symbol is empty or no request was built, so the lock never outlasts
          // this call.
          setLockedState(false);
        }
    }
    
    @Override
    public final void onPause()
    {
      super.onPause();
    }
    
    /**
     * Builds and sends the EIPO placement request from the current order data.
     * @return true when a request was sent
     */
    public final boolean submitOrder()
    {
       boolean flags;
       AccountSummary order = orderData;
       String orderInstrumentNo = order.currency;
       long quantity = order.volume;
       String financingFlag = order.market;
       String financingType = order.type;
       BigDecimal margin = order.low;
       // All three checks must pass: strict mode, a non-empty instrument number and a positive
       // quantity; the default volume of Long.MIN_VALUE, or 0, fails, and the method returns
       // false.
       boolean enabled = session.strictMode;
       
       ResponseData request = null;
       if (enabled && !StringUtils.isEmpty(orderInstrumentNo) && (quantity > 0L))
       {
           JSONObject object = new JSONObject();
           // Market is always sent as "HK", whatever the instrument.
           DateUtils.putString(object, "MARKET", "HK");
           DateUtils.putString(object, "INSTRUMENT_NO", orderInstrumentNo);
           if (!StringUtils.isEmpty("QUANTITY"))
           {
               try
               {
                   // A JSONException is only printed, so the request is still built without a
                   // quantity.
                   object.put("QUANTITY", quantity);
               }
               catch (JSONException e)
               {
                   e.printStackTrace();
               }
           }
           DateUtils.putString(object, "FINANICING_FLAG", financingFlag);
           DateUtils.putString(object, "FINANCING_TYPE", financingType);
           // Margin rate or amount is written from orderData.low as a decimal.
           DateUtils.putDecimal(object, "MARGIN_RATE_AMOUNT", margin);
           request = new ResponseData("EIPO_PLACEMENT_REQUEST");
           request.json = object;
       }
       // Overwritten on every call, so a failed call leaves null instead of an older request.
       pendingRequest = request;
       
       if(request != null)
       {
         // Placement goes out with a PositionItem, while the ticket-data request in loadInstrument
         // uses a BaseItem.
         dispatchCommand(pendingRequest, new PositionItem(pendingCode));
         flags = true;
       }
       else
       {
         flags = false;
       }
       return flags;
    }
    
    @Override
    public final void onResume()
    {
      super.onResume();
    }
    
    public final void updateField(AppSettingKey key, Instrument source)
    {
      // None or a null source changes nothing.
      if(key != AppSettingKey.None && source != null)
      {
         switch(key)
         {
            case InstrName:
            {
              setTextAsync(views.nameLabel, source.name);
              // Exchange label always shows the EIPO market label, whatever the instrument's
              // market.
              Exchange exchg = Exchange.EIPO;
              setTextWithStyle(views.exchangeLabel, ValueFormatter.getMarketButtonLabel(exchg, false), CellStyle.Exchange ,exchg);
              break;
            }
            case InstrNo:
            {
              setTextAsync(views.symbolLabel, source.symbol);
              break;
            }
            default:
              // Nothing to do here
            break;
         }
      }   
    }
    
    /**
     * Called when a field of an observed model changes.
     * 
     * @param sender - model that changed
     * @param key - AppSettingKey that being updated
     */        
    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey key)
    {
        // Base class sees every change first; only Instrument senders update the header labels.
        super.onChange(sender, key);
        if ((sender instanceof Instrument))
        {
                updateField(key, (Instrument)sender);
        }
    }
    
    @Override
    public final void onStart()
    {
        super.onStart();
        
        // Client id is taken from the session before loadInstrument, so requests built after this
        // start use the current client.
        pendingCode = session.currClientId;
        if (views.compositeCtrl != null)
        {
            CompositeCtrl ctrl = (CompositeCtrl) views.compositeCtrl;
            // Every start shows the page from the top of the composite control.
            ctrl.scrollToTop(false);
        }
        
        ArrayList<String> localList = new ArrayList();
        localList.add(MarketUtils.getStringRes(StringResIds.TT_EIPO_TICKET));
        MarketUtils.runOnUiThread(new androidx.activity.m_2(this, localList, 0, 16));
        
        ScreenSettings settings = MarketUtils.settings;
        MarketUtils.runOnUiThread(new ViewRefreshTask(this, settings.dpToPx(30), settings.dpToPx(30), 11));
        // Reloads on each start, so data is fetched again after the page returns to the
        // foreground.
        loadInstrument(instrumentNo);
    }
    
    @Override
    public final void onStop()
    {
      super.onStop();
    }
    
    public final void onRetry()
    {
      //Nothing to do here
    }
    
    /**
     * Moves the detail, menu and input views into the composite control and wires listeners.
     */    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
      EipoViews views2 = views;
      super.onViewCreated(view, savedInstanceState);
      
      // Input, detail and menu views are removed from the inflated root here because an Android
      // view may have only one parent, and they are added to the composite control below.
      UCEipoTicketInputView input = (UCEipoTicketInputView) views2.inputView;
      android.support.v4.media.EightViewSlots bar = titleBar;
      
      if (input != null)
      {
          ((ViewGroup) bar.c).removeView(input);
      }
      
      UCEipoDetailView detail = (UCEipoDetailView) views2.detailView;
      if (detail != null)
      {
          ((ViewGroup) bar.c).removeView(detail);
      }
      
      if (views2.menuView != null)
      {
        ((ViewGroup) bar.c).removeView(views2.menuView);
      }
      
      CompositeCtrl localCtrl;
      View back = (ImageButton) views2.backButton;
      if (back != null)
      {
          // Back button gets a RefreshClickListener built with code 28 and this fragment.
          back.setOnClickListener(new RefreshClickListener(28, this));
      }
      
      // Default order data is created only once, so inputs kept on the fragment survive a new
      // view; the volume of Long.MIN_VALUE keeps submitOrder from sending until a quantity is set.
      if (orderData == null)
      {
          AccountSummary summary = new AccountSummary(null);
          summary.code = null;
          summary.name = null;
          summary.currency = null;
          summary.market = null;
          summary.type = null;
          summary.volume = Long.MIN_VALUE;
          summary.price = Double.NaN;
          summary.open = null;
          summary.high = null;
          summary.low = null;
          summary.close = null;
          summary.vwap = null;
          orderData = summary;
      }
            
      if (views2.compositeCtrl != null)
      {
          ((CompositeCtrl) views2.compositeCtrl).setFragmentManager(getChildFragmentManager());
          localCtrl = (CompositeCtrl) views2.compositeCtrl;
          localCtrl.fixedCount = 1;
          localCtrl.stretchLast = true;
          localCtrl.scrollListener = this;
      }
      
      // Confirm page is created only when none exists; onDestroyView clears it, so each new view
      // gets a fresh one.
      if (controller == null)
      {
          EipoConfirmFragment confirm = new EipoConfirmFragment();
          controller = confirm;
          confirm.pageHost = this;
          confirm.confirmDialog = this;
      }
      
      // Groups are added in the order detail, menu, input, which sets their order in the composite
      // control.
      UCEipoDetailView detailView = (UCEipoDetailView) views2.detailView;
      if (detailView != null)
      {
          ((CompositeCtrl) views2.compositeCtrl).addGroup(detailView);
      }
      if (views2.menuView != null)
      {
          ((CompositeCtrl) views2.compositeCtrl).addGroup((ViewGroup) views2.menuView);
      }
      
      UCEipoTicketInputView inputView = (UCEipoTicketInputView) views2.inputView;
      if (inputView != null)
      {
          // Input view reports to this fragment.
          inputView.listener = this;
          ((CompositeCtrl) views2.compositeCtrl).addGroup(inputView);
      }
      
      UCTextSelectView select = (UCTextSelectView) views2.selectView;
      if (select != null)
      {
          // Select view runs in mode 4 and sends selections to onSelectRequest, which does nothing
          // with them.
          select.mode = 4;
          select.listener = this;
      }
      
      int roundDpToPx = MarketUtils.settings.dpToPx(10);
      // Ticket button gets 10 dp rounded corners.
      DateUtils.setCornerRadius((RelativeLayout) views2.orderTicketButton, roundDpToPx);
      if (views2.compositeCtrl != null)
      {
          ((CompositeCtrl) views2.compositeCtrl).syncFragments();
      }
    }
}
