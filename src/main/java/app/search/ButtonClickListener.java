/*
 * One click-listener class serves several buttons of SymbolSearchFragment, with actionId choosing
 * the behaviour. Action 0 asks for confirmation and hands a second instance with action 4 to the
 * message box. Action 1 closes the popup. Action 2 reruns an empty search and blanks the numpad.
 * Action 3 shows the numpad. Action 4, and any unrecognised id, passes null to the session's
 * recent store and repeats the current search.
 */
package app.search;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.common.MessageHelper;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class ButtonClickListener
        implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view)
    {
        int type = actionId;
        SymbolSearchFragment controller = owner;
        switch(type)
        {
            case 0: {
                // The clearing work is not done here; it runs later in the action-4 instance given
                // to the OK/Cancel box.
                ButtonClickListener confirmListener = new ButtonClickListener(controller, 4);
                MessageHelper.showOkCancel
                        (MarketUtils.getStringRes(StringResIds.MSG_CONFIRM_CLEAR), null, confirmListener);
                return;
            }
            case 1: {
                controller.closePopupPage();
                return;
            }
            case 2: {
                controller.searchSymbols("", Boolean.valueOf(true));
                TCUCNumPadView numpadView1 = controller.numPad;
                // The numpad may not exist yet, so only the search is reset in that case.
                if (numpadView1 != null) {
                    numpadView1.setInputText("");
                }
                return;
            }
            case 3: {
                controller.toggleNumPad(true);
                return;
            }
            // default shares the case-4 body, so unknown action ids behave like a confirmed clear.
            default:
            case 4: {
                // Derivatives mode decides whether the recent-symbol or recent-code list receives
                // the call.
                if (controller.isDerivativesMode()) {
                    controller.session.addRecentSymbol(null, true);
                } else {
                    controller.session.addRecentCode(null, true);
                }
                controller.searchSymbols(controller.searchText, Boolean.valueOf(true));
                return;
            }
        }
    }

    public ButtonClickListener(SymbolSearchFragment ctrl, int action)
    {
        actionId = action;
        owner = ctrl;
    }

    public final SymbolSearchFragment owner;
    public final int actionId;
}
