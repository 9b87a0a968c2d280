/*
 * A horizontal scrolling strip of text buttons, at most one of them selected. Items arrive through
 * setSelections or updateItems, which copy them into selections and then into labels before
 * calling setSelected. setSelected clears an index past the end, then refreshLayout posts a
 * SelectLayoutTask to the UI thread. createButton builds one button per label, placed to the right
 * of the previous one, styled by mode, and disabled when selected. The RelativeLayout in
 * rootHolder, made in the constructor, is the scroll view's child.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.ResourceIds;

import app.ui.refresh.RefreshClickListener;

import app.layout.DateUtils;

import app.login.SelectCallback;
import app.login.SelectContainer;
import app.login.SelectLayoutTask;
import app.login.SelectTouchListener;

import app.util.ColorUtil;
import app.util.MarketUtils;

import java.util.ArrayList;

/**
 * HorizontalScrollView showing String buttons inside a relative container
 */
public class UCTextSelectView extends HorizontalScrollView
{
    public SelectCallback listener;
    public final SelectContainer rootHolder = new SelectContainer();
    /**
     * Copy of the last item list passed to updateItems; it is cleared and refilled on each call.
     */
    public final ArrayList<String> selections = new ArrayList<String>();
    /**
     * Mirrors selections; setSelected checks the index against this list's size.
     */
    public final ArrayList<String> labels = new ArrayList<String>();
    /**
     * updateButtonTextSize walks this list under its lock.
     */
    public final ArrayList<Button> buttons = new ArrayList<Button>();
    /**
     * Integer.MAX_VALUE means nothing is selected, since no button index compared in createButton
     * can equal it.
     */
    public int selectedIndex = Integer.MAX_VALUE;
    public boolean pendingLayout = false;
    public boolean initialized = false;
    // display style (0..5): picks gravity, text colours, font size and borders of the buttons
    public int mode = 0;
    /**
     * Kept so createButton can construct buttons after the constructor returns.
     */
    public final Context context;

    public UCTextSelectView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        this.context = context;

        //create the root container to hold Text/ButtonView
        if (rootHolder.container == null) 
        {
            rootHolder.container = new RelativeLayout(this.context);

            int rootHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // The minimum height is 35 scaled units, the same minimum each button gets.
            int minHeight = MarketUtils.scaledInt(35);
            rootHolder.container.setMinimumHeight(minHeight);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rootHeight);
            rootHolder.container.setLayoutParams(params);

