/*
 * Checks BookClubSingleDaySessionHandler's rules for picking sessions of one day, without any UI.
 * Each test builds sessions and a facility bean from JSON with Gson and wraps them in a handler
 * whose callback records every tap. It then taps positions with dealSession, which returns 0 for
 * an accepted add or removal and a RESULT_ constant otherwise. The selection is read back as
 * indexes, a time range, book codes and hold codes.
 */
package com.welbelia.clubhousebookingmodule.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The session-selection rules of the booking page: one unbroken run of free sessions, within the
 * daily maximum, not before the earliest bookable time, with a free cleaning session after it where
 * the facility needs one, and the first sections of a special-charge session taken together.
 */
@RunWith(RobolectricTestRunner.class)
public class BookClubSingleDaySessionHandlerTest {

    /**
     * mDay is tomorrow as yyyy-MM-dd, so sessions built on it lie one day ahead, which facilities
     * with a nearestDay of 1 accept.
     */
    private final String mDay = LocalDate.now().plusDays(1).toString("yyyy-MM-dd");
    /**
     * Each callback appends {itemIndex, code}, with 0 for success, so a test can count taps and
     * read any tap's result.
     */
    private final ArrayList<int[]> mResults = new ArrayList<>();

    /** Sessions from 09:00, one hour each; bookTypes[i] is session i's BookType. */
    private ArrayList<AvailableBookSessionBean> sessions(String day, int... bookTypes) {
        JsonArray lArray = new JsonArray();
        for (int lI = 0; lI < bookTypes.length; lI++) {
            JsonObject lSession = new JsonObject();
            lSession.addProperty("SessionStartTime", String.format("%sT%02d:00:00", day, 9 + lI));
            lSession.addProperty("SessionCloseTime", String.format("%sT%02d:00:00", day, 10 + lI));
            lSession.addProperty("BookCode", "C" + lI);
            lSession.addProperty("BookType", bookTypes[lI]);
            lSession.addProperty("IsBooked", bookTypes[lI] == 1 || bookTypes[lI] == 2);
            lArray.add(lSession);
        }
        ArrayList<AvailableBookSessionBean> lSessions = new Gson().fromJson(lArray,
                new TypeToken<ArrayList<AvailableBookSessionBean>>() {}.getType());
        for (int lI = 0; lI < lSessions.size(); lI++) {
            lSessions.get(lI).setIndex(lI);
        }
        return lSessions;
    }

    /**
     * Only the fields the rules read are set, and the furthest day is fixed at 7.
     */
    private ChbFacilityBean facility(int nearestDay, int maxUnitPerDay, boolean needClean) {
        JsonObject lFacility = new JsonObject();
        lFacility.addProperty("FacilityId", 1);
        lFacility.addProperty("BookLargerThan", String.valueOf(nearestDay));
        lFacility.addProperty("BookSmallerThan", "7");
        lFacility.addProperty("MaxUnitPerDay", maxUnitPerDay);
        lFacility.addProperty("IsNeedClean", needClean);
        return new Gson().fromJson(lFacility, ChbFacilityBean.class);
    }

    private BookClubSingleDaySessionHandler handler(ArrayList<AvailableBookSessionBean> sessions) {
        BookClubSingleDaySessionHandler lHandler = new BookClubSingleDaySessionHandler(sessions);
        // Adds and removals report through separate methods but land in the same list; info tips
        // are ignored.
        lHandler.setCallBack(new BookClubSingleDaySessionHandler.BookClubHandlerCallBack() {
            @Override
            public void addSucc(int itemIndex, ArrayList<AvailableBookSessionBean> currentSelectSessions) {
                mResults.add(new int[]{itemIndex, 0});
            }

            @Override
            public void addFail(int itemIndex, int resultCode, ArrayList<AvailableBookSessionBean> currentSelectSessions) {
                mResults.add(new int[]{itemIndex, resultCode});
            }

            @Override
            public void deleteSucc(int itemIndex, ArrayList<AvailableBookSessionBean> currentSelectSessions) {
                mResults.add(new int[]{itemIndex, 0});
            }

            @Override
            public void deleteFail(int itemIndex, int resultCode, ArrayList<AvailableBookSessionBean> currentSelectSessions) {
                mResults.add(new int[]{itemIndex, resultCode});
            }

            @Override
            public void showInfoTip(int pResId) {
            }

            @Override
            public void showInfoTip(String pMessage) {
            }
        });
        return lHandler;
    }

