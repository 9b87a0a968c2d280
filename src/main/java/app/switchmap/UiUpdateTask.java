/*
 * Runnable that carries a target, a source, a boolean flag and a kind, and on run casts target and
 * source to the types that kind needs and updates them. The kinds cover dispatching a request or
 * posting its items to a message center, colouring cells, filling mini charts, setting text and
 * visibility on labels, laying out derivatives ticket rows, styling warrant buttons, opening a
 * fragment in an overlay frame, and reloading a sectioned list adapter. Objects that do not match
 * the kind fail with a ClassCastException when run, so callers must pair each kind with the right
 * argument types.
 */
package app.switchmap;

import app.base.BasePageFragment;
import app.base.MxBaseFragment;

import app.account.ui.LayoutViews;

import app.activity.BaseActivity;

import app.caldalio.SectionListAdapter;

import app.chart.ChartFragment;

import app.config.ScreenSettings;

import app.data.Entity;
import app.data.Item;

import app.enums.PriceChange;

import app.login.FormLayouts;

import app.model4.ModelBase;

import app.quote4.ChartStyleSet;
import app.quote4.GalraTixViewState;

import app.list.WatchlistFragment;

import app.list.ui.RowHolder;

import app.res.AnimRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.search.SymbolSearchFragment;

import app.tlog.TLogFragment;
import app.tlog.TagViews;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;

import ticket.derivatives.DerivativesTicketFragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import java.util.ArrayList;
import java.util.Iterator;

public final class UiUpdateTask implements Runnable {
   /**
    * Its meaning depends on kind, for example dispatch versus post, show versus hide, CBBC versus
    * plain highlight, or whether to animate.
    */
   public final boolean flag;
   public final int kind;
   public final Object source;
   public final Object target;

   public UiUpdateTask(Object target, Object source, boolean flag, int kind) {
      this.kind = kind;
      this.target = target;
      this.source = source;
      this.flag = flag;
   }

   /**
    * Sets the same fields as the other constructor; only the parameter order differs, letting
    * callers pass the flag before the source.
    */
   public UiUpdateTask(Object target, boolean flag, Object source, int kind) {
      this.kind = kind;
      this.target = target;
      this.flag = flag;
      this.source = source;
   }

