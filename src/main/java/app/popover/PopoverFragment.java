/*
 * Shows a content view or child fragment in an untitled dialog placed beside an anchor view, with
 * an arrow pointing at the anchor. show records the content, anchor, size in dp and preferred
 * side. onAttach measures the screen and turns dp constants into pixels, and onCreateView inflates
 * the popover layout and inserts the content. onResume then runs layoutPopover, which picks the
 * first side with room, places the arrow inside the layout and the window on screen, and chooses
 * an animation. show must therefore run before the fragment resumes, since layoutPopover reads the
 * size and side it stores.
 */
package app.popover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.base2.BaseFragment;
import app.config.ScreenSettings;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StyleIds;
import app.res.ViewIds;
import app.util.MarketUtils;

import com.taltelin.mobilecore.customctrl.Popover.PopoverArrow;

import java.util.ArrayList;
import java.util.List;

public class PopoverFragment extends DialogFragment {
  /**
   * With the default 3, onCreateView inserts nothing into the container. show switches to 2 when
   * it gets a view, and mode 1 inserts contentFragment as a child fragment.
   */
  public int contentMode = 3; // 1: fragment, 2: view
  /**
   * Pixel width and height of the default display, filled in onAttach; screenSize[1] is also the
   * base of statusBarHeight.
   */
  public int[] screenSize;
  public int[] screenCenter;

  public WindowManager windowManager;
  public View contentView;
  public View rootView;
  public ViewGroup contentContainer;
  public Activity hostActivity;

  /**
   * Padding applied on all four sides of the content container, equal to margin plus one pixel.
   */
  public int contentPadding;
  /**
   * backgroundColor and strokeColor read the same theme key, and strokeColor also fills the arrow.
   */
  public final int backgroundColor =
      MarketUtils.getThemeColor(ResourceIds.BDCOLOR_POPOVER);
  public final int strokeColor =
      MarketUtils.getThemeColor(ResourceIds.BDCOLOR_POPOVER);
  public PopoverArrow arrow;
  public int margin;
  public int arrowSize;
  public int arrowOffset;

  /**
   * Must also implement PopoverHost, because onDismiss casts it to that type before calling back.
   */
  public BaseFragment dismissListener = null;

  // Placement
  public final PopupAlignment[] placements = new PopupAlignment[]{
      PopupAlignment.Up,
      PopupAlignment.Down,
      PopupAlignment.Left,
      PopupAlignment.Right,
  };

  /**
   * layoutPopover tries this side first. Any is replaced by Up, the first entry of placements, the
   * first time layout runs.
   */
  public PopupAlignment preferredPlacement;   // preferred alignment
  public PopupAlignment lastPlacement;
  /**
   * Side chosen by layoutPopover; it drives the arrow direction, the window gravity and the
   * animation.
   */
  public PopupAlignment currentPlacement;   // current alignment

  public int halfArrowSize;
  /**
   * Quarter lines of the screen, set in onAttach, that split the anchor position into edge and
   * middle bands when an animation is picked.
   */
  public int upperQuarterY;
  public int lowerQuarterY;
  public int leftQuarterX;
  public int rightQuarterX;
  /**
   * Twice margin. The arrow is kept this far from the popover's far edge, and it moves to this
   * offset when its computed offset would be negative.
   */
  public int minEdgeMargin;
  /**
   * Candidate top-left window positions for each side of the anchor, computed by layoutPopover:
   * rightPoint lies right of the anchor, bottomPoint below it, and so on.
   */
  public int[] rightPoint;
  public int[] bottomPoint;
  public int[] leftPoint;
  public int[] topPoint;
  /**
   * Content size in pixels from show, or a nonpositive size constant kept unchanged.
   */
  public int[] popoverSize;
  public View anchorView;
  /**
   * Top-left corner the window is moved to. It refers to one of the four candidate arrays, and it
   * becomes null after a layout without an anchor.
   */
  public int[] arrowAnchor;

  /**
   * The arrow is arrowThickness deep along the way it points and arrowLength wide across it;
   * onAttach derives both from arrowSize.
   */
  public int arrowThickness;
  public int arrowLength;
  public int statusBarHeight;

