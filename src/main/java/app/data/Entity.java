/*
 * Base record of the data model: a server id, state flags, text fields and a link list without
 * duplicates, which addLink and addAllLinks fill while holding a lock on the list.
 */
package app.data;

import app.enums.PageType;
import app.enums.ScreenMode;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class Entity {
    /**
     * Leaves deleted false; serverId ends as Integer.MIN_VALUE, the same value its initializer
     * gives.
     */
    public Entity() {
        super();
        this.serverId = Integer.MIN_VALUE;
    }
    public int serverId = Integer.MIN_VALUE;
    public PageType syncState = PageType.None;
    public ScreenMode kind = ScreenMode.None;
    public int priority = 1;
    public boolean deleted = false;
    public String title = null;
    public String description = null;
    public boolean pinned = true;
    public boolean hidden = false;
    public boolean archived = false;
    public boolean dirty = false;
    public Date updatedAt = null;
    public String label = "";
    public String summary = "";
    public final ArrayList links = new ArrayList();
    /**
     * Reads without the lock; returns null for an empty list, else the earliest link added.
     */
    public final String firstLink() {
        return links.isEmpty() ? null : (String) links.get(0);
    }
    public final void addLink(String s) {
        if (StringUtils.isNullOrEmpty(s)) { return; }
        synchronized (links) {
            if (!links.contains(s)) {
                links.add(s);
            }
        }
    }
    /**
     * Null or empty input does nothing; otherwise each non-empty string not yet present is
     * appended in order, so [a, "", a, b] added to [b] gives [b, a].
     */
    public final void addAllLinks(ArrayList strings) {
        if (strings == null || strings.size() == 0) { return; }
        synchronized (links) {
            for (String s : (ArrayList<String>) strings) {
                if (!StringUtils.isNullOrEmpty(s) && !links.contains(s)) {
                    links.add(s);
                }
            }
        }
    }
    public Entity(int serverId, boolean deleted) {
        this.serverId = serverId;
        this.deleted = deleted;
    }
}
