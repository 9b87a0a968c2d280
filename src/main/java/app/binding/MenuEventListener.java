package app.binding;

import android.view.MenuItem;

import menu.MenuEntry;
import menu.MenuModel;

/**
 * Both callbacks receive the menu they came from.
 */
public interface MenuEventListener {
  void onMenuItemSelected(MenuModel menu, MenuItem item);
  void onMenuOpened(MenuModel menu, MenuEntry popup);
}