    @Test
    public void aPickIsOneUnbrokenRunThatShrinksOnlyAtItsEnds() {
        BookClubSingleDaySessionHandler lHandler = handler(sessions(mDay, 0, 0, 0, 0, 0));
        ChbFacilityBean lFacility = facility(1, 0, false);
        // After 1, tapping 3 would leave a gap at 2 and is refused with RESULT_NO_CONTINUATION; 2
        // and then 0 extend the run at either end, giving 0 to 2.
        assertEquals(0, lHandler.dealSession(null, lFacility, 1));
        assertEquals(BookClubSingleDaySessionHandler.RESULT_NO_CONTINUATION, lHandler.dealSession(null, lFacility, 3));
        assertEquals(0, lHandler.dealSession(null, lFacility, 2));
        assertEquals(0, lHandler.dealSession(null, lFacility, 0));
        assertEquals(Arrays.asList(0, 1, 2), lHandler.getSelectSessionIndexes());
        // The name spans from the first session's start to the last one's close, here 09:00 to
        // 12:00.
        assertEquals("09:00-12:00", lHandler.getCurrentSelectSessionsNames());
        assertEquals("C0,C1,C2", lHandler.getBookCodeList());
        // A facility that needs no cleaning holds no sessions, so the hold list is empty.
        assertEquals("", lHandler.getHoldTimeList(lFacility));

        // Removing 1 would split the run 0 to 2, so it is refused with RESULT_CANCEL_MIDDLE;
        // removing 0 at the end succeeds and leaves 1 to 2.
        assertEquals(BookClubSingleDaySessionHandler.RESULT_CANCEL_MIDDLE, lHandler.dealSession(null, lFacility, 1));
        assertEquals(0, lHandler.dealSession(null, lFacility, 0));
        assertFalse(lHandler.isSelected8position(0));
        assertEquals("10:00-12:00", lHandler.getCurrentSelectSessionsNames());
        // the call back heard each tap with its result
        assertEquals(6, mResults.size());
        assertEquals(BookClubSingleDaySessionHandler.RESULT_CANCEL_MIDDLE, mResults.get(4)[1]);
    }

    @Test
    public void onlyFreeSessionsCanBePicked() {
        BookClubSingleDaySessionHandler lHandler = handler(sessions(mDay, 1, 2, 3, 4, 5, 0));
        ChbFacilityBean lFacility = facility(1, 0, false);
        // The asserts fix the mapping: BookType 1 gives RESULT_BOOKED, 2 gives RESULT_HAVE_BOOKED,
        // and 3 to 5 give RESULT_UNBOOKABLE.
        assertEquals(BookClubSingleDaySessionHandler.RESULT_BOOKED, lHandler.dealSession(null, lFacility, 0));
        assertEquals(BookClubSingleDaySessionHandler.RESULT_HAVE_BOOKED, lHandler.dealSession(null, lFacility, 1));
        for (int lPosition = 2; lPosition <= 4; lPosition++) {
            assertEquals(BookClubSingleDaySessionHandler.RESULT_UNBOOKABLE, lHandler.dealSession(null, lFacility, lPosition));
        }
        assertEquals(0, lHandler.dealSession(null, lFacility, 5));
        // Refused taps never enter the selection, so only the free session 5 is there.
        assertEquals(Arrays.asList(5), lHandler.getSelectSessionIndexes());
    }

    @Test
    public void theDailyMaximumAndTheEarliestBookableTimeHold() {
        BookClubSingleDaySessionHandler lHandler = handler(sessions(mDay, 0, 0, 0));
        ChbFacilityBean lTwoADay = facility(1, 2, false);
        assertEquals(0, lHandler.dealSession(null, lTwoADay, 0));
        assertEquals(0, lHandler.dealSession(null, lTwoADay, 1));
        // With MaxUnitPerDay 2, the third session is refused with RESULT_REACH_UPPER_LIMIT even
        // though it would continue the run.
        assertEquals(BookClubSingleDaySessionHandler.RESULT_REACH_UPPER_LIMIT, lHandler.dealSession(null, lTwoADay, 2));

        // a facility bookable from two days ahead refuses tomorrow's sessions; yesterday's are past
        BookClubSingleDaySessionHandler lEarly = handler(sessions(mDay, 0));
        assertEquals(BookClubSingleDaySessionHandler.RESULT_TOO_EARLY, lEarly.dealSession(null, facility(2, 0, false), 0));
        BookClubSingleDaySessionHandler lPast = handler(sessions(LocalDate.now().minusDays(1).toString("yyyy-MM-dd"), 0));
        assertEquals(BookClubSingleDaySessionHandler.RESULT_TOO_EARLY, lPast.dealSession(null, facility(0, 0, false), 0));
    }

