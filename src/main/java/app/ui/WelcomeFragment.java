/*
 * Shows a two-page welcome pager with skip and next buttons and a page indicator, then hands
 * control back to the splash activity. onCreateView stores the views in viewRefs. onViewCreated
 * wires the buttons and pager and builds the WelcomeView pages into both the pages list and the
 * adapter; the language, scale and theme callbacks restyle the buttons and every page. Skip, or
 * stepping past the last page, calls goToMain, which removes the overlay fragment and calls
 * proceed. onDestroyView unregisters the page callback and detaches the adapter, so a later
 * onViewCreated starts fresh.
 */
package app.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.activity.q_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.base.BasePageFragment;
import app.base2.DispatchRunnable;
import androidx.fragment.app.FragmentActivity;
import app.lang.Language;
import app.layout.DateUtils;
import app.list.ui.CollectionAdapter;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.ui.refresh.WelcomeView;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.holder.DetailViewHolder;
import app.common.UserPrefs;
import app.enums.CardColor;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.util.ArrayList;

public class WelcomeFragment extends BasePageFragment {

	public static final int START_PAGE = 0;

	/**
	 * goToMain returns at once while this is null.
	 */
	public SplashBaseActivity activity = null;

	/**
	 * onCreateView puts the skip button in f, the next button in g, the pager in h and the
	 * indicator in j; onViewCreated stores the page-change callback in i, and onDestroyView clears
	 * it.
	 */
	public final androidx.fragment.app.FiveViewSlots viewRefs = new androidx.fragment.app.FiveViewSlots();

	/**
	 * Pages in pager order; getPage and onViewCreated lock on this list when reading or changing
	 * it.
	 */
	public final ArrayList pages = new ArrayList<WelcomeView>();

	public CollectionAdapter adapter = null;

	/**
	 * Index of the page treated as showing; isValidPage, updateNextButton and the next button all
	 * count from it.
	 */
	public int currentPage = 0;

	@Override
	public final void onSettingsChanged(Language settings) {
		updateTitleLabel();
		updateTexts();
	}

	@Override
	public final void onScaleChanged(float scale) {
		float fontSize = MarketUtils.getFontSize(DimenIds.fontsize_large);
		Button button = (Button) viewRefs.f;
		if (button != null) {
			ColorUtil.setTextSizeCompat(button, fontSize, true);
		}
		button = (Button) viewRefs.g;
		if (button != null) {
			ColorUtil.setTextSizeCompat(button, fontSize, true);
		}
		// Each page's title gets the xx-large size and its content the medium size; null pages are
		// skipped.
		for (int i = 0; i < pages.size(); i++) {
			final WelcomeView page = getPage(i);
			if (page != null) {
				DetailViewHolder views = page.views;
				TextView titleView = views.titleLabel;
				if (titleView != null) {
					ColorUtil.setTextSizeCompat(titleView, MarketUtils.getFontSize(DimenIds.fontsize_xx_large), true);
				}
				TextView contentView = views.contentLabel;
				if (contentView != null) {
					ColorUtil.setTextSizeCompat(contentView, MarketUtils.getFontSize(DimenIds.fontsize_medium), true);
				}
			}
		}
	}

	@Override
	public final void onPageReady() {
	}

	@Override
	public final void onMainEvent(CardColor settings) {
		super.onMainEvent(settings);

		int fgcolor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
		int indicatorNColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_PANEL_H);

