/*
 * Shows the details of one voucher redeemed with points, fetched from the merchant server by the
 * voucher id passed in the fragment arguments. Builder.create stores the id in a Bundle and
 * onAttach reads it back. onViewCreated first reads the user token and sends the detail request,
 * then binds the views and sets the toolbar title. A successful response is parsed by Gson into
 * mVoucherDetailBean, which updataUI renders as a used, expired or still-valid voucher; the
 * failure callback is empty, so a failed request leaves the page unfilled. For vouchers with use
 * way 2 the pick-up number is also drawn as a QR code, which opens enlarged in a dialog when
 * tapped.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.VoucherDetailBean;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.helper.Helper_Image;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.helper.QrHelper;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.joda.time.DateTime;

/**
 * class desc: 积分兑换记录详情
 */
public class VoucherDetailFragment extends PointsMallBaseFragment {

    /**
     * Returned by Builder.getPageTag, so the page is identified by the simple class name
     * "VoucherDetailFragment".
     */
    public static final String PAGE_TAG = VoucherDetailFragment.class.getSimpleName();
    /**
     * Bundle key shared by Builder.create, which writes the id, and onAttach, which reads it; both
     * must use the same long type.
     */
    private static final String EXTRA_VOUCHER_ID = "EXTRA_VOUCHER_ID";


    TextView mVoucherIsUsed; // 优惠券使用情况
    ImageView mVoucherIMGDetail; // 优惠券图片
    TextView mVoucherInformationTV, // 优惠券标题
            mIntegralTV, // 优惠券积分
            mPriceTV, // 优惠券价格
            mValuableTv, // 有效期标示
            mVoucherUsableRangeTV, // 适用范围
            mVoucherConditionTV, // 使用条件
            mVoucherValidityTV, // 有效期
            mVoucherForm, // 领取形式
            mVoucherDescription, // 使用说明
            mDesTips,   // 使用说明旁tips提示
            mPriceTv;  //优惠券面值

    LinearLayout OffLineLL, mRuleDescriptionLL;
    // 优惠券二维码额外信息
    TextView mVoucherNumber;
    ImageView mVoucherBarcode;
    /**
     * Read as a long from the arguments but narrowed to int for the request, so an id beyond the
     * int range would be truncated.
     */
    long mVoucherId;
    RelativeLayout mUsedPriceLayout, mUnUsedPriceLayout;
    /**
     * Stays null when no user is logged in; the detail request is still sent, with a null token.
     */
    private String mUserToken = null;

    /**
     * Set only by parseVoucherDetailsResultData; once set, AfterViews can redraw from it without a
     * new request.
     */
    private VoucherDetailBean mVoucherDetailBean;

    private AlertDialog mQrCodeAlertDialog;

    /** 页面跟踪统计部分-开始 */
    @Override
    public void onResume() {
        // The page name passed to onPageStart here must match the one passed to onPageEnd in
        // onPause, so both ends of the visit are counted against the same page.
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购CIC Coin奖赏页兑换记录详情页");
    }

    @Override
    public void onPause() {
        // onPageEnd runs before MobclickAgent.onPause, mirroring the start/resume order in
        // onResume.
        super.onPause();
        MobclickAgent.onPageEnd("Go购CIC Coin奖赏页兑换记录详情页");
        MobclickAgent.onPause(getContext());
    }
    /** 页面跟踪统计部分-结束 */

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Assumes arguments were set, as Builder.create does; without them getArguments returns
        // null and this throws.
        mVoucherId = getArguments().getLong(EXTRA_VOUCHER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_voucher_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The token must be read before the request is built, and the request is started before
        // the views are looked up.
        AfterInject();
        AfterViews(view);
    }

    /**
     * Reads the token, then starts the detail request.
     */
    void AfterInject() {
        initDatas();
        requestDatas();
    }

