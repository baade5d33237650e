/*
 * Shows the contact-us entries as a RecyclerView list of section titles and contact rows, driven
 * by a ContactUsPresenter. onAttach builds the presenter, gives it the data source, attaches this
 * fragment as its view and asks it to load. onCreateView binds mContactRv, and onViewCreated sets
 * the inflater and layout manager. The presenter then calls showContactUsListUi, which installs an
 * adapter that reads each row's type, text and label from the presenter by position. Tapping a
 * contact row dials a number, starts an email or opens a web page, depending on the row's contact
 * type, and resume and pause report page views to Umeng.
 */
package com.welbelia.basic.fun.contactUs.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.hkUtils.contact_us.modle.ContactUsDataManager;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.hkUtils.contact_us.presenter.ContactUsPresenter;
import com.welbelia.hkUtils.contact_us.view.inter.ContactUsBaseView;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsBaseFragment;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsFragmentBuilder;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *
 * 本类描述  : 显示联系我们列表
 *
 */

public class ContactUsFragment extends ContactUsBaseFragment implements ContactUsBaseView {

    /**
     * Each create call returns a new fragment with an empty arguments bundle, and getPageTag
     * returns the simple class name "ContactUsFragment".
     */
    public static class Builder extends ContactUsFragmentBuilder<ContactUsFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public ContactUsFragment create() {
            ContactUsFragment lFragment = new ContactUsFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    private static final String PAGE_TAG = ContactUsFragment.class.getSimpleName();
    /**
     * Created in onAttach and detached in onDestroy; the loading call and every adapter method go
     * through it, so none of them can run before onAttach.
     */
    private ContactUsPresenter mContactUsPresenter;

    /**
     * Set in uiAction from onViewCreated; onCreateViewHolder inflates rows with it, so holders
     * must not be built before the view exists.
     */
    private LayoutInflater mLayoutInflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.contact_us_fragment_main, container, false);
        // Fills mContactRv from the inflated layout; all code that touches the list needs this
        // step to have run first.
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with attachView in onAttach so the presenter no longer refers to this fragment.
        mContactUsPresenter.detachView(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A new presenter is built on every attach, so a re-attached fragment starts with fresh
        // presenter state.
        mContactUsPresenter = new ContactUsPresenter();
        mContactUsPresenter.setContactUsInfoObservable(ContactUsDataManager.getContactUsInfoObservableV3());

        // Attaching before dataAction gives the presenter a view to call back, through
        // showContactUsListUi, once the contacts are ready.
        mContactUsPresenter.attachView(this);

        // Loading starts here, before onCreateView binds mContactRv; showContactUsListUi needs
        // that field, so its callback has to arrive after the view exists.
        dataAction();
    }

    void uiAction() {
        mLayoutInflater = LayoutInflater.from(mActivity);
        initUi();
    }

    private void initUi() {
        // The toolbar manager comes from the base fragment and may be null; in that case the title
        // is not set.
        if (mToolBarManager != null) {
            mToolBarManager.init().setTitle(com.welbelia.basic.R.string.hkUtils_home_title_contact_us);
        }

        // The default LinearLayoutManager lays the rows out in one vertical column.
        mContactRv.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Asks the presenter to load contacts for the hosting activity; the list reaches the
        // screen through showContactUsListUi.
        mContactUsPresenter.showContactUs(getActivity(), new ContactUsPresenter.HandleStateListener() {
            @Override
            public void HandleSucc() {

            }

            @Override
            public void HandleFail() {

            }
        });
    }

    @Bind(R.id.lv_contact_us_fragment_main)
    RecyclerView mContactRv;

