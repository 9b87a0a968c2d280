package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UCChartTLogView extends View {
    public UCChartTLogView(Context context) {
        super(context);
    }

    public UCChartTLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
