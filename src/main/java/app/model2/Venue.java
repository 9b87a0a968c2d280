/*
 * Models an exchange keyed by name: its order types, the order types allowing GTD, GTD dates,
 * codes with sort values, and a server date and time combined into dateWithTime. The order-type,
 * GTD and date mutators lock the list they change and dispatch their AppSettingKey after the lock
 * is released; addCode stores silently. The three Date fields are final and updated in place with
 * setTime, so holders of those Date objects see each change.
 */
package app.model2;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

import app.layout.DateUtils;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Represents a financial exchange (i.e., a market).
 */
public final class Venue
extends ListenerRegistry {

    public final String key;

    /**
     * Maps each entry of codes to its sort order as a Short; addCode keeps the two in step.
     */
    public final HashMap codeValues = new HashMap();

    /** GTD dates. */
    public final ArrayList gtdDates = new ArrayList();

    /** Supported order types. */
    public final ArrayList orderTypes = new ArrayList();

    /** Order types that allow GTD. */
    public final ArrayList allowGtdOts = new ArrayList();

    public final Date srvTime;

    public final Date srvDate;

    /** Represents "the date & time" for this venue. */
    public final Date dateWithTime;

    /** Codes; their sort values are kept in codeValues. */
    public final ArrayList codes = new ArrayList();

    /**
     * Short.MIN_VALUE marks no default, the same value getCode returns for an unknown code.
     */
    public short defaultCode = Short.MIN_VALUE;

    public int index = 0;

    public int revision = 1;

    public String timeZone = null;

    public boolean enabled = true;

    public boolean visible = true;

    /** Whether quantity amendment is allowed for this index's orders (trade config index list). */
    public boolean allowAmendQty = false;

    // Public

    /** @param venueKey the venue key; null or empty becomes empty. */
    public Venue(final String venueKey)
    {
        // discarded instance
        new HashMap();

        // A null or empty key becomes "", which equals treats as never equal to anything.
        key = ((!StringUtils.isNullOrEmpty(venueKey)) ? venueKey : "");

        // clock times
        this.srvTime = DateUtils.newDate();
        this.srvDate = DateUtils.newDate();
        this.dateWithTime = DateUtils.newDate();
    }

    @Override
    public final Object clone() {
        // a shallow copy
        final Venue result = (Venue) super.clone();
        // Passes this instance's dates to the copy's setters, which assign and dispatch only when
        // the copy's stored value differs.
        result.setSrvDate(this.srvDate);
        result.setSrvTime(this.srvTime);
        return result;
    }

    @Override
    public final boolean equals(final Object item) {
        return (item != null
                && item instanceof Venue
                && !StringUtils.isNullOrEmpty(((Venue) item).key)
                && ((Venue) item).key.equals(key));
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    public final void addAllowedGtdOt(final String value, final boolean replaceExisted) {
        boolean updated = false;
        synchronized (allowGtdOts) {
            // With replaceExisted, the list is cleared first, and the clear alone counts as a
            // change even when value is then rejected.
            if ((allowGtdOts.size() > 0) && replaceExisted) {
                allowGtdOts.clear();
                updated = true;
            }
            if ((!StringUtils.isNullOrEmpty(value)) && !allowGtdOts.contains(value)) {
                allowGtdOts.add(value);
                updated = true;
            }
        }
        if (updated) {
            dispatch(AppSettingKey.AllowGtdOTs);
        }
    }

    public final void setAllowedGtdOts(final ArrayList items) {
        boolean updated = false;
        synchronized (allowGtdOts) {
            // The old list is always cleared. items must be non-null, and null, empty or repeated
            // values are skipped. Example: ["A", "A", ""] leaves only "A".
            if (allowGtdOts.size() > 0) {
                allowGtdOts.clear();
                updated = true;
            }
            if (items.size() > 0) {
                for (String value : (ArrayList<String>) items) {
                    if ((!StringUtils.isNullOrEmpty(value)) && !allowGtdOts.contains(value)) {
                        allowGtdOts.add(value);
                        updated = true;
                    }
                }
            }
        }
        if (updated) {
            dispatch(AppSettingKey.AllowGtdOTs);
        }
    }

    public final void addCode(final String code, final short sortOrder) {
        // rule 1. a valid code and sort order
        if (StringUtils.isNullOrEmpty(code) || sortOrder == Short.MIN_VALUE) {
            return;
        }
        synchronized (codes) {
            if (!codes.contains(code)) {
                codes.add(code);
                // rule 2. two maps, keys (common) unique at this point
                codeValues.put(code, sortOrder);
            }
        }
    }

    public final void setGtdDates(final ArrayList items) {
        boolean addedItems = false;
        synchronized (gtdDates) {
            if (gtdDates.size() > 0) {
                gtdDates.clear();
                addedItems = true;
            }
            // Unlike the other setters, a null items list is accepted and simply empties the
            // dates.
            if ((items != null) && (items.size() > 0)) {
                for (Date date : (ArrayList<Date>) items) {
                    if ((!DateUtils.isEmpty(date)) && !gtdDates.contains(date)) {
                        gtdDates.add(date);
                        addedItems = true;
                    }
                }
            }
        }
        if (addedItems) {
            dispatch(AppSettingKey.GTDs);
        }
    }

    public final void addOrderType(final String type, final boolean replaceExisted) {
        boolean updated = false;
        synchronized (orderTypes) {
            // Same replace-then-add rule as addAllowedGtdOt, applied to order types.
            if ((orderTypes.size() > 0) && replaceExisted) {
                orderTypes.clear();
                updated = true;
            }
            if ((!StringUtils.isNullOrEmpty(type)) && !orderTypes.contains(type)) {
                orderTypes.add(type);
                updated = true;
            }
        }
        if (updated) {
            dispatch(AppSettingKey.OrderTypes);
        }
    }

    public final void setOrderTypes(final ArrayList items) {
        boolean updated = false;
        synchronized (orderTypes) {
            if (orderTypes.size() > 0) {
                orderTypes.clear();
                updated = true;
            }
            // As in setAllowedGtdOts, items must be non-null, and blank or repeated types are
            // skipped.
            if (items.size() > 0) {
                for (String type : (ArrayList<String>) items) {
                    if ((!StringUtils.isNullOrEmpty(type)) && !orderTypes.contains(type)) {
                        orderTypes.add(type);
                        updated = true;
                    }
                }
            }
        }
        if (updated) {
            dispatch(AppSettingKey.OrderTypes);
        }
    }

    public final void updateDateWithTime() {
        long dateTimeMilliseconds = 0;
        // Adds the two millisecond values; a Date that DateUtils.isEmpty reports as empty
        // contributes zero. Example: srvDate 86,400,000 and srvTime 3,600,000 give 90,000,000.
        if (!DateUtils.isEmpty(srvDate)) {
            dateTimeMilliseconds = srvDate.getTime();
        }
        if (!DateUtils.isEmpty(srvTime)) {
            dateTimeMilliseconds += srvTime.getTime();
        }
        final Date dateTime = new Date(dateTimeMilliseconds);
        // DateWithTime is dispatched only when the sum differs from the stored value.
        if (!dateWithTime.equals(dateTime)) {
            dateWithTime.setTime(dateTime.getTime());
            dispatch(AppSettingKey.DateWithTime);
        }
    }

    public final short getCode(final String value) {
        if (StringUtils.isNullOrEmpty(value)) {
            return Short.MIN_VALUE;
        }
        short result = Short.MIN_VALUE;
        synchronized (codes) {
            // Looks in codes before codeValues, so only codes registered through addCode resolve;
            // anything else yields Short.MIN_VALUE.
            if (codes.indexOf(value) != -1) {
                Number num = (Number) codeValues.get(value);
                if (num != null) {
                    result = num.shortValue();
                }
            }
        }
        return result;
    }

    public final void setSrvDate(final Date date) {
        // Null becomes DateUtils.newDate(). dateWithTime is recomputed first, so its DateWithTime
        // dispatch comes before SrvDate.
        final Date value = (date != null ? date : DateUtils.newDate());
        if (!srvDate.equals(value)) {
            this.srvDate.setTime(value.getTime());
            updateDateWithTime();
            dispatch(AppSettingKey.SrvDate);
        }
    }

    public final void setSrvTime(final Date date) {
        final Date value = (date != null ? date : DateUtils.newDate());
        // Mirrors setSrvDate: the sum is recomputed, and DateWithTime may fire before SrvTime.
        if (!srvTime.equals(value)) {
            this.srvTime.setTime(value.getTime());
            updateDateWithTime();
            dispatch(AppSettingKey.SrvTime);
        }
    }

    /** Trade rule of the venue, copied into the equity order (UCTicketEquityInputView); nothing sets it. */
    public short tradeRule = Short.MIN_VALUE;
}
