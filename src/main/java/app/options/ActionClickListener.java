/*
 * Routes clicks on the options screen to an OptionsFragment, with the behavior fixed by the
 * integer action given at construction. Action 0 closes the popup page. Action 2 opens a level-one
 * quote screen for the selected chain's cash order. Any action outside 0 to 2 reopens the chain
 * selector dialog, anchored to the panel view.
 */
package app.options;

import android.view.View;
import android.widget.RelativeLayout;
import app.enums.Screen;
import app.model4.ModelBase;
import market.CodeSet;
import app.text.StringUtils;
import android.view.ViewGroup;

public final class ActionClickListener implements View.OnClickListener
{
    /**
     * Only 0, 1 and 2 have their own branches, so 3 and -1 both reach the default branch.
     */
    public final int                    action;
    public final OptionsFragment        fragment;

    public ActionClickListener(OptionsFragment fragment, int action) 
    {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) 
    {
        final int flags = OptionsFragment.DEFAULT_FLAG;
        final OptionsFragment fragment = this.fragment;
        
        ModelBase m;
        String symbol;
        CodeSet code;
        
        switch(action)
        {
            case 0:
                fragment.closePopupPage();
                break;
                
            case 1:
                if(fragment.appDelegate.activityTracker!=null)
                {
                    RelativeLayout panel = (RelativeLayout) fragment.views.panelView;
                }
                break;
                
            case 2:
                if(fragment.selectedChain!=null)
                {
                    code = fragment.selectedChain.key;
                    symbol = fragment.session.findCashOrder(code, false).endLabel;
                    // An empty label, as StringUtils.isEmpty judges it, stops here and no quote
                    // screen is dispatched.
                    if(StringUtils.isEmpty(symbol))
                        break;

                    m = new ModelBase();
                    m.tag = symbol;
                    fragment.dispatchEvent(Screen.QuoteL1, m);
                }
                break;
                
            default:
                if(fragment.selectorView!=null)
                {
                    if(fragment.dialog!=null)
                    {
                        // The selection is restored to the current chain before showing. Nothing
                        // happens unless both selectorView and dialog exist.
                        fragment.selectorView.restoreSelection(fragment.selectedChain);
                        fragment.selectorView.refreshView();
                        fragment.dialog.setSize(0, 310);
                        fragment.dialog.setAnchor(fragment.views.panelView, (ViewGroup)fragment.titleBar.c);
                        fragment.dialog.show();
                    }
                }
                break;
        }
    }
}
