package app.util;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ScreenSettings;
import app.config.SessionState;
import app.layout.DateUtils;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.table.ViewHelper;

import java.util.HashMap;

import app.enums.ConnectionState;
import app.enums.Exchange;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.enums.PriceChange;

// Switches below work on enum ordinals (CellStyle, OrderStatus, OrderSide, Exchange, ConnectionState, PriceChange).
public abstract class ColorUtil {
    /**
     * Shared settings singleton; its animationsEnabled flag is read by every sign-to-color helper
     * here and decides whether positive values get the positive or the negative resource.
     */
    public static final ScreenSettings settings = ScreenSettings.getInstance();
    public static final SessionState appState = SessionState.getInstance();
    // 价格变动闪烁动画
    public static boolean enableAnimation = true;
    /**
     * if true, exchange labels are drawn with a border in the exchange color
     * instead of a filled rounded background
     */
    public static boolean useShortLabel;
    /**
     * One evaluator is shared by every text color animation, so colors are blended as ARGB values
     * rather than as plain integers.
     */
    public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    // running text color animation per view, cancelled before a new one starts
    public static final HashMap<View, AnimatorSet> animators = new HashMap<>();

    /**
     * Colors an exchange label from a currency code: USD, HKD, CNY, JPY and TWD each map to an
     * exchange color, and any other code maps to BGCOLOR_EXCHG_NONE. A null currency fails the
     * instanceof test, so index 0 is passed to getThemeColor. The label gets a 3dp corner radius,
     * a 2dp border and text in that same color, with elevation cleared.
     */
    public static void setExchangeColor(TextView exchangeText, String currency){
        if(exchangeText==null){
            return;
        }
        int bgcolorRes = 0;
        if (currency instanceof String) {
            String ccy = currency;
            switch (ccy) {
                case "USD":
                    bgcolorRes = ResourceIds.BGCOLOR_EXCHG_US;
                    break;
                case "HKD":
                    bgcolorRes = ResourceIds.BGCOLOR_EXCHG_HK;
                    break;
                case "CNY":
                    bgcolorRes = ResourceIds.BGCOLOR_EXCHG_SH;
                    break;
                case "JPY":
                    bgcolorRes = ResourceIds.BGCOLOR_EXCHG_JP;
                    break;
                case "TWD":
                    bgcolorRes = ResourceIds.BGCOLOR_EXCHG_TW;
                    break;
                default:
                    bgcolorRes = ResourceIds.BGCOLOR_EXCHG_NONE;
                    break;
            }
        }
        ScreenSettings screenSettings = MarketUtils.settings;
        DateUtils.setCornerRadius(exchangeText, screenSettings
                .dpToPx(3));
        DateUtils.setBorder(exchangeText,
                screenSettings.dpToPx(2),
                MarketUtils.getThemeColor(bgcolorRes));
        exchangeText.setElevation(0);
        exchangeText.setTextColor(MarketUtils.getThemeColor(bgcolorRes));
    }

    /**
     * Sets a fund label's text color from the single letters A to E. A null, an empty string or
     * any other text leaves the index at 0, which is then replaced by the plain value color
     * FGCOLOR_TEXT_VAL.
     */
    public static void setFundColor(TextView fndColor, String columnVal){
        if (fndColor == null) {
            return;
        }
        int colorIndex = 0;

        if (columnVal instanceof String) {
            String label = columnVal;
            if (label != null) {
                switch (label) {
                    case "A":
                        colorIndex = ResourceIds.FGCOLOR_TEXT_FUND_A;
                        break;
                    case "B":
                        colorIndex = ResourceIds.FGCOLOR_TEXT_FUND_B;
                        break;
                    case "C":
                        colorIndex = ResourceIds.FGCOLOR_TEXT_FUND_C;
                        break;
                    case "D":
                        colorIndex = ResourceIds.FGCOLOR_TEXT_FUND_D;
                        break;
                    case "E":
                        colorIndex = ResourceIds.FGCOLOR_TEXT_FUND_E;
                        break;
                }
            }

        }
        if (colorIndex == 0) {
            colorIndex = ResourceIds.FGCOLOR_TEXT_VAL;
        }

        fndColor.setTextColor(MarketUtils.getThemeColor(colorIndex));
    }
    
    /**
     * Shows an up or down arrow for a price change. With settings.animationsEnabled true, a rise
     * gets the green up icon and a fall the red down icon; with it false the colors are swapped. A
     * change of exactly 0 hides the icon but keeps its layout space (INVISIBLE, not GONE).
     */
    public static void setPriceChangeIcon(Double chg, ImageView chgIcon){
        if(chgIcon==null){
            return;
        }
        // A null change becomes NaN, which is neither equal to zero nor signed, so the icon stays
        // visible and drawable index 0 is passed to getThemeResId.
        double chgVal = toDouble(chg);
        int iconHide = chgVal == 0D ? 1 : 0;
        int drawableIndex = 0;
        if (chgVal > 0D) {
            drawableIndex = settings.animationsEnabled ? ResourceIds.IMG_IC_PRICE_UP_GREEN : ResourceIds.IMG_IC_PRICE_UP_RED;
        } else if (chgVal < 0D) {
            drawableIndex = settings.animationsEnabled ? ResourceIds.IMG_IC_PRICE_DOWN_RED : ResourceIds.IMG_IC_PRICE_DOWN_GREEN;
        }
        chgIcon.setVisibility(iconHide==1?View.INVISIBLE:View.VISIBLE);
        chgIcon.setImageResource(MarketUtils.getThemeResId(drawableIndex));
    }
    
