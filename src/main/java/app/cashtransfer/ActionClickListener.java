/*
 * Handles taps on the transfer confirm screen and dispatches on a fixed action code. Action 0
 * checks the pending transfer, locks the presenter and starts either an OTP request for bank
 * transfers or a direct transfer request. Every other action calls the fragment's submitTransfer.
 */
package app.cashtransfer;

import android.view.View;

import app.data.Entity;

import app.text.StringUtils;

public final class ActionClickListener implements View.OnClickListener {
   public final int action;
   public final CashTransferConfirmFragment owner;


   public ActionClickListener(CashTransferConfirmFragment owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      CashTransferConfirmFragment owner = this.owner;
      switch(action) {
      case 0:
         if(owner.transfer != null) {
            owner.showValidation(owner.views.inputField, false);
            CashTransferFragment presenter = owner.presenter;
            if(presenter != null) {
               Entity entity = owner.transfer;
               // Nothing happens unless there is a presenter and the transfer has a non-blank
               // title; that case returns without any request.
               if(entity != null && !StringUtils.isBlank(entity.title)) {
                  // The presenter stays locked while a request is in progress. A false result from
                  // either request unlocks it again at once, so the screen is not left frozen.
                  presenter.setLockedState(true);
                  if(presenter.isBankTransfer) {
                     if(!presenter.requestOtp()) {
                        presenter.setLockedState(false);
                     }

                     return;
                  }

                  if(!presenter.requestTransfer()) {
                     presenter.setLockedState(false);
                  }

                  return;
               }

               return;
            }
         }
         break;
      default:
         // reading the static field makes sure the fragment class is initialised
         int unset = CashTransferConfirmFragment.DEFAULT_MODE;
         owner.submitTransfer();
      }

   }
}