  // Animations
  public boolean animationsEnabled;

  public boolean transparentBackground;
  public boolean roundedBackground = false;

  public Fragment contentFragment;

  public int lastY = Integer.MIN_VALUE;
  public int lastX = Integer.MIN_VALUE;

  /**
   * Raw width and height in dp as passed to show, before the extra 8 dp and the pixel conversion.
   */
  public int offsetY = Integer.MIN_VALUE;
  public int offsetX = Integer.MIN_VALUE;


  /**
   * Does nothing; like the other lifecycle overrides here, it is final and cannot be overridden.
   */
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // PopoverDialog gets this fragment and the activity captured in onAttach, so onAttach must
    // have run with an Activity context.
    Dialog dialog = new PopoverDialog(this, this.hostActivity, getTheme());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @SuppressLint("RtlHardcoded")
  public final void layoutPopover() {

    // System status bar height
    Rect rect = new Rect();
    Window window = hostActivity.getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rect);
    // Status bar height is the display height minus the activity's visible frame height. A 2400 px
    // display with a 2300 px frame gives 100 px, and the result counts any other space the frame
    // excludes as well.
    statusBarHeight = screenSize[1] - rect.height();

    // rect is reused as the anchor's screen rectangle. It stays null without an anchor, which
    // skips the fit test and leaves the animation offset at 0.
    rect = null;

    if(anchorView != null){
      int[] location = new int[2];
      // Lookup absolute screen coords of View rectangle.
      anchorView.getLocationOnScreen(location);
      rect = new Rect();
      rect.left = location[0];
      rect.top = location[1];
      rect.right = rect.left + anchorView.getWidth();
      rect.bottom= location[1] + anchorView.getHeight();
    }

    // +----------------------------+
    // |                            |
    // |          tl (x,y)          |
    // |     +--------------+       |
    // |     |              |       |
    // |     |              |       |
    // |     |              |       |
    // |     |              |       |
    // |     +--------------+       |
    // |         br(x,y)            |
    // +----------------------------+

    // Placement points at default
    int[] pos = this.popoverSize;
    if(rect != null){

      // center an anchor as a position target
      int[] pos_vt = new int[2];
      // Centre the popover on the anchor, then pull it back on screen. With a 1080 px screen, a
      // 400 px popover and anchor centre 1000, left is 800 and right is 1200, so it shifts 120 to
      // 680. A negative left becomes 0, and the final min never moves it right of the centred
      // spot.
      int right = rect.centerX() + pos[0] / 2;
      int left = rect.centerX() - pos[0] /2;
      if(left < 0) pos_vt[0] = 0;
      else {
        pos_vt[0] = left;
        if(right >  screenSize[0]){
          pos_vt[0] = pos_vt[0] - (right - screenSize[0]);
          if(pos_vt[0] < 0) pos_vt[0] = 0;
        }
        pos_vt[0] = Math.min(pos_vt[0], left);
      }
      topPoint[0] = pos_vt[0];
      // Above the anchor: the popover's bottom sits arrowSize above the anchor top, leaving room
      // for the arrow.
      topPoint[1] = rect.top - pos[1] - arrowSize;

      bottomPoint[0] = pos_vt[0];
      // Below the anchor, starting at its bottom edge; the arrow's space is made inside the window
      // by the content's top margin.
      bottomPoint[1] = rect.bottom;

      int[] pos_hz = new int[2];
      // Same clamping vertically, except the floor is statusBarHeight rather than 0, so the
      // popover never starts under the status bar.
      int bottom = rect.centerY() + pos[1] / 2;
      int top = rect.centerY() - pos[1] / 2;
      if(top < statusBarHeight) pos_hz[1] = statusBarHeight;
      else {
        pos_hz[1] = top;
        if(bottom >  screenSize[1]){
          pos_hz[1] = pos_hz[1] - (bottom - screenSize[1]);
          if(pos_hz[1] < statusBarHeight) pos_hz[1] = statusBarHeight;
        }
        pos_hz[1] = Math.min(pos_hz[1], top);
      }
      leftPoint[0] = rect.left - popoverSize[0] - arrowSize;
      leftPoint[1] = pos_hz[1];

      rightPoint[0] = rect.right;
      rightPoint[1] = pos_hz[1];

    }

