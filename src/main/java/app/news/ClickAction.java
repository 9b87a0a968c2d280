/*
 * Handles taps on the news screen. Operation 0 clears the search and refreshes the news table. Any
 * other operation treats the tapped view as a source button whose Symbol tag picks the market
 * source. All UI work is queued through MarketUtils.runOnActivity as ViewUpdateTask op codes.
 */
package app.news;

import android.view.View;
import android.widget.TextView;

import app.enums.MarketCode;
import app.model3.Symbol;
import app.util.MarketUtils;

public final class ClickAction implements View.OnClickListener {
    public final NewsFragment screen;
    public final int opCode;

    public ClickAction(NewsFragment screen, int opCode) {
        this.opCode = opCode;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        switch (this.opCode) {
            case 0:
                this.screen.applySearch("");
                MarketUtils.runOnActivity(new ViewUpdateTask(this.screen, 0),
                        this.screen.hostActivity);
                break;
            default:
                // A view that is not a TextView, or has no Symbol tag, does nothing.
                if (view instanceof TextView) {
                    TextView btn = (TextView) view;
                    Symbol sym = (Symbol) btn.getTag();
                    if (sym != null) {
                        MarketUtils.runOnActivity(new ViewUpdateTask(this.screen, 0),
                                this.screen.hostActivity);
                        MarketCode code = MarketCode.None;
                        // A tag whose kind is MarketCode.None only refreshes the table. A real
                        // source also reloads the table (task op 2), switches to sym.kind with the
                        // screen's pendingKey, and calls dispatchHide(true).
                        if (sym.kind != code) {
                            MarketUtils.runOnActivity(new ViewUpdateTask(this.screen, 2),
                                    this.screen.hostActivity);
                            MarketCode source = sym.kind;
                            this.screen.switchSource(source, this.screen.pendingKey);
                            this.screen.dispatchHide(true);
                        }
                    }
                }
        }
    }
}
