/*
 * Small task run on the UI thread for a QuoteFieldCell, chosen by kind. Kind 0 re-enables the cell
 * after refresh, and any other kind puts the cell's caption text on its caption view.
 */
package app.quote;

import app.util.MarketUtils;

/** @param kind 0=enabled=true, default=caption.setText(text) */
public final class TextUpdater implements Runnable {
    public final QuoteFieldCell owner;
	public final int kind;

	public TextUpdater(QuoteFieldCell owner, int kind) { this.owner = owner; this.kind = kind; }

	@Override
	public final void run() {
        switch (kind) {
            case 0:
                owner.enabled = true;
                break;
            default:
                CellViews2 views = owner.views;
                if (views.caption != null) {
                    String txt = owner.text;
                    // A literal text wins over the resource id; with neither set (text null and
                    // textResId 0) the caption keeps its current text.
                    if (txt == null && owner.textResId != 0) txt = MarketUtils.getStringRes(owner.textResId);
                    if (txt != null) views.caption.setText(txt);
                }
                break;
        }
	}
}
