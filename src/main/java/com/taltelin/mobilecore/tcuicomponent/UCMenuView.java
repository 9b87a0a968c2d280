package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.k_2;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import java.util.ArrayList;
import java.util.Hashtable;

import app.enums.CardColor;
import app.enums.Screen;
import app.lang.Language;
import app.list.ui.CollectionAdapter;
import app.login.ResultCallback;
import app.res.ResourceIds;
import app.util.MarketUtils;

/**
 * Menu of buttons, one per item (a Screen, or a text such as a search history entry), laid out
 * columnCount to a page on a pager with a page indicator. The selected item's button is
 * disabled; tapping another one selects it and reports its item to listener. The rows are built
 * on the UI thread by k_2 kind 28.
 */
public class UCMenuView extends LinearLayout {
	/** Text size of the buttons, in sp, before the font scale. */
	public static final float TEXT_SIZE_SP = 13f;
	/** Items per page when visibleCount is not set. */
	public static final int DEFAULT_COLUMNS = 4;

	/** The pager of the pages and its indicator. */
	public static final class PagerViews {
		public View pager;
		public View indicator;
	}

	/** Selection, colours and padding applied after each rebuild. */
	public static final class MenuConfig {
		public int selectedIndex = -1;
		/** Background normal, pressed, disabled; text normal, pressed, disabled. */
		public int[] colors = null;
		public int padding = 0;
	}

	public final Context context;
	public final ArrayList<Object> items = new ArrayList<>();
	public final Hashtable<Object, Button> buttons = new Hashtable<>();
	public final ArrayList<RelativeLayout> layouts = new ArrayList<>();
	public final PagerViews pagerViews = new PagerViews();
	public final MenuConfig config = new MenuConfig();
	public CollectionAdapter adapter = null;
	public ResultCallback listener = null;
	public Object selectedItem = null;
	/** Items per page; 0 means DEFAULT_COLUMNS. */
	public int visibleCount = 0;
	public int columnCount = DEFAULT_COLUMNS;
	public boolean indicatorVisible = false;
	/** With autoSelect, a list that does not hold the selected item selects its first item. */
	public boolean autoSelect = true;
	public float fontScale = 1f;

	public UCMenuView(Context context) {
		this(context, null);
	}