            // A HorizontalScrollView takes a single direct child, so the buttons share this one
            // container.
            this.addView(rootHolder.container);
        }
    }

    public void setSelected (int index)
    {
        synchronized (labels) 
        {
            //an out-of-range index clears the selection (MAX_VALUE)
            selectedIndex = (index >= labels.size()) ? Integer.MAX_VALUE : index;
        }

        refreshLayout();
    }

    public final void refreshLayout()
    {
        // Layout work is posted to the UI thread, so the setters can be called from any thread.
        MarketUtils.runOnUiThread(new SelectLayoutTask(this, 1));
    }

    public void setSelections (ArrayList<String> items)
    {
        // Keeps the current index with the new items. If the new list is too short for that index,
        // setSelected clears it.
        updateItems(selectedIndex, items);
    }

    public final void updateItems (int index, ArrayList<String> items)
    {
        synchronized (selections) 
        {
            // Clear, then copy. A null or empty list leaves both selections and labels empty.
            if (selections.size() > 0)
                selections.clear(); 

            if (items != null && items.size() > 0)
                selections.addAll(items);
        }

        // Both locks are taken in the order selections, then labels; keeping that order elsewhere
        // avoids two threads waiting on each other.
        synchronized (selections) 
        {
            synchronized (labels) 
            {
                if (labels.size() > 0)
                    labels.clear(); 

                if (selections.size() > 0)
                    for (String str : selections)
                        labels.add(str);
            }
        }
        // Ends in setSelected, so every item change also clamps the index and queues a layout.
        setSelected(index);
    }

    public final Button createButton (String label, int index, Button prev)
    {
        // True for at most one index, and for none while selectedIndex is MAX_VALUE.
        boolean selected = (index == selectedIndex);
        int textColorID = 0;
        Button current = new Button(context);
        // The tag carries the button's position in labels.
        current.setTag(Integer.valueOf(index));
        // The generated id lets the next button anchor to this one through ALIGN_TOP and RIGHT_OF.
        current.setId(View.generateViewId());
        current.setGravity(Gravity.CENTER);
        current.setLines(1);
        current.setIncludeFontPadding(false);
        current.setPadding(5,0,5,0);
        current.setMinimumWidth(MarketUtils.scaledInt(80));
        int minHeight = MarketUtils.scaledInt(35);
        current.setMinimumHeight(minHeight);
        // The selected button is disabled, so it cannot be clicked again.
        current.setEnabled(!selected);
        boolean isBoldEnabled = (selected);

        // Mode 2 aligns text left and centred vertically; every other mode centres it, so the
        // earlier CENTER only stands for mode 2.
        int layoutGravity = (mode == 2) ? Gravity.LEFT|Gravity.CENTER_VERTICAL : Gravity.CENTER;
        current.setGravity(layoutGravity);
        current.setBackgroundResource(DrawableIds.btn_dummy);

        int W_H = RelativeLayout.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(W_H, W_H);

        // The first button has no rules and sits at the container's top-left; each later one sits
        // to the right of the previous, with tops aligned.
        if (prev != null)
        {
            params.addRule (RelativeLayout.ALIGN_TOP, prev.getId());
            params.addRule (RelativeLayout.RIGHT_OF, prev.getId());
        }

        current.setLayoutParams(params);

        // An unselected button starts with FGCOLOR_TEXT_VAL, and a selected one with 0, which
        // turns into white below. Modes 1, 3, 4 and 5 then override, so a selected button in mode
        // 0 or 2 stays white.
        if (selected == false)
            textColorID = ResourceIds.FGCOLOR_TEXT_VAL;

        switch (mode)
        {
            case 1:
                if (selected == false)
                    textColorID = ResourceIds.FGCOLOR_TEXT_VAL_SUB;
                break;

            case 3:
                textColorID = (selected ? ResourceIds.FGCOLOR_MENU_TOP_H : ResourceIds.FGCOLOR_MENU_TOP);
                break;

            case 4:
                if (selected == false)
                    textColorID = ResourceIds.FGCOLOR_MENU_TOP;
                else 
                    textColorID = ResourceIds.FGCOLOR_MENU_TOP_H2;
                break;

            case 5:
                if (selected)   textColorID = ResourceIds.FGCOLOR_MENU_TOP_H2;
                break;
        }
        // Mode 4 uses the large font and every other mode the small one, the same choice as
        // updateButtonTextSize.
        int resID = ( mode == 4 ) ? DimenIds.fontsize_large
                :DimenIds.fontsize_small;
        float fontSize = MarketUtils.getFontSize(resID);

        int textColor = textColorID != 0 ? MarketUtils.getThemeColor(textColorID) : Color.WHITE;
        current.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        current.setTextColor(textColor);
        label = label != null ? label : "";

        
        //underlined And Bold on Selected String buttons
        if (mode == 4 && isBoldEnabled)
        {
            SpannableString content = new SpannableString(label);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            current.setTypeface(Typeface.DEFAULT_BOLD);
            current.setText(content);
        }
        else
            current.setText(label);

        // Buttons are capped at 100 dp wide except in modes 2 and 5.
        if (mode != 5 && mode != 2)
        {
            int maxWidth = MarketUtils.settings.dpToPx(100);
            DateUtils.setMaxWidth(current, maxWidth);
        }

        // Modes 0 to 3 get a MENU_D border call with 3, mode 3 also gets MENU_N2 with 1, and every
        // mode then gets MENU_H with 2.
        if (mode != 4 && mode != 5)
        {
            int bgColorID = ResourceIds.BGCOLOR_MENU_D;
            int bgBorder = MarketUtils.getThemeColor(bgColorID);
            DateUtils.setBorder(current, bgBorder, 3);
        }

        if (mode == 3)
        {
            int bgColorID = ResourceIds.BGCOLOR_MENU_N2;
            int bgBorder = MarketUtils.getThemeColor(bgColorID);
            DateUtils.setBorder(current, bgBorder, 1); 
        }

        int bgColorID = ResourceIds.BGCOLOR_MENU_H;
        int bgBorder = MarketUtils.getThemeColor(bgColorID);
        DateUtils.setBorder(current, bgBorder, 2);  

        if (mode == 1) 
        {
            float borderWith = MarketUtils.settings.dpToPx(1);
            DateUtils.setBorder(current, (int) borderWith, MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }

        // Each button gets its own click and touch listeners; clicks go to a RefreshClickListener
        // that holds this view.
        current.setOnClickListener(new RefreshClickListener(9, this));
        current.setOnTouchListener(new SelectTouchListener());
        return current;
    }

    public final void updateButtonTextSize()
    {
        // Recomputes the font size from the current mode and applies it to the existing buttons
        // without rebuilding them.
        int resID = ( mode == 4 ) ? DimenIds.fontsize_large
                :DimenIds.fontsize_small;
        float fontSize = MarketUtils.getFontSize(resID);
        synchronized (buttons) 
        {
            for (int i=0; i < buttons.size(); ++i)
            {
                Button current =  buttons.get(i);
                ColorUtil.setTextSizeCompat(current, fontSize, true);
            }
        }
    }

    //Override Android View methods
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The first layout is posted 100 ms after attach, with 0 rather than the 1 that
        // refreshLayout passes.
        postDelayed(new SelectLayoutTask(this, 0), 100L);
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // set for a selector shown inside a popup (quote.QuoteFragment's market selector)
    public boolean popupMode = false;

    // whether the drawer holding this selector is open (OptionsFragment's drop-down button flips it)
    public boolean listShown = false;

    public final void hideList()
    {
        // Only clears the flag; no layout is requested.
        listShown = false;
    }

    /**
     * Re-applies the current selection, rebuilding the buttons at the width the view has now
     * (a selector laid out while its drawer was hidden had no width to wrap its rows at).
     */
    public final void performSelect()
    {
        // An index that is now out of range is cleared to MAX_VALUE on the way.
        setSelected(selectedIndex);
    }
}
