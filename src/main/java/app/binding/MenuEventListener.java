package app.binding;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Both callbacks receive the menu they came from (the shape of appcompat's MenuItemHoverListener).
 */
public interface MenuEventListener {
  void onMenuItemSelected(MenuBuilder menu, MenuItem item);
  void onMenuOpened(MenuBuilder menu, MenuItem popup);
}
