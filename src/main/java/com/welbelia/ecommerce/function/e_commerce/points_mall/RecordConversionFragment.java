/*
 * Shows the user's redeemed voucher records as a paged pull-to-refresh list. The base fragment
 * drives the paging: setMutiPageRequester supplies the request, and getDataFromString turns each
 * response string into a list of VoucherRecordBean. getDtNowFromItem gives the server time stored
 * in an item, and setListAdapter binds each record to a row. Tapping a row or its image opens
 * VoucherDetailFragment for that record's relation id. The host must be a PointsMallActivity,
 * because initUI casts the context to it to set the toolbar title.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.VoucherRecordBean;
import com.welbelia.ecommerce.function.e_commerce.voucher.VoucherSercerInterface;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.ResponeDataBean;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.commonfragment.BaseMutipagePtrListFragment;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Go购CIC Coin奖赏页兑换记录列表
 */


public class RecordConversionFragment extends BaseMutipagePtrListFragment<VoucherRecordBean> {
    /**
     * Simple class name, returned by Builder.getPageTag as the tag for this page.
     */
    public static final String PAGE_TAG = RecordConversionFragment.class.getSimpleName();

    /**
     * Keeps the most recently parsed response; each call to getDataFromString replaces it.
     */
    private ResponeDataBean<ArrayList<VoucherRecordBean>> mArrayListResponeDataBean;

    /**
     * 友盟统计 - 进入页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts after super.onResume and ends in onPause before the session pause,
        // with the same page name on both sides so each start has a matching end.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购CIC Coin奖赏页兑换记录列表页");
    }

    /**
     * 友盟统计 - 退出页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购CIC Coin奖赏页兑换记录列表页");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 在后面AfterViews需要Base那里的Field值故AfterViews放后面
        super.onViewCreated(view, savedInstanceState);
        // AfterInject runs before AfterViews, so data setup happens before UI setup.
        AfterInject();
        AfterViews();
    }

    void AfterInject() {
        initDatas();
        requestDatas();
    }

    private void initDatas() {

    }

    private void requestDatas() {

    }

    void AfterViews() {
        initUI();
        updateUI();
    }

    /**
     * Throws ClassCastException if the fragment is attached to any activity other than
     * PointsMallActivity.
     */
    private void initUI() {
        // 初始化标题栏
        ((PointsMallActivity) mContext).getToolBarManager().init()
                .setTitle(R.string.record_conversion);
    }

    private void updateUI() {

    }

    private void showEmptyUI() {

    }

    @Override
    protected ArrayAdapter<VoucherRecordBean> setListAdapter() {
        // Removes the ListView's default divider between rows.
        getListView().setDivider(null);
        return new SimpleArrayAdapter<VoucherRecordBean>(mContext, R.layout.item_ec_recordconversion) {

            @Override
            protected void convert(ViewHolder viewHolder, final VoucherRecordBean voucherRecordBean, int i) {
                viewHolder.setText(R.id.item_rc_voucher_information, voucherRecordBean.getVoucherName());
                // Price goes through Helper_BigDecimal for formatting, while points are shown with
                // plain String.valueOf.
                viewHolder.setText(R.id.item_rc_voucher_cost, Helper_BigDecimal.getDecimalString(voucherRecordBean.getVoucherPrice()));
                viewHolder.setText(R.id.item_rc_voucher_use_range, voucherRecordBean.getRangeName());
                viewHolder.setText(R.id.item_rc_voucher_take_integral, String.valueOf(voucherRecordBean.getPoint()));
                // Joda's DateTime takes the obtain time as given and prints only the
                // year-month-day part, dropping the time of day.
                viewHolder.setText(R.id.item_rc_voucher_exchange_time, new DateTime(voucherRecordBean.getObtainTime()).toString("yyyy-MM-dd"));

                ImageView lImageView = (ImageView) viewHolder.getConvertView().findViewById(R.id.item_rc_voucher_img);
                ImageBuilder lImageBuilder = new ImageBuilder();
                // The same placeholder drawable is shown while loading, on failure and when the
                // logo URI is empty.
                lImageBuilder.setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                        .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                        .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                        .animate()
                        .display(lImageView, voucherRecordBean.getVoucherLogo());

                // The image gets its own listener, which opens the same detail page that
                // dealWhitItemClick opens for a row tap.
                lImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new VoucherDetailFragment.Builder(
                                mContext,
                                (int) voucherRecordBean.getVoucherUserRelationId()
                        ).display();
                    }
                });

            }
        };
    }

    @Override
    protected ServerOption setServerOption() {
        return ECommerce.getConfiguration().getMerchantServerOption();
    }

    @Override
    protected MutiPageRequester setMutiPageRequester() {
        // If no user is logged in, the exception is only printed and the request is built with a
        // null token.
        String UserToken = null;
        try {
            UserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        // Uses GetBuyVoucherListV2 from the voucher package, not the list requests in
        // PointsMallServerInterface; the merchant and estate ids come from the configuration.
        return VoucherSercerInterface.GetBuyVoucherListV2.getInstance(
                1L
                , "2015-08-01T00:00:00"
                , UserToken
                , ECommerce.getConfiguration().getAppMerchantId()
                , ECommerce.getConfiguration().getAppEstateId()
                , 10
                , 0
                , 0
                , 1
        );
    }

    /**
     * 实现自己布局中的ListOnItemClick监听后的处理
     */
    @Override
    protected void dealWhitItemClick(AdapterView<?> adapterView, View view, int i, VoucherRecordBean voucherRecordBean) {
        new VoucherDetailFragment.Builder(
                mContext,
                (int) voucherRecordBean.getVoucherUserRelationId()
        ).display();
    }

    @Override
    protected String getDtNowFromItem(VoucherRecordBean voucherRecordBean) {
        // Returns the server time carried by the record itself.
        return voucherRecordBean.getCurrentServerTime();
    }

    @Override
    protected ArrayList getDataFromString(String s) {
        // A fresh bean is created only to call getInstance on it; the TypeToken carries the full
        // generic type, so the nested ArrayList<VoucherRecordBean> is parsed with its element
        // type.
        mArrayListResponeDataBean = new ResponeDataBean<>();
        mArrayListResponeDataBean = mArrayListResponeDataBean.getInstance(
                mContext,
                s,
                new TypeToken<ResponeDataBean<ArrayList<VoucherRecordBean>>>() {
                }.getType()
        );
        return mArrayListResponeDataBean.getResultData();
    }

    @Override
    protected View setNonRecordView() {
        // Each time the base asks for this view, a toast is also shown and a new no_data view is
        // inflated without a parent.
        Toast.Short(mContext, mContext.getString(R.string.no_record));
        return LayoutInflater.from(mContext).inflate(R.layout.no_data, null);
    }

    @Override
    protected View setNetBrokenView() {
        Toast.Short(mContext, mContext.getString(R.string.network_erro));
        return LayoutInflater.from(mContext).inflate(R.layout.broken_data, null);
    }


    /**
     * Each create call returns a new fragment, which is tagged with PAGE_TAG through getPageTag.
     */
    public static class Builder extends PointsMallFragmentBuilder<RecordConversionFragment> {

        public Builder(Context context) {
            super(context);
        }

        //Create
        @Override
        public RecordConversionFragment create() {
            return new RecordConversionFragment();
        }

        //PageTag
        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
