/*
 * Checks the event strings that EstateInfoGAPresenter builds. It attaches a page that flattens
 * each sendTracker call into "category|action|label|value", so each event is asserted as one
 * string in the order it was sent. The second test also shows that after detachView nothing more
 * reaches the page.
 */
package com.welbelia.userDataTracker.presenter;

import static org.junit.Assert.assertEquals;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsPresenterTest {

    /** A page that hands the events on, as the app's pages hand them to the Application. */
    static class RecordingPage implements GoogleAnalyticsView {
        /**
         * Kept in arrival order, so index 0 is the first call made.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void sendTracker(String category, String action, String label, int value) {
            events.add(category + "|" + action + "|" + label + "|" + value);
        }
    }

    /** Job: a page's analytics presenter builds the event and hands it to the page. */
    @Test
    public void estateInfoEventsReachThePage() {
        RecordingPage page = new RecordingPage();
        EstateInfoGAPresenter presenter = new EstateInfoGAPresenter("HV01");
        presenter.attachView(page);

        presenter.sendEstateInfoTracker_EstateInfoCategoryHomeEnter();
        presenter.sendEstateInfoTracker_Itemlist_Enter("12", "Pool");

        // Estate code "HV01" becomes the category "HV01.EstateInfo". The Home enter has an empty
        // label, and the value is 1 on every event shown.
        assertEquals("HV01.EstateInfo|EstateInfoCategory.Home.Enter._||1", page.events.get(0));
        assertEquals("HV01.EstateInfo|Itemlist.EstateInfoCategory.Enter._|12_Pool|1", page.events.get(1));
    }

    /** Empty parts become "_" (label: the id or the name alone); a detached presenter sends nothing. */
    @Test
    public void emptyPartsAndDetachedView() {
        RecordingPage page = new RecordingPage();
        EstateInfoGAPresenter presenter = new EstateInfoGAPresenter("");
        presenter.attachView(page);
        presenter.sendEstateInfoTracker_Detail_Enter(null, "", "Notice");
        presenter.sendEstateInfoTracker_Detail_Enter(EstateInfoGAPresenter.ACTION_SOURCE_Inbox, "7", null);
        // Traced: estate "" gives "_.EstateInfo" and a null source gives "Detail._.Enter._"; with
        // id "" and name "Notice" the label is "Notice", and with id "7" and name null it is "7".
        assertEquals("_.EstateInfo|Detail._.Enter._|Notice|1", page.events.get(0));
        assertEquals("_.EstateInfo|Detail.Inbox.Enter._|7|1", page.events.get(1));

        presenter.detachView(false);
        presenter.sendEstateInfoTracker_EstateInfoCategoryHomeEnter();
        // Still 2, because the call made after detachView(false) added nothing.
        assertEquals(2, page.events.size());
    }
}
