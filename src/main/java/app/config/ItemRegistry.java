/*
 * Keeps one lazily created registry of shared market objects: instruments by integer id, quotes by
 * code, symbols by market and key, news stories by code, news groups by id, plus a list of table
 * items kept without duplicates. Each lookup method returns the stored entry and, where it allows,
 * creates and stores a new one first, so callers asking for the same key share one object. Each
 * map is locked on its own; removeUnused holds the news-story lock while taking the symbol lock
 * inside it. Only getGroup notifies listeners, and only when it adds an instrument.
 */
package app.config;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.FinancialReport;
import app.enums.MarketCode;
import app.keys.SymbolKey;
import app.model2.Table;
import app.model3.Instrument;
import app.model3.NewsGroup;
import app.model3.NewsStory;
import app.model3.Quote2;
import app.model3.Symbol;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ItemRegistry extends ListenerRegistry {
    /**
     * Set only by getInstance on its first call.
     */
    public static ItemRegistry instance;
    public String lastId = null;
    public int pendingCount = 0;
    public final ArrayList<Object> listeners2 = new ArrayList<>();
    public final ArrayList<Object> history = new ArrayList<>();
    public final ConcurrentHashMap<Integer, Instrument> byId = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Quote2> byKey = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<SymbolKey, Symbol> byKeyMeta = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, NewsStory> byName = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, NewsGroup> byPath = new ConcurrentHashMap<>();
    public final ArrayList<Table> pending = new ArrayList<>();

    public ItemRegistry() {
        new ArrayList();
    }

    /**
     * Synchronized so that threads making the first call at the same time still get one shared
     * registry.
     */
    public static synchronized ItemRegistry getInstance() {
        if (instance == null) {
            instance = new ItemRegistry();
        }
        return instance;
    }

    /**
     * Drops each news story whose code appears in no symbol's titles. The codes are gathered first
     * and removed after the scan, all under the byName lock, so lookups through the synchronized
     * methods do not see a half-pruned map.
     */
    public final void removeUnused() {
        ArrayList<String> toRemove = new ArrayList<>();
        synchronized (this.byName) {
            for (NewsStory story : this.byName.values()) {
                // getSource stores stories under their code, so this value is also the map key
                // that is removed below.
                String key = story.code;
                boolean used = false;
                synchronized (this.byKeyMeta) {
                    for (Symbol symbol : this.byKeyMeta.values()) {
                        if (symbol.titles.contains(key)) {
                            used = true;
                            break;
                        }
                    }
                }
                if (!used) {
                    toRemove.add(key);
                }
            }
            int size = toRemove.size();
            for (int i = 0; i < size; i++) {
                this.byName.remove(toRemove.get(i));
            }
        }
    }

    /**
     * Returns null and stores nothing when the key or label is empty or the kind is None.
     * Otherwise indexOf finds an equal pending item, and that stored item is returned in place of
     * the new one. For example, two calls with ("A", kind, "x") return the same Table, and the
     * list grows by one.
     */
    public final Table getOrAddItem(String key, FinancialReport kind, String label) {
        Table item = new Table(key, kind, label);
        if (!StringUtils.isEmpty(item.key) && item.kind != FinancialReport.None && !StringUtils.isEmpty(item.label)) {
            synchronized (this.pending) {
                int idx = this.pending.indexOf(item);
                if (idx > -1 && idx < this.pending.size()) {
                    item = this.pending.get(idx);
                } else {
                    this.pending.add(item);
                }
            }
            return item;
        }
        return null;
    }

    /**
     * Unlike the other lookups this one takes no lock. The first call for an id stores a new
     * Instrument and dispatches GreyMarkets; later calls for that id return the stored one with no
     * dispatch.
     */
    public final Instrument getGroup(int id) {
        boolean changed = false;
        Instrument group;
        if (this.byId.containsKey(id)) {
            group = this.byId.get(id);
        } else {
            group = new Instrument(id);
            this.byId.put(id, group);
            changed = true;
        }
        if (changed) {
            dispatch(AppSettingKey.GreyMarkets);
        }
        return group;
    }

    /**
     * A None market gives null. Otherwise the lookup and the insert run under one lock, so a
     * (market, key) pair gets a single Symbol.
     */
    public final Symbol getOrCreateEntry(MarketCode market, String key) {
        Symbol meta = null;
        if (market != MarketCode.None) {
            synchronized (this.byKeyMeta) {
                SymbolKey lookupKey = new SymbolKey(market, key);
                meta = this.byKeyMeta.get(lookupKey);
                if (meta == null) {
                    meta = new Symbol(market, key);
                    this.byKeyMeta.put(meta.key, meta);
                }
            }
        }
        return meta;
    }

    /**
     * With create false this is a plain lookup. An empty key gives null in either mode.
     */
    public final NewsStory getSource(String key, boolean create) {
        NewsStory source = null;
        if (!StringUtils.isEmpty(key)) {
            source = this.byName.get(key);
            if (source == null && create) {
                source = new NewsStory(key);
                this.byName.put(source.code, source);
            }
        }
        return source;
    }

    /**
     * Only looks up and never creates, so it returns null for any id that is not already stored.
     */
    public final NewsGroup getChild(String id) {
        NewsGroup child = null;
        if (!StringUtils.isEmpty(id)) {
            synchronized (this.byPath) {
                child = this.byPath.get(id);
            }
        }
        return child;
    }

    /**
     * Works like getSource, but holds the byKey lock across the get and the put so that concurrent
     * creators share one Quote2.
     */
    public final Quote2 getSegment(String code, boolean create) {
        Quote2 segment = null;
        if (StringUtils.isEmpty(code)) {
            return null;
        }
        synchronized (this.byKey) {
            segment = this.byKey.get(code);
            if (segment == null && create) {
                segment = new Quote2(code);
                this.byKey.put(code, segment);
            }
        }
        return segment;
    }
}
