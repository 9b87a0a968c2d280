/*
 * Caption and value type of one ticket list row; state is always 1, which makes TicketListAdapter
 * bind its Place detail to the row.
 */
package app.order.ticket;

import app.enums.AppSettingKey;

public final class TicketItem {
    public String text;
    public final AppSettingKey type;
    public final int state;

    public TicketItem(String text, AppSettingKey type) {
        this.text = "";
        AppSettingKey none = AppSettingKey.None;
        this.text = text;
        this.type = type;
        this.state = 1;
    }
}
