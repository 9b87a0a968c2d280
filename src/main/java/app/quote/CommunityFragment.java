/*
 * Inflates the community page layout and stores its root on the inherited title bar; the language
 * callback refreshes the title label, and the other callbacks only defer to BasePageFragment or do
 * nothing.
 */
package app.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BasePageFragment;
import app.enums.CardColor;
import app.lang.Language;
import app.res.LayoutIds;

/**
 * A fragment that shows the community view.
 */
public class CommunityFragment extends BasePageFragment {
    public CommunityFragment() {
            }
        
    @Override
    public final void onPageReady() {
            }

    @Override
    public final void onMainEvent(CardColor theme) {
        // Only the inherited theme handling runs; this page applies nothing from the theme itself.
        super.onMainEvent(theme);

            }

    @Override
    public final void onSettingsChanged(Language lang) {
        // The language argument is unused; a settings change only triggers the inherited
        // title-label refresh.
        updateTitleLabel();
    }

    @Override
    public final void onScaleChanged(float scale) {

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view; the
        // container only supplies layout parameters.
        final ViewGroup root = (ViewGroup)inflater.inflate(LayoutIds.mx_community_view_ctrl, container, false);
        // Each new view creation overwrites the root held here.
        titleBar.c = root;
                return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
            }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
