/*
 * Refreshes the list container of a UCBrokerCodeView. Kind 0 reloads its adapter, and any other
 * kind resets its column count. Both jobs do nothing while the holder's container is null.
 */
package app.chart.ui;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

public final class CollectionRefresher implements Runnable {

    public final UCBrokerCodeView codeView;
    public final int kind;

    public CollectionRefresher(UCBrokerCodeView codeView, int kind) {
        this.kind = kind;
        this.codeView = codeView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                if (this.codeView.holder.container != null) {
                    this.codeView.holder.container.refreshAdapter();
                    return;
                }
                return;
            default:
                if (this.codeView.holder.container != null) {
                    // Compact mode forces a single column. Otherwise the code view's colCount is
                    // used.
                    this.codeView.holder.container.setColumnCount(this.codeView.compactMode ? 1 : this.codeView.colCount);
                    return;
                }
                return;
        }
    }
}
