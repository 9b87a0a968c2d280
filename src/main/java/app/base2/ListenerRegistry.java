/*
 * Keeps a map, shared between threads, from each ChangeListener to the setting keys it wants, and
 * calls back the matching listeners when a key changes. register and registerAll create an entry
 * under the map lock, then merge keys under a lock on that listener's own list. The unregister
 * methods shrink or drop entries, and dispatch works from a snapshot of the listeners taken before
 * calling them. A clone of a subclass starts with an empty map.
 */
package app.base2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import app.enums.AppSettingKey;

public abstract class ListenerRegistry implements Cloneable
{
    /* Each listener maps to the events it subscribed to; an empty list receives every event. */
    public ConcurrentHashMap listeners = new ConcurrentHashMap();

    public final void register(final ChangeListener l, final AppSettingKey evt)
    {
        // A null listener is ignored; the single key is wrapped in a one-item list and merged the
        // same way as registerAll.
        if (l == null) return;
        final ArrayList<AppSettingKey> list = new ArrayList<>();
        list.add(evt);
        registerAll(l, list);
    }

    public final void registerAll(final ChangeListener l, final ArrayList<AppSettingKey> lstEvts)
    {
        if ((l == null) || (lstEvts == null) || (lstEvts.size() == 0)) return;
        ArrayList<AppSettingKey> evtList = null;

        // The map lock makes the check-then-put step atomic, so two threads registering the same
        // listener end up sharing one list.
        synchronized (listeners)
        {
            if (!listeners.containsKey(l))
            {
                listeners.put(l, new ArrayList<AppSettingKey>());
            }
            evtList = (ArrayList<AppSettingKey>) listeners.get(l);
        }

        /* Add remaining items from the provided list of events. */
        synchronized (evtList)
        {
            for (final AppSettingKey evt : lstEvts)
            {
                // Duplicates are skipped, so a key registered twice is removed by one unregister.
                if (!evtList.contains(evt))
                {
                    evtList.add(evt);
                }
            }
        }
    }

    public final void dispatch(final AppSettingKey evt)
    {
        // Copying the keys lets listeners register or unregister from inside onChange without
        // disturbing this loop; a listener removed after the copy finds no list and is skipped.
        final ArrayList<ChangeListener> l = new ArrayList<ChangeListener>(((AbstractMap) listeners).keySet());
        ArrayList<AppSettingKey> evtList;

        for (final ChangeListener cl : l)
        {
            evtList = (ArrayList<AppSettingKey>) listeners.get(cl);
            if (evtList == null) continue;

            synchronized (evtList)
            {
                if (evtList.size() == 0 || evtList.contains(evt))
                {
                    // The callback runs while this listener's list lock is held, so calls from
                    // other threads that lock the same list wait until it returns.
                    cl.onChange(this, evt);
                }
            }
        }
    }

    @Override
    public Object clone()
    {
        ListenerRegistry copy = null;

        try {
            copy = (ListenerRegistry) super.clone();

            /* The clone starts with no listeners. */
            copy.listeners = new ConcurrentHashMap();
        }
        catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable; the fallback returns this same
            // object.
            copy = this;
        }
        return copy;
    }

    public final void unregister(final ChangeListener l, final AppSettingKey evt)
    {
        if (l == null) return;
        ArrayList<AppSettingKey> evtList = (ArrayList<AppSettingKey>) listeners.get(l);
        if (evtList == null) return;

        synchronized (evtList)
        {
            if (evtList.contains(evt))
            {
                // Removing the last key drops the whole entry instead of leaving an empty list,
                // which dispatch would treat as subscribed to every key. E.g. with keys [A, B],
                // unregistering A leaves [B], and then unregistering B removes the listener.
                if (evtList.size() == 1)
                {
                    listeners.remove(l);
                }
                else
                {
                    evtList.remove(evt);
                }
            }
        }
    }

    @Override
    public final void finalize()
            throws Throwable
    {
        if (listeners != null && !listeners.isEmpty())
        {
            listeners.clear();
        }

        super.finalize();
    }

    public final void unregisterAll(final ChangeListener l)
    {
        if (l == null) return;

        if (listeners.size() > 0)
        {
            if (listeners.containsKey(l))
            {
                listeners.remove(l);
            }
        }
    }

    public final void unregisterEach(final ChangeListener l, final ArrayList<AppSettingKey> events)
    {
        if ((l == null) || (events == null) || (events.size() == 0)) return;
        ArrayList<AppSettingKey> evtList = (ArrayList<AppSettingKey>) listeners.get(l);
        if (evtList == null) return;

        /* Remove specified items from the listener list. */
        synchronized (evtList)
        {
            for (final AppSettingKey evt : events)
            {
                if (evtList.contains(evt))
                {
                    evtList.remove(evt);
                }
            }

            // As in unregister, an emptied list removes the listener so it cannot turn into a
            // catch-all entry.
            if (evtList.size() == 0)
            {
                listeners.remove(l);
            }
        }
    }
}