    // Define alignment priority
    List<PopupAlignment> arr = new ArrayList<PopupAlignment>();
    // With Any the order is Up, Down, Left, Right. Otherwise the preferred side comes first and
    // the rest follow in placements order, so None or Center heads a list of five.
    if (this.preferredPlacement == PopupAlignment.Any) {
      for (PopupAlignment p : this.placements) {
        arr.add(p);
      }
      // choose first of enums
      preferredPlacement = arr.get(0);
    } else {
      arr.add(preferredPlacement);
      for (PopupAlignment p : this.placements) {
        if (p == preferredPlacement) continue;
        arr.add(p);
      }
    }

    // Used when no placement fits: the preferred placement's anchor
    int[] fallbackAnchor = null;
    int fallbackOffset = 0;
    // Stays false whenever rect is null, because no case is evaluated without an anchor.
    boolean placed = false;

    // start on 1st element, take the first placement that fits
    for(int i= 0; i<arr.size();i++){
      PopupAlignment align = arr.get(i);
      boolean fits = false;
      // Each case writes currentPlacement, arrowAnchor and arrowOffset even when it does not fit.
      // After the loop they therefore hold the last side tried, unless a fit stopped the loop.
      if (rect != null) {
        switch (align) {
          default:
            break;

          // Dialog without anchor (tail)
          case None:
            currentPlacement = align;
            fits = true;
            break;

          case Up: {
            // Up hangs the popover below the anchor with the arrow pointing up. The popover height
            // plus the arrow thickness must be strictly less than the space under the anchor, and
            // arrowOffset is the anchor centre measured from the popover's left edge.
            int delta = screenSize[1] - rect.bottom;
            currentPlacement = align;
            arrowAnchor = bottomPoint;
            arrowOffset = rect.centerX() - arrowAnchor[0];
            fits = popoverSize[1] + arrowThickness < delta;
            break;
          }

          case Down: {
            // Down sets the popover above the anchor, so the available space is everything above
            // the anchor's top edge.
            int delta = rect.top;
            currentPlacement = align;
            arrowAnchor = topPoint;
            arrowOffset = rect.centerX() - arrowAnchor[0];
            fits = popoverSize[1] + arrowThickness < delta;
            break;
          }

          case Left: {
            // Left puts the popover to the right of the anchor with the arrow pointing left, and
            // tests its width against the space on the right. arrowOffset is measured down from
            // the popover's top.
            int delta = screenSize[0] - rect.right;
            currentPlacement = align;
            arrowAnchor = rightPoint;
            arrowOffset = rect.centerY() - arrowAnchor[1];
            fits = popoverSize[0] + arrowThickness < delta;
            break;
          }

          case Right: {
            // Right puts the popover to the left of the anchor, with the screen space left of the
            // anchor as the limit.
            int delta = rect.left;
            currentPlacement = align;
            arrowAnchor = leftPoint;
            arrowOffset = rect.centerY() - arrowAnchor[1];
            fits = popoverSize[0] + arrowThickness < delta;
            break;
          }

          case Center:
            currentPlacement = align;
            fits = true;
            break;
        }
      }
      if (fits) {
        placed = true;
        break;
      }
      // Only the first, preferred side's anchor and offset are kept, for use when no side fits.
      if (i == 0 && rect != null) {
        fallbackAnchor = arrowAnchor;
        fallbackOffset = arrowOffset;
      }
    }

    // decide tail / arrowhead visibility
    if (placed) {
      // A fitted placement shows the arrow unless the preferred side is None or Center. When
      // nothing fits, the popover takes the preferred side with no arrow.
      if (preferredPlacement != PopupAlignment.None
          && preferredPlacement != PopupAlignment.Center) {
        arrow.setVisibility(View.VISIBLE);
      } else {
        arrow.setVisibility(View.GONE);
      }
    } else {
      currentPlacement = preferredPlacement;
      arrowAnchor = fallbackAnchor;
      arrowOffset = fallbackOffset;
      arrow.setVisibility(View.GONE);
    }

