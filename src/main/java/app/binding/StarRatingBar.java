package app.binding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * A RatingBar that draws stars. AppCompatRatingBar does the work this class copied from it: it
 * applies ratingBarStyle, checks the AppCompat theme, tiles the star drawables and measures the
 * width as one tile per star.
 */
public final class StarRatingBar extends AppCompatRatingBar
{
  public StarRatingBar(final Context context, final AttributeSet attrs)
  {
    super(context,attrs);
  }
}
