/*
 * Runnable that, when run, either hides a page fragment or re-applies theme colours and drawables
 * to that fragment's title bar, chosen by kind. The theme values are looked up only when run
 * executes, so they reflect the theme at that moment.
 */
package app.switchmap;

import app.base.BasePageFragment;

import app.res.ResourceIds;

import app.util.MarketUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.flags.BitFlags;

public final class RefreshTask implements Runnable {
   public final BasePageFragment fragment;
   /**
    * 0 means hide; any other value means restyle the title bar.
    */
   public final int kind;

   public RefreshTask(BasePageFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      BasePageFragment fragment = this.fragment;
      int colorId;
      switch(kind) {
      case 0:
         if(fragment != null) {
            fragment.onHide();
         }
         break;
      default:
         android.support.v4.media.EightViewSlots titleBar = fragment.titleBar;
         if(titleBar != null) {
            if((ViewGroup)titleBar.b != null) {
               // A match on mask 2 in retryPolicy picks the overlay background colour for the b
               // view; otherwise it gets the workspace view colour.
               if(BitFlags.matches(fragment.retryPolicy, 2)) {
                  colorId = ResourceIds.BGCOLOR_OVERLAY;
               } else {
                  colorId = ResourceIds.BGCOLOR_VIEW_WS;
               }

               ((ViewGroup)titleBar.b).setBackgroundColor(MarketUtils.getThemeColor(colorId));
            }

            // The d, e and f views are themed independently, so a null one skips only itself.
            if((View)titleBar.d != null) {
               ((View)titleBar.d).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_WS_TITLE_LEFT));
            }

            if((View)titleBar.e != null) {
               ((View)titleBar.e).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_WS_TITLE_CENTER));
            }

            if((TextView)titleBar.f != null) {
               ((TextView)titleBar.f).setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_WS_TITLE_RIGHT));
            }
         }
      }

   }
}
