/*
 * Callback that receives the ItemGroup found for a code picked in SingleSelectPanel.
 */
package app.list2;

import market.ItemGroup;

public interface SelectionListener {
  void onSelected(ItemGroup item);
}
