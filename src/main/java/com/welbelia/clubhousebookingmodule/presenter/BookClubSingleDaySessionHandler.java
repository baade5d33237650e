/*
 * Decides which sessions of one day's list the user has picked at one facility, by position, and
 * keeps that pick as one ascending, unbroken run. dealSession is the only way a tap changes the
 * pick. It sends the tap to addSession or deleteSession, then reports the outcome to the call back
 * together with the pick as it stands afterwards. The add checks run in this order: each session
 * being added must be free and not too early, then the new run must be unbroken, must hold any
 * special first sections, must stay within the daily maximum, and must leave a free cleaning
 * session. The getters turn the current pick into display text, book codes and the cleaning-hold
 * code for the booking request.
 */
package com.welbelia.clubhousebookingmodule.presenter;

import android.support.annotation.StringRes;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The session choice of one day at one facility: which of the day's sessions (by position) the
 * user has picked, under the booking rules. A pick is always one unbroken run of sessions.
 * <p>
 * A tap on a session that is not picked tries to add it ({@link #dealSession}), in this order:
 * <ol>
 * <li>the session must be free: booked by the user ({@link #RESULT_HAVE_BOOKED}), booked by another
 * ({@link #RESULT_BOOKED}, {@link #RESULT_BOOKED_FLAG}), or set aside for cleaning, maintenance or
 * other use ({@link #RESULT_UNBOOKABLE}) fails;</li>
 * <li>it must not start before the earliest bookable moment: now, and not before the facility's
 * nearest bookable day (BookLargerThan days ahead) ({@link #RESULT_TOO_EARLY});</li>
 * <li>it must touch the run already picked, just before or just after it
 * ({@link #RESULT_NO_CONTINUATION});</li>
 * <li>a facility with a daily maximum (MaxUnitPerDay &gt; 0) takes no more sessions than that
 * ({@link #RESULT_REACH_UPPER_LIMIT});</li>
 * <li>a facility that needs cleaning keeps the session right after the run for cleaning; that
 * session must exist on the same day and be free ({@link #RESULT_NEED_CLEAN_SESSION});</li>
 * <li>a special-charge session (IsSpecial) that starts a run takes its first FirstSection sessions
 * together: all of them must pass the rules above, else {@link #RESULT_OUT_FIRST_SECTION}.</li>
 * </ol>
 * A tap on a picked session removes it: only the first or the last of the run can go
 * ({@link #RESULT_CANCEL_MIDDLE}); a run that starts with a special-charge session keeps at least
 * its first FirstSection sessions, and one of exactly that length goes as a whole
 * ({@link #RESULT_OUT_FIRST_SECTION} when the first session would go from a longer run).
 */
public class BookClubSingleDaySessionHandler {

    /** Added or removed */
    public static final int RESULT_SUCCESS = 0;
    /** The session is booked (book type 1) */
    public static final int RESULT_BOOKED = 1;
    /** The session cannot be booked: cleaning, maintenance or other use (book type 3, 4, 5) */
    public static final int RESULT_UNBOOKABLE = 2;
    /** A special-charge session needs its first FirstSection sessions booked together */
    public static final int RESULT_OUT_FIRST_SECTION = 3;
    /** The session is marked booked */
    public static final int RESULT_BOOKED_FLAG = 4;
    /** The session does not join the run already picked, or would split it */
    public static final int RESULT_NO_CONTINUATION = 6;
    /** Removing it would split the run */
    public static final int RESULT_CANCEL_MIDDLE = 6;
    /** The session after the run, kept for cleaning, is not free */
    public static final int RESULT_NEED_CLEAN_SESSION = 7;
    /** The session starts before the earliest bookable moment */
    public static final int RESULT_TOO_EARLY = 8;
    /** More sessions than the facility's daily maximum */
    public static final int RESULT_REACH_UPPER_LIMIT = 10;
    /** The user has booked this session already (book type 2) */
    public static final int RESULT_HAVE_BOOKED = 11;

    /**
     * The day's sessions, indexed by position. The constructor keeps the given list itself, not a
     * copy, so changes made elsewhere to that list show up here.
     */
    private final ArrayList<AvailableBookSessionBean> mSessions;
    /** Positions of the picked run, in ascending order */
    private final ArrayList<Integer> mSelectSessionIndexes = new ArrayList<>();
    /**
     * May stay null; every outcome is then only returned, never reported.
     */
    private BookClubHandlerCallBack mCallBack;

    public BookClubSingleDaySessionHandler(ArrayList<AvailableBookSessionBean> sessions) {
        mSessions = sessions;
    }

    public void setCallBack(BookClubHandlerCallBack callBack) {
        mCallBack = callBack;
    }

    /** Drops the whole pick. */
    public void clear() {
        mSelectSessionIndexes.clear();
    }

    /**
     * Returns the live list, not a copy, so callers can change the pick directly.
     */
    public ArrayList<Integer> getSelectSessionIndexes() {
        return mSelectSessionIndexes;
    }

    public boolean isSelected8position(int position) {
        return mSelectSessionIndexes.contains(position);
    }

    /**
     * @return the picked sessions, earliest first
     */
    public ArrayList<AvailableBookSessionBean> getSelectedSessionList() {
        // An index at or beyond the current size of the session list is skipped, so a shrunken
        // list yields a shorter pick rather than an exception.
        ArrayList<AvailableBookSessionBean> lSessions = new ArrayList<>();
        for (Integer lIndex : mSelectSessionIndexes) {
            if (lIndex < mSessions.size()) {
                lSessions.add(mSessions.get(lIndex));
            }
        }
        return lSessions;
    }

    /**
     * @return the time span of the pick, e.g. "09:00-11:00", or "" when nothing is picked
     */
    public String getCurrentSelectSessionsNames() {
        ArrayList<AvailableBookSessionBean> lSessions = getSelectedSessionList();
        if (lSessions.isEmpty()) {
            return "";
        }
        // The span runs from the first session's start to the last session's close; a time that
        // cannot be parsed appears as its raw string.
        String lStart = timeOf(lSessions.get(0).getSessionStartTime());
        String lEnd = timeOf(lSessions.get(lSessions.size() - 1).getSessionCloseTime());
        return lStart + "-" + lEnd;
    }

    /**
     * @return the book codes of the pick, comma-separated, earliest first
     */
    public String getBookCodeList() {
        return joinCodes(getSelectedSessionList());
    }

    /**
     * @return the book code of the session kept for cleaning (the one right after the pick) when
     * the facility needs cleaning, else ""
     */
    public String getHoldTimeList(ChbFacilityBean facility) {
        if (facility == null || !facility.isNeedClean() || mSelectSessionIndexes.isEmpty()) {
            return "";
        }
        // The held session is the one right after the last picked index. If the run ends the day's
        // list, there is nothing to hold and "" is returned.
        int lHoldIndex = mSelectSessionIndexes.get(mSelectSessionIndexes.size() - 1) + 1;
        if (lHoldIndex >= mSessions.size()) {
            return "";
        }
        ArrayList<AvailableBookSessionBean> lHold = new ArrayList<>();
        lHold.add(mSessions.get(lHoldIndex));
        return joinCodes(lHold);
    }

    /**
     * A tap on the session at this position: removes it when picked, else adds it, under the rules
     * in the class comment. The result goes to the call back.
     *
     * @param presenter the booking page's presenter, whose day these sessions are
     * @return RESULT_SUCCESS, or the rule that refused it
     */
    public int dealSession(ClubHouseBookingPresenter presenter, ChbFacilityBean facility, int position) {
        // An out-of-range position is refused as unbookable and reaches no call back.
        if (position < 0 || position >= mSessions.size()) {
            return RESULT_UNBOOKABLE;
        }
        if (isSelected8position(position)) {
            // On failure the pick is unchanged, so the list given to deleteFail is the pick from
            // before the tap.
            int lResult = deleteSession(facility, position);
            if (mCallBack != null) {
                if (lResult == RESULT_SUCCESS) {
                    mCallBack.deleteSucc(position, getSelectedSessionList());
                } else {
                    mCallBack.deleteFail(position, lResult, getSelectedSessionList());
                }
            }
            return lResult;
        }
        // Only a successful add replaces the pick; on failure addFail sees the old pick.
        int lResult = addSession(facility, position);
        if (mCallBack != null) {
            if (lResult == RESULT_SUCCESS) {
                mCallBack.addSucc(position, getSelectedSessionList());
            } else {
                mCallBack.addFail(position, lResult, getSelectedSessionList());
            }
        }
        return lResult;
    }

    private int addSession(ChbFacilityBean facility, int position) {
        AvailableBookSessionBean lSession = mSessions.get(position);
        ArrayList<Integer> lAdding = new ArrayList<>();
        lAdding.add(position);
        // A special-charge session that starts a run brings its first sections with it.
        boolean lStartsRun = mSelectSessionIndexes.isEmpty() || position < mSelectSessionIndexes.get(0);
        long lFirstSection = lSession.isSpecial() ? lSession.getFirstSection() : 1;
        if (lStartsRun && lFirstSection > 1) {
            // With a run already picked, the fill reaches up to the session just before the old
            // run starts, whichever is further. Example: FirstSection 3, tap at 2 with run [7,8]:
            // lEnd = max(4, 6) = 6, so sessions 3 to 6 join and close the gap.
            int lEnd = mSelectSessionIndexes.isEmpty() ? position + (int) lFirstSection - 1
                    : Math.max(position + (int) lFirstSection - 1, mSelectSessionIndexes.get(0) - 1);
            for (int lI = position + 1; lI <= lEnd; lI++) {
                if (lI >= mSessions.size()) {
                    // The first sections would pass the end of the day's list, so the whole add is
                    // refused.
                    return RESULT_OUT_FIRST_SECTION;
                }
                if (!mSelectSessionIndexes.contains(lI)) {
                    lAdding.add(lI);
                }
            }
        }
        for (Integer lIndex : lAdding) {
            int lState = checkFree(mSessions.get(lIndex));
            if (lState == RESULT_SUCCESS) {
                lState = checkNotTooEarly(facility, mSessions.get(lIndex));
            }
            if (lState != RESULT_SUCCESS) {
                // A failure on the tapped session itself reports its own reason. A failure on any
                // session pulled in by the first-section rule reports RESULT_OUT_FIRST_SECTION
                // instead.
                return lAdding.size() > 1 && lIndex != position ? RESULT_OUT_FIRST_SECTION : lState;
            }
        }
        ArrayList<Integer> lNewRun = new ArrayList<>(mSelectSessionIndexes);
        lNewRun.addAll(lAdding);
        // Sorting comes before the continuity test. Example: run [3,4] plus tap 6 gives [3,4,6],
        // which is broken, so RESULT_NO_CONTINUATION; tap 5 gives [3,4,5].
        Collections.sort(lNewRun);
        if (!isUnbroken(lNewRun)) {
            return RESULT_NO_CONTINUATION;
        }
        // A run that now starts with a special-charge session must still hold its first sections.
        AvailableBookSessionBean lFirst = mSessions.get(lNewRun.get(0));
        // This also covers a tap after a run whose first session is special. The run is measured
        // as it would be after the add.
        if (lFirst.isSpecial() && lFirst.getFirstSection() > lNewRun.size()) {
            return RESULT_OUT_FIRST_SECTION;
        }
        long lMaxUnit = facility == null ? 0 : facility.getMaxUnitPerDay();
        // A maximum of 0 or less, or no facility, means no daily limit. Example: maximum 2 and run
        // [4,5] plus 6 gives size 3, which is refused.
        if (lMaxUnit > 0 && lNewRun.size() > lMaxUnit) {
            return RESULT_REACH_UPPER_LIMIT;
        }
        if (facility != null && facility.isNeedClean()) {
            int lHoldIndex = lNewRun.get(lNewRun.size() - 1) + 1;
            // The held session is tested only with isAvailable, not with the full checkFree
            // switch. If the run would end the list, there is no session to hold, so the add is
            // refused.
            if (lHoldIndex >= mSessions.size() || !mSessions.get(lHoldIndex).isAvailable()) {
                return RESULT_NEED_CLEAN_SESSION;
            }
        }
        // The pick is replaced only after every check has passed, so a refused add leaves it
        // untouched.
        mSelectSessionIndexes.clear();
        mSelectSessionIndexes.addAll(lNewRun);
        // The tip is shown only when first sections were pulled in along with the tapped session.
        if (lAdding.size() > 1 && mCallBack != null) {
            mCallBack.showInfoTip(R.string.bookclub_tip_first_section_selected);
        }
        return RESULT_SUCCESS;
    }

    private int deleteSession(ChbFacilityBean facility, int position) {
        // Only called for a picked position, so the run is non-empty here.
        int lFirstIndex = mSelectSessionIndexes.get(0);
        int lLastIndex = mSelectSessionIndexes.get(mSelectSessionIndexes.size() - 1);
        AvailableBookSessionBean lFirst = mSessions.get(lFirstIndex);
        long lFirstSection = lFirst.isSpecial() ? lFirst.getFirstSection() : 1;
        if (lFirstSection > 1) {
            // Example: FirstSection 3 and run [5,6,7]: tapping any of them empties the pick. With
            // run [5,6,7,8], only 8 may go; tapping 5 gives RESULT_OUT_FIRST_SECTION and tapping 6
            // gives RESULT_CANCEL_MIDDLE.
            if (mSelectSessionIndexes.size() <= lFirstSection) {
                // The first sections go together.
                mSelectSessionIndexes.clear();
                return RESULT_SUCCESS;
            }
            if (position != lLastIndex) {
                return position == lFirstIndex ? RESULT_OUT_FIRST_SECTION : RESULT_CANCEL_MIDDLE;
            }
        }
        // Removing only an end keeps the run unbroken.
        if (position != lFirstIndex && position != lLastIndex) {
            return RESULT_CANCEL_MIDDLE;
        }
        // The position is removed by value, not by list index.
        mSelectSessionIndexes.remove(Integer.valueOf(position));
        return RESULT_SUCCESS;
    }

    private static int checkFree(AvailableBookSessionBean session) {
        // A session of the free type can still be refused when its booked flag is set. Every type
        // other than the three named here counts as unbookable.
        switch (session.getBookType()) {
            case AvailableBookSessionBean.BOOK_TYPE_AVAILABLE:
                return session.isBooked() ? RESULT_BOOKED_FLAG : RESULT_SUCCESS;
            case AvailableBookSessionBean.BOOK_TYPE_BOOKED:
                return RESULT_BOOKED;
            case AvailableBookSessionBean.BOOK_TYPE_BOOKED_BY_ME:
                return RESULT_HAVE_BOOKED;
            default:
                return RESULT_UNBOOKABLE;
        }
    }

    private static int checkNotTooEarly(ChbFacilityBean facility, AvailableBookSessionBean session) {
        int lDaysAhead = facility == null ? 0 : facility.getBookLargerThan();
        DateTime lNow = DateTime.now();
        // The earliest moment is midnight today plus BookLargerThan days, but never earlier than
        // now. Example: at 15:00 with 0 days, midnight today is past, so now is used. With 2 days,
        // the earliest is midnight two days ahead.
        DateTime lEarliest = lNow.withTimeAtStartOfDay().plusDays(lDaysAhead);
        if (lEarliest.isBefore(lNow)) {
            lEarliest = lNow;
        }
        try {
            return new DateTime(session.getSessionStartTime()).isBefore(lEarliest) ? RESULT_TOO_EARLY : RESULT_SUCCESS;
        } catch (IllegalArgumentException e) {
            // A start time that cannot be parsed does not block the session.
            return RESULT_SUCCESS;
        }
    }

    private static boolean isUnbroken(List<Integer> sortedIndexes) {
        for (int lI = 1; lI < sortedIndexes.size(); lI++) {
            // The right side is an int, so the comparison unboxes rather than comparing Integer
            // objects.
            if (sortedIndexes.get(lI) != sortedIndexes.get(lI - 1) + 1) {
                return false;
            }
        }
        return true;
    }

    private static String joinCodes(List<AvailableBookSessionBean> sessions) {
        StringBuilder lBuilder = new StringBuilder();
        for (AvailableBookSessionBean lSession : sessions) {
            if (lBuilder.length() > 0) {
                lBuilder.append(',');
            }
            // Codes are joined in list order with a bare comma, e.g. "A1,A2". An empty list gives
            // "".
            lBuilder.append(lSession.getBookCode());
        }
        return lBuilder.toString();
    }

    private static String timeOf(String dateTime) {
        try {
            return new DateTime(dateTime).toString("HH:mm");
        } catch (IllegalArgumentException e) {
            return dateTime;
        }
    }

    /**
     * What became of a tap. The lists are the pick after the tap.
     */
    public interface BookClubHandlerCallBack {

        void addSucc(int itemIndex, ArrayList<AvailableBookSessionBean> currentSelectSessions);

        void addFail(int itemIndex, int resultCode, ArrayList<AvailableBookSessionBean> currentSelectSessions);

        void deleteSucc(int itemIndex, ArrayList<AvailableBookSessionBean> currentSelectSessions);

        void deleteFail(int itemIndex, int resultCode, ArrayList<AvailableBookSessionBean> currentSelectSessions);

        void showInfoTip(@StringRes int pResId);

        void showInfoTip(String pMessage);
    }
}
