package app.view;

/**
 * The saved state of a view without a parent state (ViewSavedState.EMPTY_STATE).
 */
public final class EmptySavedState extends ViewSavedState {

  /**
   * Nothing to save: there is no parent state and no field of its own.
   */
  public EmptySavedState() {
    super();
  }
}
