/*
 * Fixed integer identifiers, annotated @AnimRes, for the enter and exit animations of fragment
 * open, close and fade transitions.
 */
package app.ui.fragment;

import androidx.annotation.AnimRes;

public abstract class FragmentAnimations {

  @AnimRes
  public static final int fragment_close_enter = 2130837507;
  @AnimRes
  public static final int fragment_close_exit = 2130837508;
  @AnimRes
  public static final int fragment_fade_enter = 2130837509;
  @AnimRes
  public static final int fragment_fade_exit = 2130837510;
  @AnimRes
  public static final int fragment_open_enter = 2130837511;
  @AnimRes
  public static final int fragment_open_exit = 2130837512;
}
