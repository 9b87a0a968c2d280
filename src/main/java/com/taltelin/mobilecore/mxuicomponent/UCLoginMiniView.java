/*
 * Wraps a login button whose text is a formatted subscribe prompt with one emphasized part. The
 * constructor inflates the layout, stores the button in buttonHolder and forwards clicks to
 * listener.onLoginRequested. updateSubscribeText rebuilds the styled text from loading and
 * loginEnabled and posts it to the button on the UI thread. setLoading and applyColors trigger
 * that rebuild; setEnableLogin only stores its flag, so the change shows at the next rebuild.
 */
package com.taltelin.mobilecore.mxuicomponent;

import refresh.LoginListener;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.j1_2;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import java.util.Locale;

import app.login.BaseView;

import app.enums.CardColor;

import app.util.ColorUtil;
import app.util.MarketUtils;

/**
 * 登录界面的外面的一块微容器
 *
 */
public class UCLoginMiniView extends BaseView {

    /**
     * Must be assigned before the first click, since the click handler calls it directly.
     */
    public LoginListener listener;

	// 界面控件的句柄
    public final j1_2 buttonHolder = new j1_2();

    public boolean loading = false;
    public boolean loginEnabled = true;
    
    /**
     * 构造函数
     * 
     * @param context 应用程序上下文，指 Android 默认的那个
     * @param attrs 属性表
     */
    public UCLoginMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // 解析 XML 布局文件
        final LayoutInflater inflater 
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v 
                = inflater.inflate(LayoutIds.uc_login_mini_view, this, true);
        
        // 获取各个显示对象的句柄
        View button = (Button) v.findViewById(ViewIds.btnLogin); 
        // Later methods cast this stored view back to Button.
        this.buttonHolder.g = button;
        
        
        if(button != null){
        	button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 listener.onLoginRequested();
				}
			});
        }
        
        return;
    }

    /**
     * 界面刷新，更新最新的数据内容
     */
    public final void updateSubscribeText(){
    	String format = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE);
    	String subText = MarketUtils.getStringRes(StringResIds.LBL_SUBSCRIBE_S);
    	// Inserts the sub-label into the prompt format with a fixed locale; indexOf then finds the
    	// inserted part so only that part is styled.
    	String fullText = String.format(Locale.US, format, subText);
    	
    	
    	int lastIndex = fullText.indexOf(subText);
    	int endIndex = lastIndex + subText.length();
    	
        // Clickability follows loginEnabled on every rebuild.
        if(buttonHolder.g != null){
	        ((Button) buttonHolder.g).setClickable(loginEnabled);
        }
        
        SpannableString s = new SpannableString(fullText);
        // Styling applies only when the sub-label is found and ends before the last character.
        // While loading, no span is added; when enabled, the part is colored and bold; when
        // disabled, it is bold only.
        if(lastIndex >= 0 && endIndex < fullText.length()){
        	if(!loading){
        		if(loginEnabled) s.setSpan(new ForegroundColorSpan(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_MENU_D)), lastIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		
        		s.setSpan(new StyleSpan(Typeface.BOLD), lastIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	}
        }
        
        // Only the text is set through runOnUiThread; the clickability above is set on the calling
        // thread.
        MarketUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	((Button) buttonHolder.g).setText(s);
           }
        });
        
    	
    }
    
    public final void applyFontSize(float padding /*暂时未用*/ ) {
    	
    	
    	// The padding argument is not read.
    	final float captionSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
    	
    	if(this.buttonHolder.g != null) ColorUtil.setTextSizeCompat((Button) this.buttonHolder.g, captionSize, true);
    	
        return;
    }

    public final void applyColors(CardColor theme) {
    	
    	// The theme argument is not read. Rebuilding the text afterwards picks up the current
    	// theme color for the highlighted span.
    	this.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_PORTFOLIO));
    	
    	updateSubscribeText();
    	
    	return;
    }

  
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        return;
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        return;
    }

	/**
	 * Does not refresh the button; call setLoading or applyColors to apply the change.
	 */
	public void setEnableLogin(boolean loginEnabled) {
    	this.loginEnabled = loginEnabled;
    }

	public void setLoading(boolean loading) {
		this.loading = loading;
		updateSubscribeText();
	}
}
