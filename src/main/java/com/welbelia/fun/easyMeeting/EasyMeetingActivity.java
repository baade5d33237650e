/*
 * Hosts every page of the meeting-room booking flow inside one activity. Static start methods pack
 * a page tag and the matching fragment builder into an intent, and onCreate reads the tag back,
 * picks that builder and displays its fragment. Callers that need a page's outcome get an
 * RxActivityResult observable, and the show...Page methods that wrap startNow start the page at
 * once and replay its result. A weak reference to the current fragment gives that fragment first
 * say on back presses and lets it receive forwarded activity results. Booking payment goes through
 * Alipay and is reported as an OK or cancelled result.
 */
package com.welbelia.fun.easyMeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.impl.view.base.EmTitleBarManager;
import com.welbelia.fun.easyMeeting.impl.view.page.EmBookFeeConfirmFragment;
import com.welbelia.fun.easyMeeting.impl.view.page.EmBookInfo1Fragment;
import com.welbelia.fun.easyMeeting.impl.view.page.EmDetailFragment;
import com.welbelia.fun.easyMeeting.impl.view.page.EmMultiListFragment;
import com.welbelia.fun.easyMeeting.impl.view.page.EmOrderDetailFragment;
import com.welbelia.fun.easyMeeting.impl.view.page.EmOrderMultiListFragment;
import com.welbelia.fun.easyMeeting.impl.view.page.EmServiceFragment;
import com.welbelia.fun.easyMeeting.impl.view.page.NaActivityRegisterUserInfoFragment;
import com.welbelia.fun.easyMeeting.impl.view.page.NaActivityRegisterUserInfoShowFragment;
import com.welbelia.fun.easyMeeting.model.NaDataManager;
import com.welbelia.fun.easyMeeting.model.bean.EmBookInfo1Bean;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.EmContainerView;
import com.welbelia.fun.easyMeeting.view.inter.EmTitleBarView;
import com.welbelia.pay.AlipayAppOrderPayment;
import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.sino.theMediterranean.AppApplication;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Subscriber;
import rx.observables.ConnectableObservable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Acts as the EmContainerView for its fragments, which navigate, close pages, pay and reach the
 * title bar through the methods below.
 */
public class EasyMeetingActivity extends AppBaseActivity implements EmContainerView {
    /**
     * Read from the intent in initData; showFragmentUi uses it to decide which builder extra to
     * unpack.
     */
    private String mPageTag;

    /**
     * Back stack size at or below which closing a page finishes the whole activity. It is static
     * and not final, so a change applies to every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    private EmTitleBarManager mToolBarManager;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    /**
     * Builder unpacked from the intent for the current page tag; only showFragmentUi assigns it.
     */
    private EmFragmentBuilder mEmFragmentBuilder;
    /**
     * Weak so the activity does not keep a replaced fragment alive. get() may return null once the
     * fragment is collected, and both readers check for that.
     */
    private WeakReference<EmBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Collects a page tag and the builders for the page types, then turns them into the intent for
     * this activity. The EXTRA_ keys are the same ones showFragmentUi reads back, so a key changed
     * here must change there too.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_EmMultiListFragmentBuilder = "EXTRA_EmMultiListFragmentBuilder";
        public static final String EXTRA_EmDetailFragmentBuilder = "EXTRA_EmDetailFragmentBuilder";
        public static final String EXTRA_EmBookInfo1FragmentBuilder = "EXTRA_EmBookInfo1FragmentBuilder";
        public static final String EXTRA_NaActivityRegisterUserInfoFragmentBuilder = "EXTRA_NaActivityRegisterUserInfoFragmentBuilder";
        public static final String EXTRA_EmBaseServiceFragmentBuilder = "EXTRA_EmBaseServiceFragmentBuilder";
        public static final String EXTRA_EmBookFeeConfirmFragmentBuilder = "EXTRA_EmBookFeeConfirmFragmentBuilder";
        public static final String EXTRA_EmOrderMultiListFragmentBuilder = "EXTRA_EmOrderMultiListFragmentBuilder";
        public static final String EXTRA_EmOrderDetailFragmentBuilder = "EXTRA_EmOrderDetailFragmentBuilder";
        public static final String EXTRA_NaActivityRegisterUserInfoShowFragmentBuilder = "EXTRA_NaActivityRegisterUserInfoShowFragmentBuilder";

