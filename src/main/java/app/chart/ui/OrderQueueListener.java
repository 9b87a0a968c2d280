/*
 * Callback receiving a UCOrderQueueView together with an int argument.
 */
package app.chart.ui;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public interface OrderQueueListener {
    void onQueueChanged(UCOrderQueueView queueView, int i);
}
