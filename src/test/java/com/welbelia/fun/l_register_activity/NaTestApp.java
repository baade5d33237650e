package com.welbelia.fun.l_register_activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.backend.SoapBackend;
import com.welbelia.backend.Store;
import com.welbelia.backend.parts.AccountMethods;
import com.welbelia.backend.parts.ActivityRegisterMethods;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NewsActivityInter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaContainerView;
import com.welbelia.fun.l_register_activity.register.view.inter.NaTitleBarView;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityDetailFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityOrderDetailFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityOrderMultiListFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityRegisterUserInfoFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityRegisterUserInfoShowFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaActivityTicketListFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaApplyFeeConfirmFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaDisclaimerFragment;
import com.welbelia.fun.l_register_activity.register.view.page.NaMultiListFragment;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerOption;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import rx.Observable;

import rx_activity_result.Result;

/**
 * What the app's start does for the activity registration module, for the tests: the backend
 * stand-in on this machine with an estate's activities (a free one with a form, a paid one with
 * tickets and a disclaimer), a logged-in user, and ActivityRegisterModule initialised with the app's
 * background service and that user. The pages are shown in a host implementing NaContainerView,
 * which keeps the pages asked for.
 */
public final class NaTestApp {

    public static final String USER_ID = "U5";
    public static final String TOKEN = "T-U5";
    public static final long FREE_ACTIVITY = 1;
    public static final long PAID_ACTIVITY = 2;
    public static final long TICKET_ADULT = 21;
    public static final long TICKET_CHILD = 22;
    public static final long PROPERTY_NAME = 101;
    public static final long PROPERTY_PHONE = 102;
    public static final long PROPERTY_MEAL = 103;

    public final SoapBackend backend;

    private NaTestApp(SoapBackend backend) {
        this.backend = backend;
    }

    /** The user the app hands to the module (the app's UserBean implements NewsActivityInter). */
    public static class TestUser extends UserInfo implements NewsActivityInter {
        public TestUser(String userId, String userToken) {
            super(userId, userToken, "陳大文", "陈大文", "Chan Tai Man");
        }
    }

    public static NaTestApp start() throws Exception {
        SoapBackend lBackend = SoapBackend.start(0).useForApp();
        Store lStore = lBackend.store();
        JsonObject lUser = AccountMethods.userRow(USER_ID, "chan", "abc123", "chan@example.com");
        lUser.addProperty("UserToken", TOKEN);
        lStore.table(AccountMethods.TABLE_USERS).insert(lUser);
        JsonObject lOther = AccountMethods.userRow("U6", "lee", "abc123", "lee@example.com");
        lOther.addProperty("UserToken", "T-U6");
        lStore.table(AccountMethods.TABLE_USERS).insert(lOther);

        DateTime lNow = DateTime.now().withMillisOfSecond(0);
        // free: registration open, 30 places, a name and a phone are required
        JsonObject lFree = activity(FREE_ACTIVITY, "Harbour Walk", lNow.minusDays(1), lNow.plusDays(5), lNow.plusDays(10), false, false);
        lFree.addProperty("Capacity", 30);
        lStore.table(ActivityRegisterMethods.TABLE_ACTIVITIES).insert(lFree);
        lStore.table(ActivityRegisterMethods.TABLE_PROPERTIES).insert(property(PROPERTY_NAME, FREE_ACTIVITY, "Name", "Text", true, 1));
        lStore.table(ActivityRegisterMethods.TABLE_PROPERTIES).insert(property(PROPERTY_PHONE, FREE_ACTIVITY, "Phone", "Telphone", true, 2));
        // paid: registration open, tickets, a disclaimer, one required name
        JsonObject lPaid = activity(PAID_ACTIVITY, "Cooking Class", lNow.minusDays(1), lNow.plusDays(5), lNow.plusDays(10), true, true);
        lPaid.addProperty("Capacity", 20);
        lStore.table(ActivityRegisterMethods.TABLE_ACTIVITIES).insert(lPaid);
        lStore.table(ActivityRegisterMethods.TABLE_TICKETS).insert(ticket(TICKET_ADULT, PAID_ACTIVITY, "Adult", "120.00", 10, 4));
        lStore.table(ActivityRegisterMethods.TABLE_TICKETS).insert(ticket(TICKET_CHILD, PAID_ACTIVITY, "Child", "60.00", 0, 4));
        lStore.table(ActivityRegisterMethods.TABLE_PROPERTIES).insert(property(PROPERTY_MEAL, PAID_ACTIVITY, "Name", "Text", true, 1));
        for (int lI = 1; lI <= 2; lI++) {
            JsonObject lImage = new JsonObject();
            lImage.addProperty("ImageId", lI);
            lImage.addProperty("Type", 5);
            lImage.addProperty("PointId", PAID_ACTIVITY);
            lImage.addProperty("ImageUrl", lBackend.url() + "/files/cooking" + lI + ".jpg");
            lImage.addProperty("Sort", lI);
            lStore.table(ActivityRegisterMethods.TABLE_IMAGES).insert(lImage);
        }

        Context lContext = RuntimeEnvironment.getApplication();
        // the app's configuration, created at the app's start
        new BaseAppConfiguration.InnerBuilder() {
            @Override
            protected BaseAppConfiguration createConfiguration() {
                return new BaseAppConfiguration();
            }
        }.create(lContext);
        ImageBuilder.initImageBuilder(lContext);
        ActivityRegisterModule.getInstance().init(lContext,
                new ServerOption("http://app.example/AppService.svc", "IAppService", "secret"), Locale.ENGLISH, false);
        ActivityRegisterModule.getInstance().setUser(new TestUser(USER_ID, TOKEN));
        NaDataManager.destroyAllCache();
        return new NaTestApp(lBackend);
    }

