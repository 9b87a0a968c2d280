package com.taltelin.mobilecore.workspace.core.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TableBaseView extends FrameLayout {
	public TableBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
