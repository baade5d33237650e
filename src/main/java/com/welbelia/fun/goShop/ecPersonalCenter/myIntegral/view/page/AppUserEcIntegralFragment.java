/*
 * Shows the user's integral balance, a list of vouchers and a list of integral scale entries, all
 * driven by AppUserEcIntegralPresenter. When the view exists, onViewCreated binds the views,
 * configures the toolbar and lists, and then asks the presenter to load data. The presenter
 * answers through the show* callbacks, which switch each ViewAnimator between loading, content,
 * empty and failure children and attach or refresh an adapter. Both adapters keep no data of their
 * own; they read counts and items by position from the presenter's sub-presenters. The nested
 * Builder produces the fragment with an empty argument bundle.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.PointsMallVoucherBean;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMall;
import com.welbelia.ecommerce.function.ecIntegral.model.bean.IntegralScaleBean;
import com.welbelia.ecommerce.function.ecIntegral.presenter.AppUserEcIntegralPresenter;
import com.welbelia.ecommerce.function.ecIntegral.view.inter.AppUserEcIntegralView;
import com.welbelia.fun.goShop.R;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralBaseFragment;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralFragmentBuilder;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;
import com.welbelia.mainland.publibs.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

/**
 * Acts as the view half of the presenter pair: all list data and expand state live in the
 * presenter, and this class only renders what the callbacks tell it to.
 */