    public void stop() {
        backend.stop();
    }

    public static JsonObject activity(long id, String name, DateTime joinStart, DateTime joinEnd, DateTime start,
                                      boolean paid, boolean disclaimer) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("EasyActivityId", id);
        lRow.addProperty("Name", name);
        lRow.addProperty("ViceName", name + " for residents");
        lRow.addProperty("ImageUrl", "");
        lRow.addProperty("JoinStartTime", joinStart.toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("JoinEndTime", joinEnd.toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("StartTime", start.toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("EndTime", start.plusHours(3).toString("yyyy-MM-dd'T'HH:mm:ss"));
        lRow.addProperty("Addr", "Clubhouse Hall");
        lRow.addProperty("Lat", "22.28552");
        lRow.addProperty("Lng", "114.15769");
        lRow.addProperty("Content", "<p>" + name + " with our chef.</p>");
        lRow.addProperty("CanOnlineEnlist", true);
        lRow.addProperty("IsNeedpayment", paid);
        lRow.addProperty("IsOfflinePayment", false);
        lRow.addProperty("NeedDisclaimer", disclaimer);
        lRow.addProperty("Disclaimer", disclaimer ? "<p>Take part at your own risk.</p>" : "");
        lRow.addProperty("LimitNumType", 1);
        lRow.addProperty("DaysBeforeCancel", 2);
        lRow.addProperty("TipsText", "Please pay within 15 minutes.");
        lRow.addProperty("PageViews", 0);
        return lRow;
    }

    public static JsonObject ticket(long id, long activityId, String name, String price, int inventory, int limitedBuy) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("TicketId", id);
        lRow.addProperty("EasyActivityId", activityId);
        lRow.addProperty("Name", name);
        lRow.addProperty("Instruction", name + " ticket");
        lRow.add("Price", JsonParser.parseString(price));
        lRow.addProperty("Inventory", inventory);
        lRow.addProperty("LimitedBuy", limitedBuy);
        return lRow;
    }

    public static JsonObject property(long id, long activityId, String name, String type, boolean required, int sort) {
        JsonObject lRow = new JsonObject();
        lRow.addProperty("TemplatePropertyId", id);
        lRow.addProperty("PropertyContentType", "EasyActivity");
        lRow.addProperty("PointId", activityId);
        lRow.addProperty("TemplateId", activityId);
        lRow.addProperty("PropertyName", name);
        lRow.addProperty("PropertyType", type);
        lRow.addProperty("RequiredNeed", required);
        lRow.addProperty("LimitedLength", 50);
        lRow.add("ItemList", new JsonArray());
        lRow.addProperty("Sort", sort);
        return lRow;
    }

    public List<JsonObject> rows(String table) {
        return backend.store().table(table).all();
    }

    /** Shows the page as the host's first page. */
    public static Host open(NaFragmentBuilder<?> builder) {
        Host lHost = Robolectric.buildActivity(Host.class).setup().get();
        builder.setContext(lHost);
        builder.clearFragmentStack().display();
        idle();
        return lHost;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's delayed tasks due within the time run. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (the answers arrive on the main thread). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long lEnd = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < lEnd) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** A page a registration page asked its host for. */
    public static class PageRequest {
        public final String page;
        public final Object argument;

        PageRequest(String page, Object argument) {
            this.page = page;
            this.argument = argument;
        }
    }

    /**
     * Host of the registration pages on the module's activity layout: its title bar, the user, and
     * the pages asked for (kept; the next page is opened by the test in a host of its own, as the
     * app opens each page in a screen of its own).
     */
    public static class Host extends CaBaseActivity implements NaContainerView {
        public final List<PageRequest> requests = new ArrayList<>();
        public final List<String> kickOuts = new ArrayList<>();
        public boolean backToMain;
        private TitleBar mTitleBar;
        private NaBaseFragment mCurrentFragment;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.na_activity_main);
            mTitleBar = new TitleBar((Toolbar) findViewById(R.id.toolbar_na_title_bar));
        }

        public TitleBar getTitleBar() {
            return mTitleBar;
        }

        public Fragment currentPage() {
            return getSupportFragmentManager().findFragmentById(mContainerResID);
        }

        public PageRequest lastRequest() {
            return requests.isEmpty() ? null : requests.get(requests.size() - 1);
        }

        @Override
        public NaTitleBarView getNaToolBarView() {
            return mTitleBar;
        }

        @Override
        public void setCurrentFragment(NaBaseFragment currentFragment) {
            mCurrentFragment = currentFragment;
        }

        @Override
        public void onBackPressed() {
            if (mCurrentFragment == null || !mCurrentFragment.onBackPressed()) {
                super.onBackPressed();
            }
        }

        private <T> Observable<Result<T>> request(String page, Object argument) {
            requests.add(new PageRequest(page, argument));
            return Observable.empty();
        }

        @Override
        public <T extends Fragment> Observable<Result<T>> startNaHomeMultiListFragmentPage(Context context, T fragment) {
            return request(NaMultiListFragment.PAGE_TAG, null);
        }

        @Override
        public <T extends Fragment> Observable<Result<T>> startNaActivityDetailFragmentPage(Context context, T fragment, long noticeId) {
            return request(NaActivityDetailFragment.PAGE_TAG, noticeId);
        }

        @Override
        public <T extends Fragment> Observable<Result<T>> startNaActivityOrderMultiListFragmentPage(Context context, T fragment) {
            return request(NaActivityOrderMultiListFragment.PAGE_TAG, null);
        }

        @Override
        public <T extends Fragment> Observable<Result<T>> startNaActivityOrderDetailFragmentPage(Context context, T fragment, String ordersId) {
            return request(NaActivityOrderDetailFragment.PAGE_TAG, ordersId);
        }

        @Override
        public <T extends Fragment> Observable<Result<T>> startNaActivityRegisterUserInfoShowFragmentPage(Context context, T fragment, NaOrderListBean naOrderListBean) {
            return request(NaActivityRegisterUserInfoShowFragment.PAGE_TAG, naOrderListBean);
        }

        @Override
        public <T extends Fragment> Observable<Result<T>> startNaActivityTicketListFragmentPage(Context context, T fragment, NaListBean naListBean) {
            return request(NaActivityTicketListFragment.PAGE_TAG, naListBean);
        }

        @Override
        public <T extends Fragment> Observable<Result<T>> startNaActivityRegisterUserInfoFragmentPage(Context context, T fragment, NaListBean naListBean) {
            return request(NaActivityRegisterUserInfoFragment.PAGE_TAG, naListBean);
        }

        @Override
        public <T extends Fragment> Observable<Result<T>> startNaActivityApplyFeeConfirmFragmentPage(Context context, T fragment, NaListBean naListBean) {
            return request(NaApplyFeeConfirmFragment.PAGE_TAG, naListBean);
        }

        @Override
        public <T extends Fragment> Observable<Result<T>> startNaDisclaimerFragmentPage(Context context, T fragment, NaListBean naListBean) {
            return request(NaDisclaimerFragment.PAGE_TAG, naListBean);
        }

        @Override
        public void back2MainActivity() {
            backToMain = true;
        }

        @Override
        public UserInterface getUser_2() throws UserNotLoginException {
            NewsActivityInter lUser = ActivityRegisterModule.getInstance().getUserLoginBean();
            if (lUser == null) {
                throw new UserNotLoginException("not logged in");
            }
            return lUser;
        }

        @Override
        public void showKickOutUiAction(String kickOutMessage) {
            kickOuts.add(kickOutMessage);
        }

        @Override
        public void showPermissionRejectUiAction(String permissionRejectMessage) {
            kickOuts.add(permissionRejectMessage);
        }

        @Override
        public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
            kickOuts.add(identityInvalidationMessage);
        }