   @Override
   public final void run() {
      // 8 is View.GONE; the label kinds switch it to View.VISIBLE (0) when flag is set, and the
      // optional ticket row uses it when hidden.
      int visibility = 8;
      int kind = this.kind;
      boolean flag = this.flag;
      Object source = this.source;
      Object target = this.target;
      switch(kind) {
      case 0: {
         MessageCenter center = (MessageCenter)target;
         ModelBase data = (ModelBase)source;
         // true dispatches the whole request through the network manager; false instead posts one
         // hidden Item per request item to the center.
         if(flag) {
            center.session.mainController.dispatchRequest(data);
         } else {
            ArrayList items;
            if(data != null) {
               items = data.items;
            } else {
               items = null;
            }

            if(items != null && items.size() > 0) {
               for(int index = 0; index < items.size(); ++index) {
                  // Each entity copies index, source, type and priority from the request and takes
                  // the item string as its description, e.g. three items post three entities that
                  // differ only in description.
                  Entity entity = new Item(data.index, false);
                  entity.syncState = data.source;
                  entity.kind = data.type;
                  entity.priority = data.priority;
                  entity.description = (String)items.get(index);
                  entity.hidden = true;
                  entity.updatedAt = null;
                  center.post(entity);
               }
            }
         }
         break;
      }
      case 1: {
         View view = (View)target;
         CellStyle style = (CellStyle)source;
         boolean debugEnabled = RowHolder.debugEnabled;
         // A null view or CellStyle.None leaves the view as it is; otherwise the flag is passed on
         // to setColorByStyle.
         if(view != null && style != CellStyle.None) {
            ColorUtil.setColorByStyle(view, style, flag, false);
            return;
         }
         break;
      }
      case 2:
         // The bar list and flag go straight to UCChartMiniView.applyBars for the target chart.
         UCChartMiniView.applyBars((UCChartMiniView)target, (ArrayList)source, flag);
         break;
      case 3: {
         SymbolSearchFragment fragment = (SymbolSearchFragment)target;
         String text = (String)source;
         int viewType = SymbolSearchFragment.STATE_IDLE;
         int color;
         if(flag) {
            color = ResourceIds.FGCOLOR_TEXT_BLACK;
         } else {
            color = ResourceIds.FGCOLOR_TEXT_GRAY;
         }

         // The alternate text colour scheme overrides the black and gray choice with the value and
         // sub-value colours, still keyed by flag.
         if(BasePageFragment.altTextColors) {
            if(flag) {
               color = ResourceIds.FGCOLOR_TEXT_VAL;
            } else {
               color = ResourceIds.FGCOLOR_TEXT_VAL_SUB;
            }
         }

         ChartStyleSet styleSet = fragment.views;
         TextView label = (TextView)styleSet.valueF;
         if(label != null) {
            label.setText(text);
            ((TextView)styleSet.valueF).setTextColor(MarketUtils.getThemeColor(color));
         }
         break;
      }
      case 4: {
         UCTicketDerivativesSimpleInputView inputView = (UCTicketDerivativesSimpleInputView)target;
         FormLayouts layouts = inputView.formLayouts;
         int height;
         int anchorId;
         // Height starts at the first row's height plus its top margin and its id becomes the
         // anchor; with no first row both start at 0.
         RelativeLayout firstRow = (RelativeLayout)layouts.firstRow;
         if(firstRow != null) {
            RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams)firstRow.getLayoutParams();
            height = ((RelativeLayout)layouts.firstRow).getHeight() + firstParams.topMargin;
            anchorId = ((RelativeLayout)layouts.firstRow).getId();
         } else {
            anchorId = 0;
            height = 0;
         }

         RelativeLayout secondRow = (RelativeLayout)layouts.secondRow;
         if(secondRow != null) {
            RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams)secondRow.getLayoutParams();
            height += ((RelativeLayout)layouts.secondRow).getHeight() + secondParams.topMargin;
            anchorId = ((RelativeLayout)layouts.secondRow).getId();
         }

         // Each shown row is placed below the previous one and adds to the total height.
         View thirdRow = layouts.thirdRow;
         if(thirdRow != null) {
            // flag hides the third and fourth rows and their side views; a hidden row adds no
            // height and leaves the anchor unchanged.
            thirdRow.setVisibility(flag ? View.GONE : View.VISIBLE);
            if(!flag) {
               RelativeLayout.LayoutParams thirdParams = (RelativeLayout.LayoutParams)layouts.thirdRow.getLayoutParams();
               thirdParams.addRule(3, anchorId);
               height += layouts.thirdRow.getHeight() + thirdParams.topMargin;
               anchorId = layouts.thirdRow.getId();
            }
         }

         RelativeLayout thirdRowSide = (RelativeLayout)layouts.thirdRowSide;
         if(thirdRowSide != null) {
            thirdRowSide.setVisibility(flag ? View.GONE : View.VISIBLE);
         }

         View fourthRow = layouts.fourthRow;
         if(fourthRow != null) {
            fourthRow.setVisibility(flag ? View.GONE : View.VISIBLE);
            if(!flag) {
               RelativeLayout.LayoutParams fourthParams = (RelativeLayout.LayoutParams)layouts.fourthRow.getLayoutParams();
               fourthParams.addRule(3, anchorId);
               height += layouts.fourthRow.getHeight() + fourthParams.topMargin;
               anchorId = layouts.fourthRow.getId();
            }
         }

         RelativeLayout fourthRowSide = (RelativeLayout)layouts.fourthRowSide;
         if(fourthRowSide != null) {
            fourthRowSide.setVisibility(flag ? View.GONE : View.VISIBLE);
         }

         RelativeLayout optionalRow = (RelativeLayout)layouts.optionalRow;
         if(optionalRow != null) {
            // The optional row follows extraRowVisible rather than flag, and its top margin passes
            // through dpToPx before being added.
            optionalRow.setVisibility(inputView.extraRowVisible.booleanValue() ? 0 : visibility);
            if(inputView.extraRowVisible) {
               RelativeLayout.LayoutParams optionalParams = (RelativeLayout.LayoutParams)((RelativeLayout)layouts.optionalRow).getLayoutParams();
               optionalParams.addRule(3, anchorId);
               ((RelativeLayout)layouts.optionalRow).setLayoutParams(optionalParams);
               int rowHeight = ((RelativeLayout)layouts.optionalRow).getHeight();
               int topMargin = optionalParams.topMargin;
               height += MarketUtils.settings.dpToPx(topMargin) + rowHeight;
            }
         }

         DerivativesTicketFragment ticketFragment = inputView.ticketFragment;
         if(ticketFragment != null) {
            UCTicketDerivativesSimpleInputView simpleInputView = ticketFragment.simpleInputView;
            if(simpleInputView != null) {
               // Height has a floor of 280: a first row of 100 plus 10 margin and a second of 80
               // plus 10 give 200 with flag set and no optional row, so 280 is applied.
               ticketFragment.title.compCtrl.setViewHeight(Math.max(280, height), simpleInputView);
            }
         }
         break;
      }
      case 5: {
         // Colours depend on the global ColorUtil settings as well as the change, so the same
         // PriceChange can colour differently when that setting changes; a null button does
         // nothing.
         PriceChange change = (PriceChange)target;
         Button button = (Button)source;
         int defaultZero = UCWntLinkView.DEFAULT_ZERO;
         boolean enableAnimation = ColorUtil.enableAnimation;
         if(button != null) {
            int gainColor = ResourceIds.FGCOLOR_WNT_GAIN;
            int lossColor = ResourceIds.FGCOLOR_WNT_LOSS;
            int background;
            if(flag) {
               background = DrawableIds.btn_wnt_cbbc_highlight;
            } else {
               background = DrawableIds.btn_wnt_highlight;
            }

            int textColor = ResourceIds.FGCOLOR_TEXT_VAL;
            int ordinal = change.ordinal();
            ScreenSettings settings = ColorUtil.settings;
            // Ordinal 1 takes the gain colour and ordinal 2 the loss colour when animationsEnabled
            // is true; when false the two swap, and any other ordinal keeps the plain value
            // colour.
            switch(ordinal) {
            case 1:
               if(!settings.animationsEnabled) {
                  gainColor = lossColor;
               }

               textColor = gainColor;
               break;
            case 2:
               if(settings.animationsEnabled) {
                  gainColor = lossColor;
               }

               textColor = gainColor;
            }

            button.setTextColor(MarketUtils.getThemeColor(textColor));
            // The background depends only on flag: the CBBC highlight when true, the plain warrant
            // highlight otherwise.
            button.setBackgroundResource(background);
            button.invalidate();
         }
         break;
      }
      case 6: {
         MxBaseFragment fragment = (MxBaseFragment)target;
         Fragment nextFragment = (Fragment)source;
         if(nextFragment != null) {
            // A null fragment, or the one already pending, does nothing; if a different fragment
            // is pending, closePopup runs before the loading indicator is shown.
            if(nextFragment != fragment.pendingFragment) {
               if(fragment.pendingFragment != null) {
                  fragment.closePopup(false);
               }

               fragment.showLoading((String)null, false);
               BaseActivity activity = fragment.appDelegate.activityTracker;
               if(activity != null) {
                  int overlayId = ViewIds.frame_Overlay;
                  FrameLayout overlay = (FrameLayout)activity.findViewById(overlayId);
                  if(overlay != null) {
                     overlay.setVisibility(View.VISIBLE);
                  }

                  // pendingFragment changes only when an activity is tracked, so without one the
                  // loading indicator is shown but no transaction runs.
                  fragment.pendingFragment = nextFragment;
                  FragmentManager manager = activity.getSupportFragmentManager();
                  androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                  // flag adds slide-in-right and slide-out-left animations; the transaction
                  // replaces the overlay frame's content and joins the back stack, so Back
                  // restores what was there before.
                  if(flag) {
                     transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                  }

                  transaction.replace(overlayId, fragment.pendingFragment);
                  transaction.addToBackStack(null);
                  transaction.commit();
               }
            }
         } else {
            boolean useNewLayout = MxBaseFragment.useNewLayout;
         }
         break;
      }
      case 7: {
         ChartFragment fragment = (ChartFragment)target;
         String text = (String)source;
         LayoutViews views = fragment.viewHolder;
         // Kinds 7, 8 and 9 share one pattern: set the label text, then show the label when flag
         // is true and set it to GONE otherwise; a null label skips both.
         if(views != null && views.hintText != null) {
            views.hintText.setText(text);
            TextView hintText = fragment.viewHolder.hintText;
            if(flag) {
               visibility = 0;
            }

            hintText.setVisibility(visibility);
         }
         break;
      }
      case 8: {
         TLogFragment fragment = (TLogFragment)target;
         String text = (String)source;
         TagViews views = fragment.views;
         TextView messageView = views.messageView;
         if(messageView != null) {
            messageView.setText(text);
            TextView shownView = fragment.views.messageView;
            if(flag) {
               visibility = 0;
            }

            shownView.setVisibility(visibility);
         }
         break;
      }
      case 9: {
         WatchlistFragment fragment = (WatchlistFragment)target;
         String text = (String)source;
         GalraTixViewState viewState = fragment.viewHolder;
         if(viewState.statusView != null) {
            viewState.statusView.setText(text);
            TextView statusView = fragment.viewHolder.statusView;
            if(flag) {
               visibility = 0;
            }

            statusView.setVisibility(visibility);
         }
         break;
      }
      default: {
         SectionListAdapter adapter = (SectionListAdapter)target;
         ArrayList sections = (ArrayList)source;
         // dataItems is cleared first, so a null or empty list leaves the adapter with no sections
         // and rowCount 0.
         adapter.dataItems.clear();
         if(sections != null && sections.size() > 0) {
            adapter.dataItems.addAll(sections);
         }

         adapter.rowCount = 0;
         Iterator iterator = adapter.dataItems.iterator();

         // rowCount is the sum of the section sizes, e.g. sections of 3 and 2 rows give 5;
         // notifyDataSetChanged then refreshes the list.
         while(iterator.hasNext()) {
            ArrayList section = (ArrayList)iterator.next();
            int count = adapter.rowCount;
            adapter.rowCount = count + section.size();
         }

         adapter.notifyDataSetChanged();
      }
      }

   }
}