    private void initDatas() {
        try {
            // A not-logged-in user only prints the exception, leaving mUserToken null.
            mUserToken = ECommerce.getInstance().getPersonalCenterModule()
                    .getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    private void requestDatas() {
        requestService_VoucherDetails();
    }

    void AfterViews(View view) {
        findViews(view);
        initUI();
        // updataUI reads every view field, so it can only run after findViews. This check redraws
        // a bean that is already loaded when the view is created again.
        if (mVoucherDetailBean != null) {
            updataUI();
        }
    }


    private void findViews(View view) {
        mVoucherIMGDetail = (ImageView) view.findViewById(R.id.voucher_detail_imgvp);
        mVoucherInformationTV = (TextView) view.findViewById(R.id.voucher_information);
        mIntegralTV = (TextView) view.findViewById(R.id.voucher_integral_tv);
        mPriceTV = (TextView) view.findViewById(R.id.voucher_price_tv);
        mValuableTv = (TextView) view.findViewById(R.id.voucher_valuable_tips);
        mVoucherIsUsed = (TextView)view.findViewById(R.id.voucher_isused);
        mVoucherUsableRangeTV = (TextView) view.findViewById(R.id.voucher_usable_range);
        mVoucherConditionTV = (TextView) view.findViewById(R.id.voucher_use_condition);
        mVoucherValidityTV = (TextView) view.findViewById(R.id.vourcher_validity);
        mVoucherForm = (TextView) view.findViewById(R.id.voucher_form);
        mVoucherDescription = (TextView) view.findViewById(R.id.rule_description);

        mVoucherNumber = (TextView) view.findViewById(R.id.voucher_number);
        mVoucherBarcode = (ImageView) view.findViewById(R.id.voucher_barcode);

        mRuleDescriptionLL = (LinearLayout) view.findViewById(R.id.rule_description_ll);
        OffLineLL = (LinearLayout) view.findViewById(R.id.offline_ll);
        mDesTips = (TextView) view.findViewById(R.id.description_tips);

        mUsedPriceLayout = ((RelativeLayout) view.findViewById(R.id.voucher_price_used_layout));
        mUnUsedPriceLayout = ((RelativeLayout) view.findViewById(R.id.voucher_price_unused_layout));
        mPriceTv = (TextView) view.findViewById(R.id.ec_par_value);

    }

    /**
     * mActivity comes from the base class and must be attached when this runs.
     */
    private void initUI() {

        mActivity.getToolBarManager().setTitle(R.string.voucher_detail);
    }

    /**
     * Fills every view from mVoucherDetailBean. The used, expired and valid branches exclude each
     * other: a used voucher shows its use date even if it has also expired.
     */
    private void updataUI() {
        // 加载优惠券图片
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(mVoucherIMGDetail, mVoucherDetailBean.getDetailImage());
        // Opens the same image URL that the thumbnail displays, full size.
        mVoucherIMGDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper_Image.gotoBigPicture(mActivity, mVoucherDetailBean.getDetailImage());
            }
        });

        mVoucherInformationTV.setText(mVoucherDetailBean.getVoucherName());

        // Built once and reused for both the expiry check and the validity text.
        DateTime lExpirationDate = new DateTime(mVoucherDetailBean.getExpirationDate());