        String mPageTag;
        private boolean mFlagActivityNewTask;
        private EmMultiListFragment.Builder mEmMultiListFragmentBuilder;
        private EmDetailFragment.Builder mEmDetailFragmentBuilder;
        private EmBookInfo1Fragment.Builder mEmBookInfo1FragmentBuilder;
        private NaActivityRegisterUserInfoFragment.Builder mNaActivityRegisterUserInfoFragmentBuilder;
        private EmServiceFragment.Builder mEmBaseServiceFragmentBuilder;
        private EmBookFeeConfirmFragment.Builder mEmBookFeeConfirmFragmentBuilder;
        private EmOrderMultiListFragment.Builder mEmOrderMultiListFragmentBuilder;
        private EmOrderDetailFragment.Builder mEmOrderDetailFragmentBuilder;
        private NaActivityRegisterUserInfoShowFragment.Builder mNaActivityRegisterUserInfoShowFragmentBuilder;


        private Context mContext;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Starts the activity with no way to get a result back; the result-returning starts pass
         * getIntent to RxActivityResult instead.
         */
        public void displayActivity() {
            Intent lIntent = getIntent();
            mContext.startActivity(lIntent);
        }

        @NonNull
        private Intent getIntent() {
            Intent lIntent = new Intent(mContext, EasyMeetingActivity.class);
            // Starting an activity from a non-Activity context, such as an application context,
            // needs FLAG_ACTIVITY_NEW_TASK, so the flag is forced there even if
            // setFlagActivityNewTask was never called. setFlags replaces any earlier flags rather
            // than adding to them.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Every builder extra is written, the unset ones as null; the receiving side reads
            // only the one that matches the page tag.
            lIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            lIntent.putExtra(EXTRA_EmMultiListFragmentBuilder, mEmMultiListFragmentBuilder);
            lIntent.putExtra(EXTRA_EmDetailFragmentBuilder, mEmDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_EmBookInfo1FragmentBuilder, mEmBookInfo1FragmentBuilder);
            lIntent.putExtra(EXTRA_NaActivityRegisterUserInfoFragmentBuilder, mNaActivityRegisterUserInfoFragmentBuilder);
            lIntent.putExtra(EXTRA_EmBaseServiceFragmentBuilder, mEmBaseServiceFragmentBuilder);
            lIntent.putExtra(EXTRA_EmBookFeeConfirmFragmentBuilder, mEmBookFeeConfirmFragmentBuilder);
            lIntent.putExtra(EXTRA_EmOrderMultiListFragmentBuilder, mEmOrderMultiListFragmentBuilder);
            lIntent.putExtra(EXTRA_EmOrderDetailFragmentBuilder, mEmOrderDetailFragmentBuilder);
            lIntent.putExtra(EXTRA_NaActivityRegisterUserInfoShowFragmentBuilder, mNaActivityRegisterUserInfoShowFragmentBuilder);
            return lIntent;
        }

        public ABuilder setEmMultiListFragmentBuilder(EmMultiListFragment.Builder EmMultiListFragmentBuilder) {
            mEmMultiListFragmentBuilder = EmMultiListFragmentBuilder;
            return this;
        }

        public ABuilder setEmDetailFragmentBuilder(EmDetailFragment.Builder EmDetailFragmentBuilder) {
            mEmDetailFragmentBuilder = EmDetailFragmentBuilder;
            return this;
        }

        public ABuilder setEmBookInfo1FragmentBuilder(EmBookInfo1Fragment.Builder EmBookInfo1FragmentBuilder) {
            mEmBookInfo1FragmentBuilder = EmBookInfo1FragmentBuilder;
            return this;
        }

        public ABuilder setNaActivityRegisterUserInfoFragmentBuilder(NaActivityRegisterUserInfoFragment.Builder NaActivityRegisterUserInfoFragmentBuilder) {
            mNaActivityRegisterUserInfoFragmentBuilder = NaActivityRegisterUserInfoFragmentBuilder;
            return this;
        }

        public ABuilder setEmBaseServiceFragmentBuilder(EmServiceFragment.Builder EmBaseServiceFragmentBuilder) {
            mEmBaseServiceFragmentBuilder = EmBaseServiceFragmentBuilder;
            return this;
        }

        public ABuilder setEmBookFeeConfirmFragmentBuilder(EmBookFeeConfirmFragment.Builder EmBookFeeConfirmFragmentBuilder) {
            mEmBookFeeConfirmFragmentBuilder = EmBookFeeConfirmFragmentBuilder;
            return this;
        }

