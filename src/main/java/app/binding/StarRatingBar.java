package app.binding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import res.AttrIds;

/**
 * A RatingBar that draws stars
 */
public final class StarRatingBar extends RatingBar
{
  public final ProgressTileHelper starHelper;

  public StarRatingBar(final Context context, final AttributeSet attrs)
  {
    super(context,attrs,AttrIds.ratingBarStyle);
    ThemeChecker.checkTheme(this,getContext());

    starHelper = new ProgressTileHelper(this);
    starHelper.loadFromAttributes(attrs,AttrIds.ratingBarStyle);
  }

  @Override
  public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    // With a tile, the width is one tile per star, for example 16 px tiles × 5 stars = 80 px,
    // resolved against the width spec. Height stays as the superclass measured it.
    if (starHelper.sampleTile != null)
    {
      final int w = starHelper.sampleTile.getWidth() * getNumStars();
      setMeasuredDimension(View.resolveSizeAndState(w,widthMeasureSpec,0),getMeasuredHeight());
    }
  }
}
