/*
 * Immutable id/summary pair for one calendar. It is ordered by summary ignoring case, with a null
 * summary sorted as empty text, so "apple" comes before "Banana".
 */
package com.welbelia.utils.calendar;

/**
 * One calendar of the signed-in Google account, as kept by {@link CalendarModel}.
 */
public class CalendarInfo implements Comparable<CalendarInfo> {

    public final String id;
    public final String summary;

    public CalendarInfo(String id, String summary) {
        this.id = id;
        this.summary = summary;
    }

    @Override
    public int compareTo(CalendarInfo another) {
        String lThis = summary == null ? "" : summary;
        String lOther = another.summary == null ? "" : another.summary;
        return lThis.compareToIgnoreCase(lOther);
    }

    @Override
    public String toString() {
        // Shows the summary alone, without the id.
        return summary;
    }
}
