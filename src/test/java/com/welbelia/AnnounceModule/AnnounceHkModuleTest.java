/*
 * Drives the announce module through its builder on Robolectric, against a local SOAP backend
 * whose tables are filled in setUp with two notice classes and two notices in class 1. Both
 * notices share one PDF the backend publishes. Each test opens the module from a plain host
 * activity. For the module's own activity, the test builds AnnounceActivity from the recorded
 * intent. It then polls with waitUntil until pages, lists and recorded backend calls appear.
 * HostUiFactory and HostItemListCallBack stand in for a host app: they build the requests, parse
 * replies and keep favourites in mFavourites, which the list rows read back as star marks.
 */
package com.welbelia.AnnounceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.welbelia.oldmodules.OldModulesTestSupport.ESTATE;
import static com.welbelia.oldmodules.OldModulesTestSupport.ESTATE_ID;
import static com.welbelia.oldmodules.OldModulesTestSupport.calls;
import static com.welbelia.oldmodules.OldModulesTestSupport.click;
import static com.welbelia.oldmodules.OldModulesTestSupport.dataCount;
import static com.welbelia.oldmodules.OldModulesTestSupport.findList;
import static com.welbelia.oldmodules.OldModulesTestSupport.itemAt;
import static com.welbelia.oldmodules.OldModulesTestSupport.minimalPdf;
import static com.welbelia.oldmodules.OldModulesTestSupport.notice;
import static com.welbelia.oldmodules.OldModulesTestSupport.noticeClass;
import static com.welbelia.oldmodules.OldModulesTestSupport.rowAt;
import static com.welbelia.oldmodules.OldModulesTestSupport.user;
import static com.welbelia.oldmodules.OldModulesTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbelia.AnnounceModule.Util.MerchantRequesterList;
import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.AnnounceModule.bean.AnnounceDetail;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.AnnounceModule.fragment.AnnounceDetailFragment;
import com.welbelia.AnnounceModule.fragment.AnnounceDetailFragment_;
import com.welbelia.AnnounceModule.fragment.AnnounceItemListFragmentV2;
import com.welbelia.AnnounceModule.fragment.PubPdfFragment;
import com.welbelia.AnnounceModule.gui.AnnounceClassListCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceClassListUiFactory;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceDetailCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceItemListCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceItemListUiFactory;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.bean.AnnounceBean;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.backend.SoapBackend;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.backend.Store;
import com.welbelia.backend.parts.OldModulesMethods;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerResultParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The announce module's library pages, started through AnnounceHkModule's builder with a
 * host UI factory: the class list, one class's notices with their favourite flags, a notice's PDF,
 * and a PDF opened by notice id.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnounceHkModuleTest {
    /**
     * Started fresh for each test and stopped in tearDown; its recorded calls let the tests check
     * which requests, such as DoVisit, the module sent and with which arguments.
     */
    private SoapBackend mBackend;
    /**
     * Notice ids the host treats as favourites; checkIfInFavouriteDB reads it and onItemClick adds
     * or removes ids, so it is the only favourite store the module sees here.
     */
    private final Set<Long> mFavourites = new HashSet<>();
    /**
     * Titles the module hands to setShellUi, collected so a test can wait for a page's title to
     * arrive.
     */
    private final List<String> mTitles = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mBackend = SoapBackend.start(0).useForApp();
        // as the app does at its start
        ImageBuilder.initImageBuilder(RuntimeEnvironment.getApplication());
        // Two classes and two notices, both in class 1, give the class list two rows and class 1 a
        // notice count of 2.
        Store lStore = mBackend.store();
        lStore.table(OldModulesMethods.TABLE_NOTICE_CLASSES).insert(noticeClass(1, "大廈通告", "Building notices"));
        lStore.table(OldModulesMethods.TABLE_NOTICE_CLASSES).insert(noticeClass(2, "活動", "Events"));
        mBackend.publishFile("/files/lift.pdf", minimalPdf(), "application/pdf");
        // Notice 11 is dated four days before notice 12, so a newest-first list puts 12 in row 0
        // and 11 in row 1.
        lStore.table(OldModulesMethods.TABLE_NOTICES).insert(notice(11, 1, "升降機保養", "2024-03-01T09:00:00",
                mBackend.url() + "/files/lift.pdf"));
        lStore.table(OldModulesMethods.TABLE_NOTICES).insert(notice(12, 1, "停水通知", "2024-03-05T09:00:00",
                mBackend.url() + "/files/lift.pdf"));
        // Seeding 11 as a favourite lets the list check both the filled and the empty star.
        mFavourites.add(11L);
    }

    @After
    public void tearDown() {
        // The configuration is reached through getInstance rather than the activity, so it is
        // destroyed after every test before the backend stops.
        AnnounceConfiguration.getInstance().destroyInstance();
        mBackend.stop();
    }

    @Test
    public void browsesClassesNoticesAndOpensANoticePdf() {
        // Robolectric records the activity start rather than launching it, so the test takes the
        // next started intent and builds AnnounceActivity from it itself.
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnnounceHkModule lModule = new AnnounceHkModule.Builder(lHost, estate(), user(), new HostUiFactory(), null)
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .create();
        lModule.displayAsActivity();
        Intent lStarted = shadowOf(lHost).getNextStartedActivity();
        FragmentActivity lActivity = Robolectric.buildActivity(AnnounceActivity.class, lStarted).setup().get();

        // the class list with its notice counts
        ListView lClassList = lActivity.findViewById(R.id.AnnounceModule_AnnounceClassList_Listview);
        // The class list fills asynchronously from the backend, so the test polls until the
        // adapter exists and holds both classes.
        waitUntil("the class list", () -> lClassList.getAdapter() != null && lClassList.getAdapter().getCount() == 2);
        AnnounceClass lClass = (AnnounceClass) lClassList.getAdapter().getItem(0);
        assertEquals("大廈通告", lClass.getNoticeClassName(Locale.TRADITIONAL_CHINESE));
        // The count is 2 because setUp put notices 11 and 12 in class 1 and none in class 2.
        assertEquals(2, lClass.getNoticeCounts());

        // the class's notices, newest first, with the favourite flag of each
        click(lClassList, 0);
        // The notice list lives in the fragment tagged BaseMainFragment; waitForList returns once
        // that fragment's view holds exactly two notices.
        ListView lItemList = waitForList(lActivity, "BaseMainFragment", 2);
        AnnounceItem lNewest = (AnnounceItem) itemAt(lItemList, 0);
        assertEquals(12, lNewest.getNoticeId());
        assertEquals("停水通知", lNewest.getChiTitle());
        // Row text is the Chinese title plus a star from HostUiFactory's adapter: notice 12 is
        // absent from mFavourites, so its row ends with the empty star.
        assertEquals("停水通知 ☆", rowText(lItemList, 0));
        assertEquals("升降機保養 ★", rowText(lItemList, 1));

        // a notice opens as a PDF page, after the visit is counted
        click(lItemList, indexOf(lItemList, 11));
        waitUntil("the PDF page", () -> top(lActivity) instanceof PubPdfFragment);
        assertEquals(mBackend.url() + "/files/lift.pdf", ((PubPdfFragment) top(lActivity)).getPdfUrl());
        // The visit is recorded on the backend asynchronously, so the test waits for exactly one
        // DoVisit call before reading its PointId.
        waitUntil("the visit", () -> calls(mBackend, "DoVisit").size() == 1);
        assertEquals("11", calls(mBackend, "DoVisit").get(0).arg("PointId"));

        // and a notice can be opened by its id alone, in a container of the host's own page
        lModule.displayPdf(android.R.id.content, 12, new OnModuleFragmentListener() {
            @Override
            public void setShellUi(Context context, String title) {
                mTitles.add(title);
            }
        });
        waitUntil("the title", () -> mTitles.contains("停水通知"));
        waitUntil("the host's PDF page", () -> lHost.getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof PubPdfFragment);
        // The first DoVisit came from notice 11, so notice 12's visit is expected as the second
        // call, at index 1.
        waitUntil("the second visit", () -> calls(mBackend, "DoVisit").size() == 2);
        assertEquals("12", calls(mBackend, "DoVisit").get(1).arg("PointId"));
    }

    @Test
    public void aNoticeDetailPageOpensWithItsWebViewAndThePdfAddress() {
        FragmentActivity lHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new AnnounceHkModule.Builder(lHost, estate(), user(), new HostUiFactory(), null).create().displayAsActivity();
        FragmentActivity lActivity = Robolectric.buildActivity(AnnounceActivity.class,
                shadowOf(lHost).getNextStartedActivity()).setup().get();

        String lPdfUrl = mBackend.url() + "/files/lift.pdf";
        // The detail page is built directly from a PDF address, without going through a notice
        // list.
        new AnnounceDetailFragment.Builder(lActivity, lPdfUrl).display();
        waitUntil("the detail page", () -> top(lActivity) instanceof AnnounceDetailFragment && top(lActivity).getView() != null);
        assertEquals(View.VISIBLE, top(lActivity).getView().findViewById(R.id.announce_detail_webView).getVisibility());
        // The address must come back unchanged from the fragment's arguments under the generated
        // class's key.
        assertEquals(lPdfUrl, top(lActivity).getArguments().getString(AnnounceDetailFragment_.M_PDF_URL_ARG));
    }

    /** After the process is gone, a class's notice page comes back with that class's title and notices. */
    @Test
    public void noticePageComesBackInANewProcess() {
        // The controller is kept so the activity's state can be saved into a Bundle later.
        ActivityController<FragmentActivity> lFirst = Robolectric.buildActivity(FragmentActivity.class).setup();
        new AnnounceHkModule.Builder(lFirst.get(), estate(), user(), new HostUiFactory(), null)
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .create().displayInFragment(android.R.id.content, new OnModuleFragmentListener() {
                    @Override
                    public void setShellUi(Context context, String title) {
                        mTitles.add(title);
                    }
                });
        // The class is built in the test with id 1, matching the class in setUp, and the list page
        // for it is shown on top of the module.
        new AnnounceItemListFragmentV2.Builder(lFirst.get())
                .setAnnounceClass(new AnnounceClass(1, ESTATE_ID, "大廈通告", "大厦通告", "Building notices", 2))
                .display();
        // One request confirms the page loaded before its state is saved.
        waitUntil("the notices", () -> calls(mBackend, "GetNoticeListByClassId").size() == 1);
        Bundle lSaved = new Bundle();
        lFirst.saveInstanceState(lSaved);
        // Cleared so the title check below can only pass on a title set by the restored page.
        mTitles.clear();

        // a new process starts without the class the builder held
        new AnnounceItemListFragmentV2.Builder(lFirst.get()).setAnnounceClass(null);
        // A second activity is set up from the saved Bundle, so the notice page must rebuild
        // itself from saved state alone.
        Robolectric.buildActivity(FragmentActivity.class).setup(lSaved);
        waitUntil("the notices again", () -> calls(mBackend, "GetNoticeListByClassId").size() == 2);
        // The second request carries class id 1, so the class survived through the saved state
        // rather than through the builder.
        assertEquals("1", calls(mBackend, "GetNoticeListByClassId").get(1).arg("noticeClassId"));
        assertTrue(mTitles.contains("大廈通告"));
    }

    // ---------------------------------------------------------------- the host app's UI factory

    /**
     * What a host supplies: its layouts and adapters, the requests (GetNoticeClasses, paged
     * GetNoticeListByClassId, GetNoticeContent) and its favourites.
     */
    class HostUiFactory implements AnnounceUiFactory {
        /**
         * Supplies the class list page's layout, an adapter that names each class in the
         * configuration's current language, and the request and parser for the classes.
         */
        @Override
        public AnnounceClassListUiFactory CreateNecessityClassListUIfactory(final Context context, final AnnounceConfiguration configuration) {
            return new AnnounceClassListUiFactory() {
                @Override
                public int createContentLayoutId() {
                    return R.layout.sample_fragment_announce_class_list;
                }

                @Override
                public ArrayAdapter<AnnounceClass> CreateListAdapter() {
                    return new ArrayAdapter<AnnounceClass>(context, android.R.layout.simple_list_item_1) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // android.R.layout.simple_list_item_1 has a TextView as its root, so
                            // the cast holds and only the text needs replacing.
                            TextView lView = (TextView) super.getView(position, convertView, parent);
                            lView.setText(getItem(position).getNoticeClassName(configuration.getCurrentLanguageMode()));
                            return lView;
                        }
                    };
                }

                @Override
                public AnnounceClassListCallBack createCallBack() {
                    return new AnnounceClassListCallBack() {
                        @Override
                        public HttpRequestable getGetNoticeClassesRequester() {
                            return new MerchantRequesterList.GetShopClassList(ESTATE_ID, "");
                        }

                        @Override
                        public ArrayList<AnnounceClass> parseResult2AnnounceClassList(String result) {
                            // The reply is read directly as a JSON array of AnnounceClass, with no
                            // ServerResultParser wrapper, unlike the notice list and content
                            // parsers below.
                            return new Gson().fromJson(result, new TypeToken<ArrayList<AnnounceClass>>() {
                            }.getType());
                        }
                    };
                }
            };
        }

        @Override
        public AnnounceItemListUiFactory CreateNecessityItemListUIfactory(final Context context, AnnounceConfiguration configuration) {
            return new AnnounceItemListUiFactory() {
                @Override
                public AnnounceItemListCallBack createCallBack() {
                    return new HostItemListCallBack();
                }

                @Override
                public Integer createBackgroudResId() {
                    // Null means no background resource is supplied for the item list.
                    return null;
                }

                @Override
                public ArrayAdapter<AnnounceItem> CreateListAdapter(final Map<Long, Boolean> favouriteStates) {
                    return new ArrayAdapter<AnnounceItem>(context, android.R.layout.simple_list_item_1) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            TextView lView = (TextView) super.getView(position, convertView, parent);
                            AnnounceItem lItem = getItem(position);
                            // Boolean.TRUE.equals treats a missing key (a null) the same as false,
                            // so a notice absent from the map shows the empty star.
                            boolean lFavourite = Boolean.TRUE.equals(favouriteStates.get(lItem.getNoticeId()));
                            lView.setText(lItem.getChiTitle() + (lFavourite ? " ★" : " ☆"));
                            return lView;
                        }
                    };
                }

                @Override
                public BaseAdapter CreateBaseListAdapter(Map<Long, Boolean> favouriteStates) {
                    // The base-adapter form gets the same ArrayAdapter, so both paths render rows
                    // the same way.
                    return CreateListAdapter(favouriteStates);
                }
            };
        }

        @Override
        public AnnounceDetailCallBack CreateAnnounceDetailCallBack(Context context, AnnounceConfiguration configuration) {
            return new AnnounceDetailCallBack() {
                @Override
                public HttpRequestable getGetNoticeContentRequester(long noticeId) {
                    // Asks the backend for one notice's content by its id together with fixed
                    // user, paging and estate values.
                    return new AnnounceServerInterface.GetNoticeContent(noticeId, "u1", "t1", 2L, 2L, ESTATE_ID);
                }

                @Override
                public AnnounceDetail parseResult2AnnounceDetail(String result) {
                    ServerResultParser lParser = new ServerResultParser(result);
                    // With no success status the parser result is not used, and the detail comes
                    // back as null.
                    if (lParser.getSuccRequestStatus() == null) {
                        return null;
                    }
                    AnnounceBean lBean = new Gson().fromJson(lParser.getResultData(), AnnounceBean.class);
                    // The bean's title fills both title slots and its mobile content fills all
                    // three content slots.
                    return new AnnounceDetail(lBean.getTitle(), lBean.getTitle(), lBean.getNoticeClassid(),
                            lBean.getNoticeId(), lBean.getContentFormat(), lBean.getMobileContent(),
                            lBean.getMobileContent(), lBean.getMobileContent(), lBean.getIntegral());
                }
            };
        }
    }

    /**
     * The host's item list callbacks, covering the paged notice request, parsing, favourite lookup
     * and favourite toggling; the view lifecycle, refresh and load hooks do nothing here.
     */
    class HostItemListCallBack implements AnnounceItemListCallBack {
        @Override
        public void onFragmentCreateView() {
        }

        @Override
        public void onFragmentDestroyView() {
        }

        @Override
        public MutiPageRequester getGetNoticeClassesRequester(AnnounceClass announceClass) {
            // Each class gets a paged GetNoticeListByClassId requester keyed by the class's id,
            // the test user and the estate.
            return AnnounceServerInterface.GetNoticeListByClassId.getInstance(announceClass.getNoticeClassId(),
                    user(), 2, 2, ESTATE_ID);
        }

        @Override
        public ArrayList<AnnounceItem> parseResult2AnnounceItemList(String result) {
            ArrayList<AnnounceItem> lItems = new ArrayList<>();
            ServerResultParser lParser = new ServerResultParser(result);
            // A reply without success status yields an empty list rather than null, so the page
            // simply shows no notices.
            if (lParser.getSuccRequestStatus() != null) {
                ArrayList<AnnounceItemListBean> lBeans = new Gson().fromJson(lParser.getResultData(),
                        new TypeToken<ArrayList<AnnounceItemListBean>>() {
                        }.getType());
                for (AnnounceItemListBean lBean : lBeans) {
                    // The bean's title fills all three title slots of the item, and the server
                    // time travels with each item for getDtNowFromItem.
                    lItems.add(new AnnounceItem(lBean.getNoticeId(), lBean.getNoticeClassid(), lBean.getTitle(),
                            lBean.getTitle(), lBean.getTitle(), lBean.getPubDate(), lBean.getCurrentServerTime()));
                }
            }
            return lItems;
        }

        @Override
        public String getDtNowFromItem(AnnounceItem item) {
            return item.getCurrentServerTime();
        }

        @Override
        public Boolean checkIfInFavouriteDB(AnnounceItem item) {
            return mFavourites.contains(item.getNoticeId());
        }

        @Override
        public void onItemClick(AnnounceItem item, boolean isFavourite) {
            // Adds or removes the id as the flag says, so repeated clicks with the same flag leave
            // the set unchanged.
            if (isFavourite) {
                mFavourites.add(item.getNoticeId());
            } else {
                mFavourites.remove(item.getNoticeId());
            }
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoad() {
        }
    }

    // ---------------------------------------------------------------- helpers

    static Estate estate() {
        return new Estate.Builder("AppHarmony", ESTATE).create();
    }

    private static Fragment top(FragmentActivity activity) {
        // The module's pages are placed in R.id.contentlayout_necessity, so this returns whichever
        // page is shown there now, or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentlayout_necessity);
    }

    private static ListView waitForList(FragmentActivity activity, String tag, int count) {
        // A one-slot array carries the found list out of the lambda, which can only capture
        // effectively final variables.
        final ListView[] lList = new ListView[1];
        waitUntil("the list " + tag, () -> {
            Fragment lFragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // Before the fragment is added or its view is created there is nothing to search, so
            // the poll just tries again.
            if (lFragment == null || lFragment.getView() == null) {
                return false;
            }
            lList[0] = findList(lFragment.getView());
            // The list counts only once it holds exactly the expected number of items, so a list
            // still loading keeps the wait going.
            return lList[0] != null && dataCount(lList[0]) == count;
        });
        return lList[0];
    }

    private static int indexOf(ListView list, long noticeId) {
        for (int i = 0; i < dataCount(list); i++) {
            if (((AnnounceItem) itemAt(list, i)).getNoticeId() == noticeId) {
                return i;
            }
        }
        // Failing here names the missing id instead of letting a click land on a wrong row.
        throw new AssertionError("no notice " + noticeId);
    }

    private static String rowText(ListView list, int index) {
        return ((TextView) rowAt(list, index)).getText().toString();
    }
}
