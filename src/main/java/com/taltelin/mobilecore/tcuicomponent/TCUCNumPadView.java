/*
 * Builds an on-screen numeric keypad that collects typed characters into a length-capped buffer
 * and reports edits, confirmation and closing to a NumPadListener. The constructor inflates one of
 * two layouts, binds each key to a NumPadClickListener carrying a code, and hooks the text field.
 * handleKeyTap filters a key's string tag through normalizeInput before appendDigit stores it. The
 * active InputMode, taken from the first entry of the offered-mode list, decides whether the
 * custom pad or the system soft keyboard is used and how tall the middle panel is. View work is
 * handed to NumPadTask and NumPadLayoutUpdater through MarketUtils or post.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chart.settings.ChartEditorActionListener;

import app.account.ui.NumPadTextWatcher;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.res.AttrIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import java.util.ArrayList;

import app.login.BaseView;
import app.login.FieldType;
import app.login.InputMode;
import app.login.NumPadClickListener;
import app.login.NumPadLayoutUpdater;
import app.login.NumPadListener;
import app.login.NumPadTask;
import app.login.NumPadViews;

import app.text.StringUtils;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;

import app.config.ScreenSettings;

import graphics.ButtonStyle;

import app.lang.Language;

import app.util.ColorUtil;
import app.util.MarketUtils;

public class TCUCNumPadView extends BaseView implements ChangeListener
{
    /**
     * Resource ids of the nine digit keys 1 to 9; the zero key is bound separately through
     * enterButton. The constructor, updateTextSize and applyTheme all walk this array, so a digit
     * key missing from it gets no click handler, text size or colours.
     */
    public static final int[] keypadButtonIds = new int[] {
            ViewIds.btn_keypad_1, ViewIds.btn_keypad_2, ViewIds.btn_keypad_3,
            ViewIds.btn_keypad_4, ViewIds.btn_keypad_5, ViewIds.btn_keypad_6,
            ViewIds.btn_keypad_7, ViewIds.btn_keypad_8, ViewIds.btn_keypad_9,
    };

    /**
     * Holds every child view found after inflation; any entry may be null when the inflated layout
     * lacks that id, which is why each use is null-checked.
     */
    public final NumPadViews _views;
    /**
     * Set only when the view is created with an Activity context; passed to
     * MarketUtils.runOnActivity as the activity that runs the keypad tasks.
     */
    public Activity _mainActivity = null;

    /**
     * Receives onTextEdited after each append, onValueSelected from submit and onRelease when a
     * visible keypad is closed; every call site skips it when null.
     */
    public NumPadListener _listener = null;

    /**
     * Kind of value being typed; the constructor sets it from the displayType attribute, and
     * setMode changes it while clearing both buffers.
     */
    public FieldType _mode = FieldType.Price;
    /**
     * Current keypad style; InputMode.Default means the system soft keyboard is used and the
     * middle panel is sized to zero height.
     */
    public InputMode _keyboardType = InputMode.None;

    /**
     * Cleared together with _input in setMode.
     */
    public final StringBuilder _text = new StringBuilder();
    /**
     * Characters typed so far, without commas; appendDigit keeps its length at or below _maxChar,
     * though setInputText can store a longer string.
     */
    public final StringBuilder _input = new StringBuilder();
    /**
     * Upper bound on buffer length for appendDigit and on the cursor position in setInputText;
     * setMaxChar falls back to 12 for zero or negative values.
     */
    public int _maxChar = 12;

    /**
     * Offered InputMode values; refreshModes reads the copy below rather than this list.
     */
    public final ArrayList _keypadModes = new ArrayList();
    public final ArrayList _keypadModes_copy= new ArrayList();


    /**
     * Replaces the offered modes, mirrors them into _keypadModes_copy, then makes the first one
     * active and redraws. A null or empty argument leaves both lists empty, so refreshModes keeps
     * the current _keyboardType. The copy is filled while holding its own lock and then the source
     * list's lock; other code taking both locks should use the same order.
     */
    public void setAvailableModes(ArrayList modes) {
        synchronized (_keypadModes) {
            if (_keypadModes.size() > 0) {
                _keypadModes.clear();
            }
            if (modes != null && modes.size() > 0) {
                _keypadModes.addAll(modes);
            }
        }

        synchronized (_keypadModes_copy) {
            if (_keypadModes_copy.size() > 0) {
                _keypadModes_copy.clear();
            }
            synchronized (_keypadModes) {
                if (_keypadModes.size() > 0) {
                    _keypadModes_copy.addAll(_keypadModes);
                }
            }
        }
        refreshModes();
        onUpdate();
    }

    /**
     * Attributes are read before inflation so _mode is settled first; with null attrs the field
     * default of Price stays.
     */
    public TCUCNumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this._views = new NumPadViews();

        if ((context instanceof Activity)) {
            this._mainActivity = (Activity) context;
        }

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, AttrIds.NumPadView);
            int type = arr.getInt(AttrIds.NumPadView_displayType, 0);
            arr.recycle();

            // displayType 1 gives PIN, 2 gives Qty, and 0 or any other value gives Price.
            if (type == 1) {
                this._mode = FieldType.PIN;
            } else if (type == 2) {
                this._mode = FieldType.Qty;
            } else {
                this._mode = FieldType.Price;
            }
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int resId;
        // useSmallLayout comes from BaseView and chooses between the compact and full layouts;
        // both must declare the ids looked up below.
        if (useSmallLayout) {
            resId = LayoutIds.mx_num_pad_view;
            inflater.inflate(resId, this, true);
        } else {
            resId = LayoutIds.tc_num_pad_view;
            inflater.inflate(resId, this, true);
        }

        // Several fields hold views whose ids differ from their names, e.g. priceLabel is the
        // Confirm key, enterButton the zero key and valueLabel the decimal key; the click codes
        // and theming below follow this mapping.
        this._views.titleView = (RelativeLayout) findViewById(ViewIds.view_Top);
        this._views.rootLayout = (RelativeLayout) findViewById(ViewIds.view_Mid);

        this._views.hintView = (RelativeLayout) findViewById(ViewIds.viewBlank);

        this._views.modeButtonA = (CustImageButton) findViewById(ViewIds.btn_NumPad);
        this._views.modeButtonB = (CustImageButton) findViewById(ViewIds.btn_Default);
        this._views.modeButtonC = (CustImageButton) findViewById(ViewIds.btn_Market);
        this._views.clearButton = (CustImageButton) findViewById(ViewIds.btn_Close);

        this._views.backspaceButton = (ImageButton) findViewById(ViewIds.btn_keypad_Back);
        this._views.priceLabel = (Button) findViewById(ViewIds.btn_keypad_Confirm);
        this._views.rightButton = (Button) findViewById(ViewIds.btn_Next);

        this._views.qtyLabel = (Button) findViewById(ViewIds.btn_HK);
        this._views.confirmButton = (Button) findViewById(ViewIds.btn_SH);
        this._views.leftButton = (Button) findViewById(ViewIds.btn_SZ);

        this._views.valueLabel = (Button) findViewById(ViewIds.btn_keypad_Decimal);
        this._views.enterButton = (Button) findViewById(ViewIds.btn_keypad_Zero);
        this._views.okLabel = (Button) findViewById(ViewIds.btn_keypad_Zero_Tri);

        // All nine digit keys share code 0; handleKeyTap reads the key's value from the view's
        // String tag, not from its id.
        for (int _id : keypadButtonIds) {
            View cv = findViewById(_id);
            if (cv instanceof Button) {
                Button btn = (Button) cv;
                btn.setOnClickListener(new NumPadClickListener(this, 0));
            }
        }

        // Each remaining control gets its own code from 1 to 14; these codes must stay consistent
        // with what NumPadClickListener expects.
        View _modeButtonA = (CustImageButton) this._views.modeButtonA;
        if (_modeButtonA != null) {
            _modeButtonA.setOnClickListener(new NumPadClickListener(this, 6));
        }

        View _modeButtonB = (CustImageButton) this._views.modeButtonB;
        if (_modeButtonB != null) {
            _modeButtonB.setOnClickListener(new NumPadClickListener(this, 7));
        }

        View _modeButtonC = (CustImageButton) this._views.modeButtonC;
        if (_modeButtonC != null) {
            _modeButtonC.setOnClickListener(new NumPadClickListener(this, 8));
        }

        View _clearButton = (CustImageButton) this._views.clearButton;
        if (_clearButton != null) {
            _clearButton.setOnClickListener(new NumPadClickListener(this, 9));
        }

        View _priceLabel = (Button) this._views.priceLabel;
        if (_priceLabel != null) {
            _priceLabel.setOnClickListener(new NumPadClickListener(this, 10));
        }

        View _rightButton = (Button) this._views.rightButton;
        if (_rightButton != null) {
            _rightButton.setOnClickListener(new NumPadClickListener(this, 11));
        }

        View _backspaceButton = (ImageButton) this._views.backspaceButton;
        if (_backspaceButton != null) {
            _backspaceButton.setOnClickListener(new NumPadClickListener(this, 12));
        }

        View _qtyLabel = (Button) this._views.qtyLabel;
        if (_qtyLabel != null) {
            _qtyLabel.setOnClickListener(new NumPadClickListener(this, 13));
        }

        View _confirmButton = (Button) this._views.confirmButton;
        if (_confirmButton != null) {
            _confirmButton.setOnClickListener(new NumPadClickListener(this, 14));
        }

        View _leftButton = (Button) this._views.leftButton;
        if (_leftButton != null) {
            _leftButton.setOnClickListener(new NumPadClickListener(this, 1));
        }

        View _valueLabel = (Button) this._views.valueLabel;
        if (_valueLabel != null) {
            _valueLabel.setOnClickListener(new NumPadClickListener(this, 2));
        }

        View _enterButton = (Button) this._views.enterButton;
        if (_enterButton != null) {
            _enterButton.setOnClickListener(new NumPadClickListener(this, 3));
        }

        View _okLabel = (Button) this._views.okLabel;
        if (_okLabel != null) {
            _okLabel.setOnClickListener(new NumPadClickListener(this, 4));
        }

        View _hintView = (RelativeLayout) this._views.hintView;
        if (_hintView != null) {
            _hintView.setOnClickListener(new NumPadClickListener(this, 5));
        }

        // The text field is looked up only once; it gets an editor-action listener and a text
        // watcher, both constructed with this view.
        if ((EditText) this._views.inputField == null) {
            this._views.inputField = (EditText) findViewById(ViewIds.textview1);
            ((EditText) this._views.inputField).setOnEditorActionListener(new ChartEditorActionListener(this, 1));
            ((EditText) this._views.inputField).addTextChangedListener(new NumPadTextWatcher(this, 3));
        }

        // Runs last, after every view is bound, to apply the initial mode.
        refreshModes();
    }

    /**
     * Delegates unchanged; declared final so subclasses cannot intercept keys here.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Registers for the two keyboard settings on attach; onDetachedFromWindow removes the same
     * pair, so both lists must change together. The posted task runs later from this view's
     * message queue.
     */
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        preferences.register(this, AppSettingKey.KeyboardHeightDP);
        preferences.register(this, AppSettingKey.IsShowKeyboard);

        post(new NumPadTask(this, 2));
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        preferences.unregister(this, AppSettingKey.KeyboardHeightDP);
        preferences.unregister(this, AppSettingKey.IsShowKeyboard);
    }

    /**
     * Visibility is read before hiding so onRelease fires only when the keypad was actually
     * showing; closing an already hidden keypad notifies nobody. The listener receives the
     * buffered text as it stands.
     */
    public final void closeKeypad()
    {
        int oldVisibility = getVisibility();
        boolean isVisible = (oldVisibility == View.VISIBLE);
        setViewHidden(Boolean.valueOf(true));

        if (isVisible && this._listener != null) {
            this._listener.onRelease(this, this._input.toString());
        }
    }

    /**
     * Runs NumPadTask code 1 on the activity, then makes the first offered mode active and forces
     * switchKeypad to re-run even if the mode is unchanged. With an empty mode list the current
     * _keyboardType is re-applied.
     */
    public final void refreshModes()
    {
        MarketUtils.runOnActivity(new NumPadTask(this, 1), this._mainActivity);

        if (_keypadModes_copy.size() > 0) {
            this._keyboardType = (InputMode) _keypadModes_copy.get(0);
        }

        switchKeypad(this._keyboardType, Boolean.valueOf(true));
    }

    /**
     * The forced switch re-schedules the task for the current mode before the view is made
     * visible.
     */
    public final void show()
    {
        switchKeypad(this._keyboardType, Boolean.valueOf(true));
        setViewHidden(Boolean.valueOf(false));
    }

    public final void onCloseClick()
    {
        View _clearButton = this._views.clearButton;

        closeKeypad();
    }

    /**
     * Only Default mode touches the system keyboard: hiding removes it and clears focus, showing
     * focuses the field and requests soft input. The view becomes INVISIBLE rather than GONE, so
     * it keeps its place in the parent's layout.
     */
    private void setViewHidden(Boolean hidden)
    {
        if (this._keyboardType == InputMode.Default) {
            if ((EditText) this._views.inputField != null) {
                if (hidden.booleanValue()) {
                    hideSoftKeyboard((EditText) this._views.inputField);
                } else if ((EditText) this._views.inputField != null) {
                    ((EditText) this._views.inputField).requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    imm.showSoftInput((EditText) this._views.inputField, 1);
                }
            }
        }

        int width = hidden.booleanValue() ? View.INVISIBLE : View.VISIBLE;
        setVisibility(width);
    }

    /**
     * Without force, asking for the mode already active does nothing; otherwise the mode is stored
     * and NumPadTask code 3 runs on the activity.
     */
    public final void switchKeypad(InputMode mode, Boolean force)
    {
        if (!force && mode == this._keyboardType) {
            return;
        }
        this._keyboardType = mode;
        MarketUtils.runOnActivity(new NumPadTask(this, 3), this._mainActivity);
    }

    /**
     * Derives four visibility flags from field kind and mode and hands them to
     * NumPadLayoutUpdater. For example Price with NumPad gives show10 true, show0 false, shows
     * true and shown false; Default mode gives all four false.
     */
    @Override
    public final void onUpdate()
    {
        boolean show10 = this._mode == FieldType.Price && this._keyboardType == InputMode.NumPad;
        boolean show0 = this._mode == FieldType.Qty && this._keyboardType == InputMode.NumPad;
        boolean shows = this._keyboardType == InputMode.NumPad;
        boolean shown = this._keyboardType == InputMode.StockHKSESZ;
        MarketUtils.runOnActivity(new NumPadLayoutUpdater(this, show10, show0, shows, shown), this._mainActivity);
    }

    /**
     * A chunk that would push the buffer past _maxChar is rejected whole, not truncated: with
     * _maxChar 12 and 11 characters typed, "000" is dropped while "5" fits. After a successful
     * append the listener gets the full buffer.
     */
    public final void appendDigit(String text)
    {
        StringBuilder inputText = this._input;
        int length = inputText.length();

        if (text.length() + length > this._maxChar) {
            return;
        }

        inputText.append(text);

        if (this._listener != null) {
            this._listener.onTextEdited(inputText.toString());
        }
    }

    /**
     * Rewrites a key's text against the current buffer, only in the mode with ordinal 0. Typing
     * "." into an empty buffer yields "0."; when the buffer is one character starting with "0",
     * any non-dot key is prefixed with a dot, so "0" then "5" becomes "0.5". Other cases return
     * the text unchanged, and null or empty text gives "".
     */
    public final String normalizeInput(String text)
    {
        if (StringUtils.isNullOrEmpty(text)) {
            return "";
        }

        StringBuilder inputText = this._input;
        int length = inputText.length();
        String value = inputText.toString();
        boolean numeric = length > 0 && value.startsWith("0");

        if (this._mode.ordinal() == 0) {
            if (length == 0) {
                if (text.equals(".")) {
                    return "0.";
                }
            }
            else if (length == 1 && numeric && !text.equals(".")) {
                text = ".".concat(text);
            }
        }

        return text;
    }

    /**
     * Sets the middle panel to 310 dp, or 0 dp in Default mode, converting through
     * MarketUtils.settings, then queues NumPadTask code 4 on this view. Nothing happens when the
     * layout has no middle panel.
     */
    public final void updateLayoutHeight()
    {
        RelativeLayout view = (RelativeLayout) this._views.rootLayout;
        if (view != null) {
            int height = 310;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

            if (this._keyboardType == InputMode.Default) {
                height = 0;
            }

            layoutParams.height = MarketUtils.settings.dpToPx(height);
            ((RelativeLayout) this._views.rootLayout).setLayoutParams(layoutParams);

            post(new NumPadTask(this, 4));
        }
    }

    /**
     * The text argument only gates the call: null or empty text returns early, otherwise the
     * listener receives the current buffer together with the exchange.
     */
    public final void submit(String text, Exchange exchange)
    {
        if (StringUtils.isNullOrEmpty(text)) {
            return;
        }

        if (this._listener != null) {
            this._listener.onValueSelected(this._input.toString(), exchange);
        }
    }

    /**
     * A key's value comes from the tapped view's String tag; views without one add nothing. In the
     * mode with ordinal 1 a leading "0" or "000" on an empty buffer is discarded; other taps go
     * through normalizeInput, and any non-empty text that remains is appended.
     */
    public final void handleKeyTap(View address)
    {
        if (address == null) return;

        String text = "";

        Object tag = address.getTag();
        if (tag instanceof String) {
            text = (String) tag;
            if (this._mode.ordinal() == 1 && this._input.length() == 0 && (text.equals("0") || text.equals("000"))) {
                text = "";
            } else {
                text = normalizeInput(text);
            }

            if (!StringUtils.isNullOrEmpty(text)) {
                appendDigit(text);
            }
        }
    }

    /**
     * Sets fixed string resources on the market, next and done buttons, then calls onUpdate so
     * visibility matches the current mode.
     */
    public final void applyMarketLabels(Language language)
    {
        TextView hkButton = (Button) this._views.qtyLabel;
        if (hkButton != null) {
            hkButton.setText(StringResIds.BTN_MKT_HK);
        }

        TextView shButton = (Button) this._views.confirmButton;
        if (shButton != null) {
            shButton.setText(StringResIds.BTN_MKT_SH);
        }

        TextView szButton = (Button) this._views.leftButton;
        if (szButton != null) {
            szButton.setText(StringResIds.BTN_MKT_SZ);
        }

        TextView confirmButton = (Button) this._views.rightButton;
        if (confirmButton != null) {
            confirmButton.setText(StringResIds.BTN_NEXT);
        }

        TextView nextButton = (Button) this._views.priceLabel;
        if (nextButton != null) {
            nextButton.setText(StringResIds.BTN_DONE);
        }
        onUpdate();
    }

    /**
     * Digit keys and the zero key use the larger size and the three market buttons the smaller; in
     * the small layout both resolve to the same dimension, otherwise they are 35 and 42 scaled
     * units.
     */
    public final void updateTextSize(float scaledFontSize)
    {
        float letterSpacing = useSmallLayout ?
                MarketUtils.getFontSize(DimenIds.fontsize_xxx_large) :
                MarketUtils.scaledFloat(35);
        float fontSize = useSmallLayout ?
                MarketUtils.getFontSize(DimenIds.fontsize_xxx_large) :
                MarketUtils.scaledFloat(42);

        ColorUtil.setTextSizeCompat((Button) this._views.qtyLabel, letterSpacing, true);
        ColorUtil.setTextSizeCompat((Button) this._views.confirmButton, letterSpacing, true);
        ColorUtil.setTextSizeCompat((Button) this._views.leftButton, letterSpacing, true);
        ColorUtil.setTextSizeCompat((Button) this._views.enterButton, fontSize, true);

        for (int _id : keypadButtonIds) {
            Button btn = (Button) findViewById(_id);
            if (btn != null) {
                ColorUtil.setTextSizeCompat(btn, fontSize, true);
            }
        }
    }

    /**
     * Three drawable pairs are resolved once: digit, zero, triple-zero and decimal keys use the
     * digit pair, while next, done and the market buttons use the action pair. The root is made
     * transparent so only the top and middle panels carry theme colours.
     */
    public final void applyTheme(CardColor cardColor)
    {
        setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout topView = (RelativeLayout) this._views.titleView;
        if (topView != null) {
            topView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_NUMPAD_TOP));
        }

        RelativeLayout midView = (RelativeLayout) this._views.rootLayout;
        if (midView != null) {
            midView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_NUMPAD_MID));
        }

        int digitBackground = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMKEY1_N);
        int digitPressed = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMKEY1_H);
        int actionBackground = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMKEY2_N);
        int actionPressed = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMKEY2_H);
        int backspaceBackground = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMKEY3_N);
        int backspacePressed = MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMKEY3_H);
        int digitTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        int actionTextColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_WHITE);

        for (int r : keypadButtonIds) {
            Button btn = (Button) findViewById(r);
            if (btn != null) {
                ButtonStyle.setButtonColors(btn, digitBackground, digitPressed);
                btn.setTextColor(digitTextColor);
            }
        }

        Button btnNumpad = (Button) this._views.rightButton;
        if (btnNumpad != null) {
            ButtonStyle.setButtonColors(btnNumpad, actionBackground, actionPressed);
            btnNumpad.setTextColor(actionTextColor);
        }

        Button btnDone = (Button) this._views.priceLabel;
        if (btnDone != null) {
            ButtonStyle.setButtonColors(btnDone, actionBackground, actionPressed);
            btnDone.setTextColor(actionTextColor);
        }

        Button btnDecimal = (Button) this._views.enterButton;
        if (btnDecimal != null) {
            ButtonStyle.setButtonColors(btnDecimal, digitBackground, digitPressed);
            btnDecimal.setTextColor(digitTextColor);
        }

        Button btn000 = (Button) this._views.okLabel;
        if (btn000 != null) {
            ButtonStyle.setButtonColors(btn000, digitBackground, digitPressed);
            btn000.setTextColor(digitTextColor);
        }

        Button btnSymbols = (Button) this._views.valueLabel;
        if (btnSymbols != null) {
            ButtonStyle.setButtonColors(btnSymbols, digitBackground, digitPressed);
            btnSymbols.setTextColor(digitTextColor);
        }

        ImageButton btnBackspace = (ImageButton) this._views.backspaceButton;
        if (btnBackspace != null) {
            // Only the small layout gives backspace its own drawable pair; the full layout styles
            // it like an action key.
            int bg = useSmallLayout ? backspaceBackground : actionBackground;
            int clickBg = useSmallLayout ? backspacePressed : actionPressed;

            btnBackspace.setBackground(ButtonStyle.createBackground(btnBackspace.getContext(), bg, clickBg, 0));
        }

        Button btnHK = (Button) this._views.qtyLabel;
        if (btnHK != null) {
            ButtonStyle.setButtonColors(btnHK, actionBackground, actionPressed);
            btnHK.setTextColor(actionTextColor);
        }

        Button btnSH = (Button) this._views.confirmButton;
        if (btnSH != null) {
            ButtonStyle.setButtonColors(btnSH, actionBackground, actionPressed);
            btnSH.setTextColor(actionTextColor);
        }

        Button btnSZ = (Button) this._views.leftButton;
        if (btnSZ != null) {
            ButtonStyle.setButtonColors(btnSZ, actionBackground, actionPressed);
            btnSZ.setTextColor(actionTextColor);
        }

        // modeButtonC and modeButtonA both use the numpad image set.
        CustImageButton btnMarket = (CustImageButton) this._views.modeButtonC;
        if (btnMarket != null) {
            ButtonStyle.setImageStates(btnMarket,
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMPAD_N),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMPAD_H),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMPAD_D));
        }

        CustImageButton btnDefault = (CustImageButton) this._views.modeButtonB;
        if (btnDefault != null) {
            ButtonStyle.setImageStates(btnDefault,
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_KEYBOARD_N),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_KEYBOARD_H),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_KEYBOARD_D));
        }

        CustImageButton btnClose = (CustImageButton) this._views.clearButton;
        if (btnClose != null) {
            ButtonStyle.setImageStates(btnClose,
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CLOSE_KEYBOARD_N),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CLOSE_KEYBOARD_H),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_CLOSE_KEYBOARD_D));
        }

        CustImageButton btnNumPad = (CustImageButton) this._views.modeButtonA;
        if (btnNumPad != null) {
            ButtonStyle.setImageStates(btnNumPad,
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMPAD_N),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMPAD_H),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_NUMPAD_D));
        }
    }

    /**
     * Replaces the buffer and field text with the given string minus commas, e.g. "1,234.5"
     * becomes "1234.5"; null clears both. The cursor goes to the end but never past _maxChar,
     * while the stored text is not shortened, and no listener is called.
     */
    public void setInputText(String text)
    {
        StringBuilder inputText = this._input;
        inputText.setLength(0);
        if (text == null) {
            text = "";
        }
        text = text.replace(",", "");
        inputText.append(text);

        EditText inputField = (EditText) this._views.inputField;
        if (inputField != null) {
            inputField.setText(text);
            if (text.length() > 0) {
                int length = text.length() > this._maxChar ? this._maxChar : text.length();
                ((EditText) this._views.inputField).setSelection(length);
            }
        }
    }

    /**
     * Changing the field kind discards both buffers and redraws; setting the same kind keeps typed
     * text.
     */
    public void setMode(FieldType mode)
    {
        if (this._mode != mode) {
            this._mode = mode;

            this._text.setLength(0);
            this._input.setLength(0);

            onUpdate();
        }
    }

    public void setMaxChar(int value)
    {
        this._maxChar = (value > 0) ? value : 12;
    }

    /**
     * Only ScreenSettings senders are handled, and only two setting ordinals: one queues
     * NumPadTask code 0 on the UI thread, the other closes the keypad in Default mode unless the
     * settings report a first run.
     */
    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey setting)
    {
        if ((sender instanceof ScreenSettings)) {
            ScreenSettings settings = (ScreenSettings) sender;

            switch (setting.ordinal()) {
            case 883:
                MarketUtils.runOnUiThread(new NumPadTask(this, 0));
                break;
            case 884:
                if (!settings.firstRun && this._keyboardType.equals(InputMode.Default)) {
                    onCloseClick();
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Hides the soft keyboard through this view's window token, then drops the field's focus.
     */
    public final void hideSoftKeyboard(EditText inputField)
    {
        if (inputField != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            inputField.clearFocus();
        }
    }
}