    // set layout tail position - arrow
    if (anchorView != null) {

      // Both casts require the popover layout to give the container and the arrow margin layout
      // params.
      ViewGroup.MarginLayoutParams otherParams = (ViewGroup.MarginLayoutParams) contentContainer
          .getLayoutParams();
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrow
          .getLayoutParams();
      arrow.setArrowDirection(currentPlacement);

      switch (currentPlacement) {
        default:
          break;
        case Up: {
          params.height = arrowThickness;
          params.width = arrowLength;

          // Margin from the popover's left edge that centres the arrow under the anchor. With a
          // 600 px popover, a 96 px arrow and a 24 px minEdgeMargin, the maximum is 480, and a
          // negative value jumps to minEdgeMargin rather than 0.
          int tailOffset = arrowOffset - arrowSize;
          int maxOffset = (this.popoverSize[0] - params.width) - minEdgeMargin;
          if (tailOffset > maxOffset) {
            tailOffset = maxOffset;
          } else if (tailOffset < 0) {
            tailOffset = minEdgeMargin;
          }

          params.topMargin = 0;
          params.leftMargin = tailOffset;
          arrow.setLayoutParams(params);

          // The content is pushed down by arrowSize so the arrow has the strip above it.
          otherParams.topMargin = arrowSize;
          contentContainer.setLayoutParams(otherParams);
          break;
        }

        case Down: {
          params.height = arrowThickness;
          params.width = arrowLength;

          int tailOffset = arrowOffset - arrowSize;
          int maxOffset = (this.popoverSize[0] - params.width) - minEdgeMargin;
          if (tailOffset > maxOffset) {
            tailOffset = maxOffset;
          } else if (tailOffset < 0) {
            tailOffset = minEdgeMargin;
          }

          params.leftMargin = tailOffset;
          // Down puts the arrow under the content at the popover height; a nonpositive size
          // constant gives 0.
          params.topMargin =
              this.popoverSize[1] <= 0 ? 0 : this.popoverSize[1];
          arrow.setLayoutParams(params);
          break;
        }

        case Left: {
          params.height = arrowLength;
          params.width = arrowThickness;

          int tailOffset = arrowOffset - arrowSize;
          // The bound uses the popover height less the arrow thickness, since params.width holds
          // the thickness for a sideways arrow.
          int maxOffset = (this.popoverSize[1] - params.width) - minEdgeMargin;
          if (tailOffset > maxOffset) {
            tailOffset = maxOffset;
          } else if (tailOffset < 0) {
            tailOffset = minEdgeMargin;
          }

          params.topMargin = tailOffset;
          params.leftMargin = 0;
          arrow.setLayoutParams(params);

          // left edge
          otherParams.leftMargin = arrowSize;
          contentContainer.setLayoutParams(otherParams);
          break;
        }

        case Right: {
          params.height = arrowLength;
          params.width = arrowThickness;

          int tailOffset = arrowOffset - arrowSize;
          int maxOffset = (this.popoverSize[1] - params.width) - minEdgeMargin;
          if (tailOffset > maxOffset) {
            tailOffset = maxOffset;
          } else if (tailOffset < 0) {
            tailOffset = minEdgeMargin;
          }

          params.topMargin = tailOffset;
          // Right puts the arrow just past the content's right edge, or at 0 for a nonpositive
          // size constant.
          params.leftMargin = this.popoverSize[0] <= 0 ? 0 : this.popoverSize[0];
          arrow.setLayoutParams(params);
          break;
        }
      }
    } // anchor != null

    WindowManager.LayoutParams p = null;
    Dialog dialog = getDialog();
    final Window window2 = (dialog == null) ? null : dialog.getWindow();

