/*
 * Shows one points-mall voucher, lets the user choose a quantity and redeems it for points. Once
 * the view exists, the fragment starts up to two requests. The voucher detail request fills
 * mVoucherDetailBean and drives updataUI. If a user is logged in, the points-balance request fills
 * mUserIntergralBean. The +/- buttons keep the quantity, held in a non-focusable text field,
 * within stock, per-buyer limit and balance. The exchange button checks the balance, asks for
 * confirmation and calls buyObtainVoucher. Both beans stay null until their responses arrive, so
 * every click path tests them first.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.UserIntergralBean;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.VoucherDetailBean;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.helper.Helper_Image;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.personalcenter.listener.LogoutNotificationListener;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.joda.time.DateTime;

/**
 * @description 代金券详情页
 */

public class PointMallToVoucherDetailFragment extends PointsMallBaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which Builder.create stores the voucher id and onAttach reads it back, so
     * both sides must use this one constant.
     */
    private static final String EXTRA_VOUCHER_ID = "EXTRA_VOUCHER_ID";
    public static final String PAGE_TAG = PointMallToVoucherDetailFragment.class.getSimpleName();
    /**
     * Shared static flag raised after a successful redemption; this class sets it to true and
     * never resets it.
     */
    public static boolean mIfReloadMyCredits = false;
    ImageView mVoucherIMGDetail;
    Button mVoucherIncreaseBT;
    EditText mVoucherNumsET;
    Button mVoucherReduceBT;
    TextView mVoucherInformationTV;
    TextView mIntegralTV;
    TextView mParValue;
    TextView mVoucherUsableRangeTV;
    TextView mVoucherValidityTV;
    TextView mVoucherUseConditionTV;
    TextView mVoucherUseDesTV;
    LinearLayout mVoucherUseDesLayout;
    TextView mVoucherDetailIntegralTV;
    TextView mVoucherIntegralTV;
    Button mExchangeBT;
    TextView mTips;
    /**
     * Voucher id from the arguments, 0 when the key is absent; it is narrowed to int when sent to
     * the server.
     */
    long mVoucherId;
    TextView mVoucherStockTv;
    TextView mCanBuyCountTv;
    /**
     * Null until the detail response parses; AfterViews and the click handlers test it before use.
     */
    private VoucherDetailBean mVoucherDetailBean;
    /**
     * Null until a logged-in user's points response parses; while it is null the exchange button
     * opens the login flow instead of redeeming.
     */
    private UserIntergralBean mUserIntergralBean;
    /**
     * Token of the logged-in user for the balance and redemption requests; it stays null when
     * nobody is logged in.
     */
    private String mUserToken = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle lArguments = getArguments();
        // Expects the arguments bundle set by Builder.create, which stores the id as a long even
        // though the builder takes an int.
        mVoucherId = lArguments.getLong(EXTRA_VOUCHER_ID, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        // The page start here and the page end in onPause use the same page name, so the analytics
        // tool can pair them.
        MobclickAgent.onPageStart("Go购CIC Coin奖赏详情页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购CIC Coin奖赏详情页");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_pointmall_to_voucher_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the requests first, then binds views. The response handlers write to views found
        // by findViews, so they rely on AfterViews having run before a response is handled.
        AfterInject();
        AfterViews(view);
    }

    void AfterInject() {
        initDatas();
        requestDatas();
    }

    private void initDatas() {
        try {
            // 登录
            if (ECommerce.getInstance().getPersonalCenterModule().getUser() != null) {
                mUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
                requestService_UserIntergral();
            }

        } catch (PersonalCenterException.UserNotLoginException e) {
            // A missing login is only logged. mUserToken and the balance bean then stay null, and
            // the page behaves as for a guest.
            e.printStackTrace();
        }
    }

    private void requestDatas() {
        requestService_VoucherDetails();
    }

    void AfterViews(View view) {
        // bind
        findViews(view);
        // init UI
        initUI();
        // updata UI
        if (mVoucherDetailBean != null) {
            // Fills the views at once when the detail is already held, as when the view is
            // recreated for a fragment instance that kept its fields.
            updataUI();
        }
    }

    private void findViews(View view) {
        mVoucherIMGDetail = (ImageView) view.findViewById(R.id.voucher_detail_imgvp);
        mParValue = (TextView) view.findViewById(R.id.ec_par_value);
        mVoucherInformationTV = (TextView) view.findViewById(R.id.voucher_information);
        mIntegralTV = (TextView) view.findViewById(R.id.voucher_integral_tv);
        mVoucherUsableRangeTV = (TextView) view.findViewById(R.id.voucher_usable_range);
        mVoucherValidityTV = (TextView) view.findViewById(R.id.vourcher_validity);
        mVoucherUseConditionTV = (TextView) view.findViewById(R.id.voucher_use_condition);
        mVoucherUseDesTV = (TextView) view.findViewById(R.id.voucher_use_des_tv);
        mVoucherUseDesLayout = (LinearLayout) view.findViewById(R.id.voucher_use_des_layout);
        mVoucherIntegralTV = (TextView) view.findViewById(R.id.voucher_integral);
        mVoucherReduceBT = (Button) view.findViewById(R.id.voucher_reduce);
        mVoucherIncreaseBT = (Button) view.findViewById(R.id.voucher_increase);
        mVoucherNumsET = (EditText) view.findViewById(R.id.voucher_nums);
        mVoucherDetailIntegralTV = (TextView) view.findViewById(R.id.voucher_detail_integral);
        mExchangeBT = (Button) view.findViewById(R.id.voucher_detail_exchange);
        mTips = (TextView) view.findViewById(R.id.voucher_valuable_tips);
        mVoucherStockTv = (TextView) view.findViewById(R.id.voucher_stock_tv);
        mCanBuyCountTv = (TextView) view.findViewById(R.id.can_buy_count_tv);
    }

    private void initUI() {
        mActivity.getToolBarManager().setTitle(R.string.point_mall_to_voucher_detail);
        int languageId = ECommerce.getConfiguration().getLanguageId();
        // English labels use the smaller size 15; other languages use 18.
        if (ECommerce.LANGUAGE_ID_ENGLISH == languageId) {
            mExchangeBT.setTextSize(15);
        } else {
            mExchangeBT.setTextSize(18);
        }

        mVoucherIncreaseBT.setOnClickListener(this);
        mVoucherReduceBT.setOnClickListener(this);
        mExchangeBT.setOnClickListener(this);
        // The quantity can't be typed and changes only through the +/- buttons, so it stays a
        // decimal string for the Long.parseLong calls in updataUI and onClick.
        mVoucherNumsET.setFocusable(false);
    }

    private void updataUI() {
        if (mVoucherDetailBean.getVoucherStock() == 0) {
            // With no stock, the exchange button is grayed out and stops taking clicks.
            mExchangeBT.setBackgroundResource(R.drawable.circleconer_button_gray);
            mExchangeBT.setClickable(false);
        }
        //加载图片
        new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_2_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_2_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .display(mVoucherIMGDetail, mVoucherDetailBean.getDetailImage());

        // Tapping the image opens the same detail image full size.
        mVoucherIMGDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper_Image.gotoBigPicture(mActivity, mVoucherDetailBean.getDetailImage());
            }
        });

        // Total cost is unit points times the quantity in the field, e.g. 200 points and quantity
        // 1 give "200" followed by the points-unit string.
        String lText = mVoucherDetailBean.getPoint() * Long.parseLong("" + mVoucherNumsET.getText().toString()) + mActivity.getString(R.string.ec_integral);
        mVoucherIntegralTV.setText(lText);

        mVoucherInformationTV.setText(mVoucherDetailBean.getVoucherName());
        // Unit points are shown alone here; the total for the chosen quantity goes to
        // mVoucherIntegralTV above.
        mIntegralTV.setText(String.valueOf(mVoucherDetailBean.getPoint()));
        // The par value and, below, the amount condition are passed to the format string through
        // an int cast.
        mParValue.setText(String.format(mActivity.getString(R.string.par_value), (int) mVoucherDetailBean.getVoucherPrice()));

        // A positive expirationDay means validity counted in days, formatted into
        // vourcher_expiration; otherwise the fixed expirationDate is shown as yyyy-MM-dd.
        if (mVoucherDetailBean.getExpirationDay() > 0) {
            mVoucherValidityTV.setText(String.format(mActivity.getString(R.string.vourcher_expiration), mVoucherDetailBean.getExpirationDay()));
        } else {
            mVoucherValidityTV.setText(new DateTime(mVoucherDetailBean.getExpirationDate()).toString("yyyy-MM-dd"));
        }


        mVoucherUsableRangeTV.setText(String.valueOf(mVoucherDetailBean.getRangeName()));
        mVoucherUseConditionTV.setText(String.format(mActivity.getString(R.string.vourcher_use), (int) mVoucherDetailBean.getAmountCondition()));

        // The usage notes are HTML, and their section is made visible only when the notes are
        // non-empty.
        if (mVoucherDetailBean.getInstructions() != null && !mVoucherDetailBean.getInstructions().isEmpty()) {
            mVoucherUseDesLayout.setVisibility(View.VISIBLE);
            String lInstructions = mVoucherDetailBean.getInstructions();
            mVoucherUseDesTV.setText(Html.fromHtml(lInstructions));
        }

        mVoucherStockTv.setText("" + mVoucherDetailBean.getVoucherStock());
        int quantityCondition = mVoucherDetailBean.getQuantityCondition();
        // A quantityCondition of 0 means no per-buyer limit, the same reading onClick uses, so the
        // limit label appears only for a nonzero value.
        if (quantityCondition != 0) {
            mCanBuyCountTv.setVisibility(View.VISIBLE);
            mCanBuyCountTv.setText(String.format(mActivity.getString(R.string.only_pcs_per_buyer),
                    String.valueOf(mVoucherDetailBean.getQuantityCondition())));
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        //奖券数量减少

        if (R.id.voucher_reduce == id) {
            if (mVoucherDetailBean != null) {
                long lCount = Long.parseLong("" + mVoucherNumsET.getText().toString());
                // Quantity never drops below 1. At 1 the same values are written back; above 1 it
                // is decremented, e.g. 3 becomes 2 and the total becomes 2 times the unit points.
                if (lCount == 1) {

                    mVoucherNumsET.setText("" + lCount);
                    mVoucherIntegralTV.setText(mVoucherDetailBean.getPoint() * lCount + mActivity.getString(R.string.ec_integral));
                } else {
                    mVoucherNumsET.setText("" + (lCount -= 1));
                    mVoucherIntegralTV.setText(mVoucherDetailBean.getPoint() * lCount + mActivity.getString(R.string.ec_integral));
                }
            }
        } else if (R.id.voucher_increase == id) {
            if (mVoucherDetailBean != null) {
                long lCount = Long.parseLong("" + mVoucherNumsET.getText().toString());
                // Tentative new quantity, with its cost in lL; the field changes only if all the
                // checks below pass.
                lCount += 1;
                long lL = mVoucherDetailBean.getPoint() * lCount;
                if (lCount <= mVoucherDetailBean.getVoucherStock()) {
                    int lQuantityCondition = mVoucherDetailBean.getQuantityCondition();
                    // Per-buyer limit, where 0 falls back to the stock. E.g. with stock 5 and
                    // limit 2, going from 2 to 3 shows the only-2-per-buyer toast.
                    if (lQuantityCondition == 0) {
                        lQuantityCondition = (int) mVoucherDetailBean.getVoucherStock();
                    }
                    if (lCount <= lQuantityCondition) {
                        // The balance is checked only when it is known, so a guest can raise the
                        // quantity up to stock and limit. E.g. balance 500, unit 200: going from 2
                        // to 3 costs 600 and shows insufficient credits.
                        if (mUserIntergralBean != null) {
                            if (lL <= mUserIntergralBean.getScore()) {
                                mVoucherNumsET.setText("" + lCount);
                                mVoucherIntegralTV.setText(lL + mActivity.getString(R.string.ec_integral));
                            } else {
                                Toast.Short(mActivity, mActivity.getString(R.string.insufficient_credits));
                            }
                        } else {
                            mVoucherNumsET.setText("" + lCount);
                            mVoucherIntegralTV.setText(lL + mActivity.getString(R.string.ec_integral));
                        }
                    } else {
                        Toast.Short(mActivity,
                                String.format(mActivity.getString(R.string.only_pcs_per_buyer),
                                        String.valueOf(lQuantityCondition)));
                    }
                } else {
                    Toast.Short(mActivity, mActivity.getString(R.string.insufficient_stock));
                }

            }

        } else if (R.id.voucher_detail_exchange == id) {
            // Redemption needs both beans. If either is null, including while the balance request
            // is pending or has failed, the login flow runs instead.
            if (mVoucherDetailBean != null && mUserIntergralBean != null) {
                // Re-checks the current quantity's cost against the balance before asking for
                // confirmation.
                if (mUserIntergralBean.getScore() < Long.parseLong("" + mVoucherNumsET.getText().toString()) * mVoucherDetailBean.getPoint()) {
                    Toast.Short(mActivity, mActivity.getString(R.string.insufficient_credits));
                } else {
                    showConvertDialog();
                }
            } else {
                showLoginDialog();
            }
        }

    }

    /**
     * Sends the redemption to the merchant server with the user token, merchant and estate ids,
     * voucher id and the field's quantity parsed as int; the body goes to
     * handleServerResult_BuyObtainVoucher.
     */
    private void buyObtainVoucher() {
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lRequestable = PointsMallServerInterface.BuyObtainVoucher.getInstance(mUserToken,
                ECommerce.getConfiguration().getAppMerchantId(),
                ECommerce.getConfiguration().getAppEstateId(),
                mVoucherDetailBean.getVoucherId(), Integer.parseInt("" + mVoucherNumsET.getText().toString()));
        mActivity.getServerRequestBuilder()
                .setHttpRequester(lRequestable)
                .setServerOption(lServerOption)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String requestTag, String responseData) {
                        handleServerResult_BuyObtainVoucher(responseData);
                    }
                }).start();
    }

    private void handleServerResult_BuyObtainVoucher(String result) {
        // Failures passed to onEcRequestFail are ignored; the subclass below handles a logged-out
        // user and stock errors.
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                Toast.Short(mActivity, mActivity.getString(R.string.redeem_success));
                // Raises the shared flag, then pops this page before showing the redemption record
                // page.
                mIfReloadMyCredits = true;
                // 关闭当前界面
                mActivity.onBackPressed();
                // 打开代金券兑换的历史页面
                new RecordConversionFragment.Builder(mActivity).display();
            }
        };
        new ServerResultHandler(mActivity, result, lListener) {

            @Override
            protected void dealUserOffline(RequestStatus requestStatus) {
                ECommerce.getInstance().getPersonalCenterModule().logoutNotification(mContext, requestStatus.getStateMsg(), new LogoutNotificationListener() {
                    @Override
                    public void loginAgain(User user) {
                        // After re-login only the token and balance are refreshed. The redemption
                        // isn't resent, so the user has to tap exchange again.
                        mUserToken=user.getUserToken();
                        requestService_UserIntergral();
                    }
                });
            }

            @Override
            protected boolean dealSpecialError(RequestStatus requestStatus) {
                switch (requestStatus.getStateCode()) {
                    // State code 20011 gets an out-of-stock toast. Every code, this one included,
                    // then goes on to the superclass handling, whose result is returned.
                    case 20011:
                        // 库存不足
                        Toast.Short(PointMallToVoucherDetailFragment.this.mActivity,
                                PointMallToVoucherDetailFragment.this.mActivity.getString(R.string.insufficient_stock));
                        break;
                    default:
                        break;
                }
                return super.dealSpecialError(requestStatus);
            }
        }.start();
    }

    // 请求代金券详情
    private void requestService_VoucherDetails() {
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        // The detail is requested with an empty token and the id narrowed to int, so it loads
        // without a login.
        HttpRequestable lRequestable = PointsMallServerInterface.GetVoucherDetailsBuy.getInstance("", ECommerce.getConfiguration().getAppMerchantId(), (int) mVoucherId);
        mActivity.getServerRequestBuilder()
                .setServerOption(lServerOption)
                .setHttpRequester(lRequestable)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String requestTag, String responseData) {
                        handleServerResult_VoucherDetails(responseData);
                    }
                })
                .start();
    }

    private void handleServerResult_VoucherDetails(String result) {
        // Failures are ignored, which leaves the bean null and the page unfilled; success parses
        // the body.
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseVoucherDetailsResultData(resultData);
            }
        };
        new ServerResultHandler(mActivity, result, lListener).start();
    }

    private void parseVoucherDetailsResultData(String resultData) {
        mVoucherDetailBean = new Gson().fromJson(resultData, new TypeToken<VoucherDetailBean>() {
        }.getType());
        // Gson returns null for a null or empty body, and that skips updataUI.
        if (mVoucherDetailBean != null) {
            updataUI();
        }
    }

    private void requestService_UserIntergral() {
        // The balance comes from the estate server, while the detail and redemption requests use
        // the merchant server.
        ServerOption lServerOption = ECommerce.getConfiguration().getEstateServerOption();
        HttpRequestable lRequestable = PointsMallServerInterface.GetUserIntergral.getInstance(mUserToken);
        mActivity.getServerRequestBuilder().setHttpRequester(lRequestable)
                .setTranProgressDialogSerReqListener(null)
                .setServerOption(lServerOption)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String requestTag, String responseData) {
                        handleServerResult_UserIntergral(responseData);
                    }
                }).start();
    }

    private void handleServerResult_UserIntergral(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseResultData(resultData);
            }
        };
        new ServerResultHandler(mActivity, result, lListener) {
            @Override
            protected void dealUserOffline(RequestStatus requestStatus) {
                // On this path re-login does nothing further, and the balance is not fetched
                // again.
                ECommerce.getInstance().getPersonalCenterModule().logoutNotification(mContext, requestStatus.getStateMsg(), new LogoutNotificationListener() {
                    @Override
                    public void loginAgain(User user) {

                    }
                });
            }
        }.start();
    }

    private void parseResultData(String resultData) {
        // The parsed balance is what the increase and exchange checks compare costs against; its
        // score is also shown in mVoucherDetailIntegralTV.
        mUserIntergralBean = new Gson().fromJson(resultData, new TypeToken<UserIntergralBean>() {
        }.getType());
        mVoucherDetailIntegralTV.setText(String.valueOf(mUserIntergralBean.getScore()));
    }

    public void showConvertDialog() {
        String content = mActivity.getString(R.string.yes_or_no_convert);
        // OK starts buyObtainVoucher and cancel only closes the dialog. setCancelable(false),
        // applied to the shown dialog, stops back presses and outside taps from dismissing it.
        new AlertDialog.Builder(mActivity)
                .setMessage(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 兑换代金券
                        buyObtainVoucher();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show().setCancelable(false);
    }

    private void showLoginDialog() {
        // After a successful login the token is read again and the balance fetched; redeeming
        // still needs another tap once the balance arrives.
        CheckLoginListener lCheckLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                try {
                    mUserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
                    requestService_UserIntergral();
                } catch (PersonalCenterException.UserNotLoginException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFailure() {
                super.loginFailure();
            }

            @Override
            public void loginCancle() {
                super.loginCancle();
            }
        };

        if (!ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(mActivity, lCheckLoginListener)) {

        }
    }

    /**
     * 启动代金券详情页的 Builder
     */
    public static class Builder extends PointsMallFragmentBuilder<PointMallToVoucherDetailFragment> {
        public int mVoucherId;

        public Builder(Context context, int voucherId) {
            super(context);
            mVoucherId = voucherId;
        }

        @Override
        public PointMallToVoucherDetailFragment create() {
            PointMallToVoucherDetailFragment lPointMallToVoucherDetailFragment = new PointMallToVoucherDetailFragment();
            Bundle lBundle = new Bundle();
            // Stored as a long under EXTRA_VOUCHER_ID so that onAttach's getLong reads it back.
            lBundle.putLong(EXTRA_VOUCHER_ID, mVoucherId);
            lPointMallToVoucherDetailFragment.setArguments(lBundle);
            return lPointMallToVoucherDetailFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

    }

}
