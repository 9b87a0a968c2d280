package app.pelvavio;

import android.view.View;

/**
 * 現金交易 View On Click 監聽物件
 */
public final class ViewClickListener implements android.view.View.OnClickListener {
    public final int mode;
	public final PelvaVioFragment fragment;
	public ViewClickListener(PelvaVioFragment fragment, int type) {
		this.mode = type;
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 is treated as the refresh button, so only 0 and 1 are passed from
        // the fragment.
        int mode = this.mode;
        PelvaVioFragment owner = this.fragment;
        switch (mode) {
            case 0:
                // 現金交易 View On Click 監聽物件
                // Button BACK 按鈕
                // 重設 View
                owner.resetView();
                break;
            default:
                // 現金交易 View On Click 監聽物件
                // Custom Button REFRESH 按鈕
                if (!owner.isLocked) {
                    owner.dispatchHide(true);
                }
                break;
        }
    }
}
