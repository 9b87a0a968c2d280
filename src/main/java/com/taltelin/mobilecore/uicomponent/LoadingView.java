/*
 * Inflates the loading_view layout into this RelativeLayout and keeps its lbl_progress TextView as
 * label for status text. A TouchHandler is set as the touch listener, so touches on this view go
 * to that handler.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.binding.TouchHandler;

/**
 * 自定义进度条 
 *
 */
public class LoadingView extends RelativeLayout {

    // 状态显示
    public final TextView label;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 拦截触摸事件的监听器
		final TouchHandler touchEater = new TouchHandler(1, this);

		// 取得画面配置工具对象
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 初始化画面
		inflater.inflate(LayoutIds.loading_view, this, true);

        // 状态显示
        label = (TextView) findViewById(ViewIds.lbl_progress);

		final ProgressBar pb1 = (ProgressBar) findViewById(ViewIds.progressBar);
        
		// 屏蔽事件绑定
		this.setOnTouchListener(touchEater);
	}

	// 设置回显
	public void setLabel(String text) {
		// Null text is ignored and the old text stays; label is null if the inflated layout has no
		// lbl_progress view.
		if (label != null && text != null) {
			label.setText(text);
		}
	}

}
