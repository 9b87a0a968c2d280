/*
 * Row descriptor: changeable label text, plus the final key selecting its value and its column
 * span.
 */
package app.ticket;

import app.enums.AppSettingKey;

public final class TicketItem {
    public String text = "";
    public final AppSettingKey key;
    public final int colSpan;
    public TicketItem(String text, AppSettingKey key, int colSpan) {
        this.text = text;
        this.key = key;
        this.colSpan = colSpan;
    }
}