		int loginButtonText = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_DEF);
		// The next button takes the default button text color and the login fill; the skip button
		// below takes the value text color. Both get the panel color as a second fill.
		Button loginButton = (Button) viewRefs.g;
		if (loginButton != null) {
			loginButton.setTextColor(loginButtonText);
			DateUtils.setFillColor((Button) viewRefs.g,
					MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_LOGIN), 1);
			DateUtils.setFillColor((Button) viewRefs.g, indicatorNColor, 2);
		}

		loginButton = (Button) viewRefs.f;
		if (loginButton != null) {
			loginButton.setTextColor(fgcolor);

			DateUtils.setFillColor((Button) viewRefs.f, indicatorNColor, 2);
		}
		for (int i = 0; i < pages.size(); i++) {
			final WelcomeView page = getPage(i);
			if (page != null) {
				int themeColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
				TextView titleView = page.views.titleLabel;
				if (titleView != null) {
					titleView.setTextColor(themeColor);
				}
				titleView = page.views.contentLabel;
				if (titleView != null) {
					titleView.setTextColor(themeColor);
				}
			}
		}

		CustPageIndicator indicator = (CustPageIndicator) viewRefs.j;
		if (indicator != null) {
			indicator.setItemDrawable(MarketUtils.getThemeResId(ResourceIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view itself.
		View inflated = inflater.inflate(LayoutIds.welcome_view_ctrl, container, false);
		titleBar.c = (ViewGroup) inflated;
		viewRefs.f = (Button) inflated.findViewById(ViewIds.btnSkip);
		viewRefs.g = (Button) inflated.findViewById(ViewIds.btnNext);
		viewRefs.h = (ViewPager2) inflated.findViewById(ViewIds.viewPager);
		viewRefs.j = (CustPageIndicator) inflated.findViewById(ViewIds.viewIndicator);
		return inflated;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// Dropping the adapter makes onViewCreated build a new one for the next view.
		if (adapter != null) {
			adapter = null;
		}
		ViewPager2 pager = (ViewPager2) viewRefs.h;
		if (pager != null) {
			ViewPager2.OnPageChangeCallback callback = (ViewPager2.OnPageChangeCallback) viewRefs.i;
			// Unregistering stops the pager from calling back into this fragment after its view is
			// gone. Clearing the slot makes onViewCreated create and register a new callback.
			if (callback != null) {
				pager.unregisterOnPageChangeCallback(callback);
				viewRefs.i = null;
			}
			((ViewPager2) viewRefs.h).removeAllViews();
			((ViewPager2) viewRefs.h).setAdapter(null);
		}

	}

	/**
	 * When the argument is true, the current welcome version is stored in the user prefs so this
	 * welcome counts as seen. The overlay fragment is removed and both references are cleared
	 * before the splash proceeds, so a second call finds no fragment to remove.
	 */
	public final void goToMain(final boolean from) {
		// welcomeEnabled is cleared on both skip and finish; only a true argument writes loginUser
		// and saves all prefs.
		final SplashBaseActivity parent = this.activity;
		if (parent != null) {
			parent.welcomeEnabled = false;
			if (from) {
				parent.stateStore.loginUser = parent.appInfo.networkName;
				UserPrefs.saveAllPrefs();
			}
			if (parent.welcomeFragment != null) {
				FragmentActivity manager = parent;
				// Whatever fragment sits in the overlay container is removed; commit schedules the
				// removal rather than running it at once.
				Fragment clientData = manager.getSupportFragmentManager().findFragmentById(ViewIds.viewOverlay);
				if (clientData != null) {
					FragmentManager transaction = manager.getSupportFragmentManager();
					transaction.getClass();
					androidx.fragment.app.FragmentTransaction finder = transaction.beginTransaction();
					finder.remove(clientData);
					finder.commit();
				}
				parent.welcomeFragment.activity = null;
				parent.welcomeFragment = null;
			}
			// proceed runs whether or not a welcome fragment was registered, so the splash
			// continues on any call with an activity set.
			parent.proceed();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	public final boolean isValidPage(final int page) {
		// True only for an index inside the list that differs from currentPage. With two pages and
		// currentPage 1, page 2 is out of range and page 1 is current, so both give false.
		return (page >= 0) && (page < this.pages.size()) && (page != this.currentPage);
	}

	@Override
	public final void onResume() {
		super.onResume();
		updateTexts();
	}

	public final void updateTexts() {
		// Index 1 gets the second title and background, every other index the first; the titles
		// and the shared content text are formatted with the company name.
		for (int i = 0; i < this.pages.size(); i++) {
			int resIndex = i;
			String comName = MarketUtils.getStringRes(StringResIds.LBL_COMPANY_NAME);
			String sTitle = String.format(MarketUtils.getStringRes((resIndex != 1) ? StringResIds.LBL_WELCOME_T1
					: StringResIds.LBL_WELCOME_T2), comName);
			String sContent = String.format(MarketUtils.getStringRes(StringResIds.LBL_WELCOME_C),
					MarketUtils.getStringRes(StringResIds.LBL_COMPANY_NAME));
			int bgResId = MarketUtils.getThemeResId(i != 1 ? ResourceIds.IMG_BG_WELCOME1 : ResourceIds.IMG_BG_WELCOME2);
			final WelcomeView page = getPage(i);
			if (page != null) {
				page.setTitle(sTitle);
				page.setContent(sContent);
				page.setBGImage(bgResId);
			}
		}
		final String str = getString(StringResIds.LBL_SKIP);
		SpannableString content = new SpannableString(str);
		content.setSpan(new UnderlineSpan(), 0, str.length(), 0);
		MarketUtils.runOnUiThread(new q_2(this, 21, content));
		updateNextButton();

		MarketUtils.runOnUiThread(new k_2(23, this));
	}

	public final void updateNextButton() {
		// With two pages, currentPage 0 gives 1 >= 2, false, and the Next label, while currentPage
		// 1 gives 2 >= 2 and the Start label. An empty list also gives Start.
		boolean isLastPage = (currentPage + 1) >= pages.size();
		String label = MarketUtils
				.getStringRes(isLastPage ? StringResIds.LBL_START : StringResIds.LBL_NEXT);
		MarketUtils.runOnUiThread(new q_2(this, 20, label));
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	public final WelcomeView getPage(final int index) {
		synchronized (pages) {
			// Returns null for -1 or for an index at or past the end, instead of calling get.
			if ((index != -1) && (index < pages.size())) {
				final WelcomeView page = (WelcomeView) pages.get(index);
				return page;
			} else {
				return null;
			}
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Button skipBtn = (Button) viewRefs.f;
		if (skipBtn != null) {
			skipBtn.setOnClickListener(new WelcomeClickListener(this, 0));
		}
		Button nextBtn = (Button) viewRefs.g;
		if (nextBtn != null) {
			nextBtn.setOnClickListener(new WelcomeClickListener(this, 1));
		}

		int radius = MarketUtils.settings.dpToPx(100);
		Button button = (Button) viewRefs.f;
		if (button != null) {
			DateUtils.setCornerRadius(button, radius);
		}
		button = (Button) viewRefs.g;
		if (button != null) {
			DateUtils.setCornerRadius(button, radius);
		}

		// The adapter and page callback are created only when missing; onDestroyView nulls both,
		// so a recreated view gets new ones.
		if (adapter == null) {
			adapter = new CollectionAdapter(hostActivity);
		}
		if ((ViewPager2.OnPageChangeCallback) viewRefs.i == null) {
			viewRefs.i = new androidx.viewpager2.adapter.PageSelectedCallback(3, this);
		}
		ViewPager2 pager = (ViewPager2) viewRefs.h;
		if (pager != null) {
			pager.setAdapter(this.adapter);
			pager.setOffscreenPageLimit(2);
			pager.setCurrentItem(currentPage);
			pager.registerOnPageChangeCallback((ViewPager2.OnPageChangeCallback) viewRefs.i);
		}

		// Old pages and adapter items are cleared first, so a recreated view does not stack a
		// second set of pages on the first.
		synchronized (pages) {
			if (pages.size() > 0) {
				pages.clear();
			}
		}

		if (adapter != null) {
			if (adapter.getItemCount() > 0) {
				synchronized ((ArrayList) adapter.items) {
					if (((ArrayList) adapter.items).size() > 0) {
						((ArrayList) adapter.items).clear();
					}
				}
				adapter.notifyDataSetChanged();
			}
			WelcomeView page;
			// Exactly two pages are built, and each goes into both pages and the adapter, so list
			// index and pager position match.
			for (int i = 0; i < 2; i++) {
				page = new WelcomeView(hostActivity);
				synchronized (pages) {
					pages.add(page);
				}
				adapter.addLayout(page);
			}
		}
		CustPageIndicator indicator = (CustPageIndicator) viewRefs.j;
		if (indicator != null) {
			indicator.setItemCount(pages.size());
		}
		// Texts are set after the pages exist, because updateTexts fills only pages that getPage
		// returns.
		updateTexts();
		int pageIdx = currentPage;
		if (isValidPage(pageIdx)) {
			MarketUtils.runOnUiThread(new DispatchRunnable(this, pageIdx, false, 2));
		}
	}
}