    if (null != window2){
      p = new WindowManager.LayoutParams();
      // The window also holds the arrow and a margin along the arrow's axis. For Up, a 300 px
      // popover with a 32 px arrow and an 8 px margin is 340 px high.
      int _w = popoverSize[0], _h = popoverSize[1];

      switch (currentPlacement) {
        case None:
          _w = _w + margin;
          break;
        case Up:
        case Down: {
          _h = _h + arrowThickness + margin;
          break;
        }
        case Left:
        case Right:
          _w = _w + arrowThickness + margin;
          break;
        default:
          break;
      }

      // Starting from the dialog's current attributes means only gravity, position and size
      // change.
      p.copyFrom(window2.getAttributes());

      int y = -1;
      if(currentPlacement == PopupAlignment.None ||
          currentPlacement == PopupAlignment.Center){
        p.gravity = Gravity.TOP;
        // None and Center are centred by formula: y is half the screen height left after 50 dp,
        // the window height and the status bar.
        y = (ScreenSettings.getInstance().heightPx - (MarketUtils.settings.dpToPx(50) + _h + statusBarHeight))/2;
      }else{
        p.gravity = Gravity.TOP | Gravity.LEFT;
        p.x = (arrowAnchor != null) ? arrowAnchor[0] : 0;
        // The screen-space anchor y is reduced by statusBarHeight before it becomes the window
        // offset. With no anchor point, the window goes to the top-left corner.
        y = (arrowAnchor == null) ? 0 : arrowAnchor[1] -statusBarHeight;
      } // else

      p.y = y;
      // IMPORTANT!
      if (p.y < 0) p.y = 0;

      // Align on Center screen
      if (this.anchorView == null &&
          (currentPlacement != PopupAlignment.Center)) {
        // IMPORTANT!
        p.gravity = Gravity.CENTER;
        // Without an anchor, every placement except Center is overridden to a centred window with
        // no offset.
        p.x = 0;
        // IMPORTANT!
        p.y = 0;
      }

      // IMPORTANT!
      int width = _w;
      // The negative size constants, MATCH_PARENT and WRAP_CONTENT, are passed through as-is.
      if(this.popoverSize[0] == ViewGroup.LayoutParams.MATCH_PARENT){
        width = ViewGroup.LayoutParams.MATCH_PARENT;
      } else if(this.popoverSize[0] == ViewGroup.LayoutParams.WRAP_CONTENT){
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
      }

      // Without this pass-through, WRAP_CONTENT (-2) plus the arrow and margin would turn into a
      // small positive pixel height.
      int height = _h;
      if(this.popoverSize[1] == ViewGroup.LayoutParams.MATCH_PARENT){
        height = ViewGroup.LayoutParams.MATCH_PARENT;
      } else if(this.popoverSize[1] == ViewGroup.LayoutParams.WRAP_CONTENT){
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
      }

      p.width = width;
      p.height = height;

      window2.setAttributes(p);

      // Dimming is cleared so the screen behind keeps its brightness, and the transparent window
      // background leaves only the container and arrow visible.
      window2.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

      window2.setBackgroundDrawableResource(ColorRes.transparent);

      // The listener goes on the fragment's view when a fragment is shown, otherwise on
      // contentView; with neither, none is added.
      View view =  (contentFragment != null) ? contentFragment.getView() : this.contentView;
      ViewTreeObserver  vto = (view != null) ? view.getViewTreeObserver() : null;
      if(vto != null)
        vto.addOnGlobalLayoutListener(new PopoverLayoutListener(this, view, 0));
    }