    @Override
    public void showContactUsListUi(ArrayList<ContactUsInfo> montactUsInfos) {

        // A new adapter is made each time the presenter reports the list, and it replaces any
        // earlier one.
        ContactUsListAdapter lContactUsAdapter = new ContactUsListAdapter();

        mContactRv.setAdapter(lContactUsAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The page name must match the one in onPageEnd so Umeng pairs the start and end of this
        // page view.
        MobclickAgent.onPageStart("联络我们");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("联络我们");

        MobclickAgent.onPause(getActivity());
    }

    /**
     * Holds no data of its own: count, types and texts are read from the presenter on each call,
     * so the presenter must already hold the loaded list.
     */
    private class ContactUsListAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return mContactUsPresenter.getListItemType8Position(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View lView;
            // Type 0 inflates the section-title row; every other type gets a contact row, so any
            // unknown type falls back to a contact row.
            switch (viewType) {
                case 0:
                    lView = mLayoutInflater.inflate(R.layout.contact_us_item_class_title, parent, false);
                    holder = new ClassTitleVh(lView);

                    break;
                default:

                    lView = mLayoutInflater.inflate(R.layout.contact_us_item_item_content, parent, false);
                    holder = new ItemContentVh(lView);

                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Computed by the same presenter method that onCreateViewHolder used, so the casts
            // below match the holder class built for this type.
            int viewType = getItemViewType(position);

            // The same string is the title text for type 0 and the contact value for every other
            // row.
            String lListItemContentStr = mContactUsPresenter.getListItemContentStr8Position(position);

            switch (viewType) {
                case 0:
                    ClassTitleVh lClassTitleVh = (ClassTitleVh) holder;

                    lClassTitleVh.mTv.setText(lListItemContentStr);

                    break;

                default:
                    final ItemContentVh lItemContentVh = (ItemContentVh) holder;

                    lItemContentVh.mContentTv.setText(lListItemContentStr);

                    // Passes one label id per contact kind, in the order phone, address, fax,
                    // email, office hours, web, and shows whichever id the presenter returns; on
                    // null the label keeps its previous text.
                    Integer lNameStr = mContactUsPresenter.chooseObj8Position8ContactItemType(position, com.welbelia.basic.R.string.contactUs_phone, com.welbelia.basic.R.string.contactUs_address, com.welbelia.basic.R.string.contactUs_fax,
                            com.welbelia.basic.R.string.contactUs_email, com.welbelia.basic.R.string.contactUs_officeHours, com.welbelia.basic.R.string.contactUs_web);

                    if (lNameStr != null) {
                        lItemContentVh.mNameTv.setText(lNameStr);
                    }

                    View.OnClickListener lL = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the holder's position at click time, not the one it was bound
                            // with, so a row that has moved still acts on its own entry.
                            int lPosition = holder.getAdapterPosition();
                            String lListItemContentStr = mContactUsPresenter.getListItemContentStr8Position(lPosition);

                            // Uses the same slot order as the label call: true only in the first
                            // slot, so a true result marks a phone row. A null result skips all
                            // three checks.
                            Boolean lBoolean = mContactUsPresenter.chooseObj8Position8ContactItemType(lPosition,
                                    true, false, false, false, false, false);

                            if (lBoolean != null) {
                                if (lBoolean) {
                                    callPhone(lListItemContentStr);
                                }

                                // True only in the fourth slot, the email one; the address goes to
                                // the mail helper with the other fields left empty.
                                Boolean lBoolean1 = mContactUsPresenter.chooseObj8Position8ContactItemType(lPosition,
                                        false, false, false, true, false, false);

                                if (lBoolean1 != null) {
                                    if (lBoolean1) {
                                        SysRes.sendEmail(getActivity(), lListItemContentStr, "", "", "");
                                    }

                                    // True only in the sixth slot, the web one. Example: for a web
                                    // row the phone and email checks return false and do nothing,
                                    // and this check returns true and opens the address in
                                    // WebViewActivity.
                                    Boolean lBoolean2 = mContactUsPresenter.chooseObj8Position8ContactItemType(lPosition,
                                            false, false, false, false, false, true);

                                    if (lBoolean2 != null && lBoolean2) {
                                        WebViewActivity.start(getActivity(), lListItemContentStr);
                                    }
                                }
                            }
                        }
                    };

                    // The row and its content text share one handler, so a tap on either one
                    // triggers the action.
                    lItemContentVh.itemView.setOnClickListener(lL);
                    lItemContentVh.mContentTv.setOnClickListener(lL);

                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the presenter's list size and must match the
            // positions used by the other adapter methods.
            return mContactUsPresenter.getListItemObjListSize();
        }
    }

    /**
     * Contact-row holder: mNameTv shows the kind label and mContentTv the value, both bound from
     * the row view in the constructor.
     */
    class ItemContentVh extends RecyclerView.ViewHolder {
        @Bind(R.id.nameTv_contact_us_item_item_content)
        TextView mNameTv;
        @Bind(R.id.contentTv_contact_us_item_item_content)
        TextView mContentTv;

        public ItemContentVh(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }


    /**
     * Section-title holder whose one text view is bound from the row view in the constructor.
     */
    class ClassTitleVh extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_contact_us_item_class_title)
        TextView mTv;

        public ClassTitleVh(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