        // 是否使用 未使用 使用优惠券时间/过期
        if (mVoucherDetailBean.isUsed()) {

            // Used branch: shows the used-price layout and a label with the use date in yyyy/MM/dd
            // form.
            mUsedPriceLayout.setVisibility(View.VISIBLE);

            mValuableTv.setVisibility(View.VISIBLE);
            mValuableTv.setText(String.format(mActivity.getString(R.string.vourcher_spent_on),
                                              new DateTime(mVoucherDetailBean.getUseTime())
                                                      .toString("yyyy/MM/dd")));
            mIntegralTV.setTextColor(mActivity.getResources().getColor(R.color.cicm_black_999999));

        } else if (lExpirationDate.isBefore(DateTime.now())) { // 过期
            // Expired branch: the expiry moment is already past, so the label reads expired and
            // the points, price, description and tips texts are greyed out.
            mUsedPriceLayout.setVisibility(View.VISIBLE);

            mValuableTv.setVisibility(View.VISIBLE);
            mValuableTv.setText(mActivity.getString(R.string.expired));
            mIntegralTV.setTextColor(mActivity.getResources().getColor(R.color.cicm_black_999999));
            mPriceTV.setTextColor(mActivity.getResources().getColor(R.color.cicm_black_999999));
            mVoucherDescription.setTextColor(mActivity.getResources().getColor(R.color.cicm_black_999999));
            mDesTips.setTextColor(mActivity.getResources().getColor(R.color.cicm_black_999999));

        } else { // 未使用,未过期

            // Valid branch: the unused-price layout is shown and the status label is hidden.
            mUnUsedPriceLayout.setVisibility(View.VISIBLE);

            mValuableTv.setVisibility(View.GONE);

            // Sets the unit on PriceUtils itself before formatting, so getPriceString2showCN below
            // uses this unit.
            PriceUtils.setmPriceUnit(mActivity
                    .getResources()
                    .getString(R.string.price_unit_positive));

            mPriceTv
                    .setText(PriceUtils.getPriceString2showCN(mVoucherDetailBean.getVoucherPrice()));
        }

        // Points, par value, validity, range and condition are set in every branch, after the
        // branch colours.
        mIntegralTV.setText(String.valueOf(mVoucherDetailBean.getPoint()));

        // The cast drops the fraction, so a price of 20.9 shows as 20.
        mPriceTV.setText(String.format(mActivity.getString(R.string.par_value),
                                       (int) mVoucherDetailBean.getVoucherPrice()));

        mVoucherValidityTV.setText(lExpirationDate.toString("yyyy/MM/dd"));

        mVoucherUsableRangeTV.setText(String.valueOf(mVoucherDetailBean.getRangeName()));

        // The minimum order amount is truncated to int in the same way, e.g. 99.5 shows as 99.
        mVoucherConditionTV.setText(String.format(
                mActivity.getString(R.string.vourcher_use), (int) mVoucherDetailBean.getAmountCondition()));

        // Grant ways 1, 2 and 3 map to points redemption, activity and balance recharge; any other
        // value leaves the text as the layout set it.
        switch (mVoucherDetailBean.getGrantWay()) {
            case 1:
                mVoucherForm.setText(R.string.credit_redemption);
                break;
            case 2:
                mVoucherForm.setText(R.string.activity);
                break;
            case 3:
                mVoucherForm.setText(R.string.balance_recharge);
                break;
        }
        // An empty or null instruction string hides the whole rule section; otherwise it is
        // rendered as HTML.
        if (TextUtils.isEmpty(mVoucherDetailBean.getInstructions())) {
            mRuleDescriptionLL.setVisibility(View.GONE);
        } else {
            mRuleDescriptionLL.setVisibility(View.VISIBLE);
            mVoucherDescription.setText(Html.fromHtml(mVoucherDetailBean.getInstructions()));
        }