    @Test
    public void aFacilityThatNeedsCleaningKeepsTheNextSessionFree() {
        // Sessions 0, 1 and 3 are free, and session 2 is booked.
        BookClubSingleDaySessionHandler lHandler = handler(sessions(mDay, 0, 0, 1, 0));
        ChbFacilityBean lFacility = facility(1, 0, true);
        assertEquals(0, lHandler.dealSession(null, lFacility, 0));
        // Picking 0 holds the next session, 1, for cleaning, so its code C1 is the hold list.
        assertEquals("C1", lHandler.getHoldTimeList(lFacility));
        // 10:00 would leave the booked 11:00 as the cleaning session; 12:00 has none after it
        assertEquals(BookClubSingleDaySessionHandler.RESULT_NEED_CLEAN_SESSION, lHandler.dealSession(null, lFacility, 1));
        // clear drops the pick of 0, so the refusal of 3 is checked on an empty selection, which
        // stays empty afterwards.
        lHandler.clear();
        assertEquals(BookClubSingleDaySessionHandler.RESULT_NEED_CLEAN_SESSION, lHandler.dealSession(null, lFacility, 3));
        assertTrue(lHandler.getSelectSessionIndexes().isEmpty());
    }

    @Test
    public void theFirstSectionsOfASpecialChargeSessionGoTogether() {
        // Literal JSON is used because sessions() sets neither IsSpecial nor FirstSection.
        // Sessions 0 and 3 are special with FirstSection 2, and session 4 is booked.
        ArrayList<AvailableBookSessionBean> lSessions = new Gson().fromJson(
                "[{\"SessionStartTime\":\"" + mDay + "T09:00:00\",\"SessionCloseTime\":\"" + mDay + "T10:00:00\",\"BookCode\":\"C0\",\"IsSpecial\":true,\"FirstSection\":2},"
                        + "{\"SessionStartTime\":\"" + mDay + "T10:00:00\",\"SessionCloseTime\":\"" + mDay + "T11:00:00\",\"BookCode\":\"C1\"},"
                        + "{\"SessionStartTime\":\"" + mDay + "T11:00:00\",\"SessionCloseTime\":\"" + mDay + "T12:00:00\",\"BookCode\":\"C2\"},"
                        + "{\"SessionStartTime\":\"" + mDay + "T12:00:00\",\"SessionCloseTime\":\"" + mDay + "T13:00:00\",\"BookCode\":\"C3\",\"IsSpecial\":true,\"FirstSection\":2},"
                        + "{\"SessionStartTime\":\"" + mDay + "T13:00:00\",\"SessionCloseTime\":\"" + mDay + "T14:00:00\",\"BookCode\":\"C4\",\"BookType\":1,\"IsBooked\":true}]",
                new TypeToken<ArrayList<AvailableBookSessionBean>>() {}.getType());
        BookClubSingleDaySessionHandler lHandler = handler(lSessions);
        ChbFacilityBean lFacility = facility(1, 0, false);
        assertEquals(0, lHandler.dealSession(null, lFacility, 0));
        // Tapping the special session 0 takes its first two sections together, C0 and C1.
        assertEquals("C0,C1", lHandler.getBookCodeList());
        // Tapping 2 extends the run to 0 through 2.
        assertEquals(0, lHandler.dealSession(null, lFacility, 2));
        // the special session cannot leave the front of a longer run; the end can go
        assertEquals(BookClubSingleDaySessionHandler.RESULT_OUT_FIRST_SECTION, lHandler.dealSession(null, lFacility, 0));
        // Removing 2 from the end succeeds and leaves 0 to 1.
        assertEquals(0, lHandler.dealSession(null, lFacility, 2));
        // a run of just the first sections goes as a whole
        assertEquals(0, lHandler.dealSession(null, lFacility, 1));
        assertTrue(lHandler.getSelectSessionIndexes().isEmpty());
        // 12:00 would need 13:00 too, which is booked
        assertEquals(BookClubSingleDaySessionHandler.RESULT_OUT_FIRST_SECTION, lHandler.dealSession(null, lFacility, 3));
    }
}