    /**
     * Central style dispatcher. TextViews get colors, backgrounds and an optional flash animation;
     * ImageViews get an image picked from the value; other views go to setBackgroundByStyle. With
     * applyGroup set, the text first flashes the update color unless the chosen style supplies its
     * own flash color.
     */
    public static void setColorByStyle(View v, final CellStyle style, Object val, boolean applyGroup){
        if (v == null) {
            return;
        }
        if (v instanceof TextView) {
            TextView label = (TextView) v;
            if (style != CellStyle.None) {
                // Cancels the flash still running on this label so an older animation cannot
                // overwrite the color applied by this newer update.
                AnimatorSet prevAnimationSet = animators.get(label);
                if (prevAnimationSet != null) {
                    prevAnimationSet.cancel();
                }
                // Integer.MIN_VALUE means "not chosen"; the steps after the switch skip the flash,
                // the background or the text color when their value is still unset.
                int animStartColor = Integer.MIN_VALUE, txtColorNew = Integer.MIN_VALUE, bgColorNew = Integer.MIN_VALUE;
                short txtSign;
                int cornerRadius = 0;
                boolean needBorder = false, needBackground = false;
                if (applyGroup) {
                    animStartColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_UPDATE);
                }
                // Style ordinals with no case below leave every value unset, so only the zero
                // corner radius is applied and the label's colors are left as they were.
                switch (style.ordinal()) {
                    case 1:
                    case 4:
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
                        break;
                    case 2:
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
                        break;
                    case 3:
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF);
                        break;
                    case 5:
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_CAP);
                        break;
                    case 6:
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_BLACK);
                        break;
                    case 7:
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
                        break;
                    case 8:
                        // Flash style: the text flashes the color for the value's sign, e.g. -0.3
                        // gives sign -1 and the negative color, then settles to the plain value
                        // color. A non-numeric value gives an undefined sign and flashes
                        // FGCOLOR_TEXT_VAL.
                        txtSign = toSign(val, Short.MIN_VALUE);
                        animStartColor = getPriceTextColor(txtSign, false, Short.MIN_VALUE);
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
                        break;
                    case 9: {
                        // Volume flash: any Number, e.g. 500L, yields sign -1 and so flashes the
                        // negative color. A null or non-numeric value keeps Long.MIN_VALUE, which
                        // gives an undefined sign and the default color.
                        long longVol = Long.MIN_VALUE;
                        if ((val != null) && (val instanceof Number)) {
                            longVol = ((Number) val).longValue();
                        }
                        txtSign = longVol != Long.MIN_VALUE ? (short) -1 : Short.MIN_VALUE;
                        animStartColor = getPriceTextColor(txtSign, false, Short.MIN_VALUE);
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
                        break;
                    }
                    case 10:
                    case 14:
                    case 46:
                        txtSign = toSign(val, Short.MIN_VALUE);
                        // The positive color is suppressed only for StyleUpDownBlack; the other
                        // two styles in this group color both directions.
                        txtColorNew = getPriceTextColor(txtSign, style == CellStyle.StyleUpDownBlack, Short.MIN_VALUE);
                        break;
                    case 11:
                        txtSign = toSign(val, Short.MIN_VALUE);
                        // Zero or non-numeric values fall back to the subdued value color instead
                        // of FGCOLOR_TEXT_VAL.
                        txtColorNew = getPriceTextColor(txtSign, false, ResourceIds.FGCOLOR_TEXT_VAL_SUB);
                        break;
                    case 12:
                        txtSign = toSign(val, Short.MIN_VALUE);
                        txtColorNew = getPriceTextColor(txtSign, false, ResourceIds.FGCOLOR_TEXT_VAL);
                        break;
                    case 17:
                    case 18:
                    case 19:
                    case 21:
                        txtSign = toSign(val, Short.MIN_VALUE);
                        // Dark-theme styles: positive values are not colored, so both they and
                        // zero show FGCOLOR_TEXT_DEF_BLACK, and only negatives get the negative
                        // color.
                        txtColorNew = getPriceTextColor(txtSign, true, ResourceIds.FGCOLOR_TEXT_DEF_BLACK);
                        break;
                    case 20:
                        txtSign = toSign(val, Short.MIN_VALUE);
                        txtColorNew = getPriceTextColor(txtSign, true, Short.MIN_VALUE);
                        break;
                    case 29:
                    case 32: {
                        // toSignInt truncates before taking the sign, so 0.4 counts as 0 and keeps
                        // FGCOLOR_TEXT_VAL, while 3 gives bid and -2 gives ask. StyleBidAskLight
                        // picks the light variants.
                        short tmpsign = toSignInt(val);
                        boolean isLight = style == CellStyle.StyleBidAskLight;
                        int bidColor = ResourceIds.FGCOLOR_TEXT_VAL;
                        int bidstatus = tmpsign;
                        if (bidstatus != Short.MIN_VALUE && bidstatus > 0d) {
                            bidColor = isLight ? ResourceIds.FGCOLOR_TEXT_BID_LIGHT : ResourceIds.FGCOLOR_TEXT_BID;
                        } else if (bidstatus != Short.MIN_VALUE && bidstatus < 0d) {
                            bidColor = isLight ? ResourceIds.FGCOLOR_TEXT_ASK_LIGHT : ResourceIds.FGCOLOR_TEXT_ASK;
                        }
                        txtColorNew = MarketUtils.getThemeColor(bidColor);
                        break;
                    }
                    case 30:
                        // Bid and ask update styles flash the bid or ask color for a fixed value
                        // and then settle to the plain value color.
                        animStartColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_BID);
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
                        break;
                    case 31:
                        animStartColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_ASK);
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
                        break;
                    case 33: {
                        // Trade-log direction: a positive integer value colors the text as a buy,
                        // a negative one as a sell, and zero or a non-numeric value keeps the
                        // plain value color.
                        short taskVolume = toSignInt(val);
                        int txtColor = ResourceIds.FGCOLOR_TEXT_VAL;
                        int orderStatusval = taskVolume;
                        if (orderStatusval != Short.MIN_VALUE && orderStatusval > 0) {
                            txtColor = ResourceIds.FGCOLOR_TEXT_TLOG_BUY;
                        } else if (orderStatusval != Short.MIN_VALUE && orderStatusval < 0) {
                            txtColor = ResourceIds.FGCOLOR_TEXT_TLOG_SELL;
                        }
                        txtColorNew = MarketUtils.getThemeColor(txtColor);
                        break;
                    }
                    case 36:
                        // Exchange label; val must be an Exchange. In short-label mode the text
                        // and a 2dp border take the exchange color on a 3dp radius, and the
                        // background is filled transparent. Otherwise a 100dp radius gives a pill
                        // shape, filled with the exchange color and holding white text.
                        if (useShortLabel) {
                            txtColorNew = getExchangeBgColor(val);
                            cornerRadius = MarketUtils.settings.dpToPx(3);
                            needBorder = true;
                        } else {
                            cornerRadius = MarketUtils.settings.dpToPx(100);
                            bgColorNew = getExchangeBgColor(val);
                            txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_WHITE);
                        }
                        needBackground = true;
                        break;
                    case 37:
                    case 38:
                        txtSign = toSign(val, Short.MIN_VALUE);
                        txtColorNew = getPriceTextColor(txtSign, true, ResourceIds.FGCOLOR_TEXT_VAL);
                        break;
                    case 39:
                    case 40:
                    case 42:
                    case 43:
                    case 44:
                        // These styles read the value as a ready-made signed short rather than
                        // taking the sign of a decimal. A value of 3 counts as positive; a value
                        // that is Short.MIN_VALUE, or not a Number, stays undefined and gets
                        // FGCOLOR_TEXT_VAL.
                        txtSign = toShort(val, Short.MIN_VALUE);
                        txtColorNew = getPriceTextColor(txtSign, false, Short.MIN_VALUE);
                        break;
                    case 41: {
                        // Any non-zero short highlights the cell with dark text on the
                        // average-price highlight background; zero or a non-numeric value gives a
                        // transparent background.
                        boolean highlight = toShort(val, (short) 0) != 0;
                        txtColorNew = MarketUtils.getThemeColor(highlight ? ResourceIds.FGCOLOR_TEXT_DEF_BLACK : ResourceIds.FGCOLOR_TEXT_VAL);
                        bgColorNew = MarketUtils.getThemeColor(highlight ? ResourceIds.BGCOLOR_AVG_PRICE_HIGHLIGHT : ResourceIds.TRANSPARANT);
                        break;
                    }
                    case 49:
                        // A value that is not an OrderSide becomes OrderSide.None, which
                        // getBuySellHighlight colors as a buy.
                        bgColorNew = getBuySellHighlight(val instanceof OrderSide ? (OrderSide) val : OrderSide.None);
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_WHITE);
                        break;
                    case 50:
                        // Example: -1.5 gives the ask color, 2 the bid color, and 0 or a
                        // non-numeric value (NaN) falls back to FGCOLOR_TEXT_CAP.
                        txtColorNew = getPriceColor(toDouble(val), ResourceIds.FGCOLOR_TEXT_CAP);
                        break;
                    case 51:
                        txtColorNew = getPriceColor(toDouble(val), ResourceIds.FGCOLOR_TEXT_VAL);
                        break;
                    case 55:
                        txtSign = toSign(val, Short.MIN_VALUE);
                        txtColorNew = getPriceTextColor(txtSign, false, Short.MIN_VALUE);
                        break;
                    case 56: {
                        // Pill badge whose fill follows the sign of the value; a NaN value
                        // compares false both ways and takes the BGCOLOR_ZERO default.
                        double bVal = toDouble(val);
                        cornerRadius = MarketUtils.settings.dpToPx(100);
                        needBackground = true;
                        bgColorNew = getPositiveNegativeBg(bVal, ResourceIds.BGCOLOR_ZERO);
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_WHITE);
                        break;
                    }
                    case 57:
                        cornerRadius = MarketUtils.settings.dpToPx(100);
                        needBackground = true;
                        bgColorNew = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_WHITE);
                        txtColorNew = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_BALANCE);
                        break;
                    case 58: {
                        int changeColor = ResourceIds.FGCOLOR_WNT_GAIN;
                        int lossColor = ResourceIds.FGCOLOR_WNT_LOSS;
                        // val must be a non-null PriceChange, otherwise the cast or ordinal()
                        // throws. Ordinals 1 and 2 pick the gain or loss color, with
                        // settings.animationsEnabled choosing which one; every other ordinal sets
                        // changeColor to 0, which selects the plain value color.
                        int change = ((PriceChange) val).ordinal();
                        if (change == 1) {
                            if (!settings.animationsEnabled) {
                                changeColor = lossColor;
                            }
                        } else if (change == 2) {
                            if (settings.animationsEnabled) {
                                changeColor = lossColor;
                            }
                        } else {
                            changeColor = 0;
                        }
                        txtColorNew = MarketUtils.getThemeColor(changeColor == 0 ? ResourceIds.FGCOLOR_TEXT_VAL : changeColor);
                        break;
                    }
                    default:
                        break;
                }
                // A border or any corner radius means the background must be painted through the
                // rounded fill, not through setBackgroundColor, so that the shape is kept.
                boolean roundedBackground = needBorder || cornerRadius > 0;
                DateUtils.setCornerRadius(label, cornerRadius);
                if (needBorder) {
                    DateUtils.setBorder(label, MarketUtils.settings.dpToPx(2), txtColorNew);
                }
                // An explicit background color is painted; otherwise, styles that asked for a
                // background get a transparent one, and all remaining styles leave the background
                // untouched.
                if (bgColorNew != Integer.MIN_VALUE) {
                    if (roundedBackground) {
                        DateUtils.setFillColor(label, bgColorNew, 4);

                    } else {
                        label.setBackgroundColor(bgColorNew);
                    }
                } else if (needBackground) {
                    if (roundedBackground) {
                        DateUtils.setFillColor(label, Color.TRANSPARENT, 4);

                    } else {
                        label.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                if (txtColorNew != Integer.MIN_VALUE) {
                    // The flash plays only when animations are enabled globally and the style or
                    // applyGroup chose a start color; otherwise the final color is set at once.
                    if (enableAnimation && (animStartColor != Integer.MIN_VALUE)) {
                        // Each animator's two keyframes hold the same color, so there is no fade.
                        // The start color is held for 1000ms and, with one repeat, runs twice; the
                        // final color is then applied by a second 10ms animator, which also runs
                        // twice.
                        ValueAnimator colorAnim1 = ObjectAnimator.ofInt(label, "textColor", new int[]{animStartColor, animStartColor});
                        colorAnim1.setDuration(1000);
                        colorAnim1.setRepeatCount(1);
                        colorAnim1.setEvaluator(argbEvaluator);
                        ValueAnimator colorAnim2 = ObjectAnimator.ofInt(label, "textColor", new int[]{txtColorNew, txtColorNew});
                        colorAnim2.setDuration(10);
                        colorAnim2.setRepeatCount(1);
                        colorAnim2.setEvaluator(argbEvaluator);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.play(colorAnim1).before(colorAnim2);
                        // The set is recorded before it starts so that the next update to this
                        // label can find it and cancel it.
                        animators.put(label, animSet);
                        animSet.start();
                        animSet.addListener(new AnimCleanupListener(label));
                    } else {
                        label.setTextColor(txtColorNew);
                    }
                }
            }

        }else if(v instanceof ImageView ){
            ImageView image = (ImageView) v;
            // Image styles read val as an index type, a sign or a connection state; any other
            // ordinal leaves the image unchanged.
            switch (style.ordinal()) {
                case 47:
                    // Index types 1 to 3 pick their icons; null, a non-Number, Integer.MIN_VALUE
                    // or any other number shows the transparent resource.
                    int indexType = Integer.MIN_VALUE;
                    if (val != null && (val instanceof Number)) {
                        int intVal = ((Number) val).intValue();
                        if (intVal != Integer.MIN_VALUE) {
                            indexType = intVal;
                        }
                    }
                    int imageIndex2 = ColorRes.transparent;
                    switch (indexType) {
                        case 1:
                            imageIndex2 = DrawableIds.index_type_01;
                            break;
                        case 2:
                            imageIndex2 = DrawableIds.index_type_02;
                            break;
                        case 3:
                            imageIndex2 = DrawableIds.index_type_03;
                            break;
                    }
                    image.setImageResource(imageIndex2);
                    break;

                case 52:
                    // Undefined counts as 0 here, so a zero, null or non-numeric value shows the
                    // transparent resource instead of an arrow.
                    short indexUpDown = toSign(val, (short) 0);
                    int imageIndex = ColorRes.transparent;
                    switch (indexUpDown) {
                        case -1:
                            imageIndex = DrawableIds.ic_price_red_down;
                            break;

                        case 1:
                            imageIndex = DrawableIds.ic_price_green_up;
                            break;
                    }
                    image.setImageResource(imageIndex);
                    break;
                case 53:
                    if(val instanceof ConnectionState)
                    {
                        ConnectionState wsState = ((ConnectionState) val);
                        // Ordinal 4 shows the online button; 3 and 5 show the connecting drawable;
                        // every other state shows the disconnect button. A val that is not a
                        // ConnectionState leaves the image unchanged.
                        switch(wsState.ordinal())
                        {
                            case 4:
                                image.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_INFOBAR_BTN_ONLINE));
                                break;
                            case 3:
                            case 5:
                                image.setImageResource(DrawableIds.ic_net_connect);
                                // The cast assumes ic_net_connect is a frame animation, and
                                // start() must come after setImageResource so that it runs on the
                                // drawable now shown.
                                AnimationDrawable frameAnimation = (AnimationDrawable) image.getDrawable();
                                frameAnimation.start();
                                break;
                            default:
                                image.setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_INFOBAR_BTN_DISCONNECT));
                                break;
                        }
                    }
                    break;
            }
        }else {
            setBackgroundByStyle(v, style, val);
        }

    }
    
    /**
     * Applies a style with no value: sign-driven styles see an undefined sign and fall back to
     * their default color, and no update flash is requested.
     */
    public static void applyStyleNoValue(TextView v, CellStyle style){
        setColorByStyle(v, style, null, false);
    }
    
    /**
     * Colors an order status cell by status ordinal, resolving both colors through the theme.
     * orderStatus must be non-null; orderSide is read only for status ordinal 2, where ordinals 2,
     * 6, 8 and 10 pick the sell colors.
     */
    public static void setOrderStatusColor(OrderStatus orderStatus, TextView label, OrderSide orderSide, boolean isBlackTheme){
        if (label == null) {
            return;
        }
        int defaultTxtColor = ResourceIds.FGCOLOR_TEXT_VAL;
        // The dark theme changes only the fallback text color used by statuses with no case of
        // their own.
        if (isBlackTheme) {
            defaultTxtColor = ResourceIds.FGCOLOR_TEXT_DEF_BLACK;
        }
        int textColor = Integer.MIN_VALUE, bgColor = Integer.MIN_VALUE;
        switch (orderStatus.ordinal()) {
            case 1:
                textColor = ResourceIds.FGCOLOR_OS_PFILLED;
                bgColor = ResourceIds.BGCOLOR_OS_PFILLED;
                break;
            case 2:
                boolean isBuyColor = true;
                switch (orderSide.ordinal()) {
                    case 2:
                    case 6:
                    case 8:
                    case 10:
                        isBuyColor = false;
                        break;
                }
                textColor = isBuyColor ? ResourceIds.FGCOLOR_OS_COMPLETED_BUY : ResourceIds.FGCOLOR_OS_COMPLETED_SELL;
                bgColor = isBuyColor ? ResourceIds.BGCOLOR_OS_COMPLETED_BUY : ResourceIds.BGCOLOR_OS_COMPLETED_SELL;
                break;
            case 3:
                textColor = ResourceIds.FGCOLOR_OS_COMPLETED_BUY;
                bgColor = ResourceIds.BGCOLOR_OS_COMPLETED_BUY;
                break;
            case 4:
                textColor = ResourceIds.FGCOLOR_OS_COMPLETED_SELL;
                bgColor = ResourceIds.BGCOLOR_OS_COMPLETED_SELL;
                break;
            case 5:
            case 44:
                textColor = ResourceIds.FGCOLOR_OS_CANCEL;
                break;
            case 6:
                textColor = ResourceIds.FGCOLOR_OS_EXPIRED;
                break;
            case 7:
            case 42:
                textColor = ResourceIds.FGCOLOR_OS_PAPPROVAL;
                bgColor = ResourceIds.BGCOLOR_OS_PAPPROVAL;
                break;
            case 27:
            case 43:
                textColor = ResourceIds.FGCOLOR_OS_NEW_ORDER;
                bgColor = ResourceIds.BGCOLOR_OS_NEW_ORDER;
                break;
            case 11:
            case 18:
                textColor = ResourceIds.FGCOLOR_OS_PROCESSING;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                textColor = ResourceIds.FGCOLOR_OS_REJECTED;
                break;
            case 24:
                textColor = ResourceIds.FGCOLOR_OS_QUEUING_SUBMISSION;
                break;
        }
        // Statuses that set no background (cancel, expired, processing, rejected, queuing and
        // unlisted ones) get a transparent one, so a color left from an earlier status is
        // replaced.
        if (bgColor == Integer.MIN_VALUE) {
            bgColor = ResourceIds.TRANSPARANT;
        }
        bgColor = MarketUtils.getThemeColor(bgColor);
        if (textColor == Integer.MIN_VALUE) {
            textColor = defaultTxtColor;
        }
        textColor = MarketUtils.getThemeColor(textColor);
        label.setBackgroundColor(bgColor);
        label.setTextColor(textColor);

    }
    
    /**
     * Paints backgrounds for views that are neither TextView nor ImageView. Most styles set a
     * color; styles 28 and 54 set drawable resources instead. Ordinals without a case do nothing.
     */
    public static void setBackgroundByStyle(View v, final CellStyle style, Object val){
        if ((style == CellStyle.None) || (v == null)) {
            return;
        }
        short txtSign;
        int bgColorNew = Integer.MIN_VALUE;
        switch (style.ordinal()) {
            case 10:
                txtSign = toSign(val, Short.MIN_VALUE);
                // The text color for the value's sign is reused as a background color: e.g. 4.2
                // gives the positive color, and 0 or NaN gives FGCOLOR_TEXT_VAL.
                bgColorNew = getPriceTextColor(txtSign, false, Short.MIN_VALUE);
                break;
            case 13: {
                // heat map: each level spans 1/0.95 around zero, capped at 9
                double heatVal = toDouble(val);
                int level = 0;
                // Example: 1.2 passes the first bound 0.526 and so reaches level 1, but not the
                // next bound 1.579, giving LP2. A value of -3 passes the bounds 0.526, 1.579 and
                // 2.632, stops at 3.684 and becomes level -3, giving LN3. NaN keeps level 0 and
                // gives L0.
                if (!Double.isNaN(heatVal)) {
                    double abs = Math.abs(heatVal);
                    double bound = 0.5263157894736842;
                    while (abs > bound && level < 9) {
                        bound += 1.0526315789473684;
                        level++;
                    }
                    if (level > 9) {
                        level = 9;
                    }
                    if (heatVal < 0.0) {
                        level *= -1;
                    }
                }
                int heatColor;
                // Levels ±1 and ±2 share one shade, and level 0, including NaN, uses the neutral
                // color.
                switch (level) {
                    case -9:
                        heatColor = ResourceIds.BGCOLOR_HM_LN9;
                        break;
                    case -8:
                        heatColor = ResourceIds.BGCOLOR_HM_LN8;
                        break;
                    case -7:
                        heatColor = ResourceIds.BGCOLOR_HM_LN7;
                        break;
                    case -6:
                        heatColor = ResourceIds.BGCOLOR_HM_LN6;
                        break;
                    case -5:
                        heatColor = ResourceIds.BGCOLOR_HM_LN5;
                        break;
                    case -4:
                        heatColor = ResourceIds.BGCOLOR_HM_LN4;
                        break;
                    case -3:
                        heatColor = ResourceIds.BGCOLOR_HM_LN3;
                        break;
                    case -2:
                    case -1:
                        heatColor = ResourceIds.BGCOLOR_HM_LN2;
                        break;
                    case 1:
                    case 2:
                        heatColor = ResourceIds.BGCOLOR_HM_LP2;
                        break;
                    case 3:
                        heatColor = ResourceIds.BGCOLOR_HM_LP3;
                        break;
                    case 4:
                        heatColor = ResourceIds.BGCOLOR_HM_LP4;
                        break;
                    case 5:
                        heatColor = ResourceIds.BGCOLOR_HM_LP5;
                        break;
                    case 6:
                        heatColor = ResourceIds.BGCOLOR_HM_LP6;
                        break;
                    case 7:
                        heatColor = ResourceIds.BGCOLOR_HM_LP7;
                        break;
                    case 8:
                        heatColor = ResourceIds.BGCOLOR_HM_LP8;
                        break;
                    case 9:
                        heatColor = ResourceIds.BGCOLOR_HM_LP9;
                        break;
                    default:
                        heatColor = ResourceIds.BGCOLOR_HM_L0;
                        break;
                }
                bgColorNew = MarketUtils.getThemeColor(heatColor);
                break;
            }
            case 28: {
                // Sign -1 shows the sell drawable and 1 the buy drawable; 0, or an undefined sign
                // from a null or Integer.MIN_VALUE value, passes 0, which clears the background
                // resource.
                short tLogSign = toSignInt(val);
                int statusimg = 0;
                switch (tLogSign) {
                    case -1:
                        statusimg = MarketUtils.getThemeResId(ResourceIds.DRAW_TLOG_SELL);
                        break;
                    case 0:
                        statusimg = 0;
                        break;
                    case 1:
                        statusimg = MarketUtils.getThemeResId(ResourceIds.DRAW_TLOG_BUY);
                        break;
                }
                v.setBackgroundResource(statusimg);
                break;
            }
            case 54: {
                // Ordinals 2, 6, 8 and 10 use the sell background; everything else, including a
                // null or non-OrderSide value, uses the buy background.
                OrderSide orderSide = OrderSide.None;
                if ((val != null) && (val instanceof OrderSide)) {
                    orderSide = (OrderSide) val;
                }
                int orderSideImg = DrawableIds.bg_ordermini_buy;
                switch (orderSide.ordinal()) {
                    case 2:
                    case 6:
                    case 8:
                    case 10:
                        orderSideImg = DrawableIds.bg_ordermini_sell;
                        break;
                }
                v.setBackgroundResource(orderSideImg);
                break;
            }
            case 56: {
                // val must be a non-null Double, or the cast or unboxing throws. A value equal to
                // Double.MIN_VALUE is treated as 0, and zero uses BGCOLOR_ZERO because the
                // Short.MIN_VALUE marker is passed as the default.
                double bVal = (Double) val;
                bgColorNew = getPositiveNegativeBg(bVal != Double.MIN_VALUE ? bVal : 0.0, Short.MIN_VALUE);
                break;
            }
            case 48: {
                // A positive short marks a ceiling and a negative one a floor; zero,
                // Short.MIN_VALUE or a non-Number gives a transparent background.
                short ceilFloorSign = toShort(val, Short.MIN_VALUE);
                txtSign = ceilFloorSign;
                int bgCeilFloor = ResourceIds.TRANSPARANT;
                if (txtSign != Short.MIN_VALUE) {
                    if (txtSign > 0) {
                        bgCeilFloor = ResourceIds.BGCOLOR_VIEW_CEILING;
                    } else if (txtSign < 0) {
                        bgCeilFloor = ResourceIds.BGCOLOR_VIEW_FLOOR;
                    }
                }
                bgColorNew = MarketUtils.getThemeColor(bgCeilFloor);
                break;
            }
            case 49:
                bgColorNew = getBuySellHighlight((val instanceof OrderSide ? (OrderSide) val : OrderSide.None));
                break;
        }
        // Styles that set a drawable resource leave bgColorNew unset, so their background is not
        // overwritten here.
        if (bgColorNew != Integer.MIN_VALUE) {
            v.setBackgroundColor(bgColorNew);
        }

    }

    /**
     * Negative changes use the ask color and positive ones the bid color. Zero and NaN, which
     * fails both comparisons, use defaultColor, where Short.MIN_VALUE means FGCOLOR_TEXT_DEF.
     * Unlike the sign helpers, this does not read settings.animationsEnabled.
     */
    public static int getPriceColor(double netChg, int defaultColor) {
        int resColorType = ResourceIds.FGCOLOR_TEXT_BID;
        if (netChg < 0) {
            resColorType = ResourceIds.FGCOLOR_TEXT_ASK;
        } else if (netChg > 0) {
            resColorType = ResourceIds.FGCOLOR_TEXT_BID;
        } else {
            resColorType = (defaultColor == Short.MIN_VALUE) ? ResourceIds.FGCOLOR_TEXT_DEF : defaultColor;
        }

        return MarketUtils.getThemeColor(resColorType);
    }

    /**
     * Converts any Number to a double; null and non-numbers become NaN, which callers treat as "no
     * value".
     */
    public static double toDouble(Object val) {
        double val1 = Double.NaN;
        if ((val != null) && (val instanceof Number)) {
            val1 = ((Number) val).doubleValue();

        }
        if (Double.isNaN(val1)) {
            val1 = Double.NaN;
        }
        return val1;
    }


    /**
     * Returns -1, 0 or 1 from the numeric value, or undef for null, non-numeric or NaN input. For
     * example, -2.5 gives -1, and a String gives undef.
     */
    public static short toSign(Object val, short undef) {
        short valSign = undef;
        double val1 = toDouble(val);

        if (!Double.isNaN(val1)) {
            valSign = 0;
            if (val1 < 0) {
                valSign = -1;
            } else if (val1 > 0) {
                valSign = 1;
            }
        }
        return valSign;
    }

    /**
     * val must be a non-null Exchange, or the cast or ordinal() throws. Ordinals 5 to 9 share the
     * US color, 14 to 18 share one color, and unlisted ordinals get BGCOLOR_EXCHG_NONE; the
     * resolved color is returned, not a resource index.
     */
    public static int getExchangeBgColor(Object val) {
        Exchange exchg = (Exchange) val;
        int resColorType = 0;
        switch (exchg.ordinal()) {
            case 2:
                resColorType = ResourceIds.BGCOLOR_EXCHG_HK;
                break;
            case 3:
                resColorType = ResourceIds.BGCOLOR_EXCHG_SH;
                break;
            case 4:
                resColorType = ResourceIds.BGCOLOR_EXCHG_SZ;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                resColorType = ResourceIds.BGCOLOR_EXCHG_US;
                break;
            case 10:
                resColorType = ResourceIds.BGCOLOR_EXCHG_JP;
                break;
            case 11:
                resColorType = ResourceIds.BGCOLOR_EXCHG_TW;
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                resColorType = ResourceIds.BGCOLOR_EXCHG_PRIRALOR;
                break;
            case 19:
                resColorType = ResourceIds.BGCOLOR_EXCHG_EIPO;
                break;
            default:
                resColorType = ResourceIds.BGCOLOR_EXCHG_NONE;
        }
        if (resColorType != 0) {
            resColorType = MarketUtils.getThemeColor(resColorType);
        }
        return resColorType;
    }

    /**
     * Narrows a Number with shortValue, so out-of-range values wrap (70000 becomes 4464) and
     * fractions are cut. A result equal to Short.MIN_VALUE is reported as undef so that it cannot
     * be mistaken for the undefined marker.
     */
    public static short toShort(Object val, short undef) {
        short val1 = undef;
        if ((val != null) && (val instanceof Number)) {
            val1 = ((Number) val).shortValue();
            if (val1 == Short.MIN_VALUE) {
                val1 = undef;
            }
        }
        return val1;
    }


    /**
     * Truncates to int before taking the sign, so 0.9 gives 0 and -0.9 gives 0. Null, a non-Number
     * or Integer.MIN_VALUE gives Short.MIN_VALUE.
     */
    public static short toSignInt(Object val) {
        int valInt = Integer.MIN_VALUE;
        short valSignShort = Short.MIN_VALUE;
        short extShort = 0;
        if ((val != null) && (val instanceof Number)) {
            valInt = ((Number) val).intValue();

        }
        if (valInt != Integer.MIN_VALUE) {
            if (valInt > 0) {
                extShort = 1;
            } else if (valInt < 0) {
                extShort = -1;
            } else {
                extShort = 0;
            }
            valSignShort = extShort;
        }

        return valSignShort;
    }

    /**
     * Reduces side ordinals to buy (1, 5, 7, 9) or sell (2, 6, 8, 10); only a sell switches the
     * resource, so None and every other side get the buy highlight.
     */
    public static int getBuySellHighlight(OrderSide side) {

        OrderSide orderSide = OrderSide.None;
        switch (side.ordinal()) {
            case 1:
            case 5:
            case 7:
            case 9:
                orderSide = OrderSide.Buy;
                break;
            case 2:
            case 6:
            case 8:
            case 10:
                orderSide = OrderSide.Sell;
                break;
        }

        int resId = ResourceIds.BGCOLOR_BTN_BUY_HIGHLIGHT;

        if (orderSide == OrderSide.Sell) {
            resId = ResourceIds.BGCOLOR_BTN_SELL_HIGHLIGHT;
        }
        return MarketUtils.getThemeColor(resId);
    }

    /**
     * With settings.animationsEnabled true, negative maps to the negative background and positive
     * to the positive one; with it false the two are swapped. Zero and NaN take defaultColor,
     * where Short.MIN_VALUE means BGCOLOR_ZERO.
     */
    public static int getPositiveNegativeBg(double change, int defaultColor) {
        int positiveBg = ResourceIds.BGCOLOR_POSITIVE;
        int negativeBg = ResourceIds.BGCOLOR_NEGATIVE;
        int bgColorType;

        if (settings.animationsEnabled) {
            if (change < 0) {
                bgColorType = negativeBg;
            } else if (change > 0) {
                bgColorType = positiveBg;
            } else {
                bgColorType = (defaultColor == Short.MIN_VALUE) ? ResourceIds.BGCOLOR_ZERO : defaultColor;
            }
        } else {
            if (change < 0) {
                bgColorType = positiveBg;
            } else if (change > 0) {
                bgColorType = negativeBg;
            } else {
                bgColorType = (defaultColor == Short.MIN_VALUE) ? ResourceIds.BGCOLOR_ZERO : defaultColor;
            }
        }

        return MarketUtils.getThemeColor(bgColorType);
    }

    /**
     * defaultColor applies to zero and undefined signs, with Short.MIN_VALUE meaning
     * FGCOLOR_TEXT_VAL. Example: sign 1, no black theme and animationsEnabled true gives
     * FGCOLOR_TEXT_POSITIVE; with animationsEnabled false it gives FGCOLOR_TEXT_NEGATIVE instead.
     */
    public static int getPriceTextColor(short txtSign, boolean blackTheme, int defaultColor) {
        int txtColor = ResourceIds.FGCOLOR_TEXT_POSITIVE;
        int txtColor2 = ResourceIds.FGCOLOR_TEXT_NEGATIVE;
        int txtColor3 = ResourceIds.FGCOLOR_TEXT_VAL;
        if (defaultColor != Short.MIN_VALUE) {
            txtColor3 = defaultColor;
        }

        if (txtSign != Short.MIN_VALUE) {
            // with blackTheme only negative values are colored
            if (!blackTheme && txtSign > 0) {
                txtColor3 = settings.animationsEnabled ? txtColor : txtColor2;
            } else if (txtSign < 0) {
                txtColor3 = settings.animationsEnabled ? txtColor2 : txtColor;
            }
        }

        return MarketUtils.getThemeColor(txtColor3);
    }


    /**
     * Sets the text size in pixels. On Android O and later, uniform auto-sizing is also enabled
     * from half of newSize up to newSize in 1px steps, e.g. 30px gives a range of 15 to 30. For a
     * TextView this happens only when hasLastSymbolView is true.
     */
    public static void setTextSizeCompat(View view, float newSize, boolean hasLastSymbolView) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            if (hasLastSymbolView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textView.setAutoSizeTextTypeUniformWithConfiguration((int) (newSize / 2f), (int) newSize, 1, TypedValue.COMPLEX_UNIT_PX);
            }
        } else if (view instanceof Button) {
            Button button = (Button) view;
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                button.setAutoSizeTextTypeUniformWithConfiguration((int) (newSize / 2f), (int) newSize, 1, TypedValue.COMPLEX_UNIT_PX);
            }
        }

    }

    /**
     * Writes the height into the view's existing layout params; a null view or a height of zero or
     * less leaves the params unchanged.
     */
    public static void setLayoutHeight(RelativeLayout view, int height){
        if (view != null && height > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
        }
    }
    
    /**
     * Same as setLayoutHeight but accepts any View; heights of zero or less are ignored.
     */
    public static void setViewHeight(View view, int height){
        if (view != null && height > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
        }
    }
    
}