        public ABuilder setEmOrderMultiListFragmentBuilder(EmOrderMultiListFragment.Builder EmOrderMultiListFragmentBuilder) {
            mEmOrderMultiListFragmentBuilder = EmOrderMultiListFragmentBuilder;
            return this;
        }

        public ABuilder setEmOrderDetailFragmentBuilder(EmOrderDetailFragment.Builder EmOrderDetailFragmentBuilder) {
            mEmOrderDetailFragmentBuilder = EmOrderDetailFragmentBuilder;
            return this;
        }

        public ABuilder setNaActivityRegisterUserInfoShowFragmentBuilder(NaActivityRegisterUserInfoShowFragment.Builder NaActivityRegisterUserInfoShowFragmentBuilder) {
            mNaActivityRegisterUserInfoShowFragmentBuilder = NaActivityRegisterUserInfoShowFragmentBuilder;
            return this;
        }
    }

    /**
     * Opens the room list page and returns nothing. The two overloads below open the same page but
     * return its result as an observable bound to the given activity or fragment.
     */
    public static void start(Context context) {
        final ABuilder builder = new ABuilder(context, EmMultiListFragment.PAGE_TAG);
        builder.setEmMultiListFragmentBuilder(new EmMultiListFragment.Builder()).displayActivity();
    }

    public static <T extends Activity> Observable<Result<T>> start(Context context, T activity) {
        final ABuilder builder = new ABuilder(context, EmMultiListFragment.PAGE_TAG);
        Intent lIntent = builder.setEmMultiListFragmentBuilder(new EmMultiListFragment.Builder()).getIntent();
        return RxActivityResult.on(activity).startIntent(lIntent);

    }

    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment) {
        final ABuilder builder = new ABuilder(context, EmMultiListFragment.PAGE_TAG);
        Intent lIntent = builder.setEmMultiListFragmentBuilder(new EmMultiListFragment.Builder()).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startRoomDetail(Context context, long meetingRoomId) {
        final ABuilder builder = new ABuilder(context, EmDetailFragment.PAGE_TAG);
        builder.setEmDetailFragmentBuilder(new EmDetailFragment.Builder(context, meetingRoomId)).displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startRoomDetail(Context context, T fragment, long meetingRoomId) {
        final ABuilder builder = new ABuilder(context, EmDetailFragment.PAGE_TAG);
        Intent lIntent = builder.setEmDetailFragmentBuilder(new EmDetailFragment.Builder(context, meetingRoomId)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Stored EmBookInfo1Bean rows are all deleted and the register data model's cache is dropped
     * when this method is called, before the page is built. Booking info from an earlier booking
     * therefore cannot carry into this one, whether or not the returned observable is ever
     * subscribed.
     */
    public static <T extends Fragment> Observable<Result<T>> startBookInfo1(Context context, T fragment, EmMeetingRoomListBean meetingRoomListBean) {
        //先清理数据
        DataSupport.deleteAll(EmBookInfo1Bean.class);
        NaDataManager.sNaActivityRegisterDataModel.destroyAllCache();

        final ABuilder builder = new ABuilder(context, EmBookInfo1Fragment.PAGE_TAG);
        Intent lIntent = builder.setEmBookInfo1FragmentBuilder(new EmBookInfo1Fragment.Builder(context, meetingRoomListBean)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static <T extends Fragment> Observable<Result<T>> startBookInfo2UserInfo(Context context, T fragment, EmMeetingRoomListBean emMeetingRoomListBean) {
        final ABuilder builder = new ABuilder(context, NaActivityRegisterUserInfoFragment.PAGE_TAG);
        Intent lIntent = builder.setNaActivityRegisterUserInfoFragmentBuilder(new NaActivityRegisterUserInfoFragment.Builder(context, emMeetingRoomListBean)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * serviceType goes into the service page builder's constructor; canModify is applied
     * afterwards through setCanModify.
     */
    public static <T extends Fragment> Observable<Result<T>> startService(Context context, T fragment, long meetingRoomId, long ordersId, int serviceType, boolean canModify) {
        final ABuilder builder = new ABuilder(context, EmServiceFragment.PAGE_TAG);
        Intent lIntent = builder.setEmBaseServiceFragmentBuilder(new EmServiceFragment.Builder(context, meetingRoomId, ordersId, serviceType).setCanModify(canModify)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startOrderList(Context context) {
        final ABuilder builder = new ABuilder(context, EmOrderMultiListFragment.PAGE_TAG);
        builder.setEmOrderMultiListFragmentBuilder(new EmOrderMultiListFragment.Builder(context)).displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startOrderList(Context context, T fragment) {
        final ABuilder builder = new ABuilder(context, EmOrderMultiListFragment.PAGE_TAG);
        Intent lIntent = builder.setEmOrderMultiListFragmentBuilder(new EmOrderMultiListFragment.Builder(context)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    public static void startOrderDetail(Context context, long ordersId, long meetingRoomId) {
        final ABuilder builder = new ABuilder(context, EmOrderDetailFragment.PAGE_TAG);
        builder.setEmOrderDetailFragmentBuilder(new EmOrderDetailFragment.Builder(context, ordersId, meetingRoomId)).displayActivity();
    }

    /**
     * ordersId is parsed with Long.valueOf before anything is built. "1024" becomes 1024, while a
     * null or non-numeric id throws NumberFormatException and no page starts.
     */
    public static <T extends Fragment> Observable<Result<T>> startOrderDetail(Context context, T fragment, String ordersId, long meetingRoomId) {
        final Long lOrdersId = Long.valueOf(ordersId);
        final ABuilder builder = new ABuilder(context, EmOrderDetailFragment.PAGE_TAG);
        Intent lIntent = builder.setEmOrderDetailFragmentBuilder(new EmOrderDetailFragment.Builder(context, lOrdersId, meetingRoomId)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * Parses the id the same way as the fragment overload, but the result is delivered to the
     * activity.
     */
    public static <T extends Activity> Observable<Result<T>> startOrderDetail(Context context, T activity, String ordersId, long meetingRoomId) {
        final Long lOrdersId = Long.valueOf(ordersId);
        final ABuilder builder = new ABuilder(context, EmOrderDetailFragment.PAGE_TAG);
        Intent lIntent = builder.setEmOrderDetailFragmentBuilder(new EmOrderDetailFragment.Builder(context, lOrdersId, meetingRoomId)).getIntent();
        return RxActivityResult.on(activity).startIntent(lIntent);
    }

    public static <T extends Fragment> Observable<Result<T>> startBookFeeConfirm(Context context, T fragment, EmMeetingRoomListBean emMeetingRoomListBean) {
        final ABuilder builder = new ABuilder(context, EmBookFeeConfirmFragment.PAGE_TAG);
        Intent lIntent = builder.setEmBookFeeConfirmFragmentBuilder(new EmBookFeeConfirmFragment.Builder(context, emMeetingRoomListBean)).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    /**
     * The long order id is handed to the page builder as text, so 42 becomes "42".
     */
    public static <T extends Fragment> Observable<Result<T>> startEmUserInfoShow(Context context, T fragment, long ordersId) {
        final ABuilder builder = new ABuilder(context, NaActivityRegisterUserInfoShowFragment.PAGE_TAG);
        Intent lIntent = builder.setNaActivityRegisterUserInfoShowFragmentBuilder(new NaActivityRegisterUserInfoShowFragment.Builder(context, String.valueOf(ordersId))).getIntent();
        return RxActivityResult.on(fragment).startIntent(lIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent that arrives while this activity is not the root of its task
        // would stack a second copy on an existing task, so such a launch just finishes. Any other
        // non-root start only logs and carries on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }
        setContentView(R.layout.em_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The order matters. The layout must be set before initView looks up the toolbar and
        // animator, and initData must store the page tag before AfterViews reaches showFragmentUi.
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // Null when the intent lacks the extra, in which case none of the tag checks in
        // showFragmentUi match.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar_em_title_bar);
        mViewAnimator = findViewById(R.id.ViewAnimator_em_activity_main);
    }

    /**
     * Must run after initView, because the title bar manager and the navigation listener need
     * mToolbar to be found already.
     */
    void AfterViews() {
        mToolBarManager = new EmTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // The toolbar's navigation button goes through onBackPressed, so the current fragment can
        // intercept it exactly as it does the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {
        // Shows the animator's child at index 1, the second child in the layout.
        mViewAnimator.setDisplayedChild(1);

        // Each tag selects the extra that ABuilder wrote under its own key. The tag must match one
        // of these nine checks; otherwise mEmFragmentBuilder keeps its earlier value, null on
        // first display, when display is called below.
        if (EmMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mEmFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_EmMultiListFragmentBuilder);
        }

        if (EmDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mEmFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_EmDetailFragmentBuilder);
        }

        if (EmBookInfo1Fragment.PAGE_TAG.equals(mPageTag)) {
            mEmFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_EmBookInfo1FragmentBuilder);
        }

        if (NaActivityRegisterUserInfoFragment.PAGE_TAG.equals(mPageTag)) {
            mEmFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_NaActivityRegisterUserInfoFragmentBuilder);
        }

        if (EmServiceFragment.PAGE_TAG.equals(mPageTag)) {
            mEmFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_EmBaseServiceFragmentBuilder);
        }

        if (EmBookFeeConfirmFragment.PAGE_TAG.equals(mPageTag)) {
            mEmFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_EmBookFeeConfirmFragmentBuilder);
        }

        if (EmOrderMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mEmFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_EmOrderMultiListFragmentBuilder);
        }

        if (EmOrderDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mEmFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_EmOrderDetailFragmentBuilder);
        }

        if (NaActivityRegisterUserInfoShowFragment.PAGE_TAG.equals(mPageTag)) {
            mEmFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_NaActivityRegisterUserInfoShowFragmentBuilder);
        }

        // The builder receives this activity as its context before it clears the fragment stack
        // and displays the page.
        mEmFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        // The current fragment is asked first; the page closes only when the fragment returns
        // false or is gone.
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }

    public void closeCurrentPage() {
        // With the threshold at 1, a back stack holding one entry finishes the activity instead of
        // popping its last entry. With 3 entries, super.onBackPressed pops one, leaving 2.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the fragment set last through setCurrentFragment; a collected or
        // never-set fragment receives nothing.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(EmBaseFragment currentFragment) {
        // Each call replaces the earlier target for back presses and forwarded activity results.
        mCurrentFragmentWeakRef = new WeakReference<EmBaseFragment>(currentFragment);
    }

    // 向Fragment传递结果
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef != null) {
            final EmBaseFragment lEmBaseFragment = mCurrentFragmentWeakRef.get();
            if (lEmBaseFragment != null) {
                lEmBaseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Returns true only when a live current fragment consumed the back press.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            final EmBaseFragment lBaseFragment = mCurrentFragmentWeakRef.get();
            if (lBaseFragment != null) {
                final boolean checkResult = lBaseFragment.onBackPressed();
                if (checkResult) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void exitEmModule() {
        AppApplication.back2MainActivity();
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void goBackPage(int backPageNum) {
        // The page count is passed unchanged to the application-wide back navigation.
        AppApplication.goBackPage(backPageNum);
    }

    @Override
    public void startWebPage(String title, String richTextContent) {
        // Opens the shared web view activity with the given rich text and title; the null and true
        // arguments are the same on every call.
        WebViewActivity.start(this, null, richTextContent, title, true);
    }

    @Override
    public void showOldEmDetailPage() {

    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showEmListPage(Context context, T fragment) {

        return null;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showEmDetailPage(Context context, T fragment, String emId) {

        return null;
    }

    /**
     * Pays the order's online amount through the app's Alipay payment and emits its outcome once:
     * RESULT_OK when paid, RESULT_CANCELED when not. An order with nothing to pay online is done
     * at once.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showPayment(Context context, final T fragment, final SubmitApplyFormSuccBean submitPropertyContentSuccBean) {
        // A free order skips Alipay entirely and emits RESULT_OK right away, with no data.
        if (submitPropertyContentSuccBean.isFree()) {
            return Observable.just(new Result<T>(fragment, Activity.RESULT_OK, null));
        }
        // The payment is created inside the subscribe call, so nothing is paid until the
        // observable is subscribed, and each new subscription starts a separate payment.
        return Observable.create(new Observable.OnSubscribe<Result<T>>() {
            @Override
            public void call(final Subscriber<? super Result<T>> subscriber) {
                // This activity hosts the payment, and the language mode comes from the module so
                // the payment matches the module's language.
                new AlipayAppOrderPayment(EasyMeetingActivity.this, new EmPayOrder(submitPropertyContentSuccBean), new OrderPayment.OnFragmentCallBack() {
                    @Override
                    public void paySucc(PayOrder order, String paymentType, String successCode) {
                        // Each callback emits one result and then completes, so a subscriber sees
                        // a single outcome per payment.
                        subscriber.onNext(new Result<T>(fragment, Activity.RESULT_OK, null));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void PayFail(String paymentType, String memo) {
                        subscriber.onNext(new Result<T>(fragment, Activity.RESULT_CANCELED, null));
                        subscriber.onCompleted();
                    }
                }, null).setLanguageMode(EmModule.getInstance().getLanguageMode()).startPay();
            }
        });
    }

    /**
     * A booking's order as the payment takes it: its number and online amount.
     */
    private static class EmPayOrder implements PayOrder {
        /**
         * The bean is kept and read on each call, so the id, order number and online amount come
         * from it directly.
         */
        private final SubmitApplyFormSuccBean mOrder;
        private String mTransactionId;
        /**
         * Starts as the order's remark but can be replaced through setPaymentRemark.
         * getOrderDescription keeps reading the remark from the order, so the two can differ after
         * a set.
         */
        private String mPaymentRemark;

        EmPayOrder(SubmitApplyFormSuccBean order) {
            mOrder = order;
            mPaymentRemark = order.getRemark();
        }

        @Override
        public String getOrderId() {
            return mOrder.getOrdersId();
        }

        @Override
        public String getOrderName8LanguageMode(Locale languageMode) {
            // The locale argument is not used; the name is the module's em_pay_order_name string
            // formatted with the order number.
            return EmModule.getInstance().getContext().getString(R.string.em_pay_order_name, mOrder.getOrderNo());
        }

        @Override
        public String getOrderDescription() {
            return mOrder.getRemark();
        }

        @Override
        public BigDecimal getTotalPrice() {
            // The amount charged is the bean's actual online payment.
            return mOrder.getActualOnlinePayment();
        }

        @Override
        public ArrayList<? extends OrderItem> getOrderItemList() {
            // Returns a new empty list on each call, so the payment gets no line items, only the
            // total.
            return new ArrayList<OrderItem>();
        }

        @Override
        public String getOrderNo() {
            return mOrder.getOrderNo();
        }

        @Override
        public String getTransactionId() {
            // Null until the payment sets it.
            return mTransactionId;
        }

        @Override
        public void setTransactionId(String transactionId) {
            mTransactionId = transactionId;
        }

        @Override
        public String getPaymentRemark() {
            return mPaymentRemark;
        }

        @Override
        public void setPaymentRemark(String paymentRemark) {
            mPaymentRemark = paymentRemark;
        }
    }

    /**
     * The pages ask for the next page and do not always subscribe: the page is started now, and
     * its result is kept for a caller that subscribes later.
     */
    private static <T> Observable<Result<T>> startNow(Observable<Result<T>> start) {
        // replay keeps every item, so a subscriber that arrives later still gets the result and
        // the completion. connect subscribes to the source at once, without waiting for any
        // subscriber.
        ConnectableObservable<Result<T>> lResult = start.replay();
        lResult.connect();
        return lResult;
    }

    @Override
    public EmTitleBarView getEmToolBarView() {
        // Null until AfterViews has run during onCreate.
        return mToolBarManager;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showOrderDetailPage(Context context, T fragment, String ordersId, long meetingRoomId) {
        // Each of these page methods wraps the matching static start in startNow, so the returned
        // observable can be subscribed later or not at all.
        return startNow(startOrderDetail(context, fragment, ordersId, meetingRoomId));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showBookInfo2UserInfoPage(Context context, T fragment, EmMeetingRoomListBean emMeetingRoomListBean) {
        return startNow(startBookInfo2UserInfo(context, fragment, emMeetingRoomListBean));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showServicePage(Context context, T fragment, long lMeetingRoomId, long lOrdersId, int lServiceType2ValueAdded, boolean lCanModify) {
        return startNow(startService(context, fragment, lMeetingRoomId, lOrdersId, lServiceType2ValueAdded, lCanModify));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showBookInfo1Page(Context context, T fragment, EmMeetingRoomListBean lEmMeetingRoomListBean) {
        return startNow(startBookInfo1(context, fragment, lEmMeetingRoomListBean));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showOrderListPage(Context context, T fragment) {
        return startNow(startOrderList(context, fragment));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showRoomDetailPage(Context context, T fragment, long lMeetingRoomId) {
        return startNow(startRoomDetail(context, fragment, lMeetingRoomId));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showEmUserInfoShowPage(Context context, T fragment, long lOrdersId) {
        return startNow(startEmUserInfoShow(context, fragment, lOrdersId));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showBookFeeConfirmPage(Context context, T fragment, EmMeetingRoomListBean emMeetingRoomListBean) {
        return startNow(startBookFeeConfirm(context, fragment, emMeetingRoomListBean));
    }
}