	public UCMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);

		ViewPager2 pager = new ViewPager2(context);
		// The menu wraps its content and a pager cannot wrap its pages: the pager gets one button row's height.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, MarketUtils.scaledInt(45)));
		pagerViews.pager = pager;

		CustPageIndicator indicator = new CustPageIndicator(context, null);
		indicator.setVisibility(View.GONE);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pagerViews.indicator = indicator;
		// Keeps the indicator's dot on the page the pager shows.
		pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				((CustPageIndicator) pagerViews.indicator).setItemSelected(position);
			}
		});
		// No buttons exist yet, so this only sets the background and stores config.colors.
		applyTheme();
	}

	/**
	 * Shows items, with selected as the selected one, and rebuilds the pages.
	 */
	public void setItems(ArrayList itemList, Object selected) {
		// The items lock also guards the selection, because setSelectedIndex and refreshLayout
		// read both under it.
		synchronized (items) {
			items.clear();
			if (itemList != null) {
				items.addAll(itemList);
			}
			// The page size is fixed here, so a later change to visibleCount shows only after the
			// next setItems. For example, visibleCount 3 gives 3 per page and 0 gives 4.
			columnCount = visibleCount > 0 ? visibleCount : DEFAULT_COLUMNS;
			selectedItem = selected;
			// indexOf compares with equals. A selected item not in the list gives -1.
			config.selectedIndex = items.indexOf(selected);
			// An empty list, or one without the item while autoSelect is off, keeps index -1 but
			// still records selected as selectedItem.
			if (config.selectedIndex < 0 && autoSelect && !items.isEmpty()) {
				config.selectedIndex = 0;
				selectedItem = items.get(0);
			}
		}
		// The rebuild is posted, so it reads the items as they stand when it runs on the UI
		// thread.
		post(new k_2(28, this));
	}

	/**
	 * Selects the item at index (none when out of range) and shows its page.
	 */
	public void setSelectedIndex(int index) {
		// The index is stored even when out of range; selectedItem is then null and every button
		// is enabled.
		config.selectedIndex = index;
		synchronized (items) {
			selectedItem = index >= 0 && index < items.size() ? items.get(index) : null;
			for (Object item : items) {
				Button button = buttons.get(item);
				if (button != null) {
					button.setEnabled(item != selectedItem);
				}
			}
		}
		// The page is index / columnCount: index 9 with 4 columns shows page 2. A negative index
		// leaves the page as it is.
		if (index >= 0 && columnCount > 0 && pagerViews.pager != null) {
			((ViewPager2) pagerViews.pager).setCurrentItem(index / columnCount, false);
		}
	}

	/**
	 * A button was tapped: its item becomes the selected one and is reported to listener.
	 */
	public void selectItem(Object item) {
		int index;
		synchronized (items) {
			index = items.indexOf(item);
		}
		setSelectedIndex(index);
		// Only Screen items are reported; text items change the selection silently.
		if (listener != null && item instanceof Screen) {
			listener.onResult((Screen) item);
		}
	}

	/** Shows the indicator when there is more than one page. */
	public void updatePager() {
		CustPageIndicator indicator = (CustPageIndicator) pagerViews.indicator;
		indicatorVisible = layouts.size() > 1;
		indicator.setItemCount(layouts.size());
		indicator.setItemSelected(((ViewPager2) pagerViews.pager).getCurrentItem());
	}

	/**
	 * Gives each button an equal share of the width, its label and its text size.
	 */
	public void refreshLayout() {
		// Before the first layout the width is 0; the widths are then left alone, but labels and
		// sizes are still set.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int columns = columnCount > 0 ? columnCount : DEFAULT_COLUMNS;
		synchronized (items) {
			for (Object item : items) {
				Button button = buttons.get(item);
				if (button != null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
					if (params != null && width > 0) {
						// Integer share: 362 px over 4 columns gives 90 px each, and 2 px stay
						// unused.
						params.width = width / columns;
						button.setLayoutParams(params);
					}
					// A null item is labelled "null".
					button.setText(String.valueOf(item));
					// At a font scale of 1.2 the text is 15.6 sp.
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP * fontScale);
				}
			}
		}
	}

	/**
	 * Colours the buttons: colors holds the normal, pressed and disabled backgrounds, then the
	 * normal, pressed and disabled text colours.
	 */
	public void applyColors(int[] colors) {
		// Short or null arrays are ignored and the previous config.colors stays.
		if (colors == null || colors.length < 6) {
			return;
		}
		config.colors = colors;
		// A state list takes the first matching state, so disabled comes before pressed and the
		// empty state is the fallback. Text takes colors[5], [4], [3] in that order.
		ColorStateList textColors = new ColorStateList(
				new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_pressed}, new int[0]},
				new int[]{colors[5], colors[4], colors[3]});
		for (Button button : buttons.values()) {
			// Each button gets its own drawable, since a drawable holds the state of one view.
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(colors[2]));
			background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colors[1]));
			background.addState(new int[0], new ColorDrawable(colors[0]));
			button.setBackground(background);
			button.setTextColor(textColors);
		}
	}

	public void applyPadding(int padding) {
		config.padding = padding;
		for (Button button : buttons.values()) {
			// Only the horizontal padding changes; top and bottom stay as they are.
			button.setPadding(padding, button.getPaddingTop(), padding, button.getPaddingBottom());
		}
	}

	/** Takes the menu colours of the current theme. */
	public void applyTheme() {
		// The menu background uses the normal button colour, so idle buttons blend into it.
		setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_N));
		applyColors(new int[]{
				MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_N),
				MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_H),
				MarketUtils.getThemeColor(ResourceIds.BGCOLOR_MENU_D),
				MarketUtils.getThemeColor(ResourceIds.FGCOLOR_MENU_N),
				MarketUtils.getThemeColor(ResourceIds.FGCOLOR_MENU_H),
				MarketUtils.getThemeColor(ResourceIds.FGCOLOR_MENU_D)});
	}

	/** The theme changed to theme; MarketUtils already resolves its colours. */
	public void applyTheme(CardColor theme) {
		applyTheme();
	}

	/** Labels are the items themselves, so only the layout is refreshed. */
	public void applyLanguage(Language language) {
		refreshLayout();
	}

	public void applyFontScale(float scale) {
		fontScale = scale;
		refreshLayout();
	}
}
