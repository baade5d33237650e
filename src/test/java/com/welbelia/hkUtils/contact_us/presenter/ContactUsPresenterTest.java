/*
 * Robolectric tests run ContactUsPresenter wired the way the contact-us fragment wires it. A
 * ContactUsPage activity serves as its view, the V3 contact-info observable as its source, and an
 * HkUtilsTestApp backend holds the contact classes each test inserts. show() calls showContactUs
 * and logs each success or failure callback in mStates. The page keeps the list passed to
 * showContactUsListUi and every showInfo message. Tests wait on those records and then read the
 * flattened rows through the presenter's position getters.
 */
package com.welbelia.hkUtils.contact_us.presenter;

import static com.welbelia.hkUtils.HkUtilsTestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.hkUtils.HkUtilsTestApp;
import com.welbelia.hkUtils.contact_us.modle.ContactUsDataManager;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.hkUtils.contact_us.view.inter.ContactUsBaseView;
import com.welbelia.pc_hk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact us, as the contact-us page loads it (ContactUsPresenter with the V3
 * GetContactInfoList): a title row per class, then its phone, e-mail and web rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsPresenterTest {

    /**
     * Minimal view: it keeps the last list it was handed and every info message, and still passes
     * each message on to the base activity.
     */
    public static class ContactUsPage extends CaBaseActivity implements ContactUsBaseView {
        final List<String> infos = new ArrayList<>();
        ArrayList<ContactUsInfo> shown;

        @Override
        public void showInfo(String message) {
            infos.add(message);
            super.showInfo(message);
        }

        @Override
        public void showContactUsListUi(ArrayList<ContactUsInfo> contactUsInfos) {
            shown = contactUsInfos;
        }
    }

    private HkUtilsTestApp mApp;
    private ContactUsPage mPage;
    private ContactUsPresenter mPresenter;
    /**
     * Callback log holding "succ" or "fail" per call, compared as a whole string such as "[succ]".
     */
    private final List<String> mStates = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = HkUtilsTestApp.start(RuntimeEnvironment.getApplication());
        mPage = Robolectric.buildActivity(ContactUsPage.class).setup().get();
        // as ContactUsFragment.onAttach
        mPresenter = new ContactUsPresenter();
        mPresenter.setContactUsInfoObservable(ContactUsDataManager.getContactUsInfoObservableV3());
        // The view is attached only after the observable is set, so the presenter has its source
        // before any showContactUs call.
        mPresenter.attachView(mPage);
    }

    @After
    public void tearDown() {
        // The presenter is detached before the backend stops.
        mPresenter.detachView(false);
        mApp.stop();
    }

    private void show() {
        mPresenter.showContactUs(mPage, new ContactUsPresenter.HandleStateListener() {
            @Override
            public void HandleSucc() {
                mStates.add("succ");
            }

            @Override
            public void HandleFail() {
                mStates.add("fail");
            }
        });
    }

    /**
     * ContactID goes in as a number but ContactClassID as a string, whereas contactClass writes
     * the class row's ContactClassID as a number.
     */
    private static JsonObject contact(int id, int classId, String type, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("ContactID", id);
        c.addProperty("ContactClassID", String.valueOf(classId));
        c.addProperty("ContactType", type);
        c.addProperty("ContactName", name);
        return c;
    }

    /**
     * Inserts one class row into the contact-us table, with its contacts nested as a JSON array
     * under Contact. AppEstateId is left off entirely when it is null.
     */
    private void contactClass(int classId, String name, String appEstateId, JsonObject... contacts) {
        JsonObject row = new JsonObject();
        row.addProperty("ContactClassID", classId);
        row.addProperty("ContactClassName", name);
        if (appEstateId != null) {
            row.addProperty("AppEstateId", appEstateId);
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : contacts) {
            list.add(c);
        }
        row.add("Contact", list);
        mApp.backend.store().table(AccountMethods.TABLE_CONTACT_US_INFO).insert(row);
    }

    @Test
    public void showsTheContactRowsWithWhatATapOpens() {
        // Class 1 belongs to the test estate, class 2 has no estate and class 3 belongs to "AE99".
        // Only two classes reach the page, so the AE99 class is left out.
        contactClass(1, "Management office", HkUtilsTestApp.APP_ESTATE_ID,
                contact(11, 1, "Tel", "2345 6789"),
                contact(12, 1, "Mail", "office@example.com"));
        contactClass(2, "Website", null, contact(21, 2, "Weburl", "http://estate.example"));
        contactClass(3, "Another estate", "AE99", contact(31, 3, "Tel", "1111 1111"));

        show();
        waitUntil("the contacts", () -> mPage.shown != null);
        assertEquals(2, mPage.shown.size());
        assertEquals("[succ]", mStates.toString());

        // title, Tel, Mail(end), title, Weburl(end)
        assertEquals(5, mPresenter.getListItemObjListSize());
        // Positions index the flattened rows: 0 and 3 are class titles, 1 and 2 are class 1's
        // contacts, and 4 is class 2's web row.
        assertEquals(ContactUsPresenter.LIST_ITEM_TYPE_CLASS_TITLE, mPresenter.getListItemType8Position(0));
        assertEquals("Management office", mPresenter.getListItemContentStr8Position(0));
        assertEquals("2345 6789", mPresenter.getListItemContentStr8Position(1));
        // Types map to candidates as follows: Tel gives "phone", Mail gives "mail" and Weburl
        // gives "web".
        assertEquals("phone", what(1));
        assertEquals("mail", what(2));
        // Position 2 is the last contact of its class; position 1 is not.
        assertTrue(mPresenter.isItemAtClassListEndPlace(2));
        assertFalse(mPresenter.isItemAtClassListEndPlace(1));
        assertEquals("web", what(4));
        assertEquals("http://estate.example", mPresenter.getListItemContentStr8Position(4));
        // The first recorded backend call carried the test estate's id inside its JsonData
        // argument.
        assertEquals(HkUtilsTestApp.APP_ESTATE_ID, mApp.backend.calls().get(0).json("JsonData").get("AppEstateId").getAsString());
    }

    private String what(int position) {
        // Hands the presenter six candidates in a fixed order and returns whichever one it picks
        // for that position's contact type.
        return mPresenter.chooseObj8Position8ContactItemType(position, "phone", "address", "fax", "mail", "hours", "web");
    }

    @Test
    public void anUnknownTypeOpensAsAPhoneAndNoContactsShowTheFailure() {
        contactClass(1, "Hotline", null, contact(11, 1, "Pager", "8888"));
        show();
        waitUntil("the contacts", () -> mPage.shown != null);
        // The unrecognised type "Pager" falls back to the first candidate, "phone".
        assertEquals("phone", what(1));
        // Only two rows exist (a title and one contact), so position 9 returns null.
        assertNull(mPresenter.chooseObj8Position8ContactItemType(9, "phone", "address", "fax", "mail", "hours", "web"));

        mApp.backend.store().table(AccountMethods.TABLE_CONTACT_US_INFO).remove(row -> true);
        // With the table emptied, a fresh presenter gets an empty answer and takes the failure
        // path. HandleFail is logged, and the network-failure text reaches the page through
        // showInfo.
        ContactUsPresenter empty = new ContactUsPresenter();
        empty.setContactUsInfoObservable(ContactUsDataManager.getContactUsInfoObservableV3());
        empty.attachView(mPage);
        mStates.clear();
        empty.showContactUs(mPage, new ContactUsPresenter.HandleStateListener() {
            @Override
            public void HandleSucc() {
                mStates.add("succ");
            }

            @Override
            public void HandleFail() {
                mStates.add("fail");
            }
        });
        waitUntil("the failure", () -> mStates.contains("fail"));
        assertTrue(mPage.infos.contains(mPage.getString(R.string.util_toast_network_fail)));
        empty.detachView(false);
    }

    @Test
    public void aPageClosedWhileLoadingHearsNothingMore() {
        // no contacts: the answer would end in the failure
        show();
        // the page closes before the answer comes (ContactUsFragment.onDestroy)
        mPresenter.detachView(false);
        // settle lets the pending answer arrive. Because the view was already detached, neither
        // callback is logged.
        HkUtilsTestApp.settle();
        assertEquals("[]", mStates.toString());
    }
}
