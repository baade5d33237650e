/*
 * Shows a list of shop categories and a floor-plan button, backed by RcShopClassListPresenter.
 * When the view is created, it finds its views and asks the presenter for floor plans and for the
 * category list. The presenter answers through show* callbacks: the list callbacks switch a
 * ViewAnimator between list (0), empty (1) and fail (2) and install a new adapter each time.
 * Tapping a category goes through presenter.selectShopClass, and jumpToShopListFragment then opens
 * the shop list for that category in non-promotion mode. The floor-plan text only reacts to taps
 * after floor plans have loaded successfully.
 */
package com.welbelia.fun.cbMerchant.impl.page;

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
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.fun.cbMerchant.model.bean.FloorPlanListBean;
import com.welbelia.fun.cbMerchant.model.bean.ShopClassListBean;
import com.welbelia.fun.cbMerchant.presenter.RcShopClassListPresenter;
import com.welbelia.fun.cbMerchant.view.base.RcBaseFragment;
import com.welbelia.fun.cbMerchant.view.base.RcFragmentBuilder;
import com.welbelia.fun.cbMerchant.view.inter.RcShopClassListView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RcShopClassListFragment
        extends RcBaseFragment<RcShopClassListView, RcShopClassListPresenter>
        implements RcShopClassListView {
    public static final String PAGE_TAG = RcShopClassListFragment.class.getSimpleName();
    RecyclerView mShopClassRv;
    ViewAnimator mShopClassifyViewAnimator;
    /**
     * No click listener is set until showFloorPlanSucc, so tapping before a success, or after
     * showFloorPlanFail, does nothing.
     */
    TextView mFloorPlanTv;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.rc_fragment_shop_class_list, container, false);
        ButterKnife.bind(this, lView);
        return lView;
    }

    @NonNull
    @Override
    public RcShopClassListPresenter createPresenter() {
        return new RcShopClassListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initArgs reads nothing, matching Builder.create, which passes an empty Bundle.
        dataAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Retail Center - Shops List");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Retail Center - Shops List");
        MobclickAgent.onPause(getActivity());
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // Views are found first because the presenter callbacks triggered next touch mFloorPlanTv
        // and the animator.
        initUI();
        presenter.getFloorPlan();
        presenter.getShopClassList();
    }


    /**
     * ui processing
     */

    private void initUI() {
        findViews(getView());
        initViews();
        setOnInteractListener();
    }

    private void findViews(View view) {
        mShopClassRv = (RecyclerView) view.findViewById(R.id.rc_shop_class_list_rv);
        mShopClassifyViewAnimator = (ViewAnimator) view.findViewById(R.id.rc_shop_class_list_classify_va);
        mFloorPlanTv = (TextView) view.findViewById(R.id.rc_shop_multi_list_floor_plan_tv);
    }

    private void initViews() {
        LinearLayoutManager lShopClassLm = new LinearLayoutManager(getActivity());
        mShopClassRv.setLayoutManager(lShopClassLm);
    }

    private void setOnInteractListener() {

    }

    @Override
    public void showFloorPlanSucc(final ArrayList<FloorPlanListBean> floorPlanListBeen) {
        // Each success replaces the listener with one bound to the newest list. URLs and titles
        // are built at click time in the same order, so title i labels image i in the preview.
        mFloorPlanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> lImgUrls = new ArrayList<>();
                ArrayList<String> lImgTitleList = new ArrayList<>();
                for (FloorPlanListBean lFloorPlanListBean : floorPlanListBeen) {
                    lImgUrls.add(lFloorPlanListBean.getImageUrl());
                    lImgTitleList.add(lFloorPlanListBean.getName());
                }
                ImageModule.getInstance()
                        .setLongClickEnable(false)
                        .showImgPagerIndicator(true)
                        .setImgTitleList(lImgTitleList)
                        .showMultiImagePreviewPage(getActivity(), lImgUrls, 0);
            }
        });
    }

    @Override
    public void showFloorPlanFail() {

    }

    @Override
    public void showShopClassListSucc(ArrayList<ShopClassListBean> shopClassListBeen) {
        mShopClassifyViewAnimator.setDisplayedChild(0);
        // A new adapter wraps the received list by reference on every success, replacing any
        // earlier adapter.
        ShopClassListAdapter lShopClassListAdapter = new ShopClassListAdapter(shopClassListBeen);
        mShopClassRv.setAdapter(lShopClassListAdapter);
    }

    @Override
    public void showShopClassListEmpty() {
        mShopClassifyViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showShopClassListFail() {
        mShopClassifyViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void jumpToShopListFragment(ShopClassListBean shopClassListBean) {
        String lShopName = shopClassListBean.getName();
        long lShopClassId = shopClassListBean.getShopClassId();
        // The category flow always opens the shop list with the promotion flag false, keyed by
        // this category's id.
        boolean lIsPromotion = false;
        getContainerView().showRcShopList(getActivity(), this, lShopName, lIsPromotion, lShopClassId);
    }


    public class ShopClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<ShopClassListBean> mShopClassListBeen;

        public ShopClassListAdapter(ArrayList<ShopClassListBean> shopClassListBeen) {
            this.mShopClassListBeen = shopClassListBeen;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_shop_class_list, parent, false);
            return new ShopClassListVh(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShopClassListVh lHolder = (ShopClassListVh) holder;
            // The bean itself is captured for the click, so selection does not depend on the row's
            // position at click time.
            final ShopClassListBean lShopClassListBean = mShopClassListBeen.get(position);
            String lShopClassName = lShopClassListBean.getName();
            lHolder.mShopClassListNameTv.setText(lShopClassName);
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectShopClass(lShopClassListBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Each category is one row, so an empty list shows no rows even when child 0 is
            // displayed.
            return mShopClassListBeen.size();
        }


        public class ShopClassListVh extends RecyclerView.ViewHolder {
            TextView mShopClassListNameTv;

            public ShopClassListVh(View itemView) {
                super(itemView);
                mShopClassListNameTv = (TextView) itemView.findViewById(R.id.rc_item_shop_class_list_name_tv);
            }
        }
    }


    /**
     * Holds no state, so create only sets an empty argument Bundle and the parcel methods write
     * and read nothing. A parcel round trip yields a Builder without its Context.
     */
    public static class Builder extends RcFragmentBuilder<RcShopClassListFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public RcShopClassListFragment create() {
            RcShopClassListFragment lFragment = new RcShopClassListFragment();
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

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
}