    // From Edge
    if (animationsEnabled) {
      // The style depends on where the anchor centre, less halfArrowSize, falls against the
      // quarter lines. On a 1080 px screen the lines are 270 and 810, so an offset of 500 picks
      // the centre style, and without an anchor offset stays 0 and picks the first style.
      int offset = 0;
      switch (currentPlacement) {
        case Up: {
          if(rect != null){
            offset =  rect.centerX() - halfArrowSize;
          }
          if (offset <= leftQuarterX) {
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopDownMenu_Left);
          } else if(offset > leftQuarterX && offset < rightQuarterX){
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopDownMenu_Center);
          } else {
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopDownMenu_Right);
          }
          break;
        }
        case Down: {
          if(rect != null){
            offset =  rect.centerX() - halfArrowSize;
          }
          if (offset <= leftQuarterX) {
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopUpMenu_Left);
          } else if(offset > leftQuarterX && offset < rightQuarterX){
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopUpMenu_Center);
          } else {
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopUpMenu_Right);
          }
          break;
        }
        case Left: {
          if(rect != null){
            offset = rect.centerY() - halfArrowSize;
          }
          if (offset <= upperQuarterY) {
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopDownMenu_Left);
          } else if(offset > upperQuarterY && offset < lowerQuarterY){
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopLeftMenu_Center);
          } else {
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopUpMenu_Left);
          }
          break;
        }
        case Right: {
          if(rect != null){
            offset =  rect.centerY() - halfArrowSize;
          }
          if (offset <= upperQuarterY) {
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopDownMenu_Right);
          } else if (offset > upperQuarterY && offset < lowerQuarterY) {
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopRightMenu_Center);
          } else {
            getDialog().getWindow().setWindowAnimations(StyleIds.Animations_PopUpMenu_Right);
          }
          break;
        }
        default: {
          break;
        }
      }
    } else {
      // Passing 0 removes any window animation.
      getDialog().getWindow().setWindowAnimations(0);
    }

    // A transparent theme background wins, then the rounded drawable, then the plain theme colour.
    if (transparentBackground) {
      contentContainer.setBackgroundResource(
          MarketUtils.getThemeResId(ResourceIds.TRANSPARANT));
    } else {
      if(roundedBackground){
        contentContainer.setBackgroundResource(
            DrawableIds.bg_popover_round_gray);
      } else {
        contentContainer.setBackgroundColor(backgroundColor);
      }
    }

    // The container gets a fixed size only when neither dimension is WRAP_CONTENT; a nonpositive
    // value such as MATCH_PARENT or 0 becomes MATCH_PARENT.
    if(this.popoverSize[0] != ViewGroup.LayoutParams.WRAP_CONTENT &&
        popoverSize[1] != ViewGroup.LayoutParams.WRAP_CONTENT
    ){
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainer
          .getLayoutParams();
      int width = this.popoverSize[0];
      if(width <= 0) width = ViewGroup.LayoutParams.MATCH_PARENT;
      int height = this.popoverSize[1];
      if(height <= 0) height = ViewGroup.LayoutParams.MATCH_PARENT;

      layoutParams.width = width;
      layoutParams.height = height;
      contentContainer.setLayoutParams(layoutParams);

    }

    // setStroke
    int strokeWidth = 0;
    // The arrow has no stroke and is filled with the popover colour, matching the container's
    // plain colour background.
    arrow.setStrokeWidth(strokeWidth);
    arrow.setStrokColor(this.strokeColor);
    arrow.setFillColor(this.strokeColor);

    // finally
    arrow.bringToFront();
    // bringToFront above raises the arrow over the container in their shared parent's drawing
    // order.
    this.contentContainer.setPadding(this.contentPadding,
        this.contentPadding,
        this.contentPadding,
        this.contentPadding
    );

  } // layout


  /**
   * Records what layoutPopover will show. Width and height are in dp: a positive value gets 8 dp
   * extra and becomes pixels, so 200 gives dpToPx(208). Zero or a negative size constant is stored
   * as is and later handled as MATCH_PARENT or WRAP_CONTENT.
   */
  public final void show(int width, int height,
      View content,
      View anchor,
      PopupAlignment alignment
  ){
    // A view argument switches to view mode and drops any fragment; with a null view, contentMode
    // keeps its previous value.
    this.contentFragment = null;
    this.contentView = null;
    if( content != null){
      contentMode = 2;
      this.contentView = content;
    }

    transparentBackground = false;
    this.anchorView = anchor;
    this.offsetX = width;
    this.offsetY = height;


    this.popoverSize = new int[2];

    if(width > 0) popoverSize[0] =
        MarketUtils.settings.dpToPx(width + 8);
    else popoverSize[0] = width;

    if(height > 0) popoverSize[1] =
        MarketUtils.settings.dpToPx(height + 8);
    else popoverSize[1] = height;

    // Every show turns animations on, and transparentBackground is reset above.
    this.animationsEnabled = true;
    this.preferredPlacement = alignment;
  }


  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // Only an Activity context sets anything up. Otherwise hostActivity, the point arrays and the
    // pixel sizes stay unset, and onCreateDialog and layoutPopover need them.
    if (context instanceof Activity){

      this.hostActivity = (Activity) context;

      // Apply the app's display metrics
      Resources resources = hostActivity.getResources();
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      // Overwrites the activity's DisplayMetrics with the app-wide metrics so dp conversions and
      // layout agree; the locale is set on the activity's configuration the same way.
      displayMetrics.setTo(ScreenSettings.getInstance().metrics);

      // Apply the app's locale
      ScreenSettings settings = ScreenSettings.getInstance();
      Configuration configuration = context.getResources().getConfiguration();
      configuration.setLocale (settings.locale);

      this.bottomPoint = new int[2];
      this.topPoint = new int[2];
      this.rightPoint = new int[2];
      this.leftPoint = new int[2];

      this.screenSize = new int[2];
      this.screenCenter = new int[2];
      this.arrowAnchor = new int[2];
      windowManager = (WindowManager) hostActivity.getSystemService(Context.WINDOW_SERVICE);

      {
        // Every pixel size here comes from dp: a 4 dp margin, twice that as the edge margin, and a
        // 16 dp arrow that is twice as long as it is deep.
        margin = MarketUtils.settings.dpToPx(4);
        MarketUtils.touchScale(5);
        minEdgeMargin = margin + margin;
        contentPadding = margin + 1;

        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics1);

        Rect rect = new Rect();
        Window window = hostActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        // Screen size in pixels comes from the default display; its centre and quarter lines are
        // derived from it.
        this.screenSize[0] = displayMetrics1.widthPixels;
        this.screenSize[1] = displayMetrics1.heightPixels;

        this.screenCenter[0] = screenSize[0] / 2; // x
        this.screenCenter[1] = screenSize[1] / 2; // y

        // quarter lines between top and bottom
        this.upperQuarterY = this.screenSize[1] / 4; // y
        this.lowerQuarterY = (this.screenSize[1] * 3) / 4; // y
        // quarter lines between left and right
        this.leftQuarterX = this.screenSize[0] / 4; // x
        this.rightQuarterX = (this.screenSize[0] * 3) / 4; // x

        arrowSize = MarketUtils.settings.dpToPx(16);
        halfArrowSize = arrowSize / 2;
        arrowThickness = arrowSize;
        arrowLength = arrowSize + arrowSize;
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // Cancelable is restored before the base dismissal. The container is emptied afterwards, so
    // the content view no longer has a parent and can be added again.
    setCancelable(true);
    if(getDialog() != null)
      getDialog().setCancelable(true);

    super.onDismiss(dialogInterface);

    this.contentContainer.removeAllViewsInLayout();

    // dismissListener must implement PopoverHost, or the cast throws ClassCastException.
    if(this.dismissListener != null){
      ((PopoverHost) this.dismissListener).onPopoverDismissed(this);
    }
  }


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses arrowSize from onAttach. In fragment mode, a missing fragment or one already added
    // leaves the container empty here.
    this.rootView = inflater.inflate(LayoutIds.popover_view_ctrl, container, false);
    this.contentContainer = (ViewGroup)rootView.findViewById(ViewIds.content);
    this.arrow = (PopoverArrow) rootView.findViewById(ViewIds.arrow);
    this.arrow.setArrowSize(arrowSize);

    if(contentMode == 1){
      Fragment controller = this.contentFragment;
      if(controller == null || controller.isAdded() ){
        return this.rootView;
      }

      FragmentManager childManager = getChildFragmentManager();
      Fragment child2 = childManager.findFragmentById(controller.getId());
      // The fragment is swapped in only if the child manager does not already hold it under its
      // id, and the transaction goes on the back stack.
      if (child2 == null
          || !child2.equals(controller)) {
        androidx.fragment.app.FragmentTransaction transaction = childManager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(ViewIds.content, controller);
        transaction.commit();
      }
    }else if(contentMode == 2){
      // The container is cleared first. Android refuses to add a view that still belongs to
      // another parent, so the content view must not have one.
      View view = this.contentView;
      this.contentContainer.removeAllViewsInLayout();
      this.contentContainer.addView(view);
    }
    return this.rootView;
  } // onCreateView

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public final void onDetach() {
    super.onDetach();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Layout runs on every resume, when the view, the arrow and the dialog window exist and show
    // has stored the size and side.
    layoutPopover();
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

}
