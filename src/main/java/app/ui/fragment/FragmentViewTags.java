/*
 * Fixed integer identifiers, annotated @IdRes, for three fragment-related view tags.
 */
package app.ui.fragment;

import androidx.annotation.IdRes;

public abstract class FragmentViewTags {

  @IdRes
  public static final int fragment_container_view_tag = 2131296889;
  @IdRes
  public static final int special_effects_controller_view_tag = 2131298351;
  @IdRes
  public static final int visible_removing_fragment_view_tag = 2131299137;
}