public class AppUserEcIntegralFragment extends EcIntegralBaseFragment<AppUserEcIntegralView, AppUserEcIntegralPresenter>
        implements AppUserEcIntegralView {
    public static final String PAGE_TAG = AppUserEcIntegralFragment.class.getSimpleName();
    /**
     * Children used by the callbacks below: 0 loading, 1 list, 2 empty, 3 failure.
     */
    ViewAnimator mVoucherListViewAnimator;
    /**
     * Children used by the callbacks below: 0 loading, 1 list, 2 for both the empty and the
     * failure callbacks.
     */
    ViewAnimator mIntegralScaleListViewAnimator;
    RecyclerView mVoucherRv;
    TextView       integral;
    RecyclerView   mIntegralScaleRv;
    TextView       mExpandTv;
    TextView mMoreTv;
    private VoucherListAdapter mVoucherListAdapter;
    private MyIntegralAdapterV2 mMyIntegralAdapterV2;

    /**
     * Set in initViews and used by both adapters to inflate rows, so it must be assigned before
     * any adapter is attached.
     */
    private LayoutInflater mLayoutInflater;

    public AppUserEcIntegralFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_integral_fragment_app_user, container, false);
    }

    @NonNull
    @Override
    public AppUserEcIntegralPresenter createPresenter() {
        return new AppUserEcIntegralPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView, so nothing reached from here may touch the view
        // fields, which are still unset.
        super.onAttach(activity);
        dataAction();
        getGoShopGAPresenter().sendGoShopTracker_CiCCoin_Enter();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
    }

    private void reqDatas() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * The order matters: findViews fills the fields that initUI configures, and the presenter
     * request comes last so its callbacks find views, layout managers and the inflater ready.
     */
    void uiAction() {
        // Called from onViewCreated, so getView returns the layout inflated in onCreateView.
        findViews(getView());
        initUI();
        presenter.updateAppEcUserIntegral();
    }

    private void findViews(View view) {
        mVoucherListViewAnimator = (ViewAnimator) view.findViewById(R.id.VoucherListViewAnimator_ec_fragment_appuser_integral);
        mIntegralScaleListViewAnimator = (ViewAnimator) view.findViewById(R.id.integralScaleListViewAnimator_ec_fragment_appuser_integral);
        mVoucherRv = (RecyclerView) view.findViewById(R.id.voucher_rv);
        integral = (TextView) view.findViewById(R.id.integral);
        mIntegralScaleRv = (RecyclerView) view.findViewById(R.id.my_integral_rv);
        mExpandTv = (TextView) view.findViewById(R.id.expand);
        mMoreTv = (TextView) view.findViewById(R.id.moreTv_ec_integral_fragment_app_user);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.my_integral_title_gc))
                .showRecordOfConversion(true)
                .clickRecordOfConversion(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the points mall screen with the selector values 2 and 0.
                        PointsMall.gotoActivity(getActivity(), 2, 0);
                    }
                });
        mVoucherRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turning off nested scrolling lets the list move with a scrolling parent instead of
        // scrolling inside it; the same is done for the scale list below.
        mVoucherRv.setNestedScrollingEnabled(false);
        mIntegralScaleRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mIntegralScaleRv.setNestedScrollingEnabled(false);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mExpandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter keeps the expanded state; this listener only forwards the tap.
                presenter.getEcIntegralScaleListPresenter().switchExpand();
            }
        });
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ECommerce.getInstance().displayPointMallInActivity(getActivity());
            }
        });
    }

    @Override
    public void showLoadingVoucherListUi() {
        mVoucherListViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showVoucherListUi() {
        mVoucherListViewAnimator.setDisplayedChild(1);
        // The adapter is reused only if it exists and the RecyclerView still holds one. After the
        // view is recreated, the field survives but the new RecyclerView has no adapter, so a new
        // adapter is created and attached.
        if (mVoucherListAdapter != null && mVoucherRv.getAdapter() != null) {
            mVoucherListAdapter.notifyDataSetChanged();
        } else {
            mVoucherListAdapter = new VoucherListAdapter();
            mVoucherRv.setAdapter(mVoucherListAdapter);
        }
    }

    @Override
    public void showEmptyVoucherListUi() {
        mVoucherListViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailVoucherListUi() {
        mVoucherListViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedVoucherListAction(PointsMallVoucherBean pointsMallVoucherBean) {
        // Opens the points mall screen with selector 4 and the voucher id cast to int.
        PointsMall.gotoActivity(getActivity(), 4, (int) pointsMallVoucherBean.getVoucherId());
    }

    @Override
    public void showIntegralScaleListUi(boolean isShowExpandBtn, String expandBtnText) {
        // The button is shown only when the presenter asks for it; its text is replaced only then
        // and otherwise keeps its last value.
        SysRes.setVisibleOrGone(mExpandTv, isShowExpandBtn);
        if (isShowExpandBtn) {
            mExpandTv.setText(expandBtnText);
        }

        mIntegralScaleListViewAnimator.setDisplayedChild(1);
        // Uses the same reuse-or-attach rule as the voucher list, so a recreated view gets a fresh
        // adapter.
        if (mMyIntegralAdapterV2 != null && mIntegralScaleRv.getAdapter() != null) {
            mMyIntegralAdapterV2.notifyDataSetChanged();
        } else {
            mMyIntegralAdapterV2 = new MyIntegralAdapterV2();
            mIntegralScaleRv.setAdapter(mMyIntegralAdapterV2);
        }
    }

    @Override
    public void showLoadingIntegralScaleListUi() {
        mIntegralScaleListViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showEmptyIntegralScaleListUi() {
        mIntegralScaleListViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailIntegralScaleListUi() {
        mIntegralScaleListViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showSelectedIntegralScaleAction(IntegralScaleBean integralScaleBean) {

    }

    @Override
    public void showUserIntegralUi(String scoreStr) {
        // The presenter supplies an already formatted string, which is shown unchanged.
        integral.setText(scoreStr);
    }

    @Override
    public void showLoadingUserIntegralUi() {

    }

    @Override
    public void showEmptyUserIntegralUi() {

    }

    @Override
    public void showFailUserIntegralUi() {

    }

    /**
     * The fragment carries no state, so the builder stores none; it only creates the fragment and
     * reports PAGE_TAG as its tag.
     */
    static public class Builder extends EcIntegralFragmentBuilder<AppUserEcIntegralFragment>
            implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public AppUserEcIntegralFragment create() {
            // The Bundle is empty, and nothing in this fragment reads from it.
            AppUserEcIntegralFragment lFragment = new AppUserEcIntegralFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing because the builder has no fields; any field added later must be written
         * here and read back in Builder(Parcel) in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        /**
         * Required by Parcelable to rebuild a Builder from a parcel through the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }

    /**
     * Non-static so it can reach presenter and mLayoutInflater of the enclosing fragment.
     */
    public class VoucherListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return VoucherHolder.newHolder(parent, mLayoutInflater);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            VoucherHolder lHolder = (VoucherHolder) holder;
            // Items are fetched by position from the voucher list presenter, whose count also
            // drives getItemCount, so both must describe the same list.
            PointsMallVoucherBean lPointsMallVoucherBean = presenter.getEcVoucherListPresenter().getVoucherBean8Position(position);
            // Concatenating with an empty string turns the point value into text; for example, 150
            // becomes "150".
            String lText = "" + lPointsMallVoucherBean.getPoint();
            lHolder.mPoint.setText(lText);

            lHolder.mTitle.setText(lPointsMallVoucherBean.getVoucherName());
            String lVoucherLogo = lPointsMallVoucherBean.getVoucherLogo();
            new ImageBuilder(lHolder.mVoucherImage, lVoucherLogo).display();
            double lVoucherPrice = lPointsMallVoucherBean.getVoucherPrice();
            // The price is prefixed with "$" after formatting by Helper_BigDecimal; for example,
            // 5.5 becomes "$" followed by the helper's text for 5.5.
            String lPriceStr = "$" + Helper_BigDecimal.getDecimalString(lVoucherPrice);
            lHolder.mPrice.setText(lPriceStr);
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, not taken from bind time,
                    // because rows can shift after binding. It can be RecyclerView.NO_POSITION
                    // (-1) while the item is being removed, and that value is passed on unchanged.
                    int lPosition = holder.getAdapterPosition();
                    presenter.getEcVoucherListPresenter().selectVoucher(lPosition);
                }
            });
            String lExpirationDate = lPointsMallVoucherBean.getExpirationDate();
            // A null date clears the text, so a recycled row does not keep the previous item's
            // deadline.
            if (lExpirationDate != null) {
                lHolder.mDeadLineTv.setText(Helper_Date.Date_Transform(lExpirationDate));
            } else {
                lHolder.mDeadLineTv.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return presenter.getEcVoucherListPresenter().getVoucherBeanArrayListCount();
        }
    }

    /**
     * Caches the five row views so binding does not repeat findViewById.
     */
    private static class VoucherHolder extends RecyclerView.ViewHolder{

        ImageView mVoucherImage;
        TextView  mPoint;
        TextView  mTitle;
        TextView  mPrice;
        TextView mDeadLineTv;
        public VoucherHolder(View itemView) {
            super(itemView);

            mVoucherImage = (ImageView) itemView.findViewById(R.id.image_integral);
            mPoint = (TextView) itemView.findViewById(R.id.integral);
            mTitle = (TextView) itemView.findViewById(R.id.title_integral);
            mPrice = (TextView) itemView.findViewById(R.id.price_tv);
            mDeadLineTv = (TextView) itemView.findViewById(R.id.deadline_date_tv);
        }

        private static VoucherHolder newHolder(ViewGroup parent, LayoutInflater layoutInflater) {
            // Inflates against the parent for correct layout params, but does not attach; the
            // RecyclerView adds the row itself.
            View view = layoutInflater.inflate(R.layout.ec_integral_item_voucher, parent, false);

            return new VoucherHolder(view);
        }
    }

    /**
     * Caches the two text views of a scale row.
     */
    private static class IntegralScaleHolder extends RecyclerView.ViewHolder {

        TextView mThingsTypeTv;
        TextView mScoreTv;

        public IntegralScaleHolder(View itemView) {
            super(itemView);

            mThingsTypeTv = (TextView) itemView.findViewById(R.id.things_type_tv);
            mScoreTv = (TextView) itemView.findViewById(R.id.score_tv);
        }

        private static IntegralScaleHolder newHolder(ViewGroup parent, Context context, LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.ec_integral_item_integral_scale, parent, false);

            return new IntegralScaleHolder(view);
        }
    }

    /**
     * Reads every row from the integral scale list presenter. The count returned by that presenter
     * decides how many rows are shown, which can change when the expand state changes.
     */
    public class MyIntegralAdapterV2 extends RecyclerView.Adapter<IntegralScaleHolder> {

        public IntegralScaleBean getItem(int position) {
            return presenter.getEcIntegralScaleListPresenter().getIntegralScaleBeen8Position(position);
        }

        @Override
        public IntegralScaleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return IntegralScaleHolder.newHolder(parent, getActivity(), mLayoutInflater);
        }

        @Override
        public void onBindViewHolder(IntegralScaleHolder holder, int position) {
            // getItem delegates by position to the scale list presenter, so positions are only
            // valid below getIntegralScaleBeenCount.
            IntegralScaleBean lIntegralScaleBean = getItem(position);
            holder.mThingsTypeTv.setText(lIntegralScaleBean.getContent());
            // Converts the score to text the same way as the voucher points; for example, 20
            // becomes "20".
            String lText = "" + lIntegralScaleBean.getScore();
            holder.mScoreTv.setText(lText);
            // alternate row backgrounds
            int i = position % 2 == 0 ? R.color.White_ffffff : R.color.color_gray_e6e6e6;
            // Applied on every bind so a recycled row takes the color for its new position. Rows 0
            // and 2 are white, and rows 1 and 3 are gray.
            holder.itemView.setBackgroundResource(i);
        }

        @Override
        public int getItemCount() {
            return presenter.getEcIntegralScaleListPresenter().getIntegralScaleBeenCount();
        }
    }
}
