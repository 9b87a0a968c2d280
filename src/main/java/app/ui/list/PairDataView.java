/*
 * Lays out a vertical list of caption and value rows inside a relative layout, building each row
 * from up to six views: a full-width background view, a value text, an optional sub value, a
 * separator, a closing bracket and a caption. The ItemKey list in rowSpecs drives everything.
 * prepareRowSpecs derives the captions and a field-to-spec map, rebuildRows returns current views
 * to pools and calls createRow for each caption, and setRowLabel and setRowValue find a row's
 * views through findRowSpec. Row height is the view height split over the rows, and a size change
 * recomputes it and resizes the existing views in place through resizeRows.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import app.account.ui.ViewUpdater;

import app.base2.ChangeListener;

import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Region;

import app.common.MultiChoiceDialogTask;

import app.flags.BitFlags;

import app.lang.Language;

import app.login.ButtonTextUpdater;

import app.res.AttrIds;
import app.res.DimenIds;
import app.res.ResourceIds;

import app.text.StringUtils;

import app.util.CellStyle;
import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.CustRelativeLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public abstract class PairDataView extends CustRelativeLayout implements ChangeListener {
	/**
	 * Read only in the constructor, so it affects views built after it is set. When true, rows get
	 * transparent backgrounds and a 25 px base height instead of 30.
	 */
	public static boolean useTransparentRows;
	public PairDataView pairedView;
	/** Told when a row is tapped or must be refreshed; subclasses that are RowListeners set themselves. */
	public RowListener parentView;
	public boolean touchEnabled = false;
	/**
	 * Runs as a field initializer before the constructor body, so the fontSize attribute can still
	 * override this resource dimension.
	 */
	public int fontSize = (int) this.getResources().getDimension(DimenIds.fontsize_medium);
	/**
	 * Scales the text size of stacked sub values; for example, fontSize 20 times 0.8 gives 16.
	 */
	public float fontExRatio;
	/**
	 * Width of a value text in pixels. Type 5 rows double it and stacked sub values take 1.33
	 * times it.
	 */
	public int valueWidth;
	/**
	 * Both background values go through MarketUtils.getThemeColor in rowBackground; even and odd
	 * rows alternate between them.
	 */
	public int bgColor;
	public int bgColorAlt;
	public int capColor;
	public int valColor;
	/**
	 * Swaps which of the two background values even rows get.
	 */
	public boolean isReverse;
	public Language currentLanguage;
	public boolean editable;
	/**
	 * Fallback margin in dp, used wherever leftMargin or rightMargin is zero or negative.
	 */
	public int secondaryMargin;
	public int leftMargin;
	public int rightMargin;
	public Activity activity;
	/**
	 * Pixel size of the view, replaced by the real size in onSizeChanged; viewHeight is what
	 * updateRowHeight divides over the rows.
	 */
	public int viewWidth;
	public int viewHeight;
	/**
	 * Base row height in pixels, recomputed by updateRowHeight. Every row part sizes from it.
	 */
	public int rowHeight;
	public final boolean alternateRows;
	/**
	 * Maps each AppSettingKey to a new ItemKey holding that field and its row id; it is built by
	 * prepareRowSpecs and read by findRowSpec.
	 */
	public final HashMap fieldSpecs;
	/**
	 * A spec's id is its row index. A pinned spec is the sub value of the row with the same id,
	 * and any other spec is the main value. The row scans stop at the first id above the current
	 * index, so they assume ascending id order.
	 */
	public final ArrayList<ItemKey> rowSpecs;
	/**
	 * One entry per non-pinned spec, in rowSpecs order; the position in this list is the row index
	 * passed to createRow.
	 */
	public final ArrayList captions;
	// Views of the rows, keyed by row index + 1
	public final HashMap captionViews;
	public final HashMap valueViews;
	public final HashMap subValueViews;
	public final HashMap separatorViews;
	public final HashMap closeBracketViews;
	public final HashMap rowViews;
	// Pools of views kept for reuse when the rows are rebuilt
	public final ArrayDeque captionViewPool;
	public final ArrayDeque valueViewPool;
	public final ArrayDeque subValueViewPool;
	public final ArrayDeque separatorViewPool;
	public final ArrayDeque closeBracketViewPool;
	public final ArrayDeque rowViewPool;

	/**
	 * Sets defaults first, then applies useTransparentRows, then lets XML attributes override
	 * both. Views created later use the activity as their context.
	 */
	public PairDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.fontExRatio = 0.8F;
		this.valueWidth = 100;
		this.bgColor = 0;
		this.bgColorAlt = 0;
		this.capColor = ResourceIds.FGCOLOR_TEXT_CAP;
		this.valColor = ResourceIds.FGCOLOR_TEXT_VAL;
		this.isReverse = false;
		this.currentLanguage = Language.None;
		this.editable = false;
		this.secondaryMargin = 0;
		this.leftMargin = 0;
		this.rightMargin = 0;
		this.activity = null;
		this.viewWidth = 300;
		this.viewHeight = 200;
		int defaultRowHeight = 30;
		this.rowHeight = 30;
		this.alternateRows = true;
		this.fieldSpecs = new HashMap<>();
		this.rowSpecs = new ArrayList<>();
		this.captions = new ArrayList<>();
		this.captionViews = new HashMap<>();
		this.valueViews = new HashMap<>();
		this.subValueViews = new HashMap<>();
		this.separatorViews = new HashMap<>();
		this.closeBracketViews = new HashMap<>();
		this.rowViews = new HashMap<>();
		this.captionViewPool = new ArrayDeque<>();
		this.valueViewPool = new ArrayDeque<>();
		this.subValueViewPool = new ArrayDeque<>();
		this.separatorViewPool = new ArrayDeque<>();
		this.closeBracketViewPool = new ArrayDeque<>();
		this.rowViewPool = new ArrayDeque<>();
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}

		boolean transparent = useTransparentRows;
		this.bgColor = transparent ? ResourceIds.TRANSPARANT : ResourceIds.BGCOLOR_ROW_NORMAL_ODD;
		this.bgColorAlt = transparent ? ResourceIds.TRANSPARANT : ResourceIds.BGCOLOR_ROW_NORMAL_EVEN;
		// For example, 25 px when transparent and 30 px otherwise; the attributes below do not
		// touch rowHeight.
		this.rowHeight = transparent ? 25 : defaultRowHeight;
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.UCPairDataView);
			this.bgColor = array.getInt(AttrIds.UCPairDataView_bgColor, this.bgColor);
			this.bgColorAlt = array.getInt(AttrIds.UCPairDataView_bgColorAlt, this.bgColorAlt);
			this.capColor = array.getInt(AttrIds.UCPairDataView_capColor, this.capColor);
			this.valColor = array.getInt(AttrIds.UCPairDataView_valColor, this.valColor);
			this.valueWidth = array.getDimensionPixelSize(AttrIds.UCPairDataView_valueWidth, this.valueWidth);
			this.touchEnabled = array.getBoolean(AttrIds.UCPairDataView_enableTouch, false);
			this.fontSize = array.getDimensionPixelSize(AttrIds.UCPairDataView_fontSize, this.fontSize);
			this.fontExRatio = array.getFloat(AttrIds.UCPairDataView_fontExRatio, 0.8F);
			this.isReverse = array.getBoolean(AttrIds.UCPairDataView_isReverse, this.isReverse);
			array.recycle();
			// The second read asks for layout_width and layout_height, so indices 0 and 1 in the
			// result follow the order of this array.
			array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
			if (array != null) {
				this.viewWidth = array.getLayoutDimension(0, 300);
				this.viewHeight = array.getLayoutDimension(1, 200);
				array.recycle();
			}
		}

		// Gravity value 5 is Gravity.RIGHT.
		this.setGravity(5);
		// Passes the enableTouch attribute, which defaults to false, to the base layout.
		super.setEnableTouch(this.touchEnabled);
	}

	/**
	 * An Integer is treated as a string resource id and resolved by MarketUtils.getStringRes, and
	 * a String is returned as is. Null, any other type, or a null lookup result gives an empty
	 * string; a Long, for example, gives "".
	 */
	public static String toDisplayString(Object value) {
		String str = null;
		if (value == null)
			return "";
		if (value instanceof Integer) {
			str = MarketUtils.getStringRes((Integer) value);
		} else if (value instanceof String)
			str = (String) value;
		return (str == null) ? "" : str;
	}

	/**
	 * Sets GONE on every non-null view in the deque while holding the deque's lock.
	 */
	public static void hideAll(ArrayDeque deque) {
		if (deque == null)
			return;
		synchronized (deque) {
			for (View view : (ArrayDeque<View>) deque) {
				if (view == null)
					continue;
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns each non-null view in the map to the pool after stripping its id, tag and layout
	 * rules, then empties the map. push adds at the head, so the next peek in createRow returns
	 * the last view pushed. Null entries stand for rows that lacked that part and are skipped.
	 */
	public static void recycleViews(HashMap views, ArrayDeque pool) {
		if ((views == null) || (pool == null))
			return;
		synchronized (pool) {
			for (TextView view : (Collection<TextView>) views.values()) {
				if (view == null)
					continue;
				clearLayoutRules(view);
				pool.push(view);
			}
		}
		views.clear();
	}

	/**
	 * Expects RelativeLayout.LayoutParams to be set already. Writing 0 for every rule verb removes
	 * all anchors, so a pooled view does not keep pointing at ids from its old row.
	 */
	public static void clearLayoutRules(View view) {
		view.setId(View.NO_ID);
		view.setTag(null);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		int[] rules = layoutParams.getRules();
		for (int i = 0; i < rules.length; ++i)
			layoutParams.addRule(i, 0);
	}

	// Lays out one row below previousRow, reusing pooled views where possible
	public final View createRow(int index, Object caption, ItemKey mainSpec, ItemKey subSpec, View previousRow) {
		// Returns null when the caption is null or the index is negative, and creates no views in
		// that case.
		if (caption != null && index != Integer.MIN_VALUE && index >= 0) {
			// mainSpec.count selects the layout: 2 or 3 is bracketed, 4 is stacked with the sub
			// value under the value and a 1.5 times taller row, and 5 doubles the value width.
			// With no mainSpec the type is 1, which never gets a sub value.
			int type;
			if (mainSpec != null) {
				type = mainSpec.count;
			} else {
				type = 1;
			}

			boolean bracketed = type == 2 || type == 3;
			boolean stacked = type == 4;
			// Maps are keyed by index plus one, so row 0 is stored under key 1.
			Integer key = index + 1;
			AppSettingKey mainField = mainSpec != null ? mainSpec.type : AppSettingKey.None;
			boolean touchable = mainSpec != null && mainSpec.isCopy;

			// Pool heads are only peeked here. Each one is popped near the end only if that part
			// was actually built from it, so a part this row does not need stays pooled.
			View pooledRow = !this.rowViewPool.isEmpty() ? (View) this.rowViewPool.peek() : null;
			TextView pooledCloseBracket = !this.closeBracketViewPool.isEmpty() ? (TextView) this.closeBracketViewPool.peek() : null;
			TextView pooledValue = !this.valueViewPool.isEmpty() ? (TextView) this.valueViewPool.peek() : null;
			TextView pooledSeparator = !this.separatorViewPool.isEmpty() ? (TextView) this.separatorViewPool.peek() : null;
			TextView pooledSubValue = !this.subValueViewPool.isEmpty() ? (TextView) this.subValueViewPool.peek() : null;
			TextView pooledCaption = !this.captionViewPool.isEmpty() ? (TextView) this.captionViewPool.peek() : null;

			View rowView;
			if (index == Integer.MIN_VALUE) {
				rowView = null;
			} else {
				// For example, with rowHeight 30 a stacked row is 45 px tall and any other row is
				// 30.
				int height = this.rowHeightFor(stacked);
				int background = this.rowBackground(index);
				if (pooledRow != null) {
					rowView = pooledRow;
				} else {
					rowView = new View(this.activity);
				}

				// Every part gets a fresh id because its siblings anchor to it by id, and the ids
				// were cleared when the view was pooled.
				rowView.setId(View.generateViewId());
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowView.getLayoutParams();
				if (params == null) {
					params = new RelativeLayout.LayoutParams(-1, height);
					rowView.setLayoutParams(params);
				} else {
					if (params.width != -1) {
						params.width = -1;
					}

					if (params.height != height) {
						params.height = height;
					}
				}

				// Rule 3 is BELOW. For the first row the anchor is 0, which leaves it unanchored
				// at the top, and each later row sits below the row returned just before it.
				params.addRule(3, previousRow != null ? previousRow.getId() : 0);
				MarketUtils.runOnActivity(new BindRowTask(this, rowView, mainField, false, index, background), this.activity);
			}

			TextView closeBracket;
			if (bracketed && index != Integer.MIN_VALUE && rowView != null) {
				String text;
				// Only when BitFlags.ordinal(type) is 2 does the row get a ")" bracket; otherwise
				// there is none.
				if (BitFlags.ordinal(type) != 2) {
					text = null;
				} else {
					text = ")";
				}

				if (!StringUtils.isEmpty(text)) {
					ScreenSettings settings = MarketUtils.settings;
					int width = settings.dpToPx(10);
					int height = this.rowHeight;
					if (pooledCloseBracket != null) {
						closeBracket = pooledCloseBracket;
					} else {
						closeBracket = new TextView(this.activity);
					}

					closeBracket.setId(View.generateViewId());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeBracket.getLayoutParams();
					if (params == null) {
						params = new RelativeLayout.LayoutParams(width, height);
						closeBracket.setLayoutParams(params);
					} else {
						if (params.width != width) {
							params.width = width;
						}

						if (params.height != height) {
							params.height = height;
						}
					}

					// Rules 6 and 7 are ALIGN_TOP and ALIGN_RIGHT. The closing bracket sits at the
					// right edge of its row, inset by secondaryMargin dp.
					params.addRule(6, rowView.getId());
					params.addRule(7, rowView.getId());
					params.rightMargin = settings.dpToPx(this.secondaryMargin);
					MarketUtils.runOnActivity(new StyleTextTask(this, closeBracket, text, 1), this.activity);
				} else {
					closeBracket = null;
				}
			} else {
				closeBracket = null;
			}

			View valueView;
			if (mainSpec != null) {
				AppSettingKey field = mainSpec.type;
				if (index != Integer.MIN_VALUE && rowView != null) {
					// For example, with valueWidth 100 a type 5 value is 200 px wide and any other
					// value is 100.
					boolean wide = type == 5;
					int width = this.valueWidth * (wide ? 2 : 1);
					int height = this.rowHeight;
					TextView valueText;
					if (pooledValue != null) {
						valueText = pooledValue;
					} else {
						valueText = new TextView(this.activity);
					}

					valueText.setId(View.generateViewId());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) valueText.getLayoutParams();
					if (params == null) {
						params = new RelativeLayout.LayoutParams(width, height);
						valueText.setLayoutParams(params);
					} else {
						if (params.width != width) {
							params.width = width;
						}

						if (params.height != height) {
							params.height = height;
						}
					}

					// With a bracket, the value sits LEFT_OF it with no margin. Without one, it
					// aligns to the row's right edge, inset by rightMargin dp, or by
					// secondaryMargin when rightMargin is zero or negative. The rule that does not
					// apply gets 0, so it has no anchor.
					boolean hasBracket = closeBracket != null;
					int topId = rowView.getId();
					int leftOfId = hasBracket ? closeBracket.getId() : 0;
					int alignRightId = !hasBracket ? rowView.getId() : 0;
					int margin;
					if (!hasBracket) {
						int marginDp = this.rightMargin <= 0 ? this.secondaryMargin : this.rightMargin;
						margin = MarketUtils.settings.dpToPx(marginDp);
					} else {
						margin = 0;
					}

					params.addRule(6, topId);
					params.addRule(0, leftOfId);
					params.addRule(7, alignRightId);
					params.rightMargin = margin;
					// A value is clickable only when touch is enabled for the view and the spec's
					// isCopy is set.
					boolean clickable = this.touchEnabled && touchable;
					MarketUtils.runOnActivity(new ViewUpdater(this, valueText, field, clickable, index), this.activity);
					valueView = valueText;
				} else {
					valueView = null;
				}
			} else {
				valueView = null;
			}

			TextView separator;
			if (bracketed && index != Integer.MIN_VALUE && valueView != null) {
				// Ordinal 1 gives "/", ordinal 2 gives "(", and anything else gives no separator.
				// With ordinal 2 the row reads, from left to right, sub value ( value ).
				int kind = BitFlags.ordinal(type);
				String text;
				if (kind != 1) {
					if (kind != 2) {
						text = null;
					} else {
						text = "(";
					}
				} else {
					text = "/";
				}

				if (!StringUtils.isEmpty(text)) {
					int width = MarketUtils.settings.dpToPx(10);
					int height = this.rowHeight;
					if (pooledSeparator != null) {
						separator = pooledSeparator;
					} else {
						separator = new TextView(this.activity);
					}

					separator.setId(View.generateViewId());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) separator.getLayoutParams();
					if (params == null) {
						params = new RelativeLayout.LayoutParams(width, height);
						separator.setLayoutParams(params);
					} else {
						if (params.width != width) {
							params.width = width;
						}

						if (params.height != height) {
							params.height = height;
						}
					}

					// Rule 6 is ALIGN_TOP and rule 0 is LEFT_OF, so the separator sits level with
					// the value, just to its left.
					params.addRule(6, valueView.getId());
					params.addRule(0, valueView.getId());
					MarketUtils.runOnActivity(new StyleTextTask(this, separator, text, 0), this.activity);
				} else {
					separator = null;
				}
			} else {
				separator = null;
			}

			View subValueView;
			if (subSpec != null) {
				AppSettingKey subField = subSpec.type;
				View anchor;
				// A stacked row hangs the sub value under the value. Any other row puts it left of
				// the separator, so a non-stacked row with no separator text gets no sub value.
				if (stacked) {
					anchor = valueView;
				} else {
					anchor = separator;
				}

				TextView subValueText;
				if (index != Integer.MIN_VALUE && type != 1 && subField != AppSettingKey.None && anchor != null && rowView != null) {
					// On a Region.HK screen the sub value fills the parent's width (-1 is
					// MATCH_PARENT).
					boolean fullWidth = ScreenSettings.getInstance().screenType == Region.HK;
					// For example, with fontSize 20 and fontExRatio 0.8, a stacked sub value uses
					// size 16.
					int textSize = stacked ? (int) (this.fontSize * this.fontExRatio) : this.fontSize;
					int width;
					if (fullWidth) {
						width = -1;
					} else {
						// For example, with valueWidth 100 a stacked sub value is 133 px wide.
						width = (int) (this.valueWidth * (stacked ? 1.33F : 1.0F));
					}

					int height;
					if (stacked) {
						// A stacked sub value takes half a row; with rowHeight 30 that is 15 px,
						// inside a 45 px row.
						height = (int) (this.rowHeight * 0.5);
					} else {
						height = this.rowHeight;
					}

					if (pooledSubValue != null) {
						subValueText = pooledSubValue;
					} else {
						subValueText = new TextView(this.activity);
					}

					subValueText.setId(View.generateViewId());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subValueText.getLayoutParams();
					if (params == null) {
						params = new RelativeLayout.LayoutParams(width, height);
						subValueText.setLayoutParams(params);
					} else {
						if (params.width != width) {
							params.width = width;
						}

						if (params.height != height) {
							params.height = height;
						}
					}

					// Stacked rows put the sub value below the value, others left of the anchor
					int alignRightId = stacked ? rowView.getId() : 0;
					int topId = stacked ? 0 : rowView.getId();
					int belowId = stacked ? anchor.getId() : 0;
					int leftOfId = stacked ? 0 : anchor.getId();
					int margin;
					if (stacked) {
						// Only stacked sub values get a right margin, of secondaryMargin dp, to
						// line up with the row's right edge.
						margin = MarketUtils.settings.dpToPx(this.secondaryMargin);
					} else {
						margin = 0;
					}

					params.addRule(7, alignRightId);
					params.addRule(6, topId);
					params.addRule(3, belowId);
					params.addRule(0, leftOfId);
					params.rightMargin = margin;
					boolean clickable = this.touchEnabled && touchable;
					MarketUtils.runOnActivity(new BindRowTask(this, subValueText, subField, textSize, clickable, index), this.activity);
				} else {
					subValueText = null;
				}

				subValueView = subValueText;
			} else {
				subValueView = null;
			}

			View captionAnchor;
			// A non-stacked row anchors its caption to the sub value, which is the leftmost part.
			// Otherwise the caption anchors to the value. With neither there is no caption, as for
			// a row without a mainSpec.
			if (subValueView != null && !stacked) {
				captionAnchor = subValueView;
			} else {
				captionAnchor = valueView;
			}

			if (mainSpec != null) {
				boolean highlight = mainSpec.isPinned;
			}

			TextView captionView;
			if (index != Integer.MIN_VALUE && captionAnchor != null) {
				int height = this.rowHeight;
				if (pooledCaption != null) {
					captionView = pooledCaption;
				} else {
					captionView = new TextView(this.activity);
				}

				captionView.setId(View.generateViewId());
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) captionView.getLayoutParams();
				if (params == null) {
					// The caption spans the full width, top-aligned with its anchor. LEFT_OF is
					// set to 0, and the left margin is leftMargin dp, or secondaryMargin when
					// leftMargin is zero or negative.
					params = new RelativeLayout.LayoutParams(-1, height);
					captionView.setLayoutParams(params);
				} else {
					if (params.width != -1) {
						params.width = -1;
					}

					if (params.height != height) {
						params.height = height;
					}
				}

				params.addRule(6, captionAnchor.getId());
				params.addRule(0, 0);
				int marginDp = this.leftMargin <= 0 ? this.secondaryMargin : this.leftMargin;
				params.leftMargin = MarketUtils.settings.dpToPx(marginDp);
				MarketUtils.runOnActivity(new n_2(this, captionView, this.capColor, 16), this.activity);
			} else {
				captionView = null;
			}

			// Compares by identity with the peeked heads. When a part was not built and the pool
			// was empty, both are null and the pool is empty, so nothing is popped below.
			boolean rowReused = rowView == pooledRow;
			boolean closeBracketReused = closeBracket == pooledCloseBracket;
			boolean valueReused = valueView == pooledValue;
			boolean separatorReused = separator == pooledSeparator;
			boolean subValueReused = subValueView == pooledSubValue;
			boolean captionReused = captionView == pooledCaption;

			// pop takes from the head, the same element peek returned, so exactly the reused view
			// leaves its pool.
			synchronized (this.rowViewPool) {
				if (!this.rowViewPool.isEmpty() && rowReused) {
					this.rowViewPool.pop();
				}
			}

			synchronized (this.closeBracketViewPool) {
				if (!this.closeBracketViewPool.isEmpty() && closeBracketReused) {
					this.closeBracketViewPool.pop();
				}
			}

			synchronized (this.valueViewPool) {
				if (!this.valueViewPool.isEmpty() && valueReused) {
					this.valueViewPool.pop();
				}
			}

			synchronized (this.separatorViewPool) {
				if (!this.separatorViewPool.isEmpty() && separatorReused) {
					this.separatorViewPool.pop();
				}
			}

			synchronized (this.subValueViewPool) {
				if (!this.subValueViewPool.isEmpty() && subValueReused) {
					this.subValueViewPool.pop();
				}
			}

			synchronized (this.captionViewPool) {
				if (!this.captionViewPool.isEmpty() && captionReused) {
					this.captionViewPool.pop();
				}
			}

			// Every map gets an entry for the key, even a null one, so containsKey can be true
			// while get returns null; setRowValue checks for that.
			this.rowViews.put(key, rowView);
			this.closeBracketViews.put(key, closeBracket);
			this.valueViews.put(key, valueView);
			this.separatorViews.put(key, separator);
			this.subValueViews.put(key, subValueView);
			this.captionViews.put(key, captionView);
			MarketUtils.runOnActivity(new MultiChoiceDialogTask(this, valueView, subValueView, rowView, captionView, closeBracket, separator, 1), this.activity);
			// The row view is returned so rebuildRows can anchor the next row below it.
			return rowView;
		} else {
			return null;
		}
	}

	/**
	 * A negative index gives 0. For index 2 with isReverse false, the even test differs from
	 * isReverse, so the row gets bgColor; index 3 gets bgColorAlt. isReverse true swaps the two.
	 */
	public final int rowBackground(int index) {
		boolean alternate;
		if (index < 0)
			return 0;
		if (index % 2 == 0)
			alternate = true;
		else
			alternate = false;
		return MarketUtils.getThemeColor((alternate != this.isReverse) && this.alternateRows ? this.bgColor : this.bgColorAlt);
	}

	/**
	 * A negative rowHeight gives 0. Stacked rows are 1.5 times taller with the fraction dropped,
	 * so 25 becomes 37.
	 */
	public final int rowHeightFor(boolean stacked) {
		int rowHeightBase = this.rowHeight;
		if ((rowHeightBase == Integer.MIN_VALUE) || (rowHeightBase < 0))
			return 0;
		return (int) (rowHeightBase * (stacked ? 1.5D : 1.0D));
	}

	/**
	 * Returns null for AppSettingKey.None or an unmapped field. indexOf matches with equals, so
	 * the spec in rowSpecs is found only if ItemKey's equals matches the copy that prepareRowSpecs
	 * stored.
	 */
	public final ItemKey findRowSpec(AppSettingKey field) {
		ItemKey spec = null;
		if (field == AppSettingKey.None)
			return null;
		if (this.fieldSpecs.containsKey(field)) {
			ItemKey key = (ItemKey) this.fieldSpecs.get(field);
			synchronized (this.rowSpecs) {
				int i = this.rowSpecs.indexOf(key);
				if (i > -1 && i < this.rowSpecs.size())
					spec = this.rowSpecs.get(i);
			}
		}
		return spec;
	}

	/**
	 * Returns the theme resource id that MarketUtils.getThemeResId gives for the pair-view row
	 * drawable, the same for every index.
	 */
	public final int rowDividerColor(int index) {
		if (index % 2 == 0 != this.isReverse) {
			boolean alternate = this.alternateRows;
		}
		return MarketUtils.getThemeResId(ResourceIds.DRAW_ROW_PAIRVIEW);
	}

	/**
	 * Updates the layout params of existing row views in place, using the current rowHeight and
	 * valueWidth and the same size formulas as createRow, without rebuilding or re-anchoring
	 * anything.
	 */
	public final void resizeRows() {
		synchronized (this.captions) {
			if (this.captions.size() > 0) {
				int index = 0;
				while (index < this.captions.size()) {
					ItemKey spec;
					synchronized (this.rowSpecs) {
						spec = null;
						// Picks the non-pinned spec whose id equals the row index and stops at the
						// first id beyond it.
						for (ItemKey candidate : this.rowSpecs) {
							int row = candidate.id;
							if (index == row) {
								if (candidate.isPinned) {
									continue;
								}
								spec = candidate;
								continue;
							}
							if (row > index) {
								break;
							}
						}
					}

					int type;
					if (spec != null) {
						type = spec.count;
					} else {
						type = 1;
					}

					boolean stacked = type == 4;
					// The increment comes before the lookups so that index matches the plus-one
					// map keys; it also serves as the next row's index for the loop.
					index++;

					View rowView = (View) this.rowViews.get(index);
					if (rowView != null) {
						ViewGroup.LayoutParams params = rowView.getLayoutParams();
						if (params != null) {
							params.height = this.rowHeightFor(stacked);
						}
					}

					View closeBracket = (View) this.closeBracketViews.get(index);
					if (closeBracket != null) {
						ViewGroup.LayoutParams params = closeBracket.getLayoutParams();
						if (params != null) {
							params.width = MarketUtils.settings.dpToPx(10);
							params.height = this.rowHeight;
						}
					}

					View valueView = (View) this.valueViews.get(index);
					if (valueView != null) {
						ViewGroup.LayoutParams params = valueView.getLayoutParams();
						if (params != null) {
							boolean wide = type == 5;
							params.width = this.valueWidth * (wide ? 2 : 1);
							params.height = this.rowHeight;
						}
					}

					View separator = (View) this.separatorViews.get(index);
					if (separator != null) {
						ViewGroup.LayoutParams params = separator.getLayoutParams();
						if (params != null) {
							params.width = MarketUtils.settings.dpToPx(10);
							params.height = this.rowHeight;
						}
					}

					View subValueView = (View) this.subValueViews.get(index);
					if (subValueView != null) {
						ViewGroup.LayoutParams params = subValueView.getLayoutParams();
						if (params != null) {
							int height = stacked ? (int) (this.rowHeight * 0.5) : this.rowHeight;
							params.width = ScreenSettings.getInstance().screenType == Region.HK ? -1 : (int) (this.valueWidth * (type == 4 ? 1.33F : 1.0F));
							params.height = height;
						}
					}

					View captionView = (View) this.captionViews.get(index);
					if (captionView != null) {
						ViewGroup.LayoutParams params = captionView.getLayoutParams();
						if (params != null) {
							params.height = this.rowHeight;
						}
					}
				}
			}
		}
	}

	/**
	 * Order matters. All parts go back to their pools, rowHeight is recomputed because every part
	 * sizes from it, and then createRow builds each caption's row below the previous one.
	 */
	public final void rebuildRows() {
		recycleViews(this.captionViews, this.captionViewPool);
		recycleViews(this.valueViews, this.valueViewPool);
		recycleViews(this.subValueViews, this.subValueViewPool);
		recycleViews(this.separatorViews, this.separatorViewPool);
		recycleViews(this.closeBracketViews, this.closeBracketViewPool);
		HashMap views = this.rowViews;
		ArrayDeque pool = this.rowViewPool;
		if (views != null && pool != null) {
			for (View view : (Collection<View>) views.values()) {
				if (view != null) {
					clearLayoutRules(view);
					pool.push(view);
				}
			}
			views.clear();
		}
		MarketUtils.runOnActivity(new ClearViewsTask(this, 1), this.activity);
		this.updateRowHeight();
		synchronized (this.captions) {
			if (this.captions.size() > 0) {
				View previousRow = null;
				for (int index = 0; index < this.captions.size(); index++) {
					ItemKey mainSpec;
					ItemKey subSpec;
					synchronized (this.rowSpecs) {
						mainSpec = null;
						subSpec = null;
						// A pinned spec with this row's id becomes the sub value and any other
						// becomes the main value; if several match, the last one wins.
						for (ItemKey spec : this.rowSpecs) {
							int row = spec.id;
							if (index == row) {
								if (spec.isPinned) {
									subSpec = spec;
									continue;
								}
								mainSpec = spec;
								continue;
							}
							if (row > index) {
								break;
							}
						}
					}

					View rowView = this.createRow(index, this.captions.get(index), mainSpec, subSpec, previousRow);
					// previousRow advances only on a non-null result, so a skipped row leaves the
					// next one anchored below the last row that was built.
					if (rowView != null) {
						previousRow = rowView;
					}
				}
			}
		}
	}

	/**
	 * Must run after rowSpecs is filled and before rebuildRows. Pinned specs add no caption but
	 * still get a fieldSpecs entry, so their sub values can be found; a field that appears twice
	 * keeps its last row id.
	 */
	public void prepareRowSpecs() {
		this.fieldSpecs.clear();
		this.captions.clear();
		synchronized (this.rowSpecs) {
			for (ItemKey spec : this.rowSpecs) {
				if (!spec.isPinned) {
					this.captions.add(spec.value);
				}

				HashMap specs = this.fieldSpecs;
				AppSettingKey field = spec.type;
				specs.put(field, new ItemKey(null, field, spec.id, false));
			}
		}
	}

	// Splits the view height over the visible rows; stacked rows count one and a half
	public final void updateRowHeight() {
		// Pinned specs count zero. For example, viewHeight 200 with three plain rows, one stacked
		// row and one pinned spec gives a total of 4.5 and a rowHeight of 44. With no countable
		// rows, rowHeight is left unchanged.
		synchronized (this.rowSpecs) {
			if (this.rowSpecs.size() > 0) {
				double total = 0.0D;
				for (ItemKey spec : this.rowSpecs) {
					if (spec.isPinned) {
						total += 0.0D;
					} else if (spec.count == 4) {
						total += 1.5D;
					} else {
						total += 1.0D;
					}
				}

				if (total > 0.0D) {
					this.rowHeight = (int) (this.viewHeight / total);
				}
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The task is posted, so it runs on the view's message queue after attachment completes.
		this.post(new ClearViewsTask(this, 0));
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (width > 0 && height > 0) {
			boolean widthChanged = false;
			if (this.viewWidth != width) {
				this.viewWidth = width;
				widthChanged = true;
			}

			if (this.viewHeight != height) {
				this.viewHeight = height;
				this.updateRowHeight();
			} else if (!widthChanged) {
				return;
			}

			this.resizeRows();
		}
	}

	/**
	 * Adds the view to this layout only if it has no parent yet, then raises it above its siblings
	 * and makes it visible.
	 */
	public final void showView(View view) {
		if (view == null)
			return;
		if (view.getParent() == null)
			this.addView(view);
		view.bringToFront();
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when the field has no row or the row has no caption entry; null text becomes an
	 * empty string.
	 */
	public final void setRowLabel(AppSettingKey field, String text) {
		ItemKey spec = findRowSpec(field);
		if (spec == null)
			return;
		Integer key = spec.id + 1;
		HashMap views = this.captionViews;
		if (!views.containsKey(key))
			return;
		TextView view = (TextView) views.get(key);
		String value = text == null ? "" : text;
		MarketUtils.runOnActivity(new SetTextTask(view, value, 0), this.activity);
	}

	/**
	 * Resets every caption view from the captions list through toDisplayString. An empty result
	 * leaves that view's existing text in place.
	 */
	public void setLanguage(Language language) {
		this.currentLanguage = language;
		synchronized (this.captionViews) {
			for (Integer key : (Set<Integer>) this.captionViews.keySet()) {
				int index = key.intValue() - 1;
				if (index > -1 && index < this.captions.size()) {
					String text = toDisplayString(this.captions.get(index));
					if (!StringUtils.isEmpty(text)) {
						TextView view = (TextView) this.captionViews.get(key);
						if (view != null) {
							view.setText(text);
						}
					}
				}
			}
		}
	}

	/**
	 * Reapplies the row backgrounds and the capColor text color to separators, brackets and
	 * captions, then asks the subclass to refresh its layout.
	 */
	public final void applyTextColors(CardColor color) {
		synchronized (this.rowViews) {
			for (Integer key : (Set<Integer>) this.rowViews.keySet()) {
				int index = key;
				View view = (View) this.rowViews.get(index);
				if (view == null)
					continue;
				// Map keys are the row index plus one, so the key is reduced to the index that
				// rowBackground expects.
				index--;
				view.setBackgroundColor(rowBackground(index));
			}
		}
		synchronized (this.separatorViews) {
			for (TextView view : (Collection<TextView>) this.separatorViews.values()) {
				if (view == null)
					continue;
				view.setTextColor(MarketUtils.getThemeColor(this.capColor));
			}
		}
		synchronized (this.closeBracketViews) {
			for (TextView view : (Collection<TextView>) this.closeBracketViews.values()) {
				if (view == null)
					continue;
				view.setTextColor(MarketUtils.getThemeColor(this.capColor));
			}
		}
		synchronized (this.captionViews) {
			for (TextView view : (Collection<TextView>) this.captionViews.values()) {
				if (view == null)
					continue;
				view.setTextColor(MarketUtils.getThemeColor(this.capColor));
			}
		}
		this.refreshLayout();
	}

	/**
	 * subValue selects the sub value map instead of the value map. Nothing happens when the field
	 * has no row or that row has no view of the requested kind.
	 */
	public final void setRowValue(AppSettingKey field, boolean subValue, String text, CellStyle style, Number number, boolean flash) {
		ItemKey spec = findRowSpec(field);
		if (spec == null)
			return;
		Integer key = spec.id + 1;
		HashMap views;
		TextView view;
		if (subValue) {
			views = this.subValueViews;
			if (!views.containsKey(key))
				view = null;
			else
				view = (TextView) views.get(key);
		} else {
			views = this.valueViews;
			if (!views.containsKey(key))
				view = null;
			else
				view = (TextView) views.get(key);
		}
		if (view == null)
			return;
		String value = text == null ? "" : text;
		// Flashing happens only if the caller asks for it and editable is on.
		boolean highlight = flash && this.editable;
		MarketUtils.runOnActivity(new ButtonTextUpdater(view, value, style, number, highlight, 1), this.activity);
	}

	/**
	 * Called at the end of applyTextColors, after the colors change.
	 */
	public abstract void refreshLayout();

}
