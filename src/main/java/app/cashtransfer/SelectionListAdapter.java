/*
 * Shows a single-choice list of bank accounts in the left column only; the right column is always
 * empty. selectLeft records the tapped account. onItemTapped copies that account to the host
 * fragment, refreshes the host if the account changed, and then posts a PickerDelayedAction with
 * code 1 on the host's activity. setItems and setSelectedItem change the data and redraw the list.
 */
package app.cashtransfer;

import android.app.Activity;
import android.view.View;

import app.order.BankAccount;
import app.res.StringResIds;
import app.select.Mode;
import app.select.SelectorView;
import app.util.MarketUtils;

import java.util.ArrayList;

public final class SelectionListAdapter extends SelectorView {

   public CashTransferFragment2 host = null;
   /**
    * Holds BankAccount objects; getLeftText and selectLeft cast entries without checking.
    */
   public final ArrayList items;
   public BankAccount selectedItem;


   public SelectionListAdapter(Activity parent) {
      super(parent);
      this.items = new ArrayList();
      this.selectedItem = null;
      this.setMode(Mode.Single);
   }

   @Override
   public int getLeftSize() {
      return this.items.size();
   }

   @Override
   public final String getLeftText(int index) {
      String text;
      if(index >= 0 && index < this.items.size()) {
         BankAccount account = (BankAccount)this.items.get(index);
         // An account that fails isValid is shown with the internal-account label instead of a
         // bank name.
         if(account.isValid()) {
            text = account.bankName;
         } else {
            text = MarketUtils.getStringRes(StringResIds.LBL_TRANS_INTERNAL_ACCOUNT);
         }
      } else {
         // An index outside the list yields an empty label rather than throwing.
         text = "";
      }

      return text;
   }

   @Override
   public float getLeftWidthRatio() {
      return 1.0F;
   }

   @Override
   public int getRightSize() {
      return 0;
   }

   @Override
   public final String getRightText(int index) {
      return "";
   }

   @Override
   public final boolean isLeftEnabled(int index) {
      boolean enabled;
      // Uses reference equality, so only the exact selected object is marked, not an equal copy.
      if(index >= 0 && index < this.items.size() && this.selectedItem == this.items.get(index)) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }

   @Override
   public final boolean isRightEnabled(int index) {
      return false;
   }

   @Override
   public final void onCancel() {}

   @Override
   public final void onItemTapped(View view) {
      if(this.host != null && this.selectedItem != null) {
         // Uses equals here, so an equal account does not cause a refresh of the host.
         if(!this.selectedItem.equals(this.host.selectedAccount)) {
            this.host.selectedAccount = this.selectedItem;
            this.host.refreshSelectedAccount();
         }

         // This runs whether or not the account changed, but only when both host and selection are
         // set.
         MarketUtils.runOnActivity(new PickerDelayedAction(this.host, 1), this.host.hostActivity);
      }

   }

   @Override
   public final void selectLeft(int index) {
      // An out-of-range index is ignored and the previous selection is kept.
      if(index >= 0 && index < this.items.size()) {
         this.selectedItem = (BankAccount)this.items.get(index);
      }

   }

   @Override
   public final void selectRight(int index) {}

   public void setItems(ArrayList list) {
      synchronized(this.items) {
         this.items.clear();
         // A null or empty list leaves the adapter empty.
         if(list != null && list.size() > 0) {
            this.items.addAll(list);
         }
      }

      this.refreshAdapters();
   }

   public void setSelectedItem(BankAccount item) {
      this.selectedItem = item;
      this.refreshAdapters();
   }
}
