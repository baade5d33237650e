/*
 * Offers a keyword search for shop classes and lists the results, and tapping a result opens that
 * class's shop list with the promotion flag off. The search button trims the input, rejects blank
 * text with a message, and otherwise asks the presenter for matching classes and hides the
 * keyboard. The presenter answers through the view callbacks, which switch a ViewAnimator between
 * result list, empty and failure children 0 to 2. On success a new adapter is built over the
 * returned list each time. A row click goes back through the presenter, which leads to
 * jumpToShopListFragment.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.fun.cbMerchant.model.bean.ShopClassListBean;
import com.welbelia.fun.cbMerchant.presenter.RcShopSearchPresenter;
import com.welbelia.fun.cbMerchant.view.base.RcBaseFragment;
import com.welbelia.fun.cbMerchant.view.base.RcFragmentBuilder;
import com.welbelia.fun.cbMerchant.view.inter.RcShopSearchView;
import com.welbelia.utils.resource.SysRes;

import java.util.ArrayList;

@Deprecated
public class RcShopSearchFragment extends RcBaseFragment<RcShopSearchView, RcShopSearchPresenter> implements RcShopSearchView {

    public static final String PAGE_TAG = RcShopSearchFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.rc_fragment_shop_search, container, false);
        // ButterKnife is bound to the inflated view here and unbound in onDestroyView, so the two
        // calls stay paired for each view.
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initArgs reads nothing, so this step currently has no effect.
        dataAction();
    }

    @NonNull
    @Override
    public RcShopSearchPresenter createPresenter() {
        return new RcShopSearchPresenter();
    }

    /**
     * Assigned by findViews in onViewCreated and usable only while the view exists.
     */
    EditText mSearchEt;
    Button mSearchBtn;

    RecyclerView mShopClassRv;
    ViewAnimator mShopClassifyViewAnimator;

    void dataAction() {
        initArgs();
    }

    //<editor-fold desc="初始化参数">
    private void initArgs() {

    }
    //</editor-fold>

    //<editor-fold desc="初始化UI">
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        findViews(getView());
        initViews();
        setOnInteractListener();
    }

    private void findViews(View view) {
        mSearchEt = (EditText) view.findViewById(R.id.rc_shop_search_search_et);
        mSearchBtn = (Button) view.findViewById(R.id.rc_shop_search_search_btn);

        mShopClassRv = (RecyclerView) view.findViewById(R.id.rc_shop_search_rv);
        mShopClassifyViewAnimator = (ViewAnimator) view.findViewById(R.id.rc_shop_search_classify_va);
    }

    private void initViews() {
        // The title is a fixed string resource because this page takes no arguments.
        mToolBarManager.setTitle(R.string.rc_Shop_Search);

        LinearLayoutManager lShopClassLm = new LinearLayoutManager(getActivity());
        mShopClassRv.setLayoutManager(lShopClassLm);
    }

    private void setOnInteractListener() {
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and only shows the
                // prompt.
                String lSearchEt = mSearchEt.getText().toString().trim();
                if (TextUtils.isEmpty(lSearchEt)) {
                    showInfo(getString(R.string.rc_Please_input_search_keyword));
                } else {
                    presenter.getShopClassList(lSearchEt);
                    //关闭输入框
                    SysRes.showSoftInputOrNot(mSearchEt, false);
                }
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="显示状态">
    @Override
    public void showShopClassListSucc(ArrayList<ShopClassListBean> shopClassListBeen) {
        // Child 0 is the result list, shown before the new adapter is attached.
        mShopClassifyViewAnimator.setDisplayedChild(0);

        // Each successful search replaces the old adapter, so no earlier results carry over.
        ShopClassListAdapter lShopClassListAdapter = new ShopClassListAdapter(shopClassListBeen);
        mShopClassRv.setAdapter(lShopClassListAdapter);
    }

    @Override
    public void showShopClassListEmpty() {
        // Child 1 is the empty-result state.
        mShopClassifyViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showShopClassListFail() {
        // Child 2 is the failure state.
        mShopClassifyViewAnimator.setDisplayedChild(2);
    }
    //</editor-fold>

    //<editor-fold desc="跳转店铺分类下的店铺列表">
    @Override
    public void jumpToShopListFragment(ShopClassListBean shopClassListBean) {
        String lShopName = shopClassListBean.getName();
        long lShopClassId = shopClassListBean.getShopClassId();
        // A class picked from search always opens the full shop list, never a promotion-only one.
        boolean lIsPromotion = false;

        // The class name becomes the list page title. The arguments follow the order of
        // RcShopMultiListFragment.Builder: title, promotion flag, class id.
        getContainerView().showRcShopList(getActivity(), this, lShopName, lIsPromotion, lShopClassId);
    }
    //</editor-fold>

    //<editor-fold desc="Adapter">
    public class ShopClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the list given to the constructor and reads positions and the size directly from
         * it.
         */
        ArrayList<ShopClassListBean> mShopClassListBeen;

        public ShopClassListAdapter(ArrayList<ShopClassListBean> shopClassListBeen) {
            mShopClassListBeen = shopClassListBeen;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_shop_search, parent, false);
            return new ShopClassListVh(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShopClassListVh lHolder = (ShopClassListVh) holder;
            // The bean is captured at bind time, so a click passes the class shown in that row
            // when it was bound.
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
            return mShopClassListBeen.size();
        }

        public class ShopClassListVh extends RecyclerView.ViewHolder {

            TextView mShopClassListNameTv;

            public ShopClassListVh(View itemView) {
                super(itemView);
                mShopClassListNameTv = (TextView) itemView.findViewById(R.id.rc_item_shop_search_name_tv);
            }
        }
    }
    //</editor-fold>


    // <editor-fold desc="Builder">
    public static class Builder extends RcFragmentBuilder<RcShopSearchFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public RcShopSearchFragment create() {
            RcShopSearchFragment lShopSearchFragment = new RcShopSearchFragment();
            Bundle lBundle = new Bundle();
            // The Bundle is empty. It is still set so the fragment has non-null arguments.
            lShopSearchFragment.setArguments(lBundle);
            return lShopSearchFragment;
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
    // </editor-fold desc="Builder">
}