        @Override
        public Observable<UserInterface> showUserLoginUiAction() {
            return Observable.<UserInterface>just(ActivityRegisterModule.getInstance().getUserLoginBean());
        }

        @Override
        public void showUserNoExistUiAction() {
            kickOuts.add("login");
        }
    }

    /** The title bar of the host layout. */
    public static class TitleBar implements NaTitleBarView {
        private final Toolbar mToolbar;
        private final TextView mTitleTv;
        private final TextView mSaveTv;
        private final TextView mSubmitTv;
        private final TextView mNextTv;
        private final TextView mMyOrderListTv;

        TitleBar(Toolbar toolbar) {
            mToolbar = toolbar;
            mTitleTv = toolbar.findViewById(R.id.titleTv_na_title_bar);
            mSaveTv = toolbar.findViewById(R.id.saveTv_na_title_bar);
            mSubmitTv = toolbar.findViewById(R.id.submit_na_title_bar);
            mNextTv = toolbar.findViewById(R.id.nextTv_na_title_bar);
            mMyOrderListTv = toolbar.findViewById(R.id.myOrderListTv_na_title_bar);
        }

        public String title() {
            return mTitleTv.getText().toString();
        }

        public TextView myOrderList() {
            return mMyOrderListTv;
        }

        private TitleBar show(View view, boolean show) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        @Override public TitleBar init() { renew(); return this; }
        @Override public void renew() { show(mSaveTv, false).show(mSubmitTv, false).show(mNextTv, false).show(mMyOrderListTv, false); }
        @Override public Toolbar getToolbar() { return mToolbar; }
        @Override public TextView getTitleView() { return mTitleTv; }
        @Override public void showToolBarView() { mToolbar.setVisibility(View.VISIBLE); }
        @Override public void dismissToolBarView() { mToolbar.setVisibility(View.GONE); }
        @Override public TitleBar setTitle(int titleResId) { return setTitle(mToolbar.getContext().getString(titleResId)); }
        @Override public TitleBar setTitle(@Nullable String title) { mTitleTv.setText(title); return this; }
        @Override public TitleBar clickTitle(View.OnClickListener l) { mTitleTv.setOnClickListener(l); return this; }
        @Override public TitleBar showSave(boolean show) { return show(mSaveTv, show); }
        @Override public TitleBar clickSave(View.OnClickListener l) { mSaveTv.setOnClickListener(l); return this; }
        @Override public TitleBar showMessageHistory(boolean visibility) { return this; }
        @Override public TitleBar clickMessageHistory(View.OnClickListener l) { return this; }
        @Override public TitleBar setMessageHistoryCnt(String cnt) { return this; }
        @Override public TitleBar setMessageHistoryCntLyVisible(boolean visible) { return this; }
        @Override public TitleBar showSubmit(boolean show) { return show(mSubmitTv, show); }
        @Override public TitleBar clickSubmit(View.OnClickListener l) { mSubmitTv.setOnClickListener(l); return this; }
        @Override public TitleBar showNext(boolean show) { return show(mNextTv, show); }
        @Override public TitleBar clickNext(View.OnClickListener l) { mNextTv.setOnClickListener(l); return this; }
        @Override public TitleBar showMyOrderList(boolean show) { return show(mMyOrderListTv, show); }
        @Override public TitleBar clickMyOrderList(View.OnClickListener l) { mMyOrderListTv.setOnClickListener(l); return this; }
    }
}