        // 如果是线下领取可以显示二维码
        if (mVoucherDetailBean.getUseWay() == 2) {
            // Use way 2 shows the offline block with the pick-up number as text and as a QR code;
            // any other value hides it.
            OffLineLL.setVisibility(View.VISIBLE);
            mVoucherNumber.setText(mVoucherDetailBean.getVoucherUserRelationNo());
            showQrCodeForSelfTake();
        } else {
            OffLineLL.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the QR bitmap once and reuses it for both the thumbnail and the enlarged dialog.
     */
    private void showQrCodeForSelfTake() {
        String lPickUpCode = mVoucherDetailBean.getVoucherUserRelationNo();
        // The QR code encodes the same relation number shown in mVoucherNumber.
        final Bitmap lQrBitmap = QrHelper.createQrBitmap(lPickUpCode);

        mVoucherBarcode.setImageBitmap(lQrBitmap);
        mVoucherBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQCodeDialog(mActivity, lQrBitmap, lPickUpCode);
            }
        });
    }


    /**
     * Static and fed only by its arguments, so any context can show the enlarged code and its
     * number.
     */
    public static void showQCodeDialog(Context context, Bitmap QCode, String lPickUpCode) {
        final Dialog lDialog = new Dialog(context, R.style.qCodeDialog);
        lDialog.setContentView(R.layout.ec_voucher_detail_qcode_image);
        // The dialog closes on an outside touch or through the cancel text.
        lDialog.setCanceledOnTouchOutside(true);
        ImageView imageView = (ImageView) lDialog.findViewById(R.id.voucher_barcode_image);
        imageView.setImageBitmap(QCode);

        TextView textView = (TextView) lDialog.findViewById(R.id.qr_code_tv);
        textView.setText(lPickUpCode);

        TextView lCancel = (TextView) lDialog.findViewById(R.id.cancel_dialog_tv);
        lCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        lDialog.show();
    }

    // 请求服务器接口:优惠券详情
    private void requestService_VoucherDetails() {
        ServerOption lServerOption = ECommerce.getConfiguration()
                .getMerchantServerOption();
        // The request carries the token (null when logged out), the merchant id from the
        // configuration and the voucher id narrowed to int.
        HttpRequestable lRequestable = PointsMallServerInterface.GetBuyVoucherDetails
                .getInstance(mUserToken, ECommerce.getConfiguration().getAppMerchantId(), (int) mVoucherId);

        // A null progress listener is passed, and only the success path is overridden; its result
        // goes on to ServerResultHandler.
        mActivity.getServerRequestBuilder()
                .setServerOption(lServerOption)
                .setHttpRequester(lRequestable)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(
                        new OnReceiveHttpSuccResultListener(mActivity) {
                            @Override
                            public void OnReceiveSuccHttpResult(String tag,
                                                                String result) {
                                // The raw response is not parsed here; ServerResultHandler checks
                                // the status first.
                                handleServerResult_VoucherDetails(result);
                            }
                        }).start();
    }

    private void handleServerResult_VoucherDetails(String result) {
        // onEcRequestFail is empty, so on failure the bean stays as it was and no view changes.
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseVoucherDetailsResultData(resultData);
            }

        };
        // On success, onResultSucc passes the data part of the response to
        // parseVoucherDetailsResultData.
        new ServerResultHandler(mActivity, result, lListener).start();
    }

    /**
     * Replaces mVoucherDetailBean with the parsed object; a null result skips the redraw.
     */
    private void parseVoucherDetailsResultData(String resultData) {
        mVoucherDetailBean = new Gson()
                .fromJson(resultData, new TypeToken<VoucherDetailBean>() {
                }.getType());
        if (mVoucherDetailBean != null) {
            updataUI();
        }
    }
    /**
     * Builds the fragment with its voucher id in the arguments and supplies the page tag.
     */
    public static class Builder extends PointsMallFragmentBuilder<VoucherDetailFragment> {

        /**
         * Kept as int here, though create stores it as a long so that onAttach's getLong finds it.
         */
        public int mVoucherId;

        public Builder(Context context, int voucherId) {
            super(context);
            this.mVoucherId = voucherId;
        }

        @Override
        public VoucherDetailFragment create() {
            // Arguments are set before the fragment is attached, which onAttach relies on.
            VoucherDetailFragment lVoucherDetailFragment = new VoucherDetailFragment();
            Bundle lBundle = new Bundle();
            lBundle.putLong(EXTRA_VOUCHER_ID, mVoucherId);
            lVoucherDetailFragment.setArguments(lBundle);
            return lVoucherDetailFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
