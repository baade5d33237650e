/*
 * Shows the saved local accounts as a swipeable list under a header with the current user, and
 * logs in as an account when its row is tapped. The fragment drives three presenters. The list
 * presenter from createPresenter supplies items by position and count and reloads them, the detail
 * presenter fills the header, and the login presenter signs in with a chosen account's
 * credentials. Views are bound in onCreateView, and uiAction then runs from onViewCreated.
 * uiAction relies on createPresenter having already created the two extra presenters. A successful
 * login saves the user, registers push and closes the activity with RESULT_OK.
 */
package com.welbelia.basic.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.login.model.UserServerInterface;
import com.welbelia.basic.fun.login.presenter.UserDetailPresenter;
import com.welbelia.basic.fun.login.presenter.UserLocalAccountListPresenter;
import com.welbelia.basic.fun.login.presenter.UserLoginPresenter;
import com.welbelia.basic.fun.login.view.base.UserBaseFragment;
import com.welbelia.basic.fun.login.view.base.UserFragmentBuilder;
import com.welbelia.basic.fun.login.view.base.UserLoginActivity;
import com.welbelia.basic.fun.login.view.inter.UserDetailView;
import com.welbelia.basic.fun.login.view.inter.UserLocalAccountListView;
import com.welbelia.basic.fun.login.view.inter.UserLoginView;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * 切换账号列表
 */

public class UserLocalAccountListFragment extends UserBaseFragment<UserLocalAccountListView,
        UserLocalAccountListPresenter>
        implements UserLocalAccountListView, UserDetailView, UserLoginView {

    /**
     * The class's simple name, which Builder returns as this page's tag.
     */
    public static final String PAGE_TAG = UserLocalAccountListFragment.class.getSimpleName();
    private LinearLayoutManager mLinearLayoutManager;
    private UserListAdapter mUserListAdapter;
    /**
     * Created in createPresenter and attached in uiAction, where it is asked to load the current
     * user for the header.
     */
    private UserDetailPresenter mUserDetailPresenter;
    /**
     * Also created in createPresenter. showSelectedUserUiAction uses it to log in, and results
     * come back through showLoginSuccUi and showLoginFailUi.
     */
    private UserLoginPresenter mUserLoginPresenter;

    /**
     * Set from the activity in initViews and used by the adapter to inflate rows, so rows can only
     * be built after initViews has run.
     */
    private LayoutInflater mLayoutInflater;

    @Bind(R.id.SwipeRefreshLayout_user_fragment_list)
    SwipeRefreshLayout mSwipeRefreshLayout;    //下拉刷新界面

    @Bind(R.id.list_rv_user_fragment_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.avatarTv_user_fragment_local_account_list)
    ImageView mAvatarIv;
    @Bind(R.id.nameTv_user_fragment_local_account_list)
    TextView mNameTv;
    @Bind(R.id.userTypeTv_user_fragment_local_account_list)
    TextView mUserTypeTv;
    @Bind(R.id.userAddLl_user_fragment_local_account_list)
    LinearLayout mAddAccountLl;
    @Bind(R.id.myAccountLl_user_fragment_local_account_list)
    LinearLayout mMyAccountLl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment's container
        // adds the returned view itself. Binding here fills the fields before onViewCreated uses
        // them.
        View view = inflater.inflate(R.layout.user_fragment_local_account_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public UserLocalAccountListPresenter createPresenter() {
        // The two extra presenters exist only after this method has run, and uiAction dereferences
        // both of them.
        mUserDetailPresenter = new UserDetailPresenter();
        mUserLoginPresenter = new UserLoginPresenter();
        return new UserLocalAccountListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction only calls initArgs, which reads nothing; Builder likewise sets an empty
        // Bundle.
        dataAction();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view fields along with the destroyed view. They stay null until the
        // next onCreateView.
        ButterKnife.unbind(this);
    }

    void uiAction() {
        // initUI sets the layout manager and listeners before the first list load is requested.
        // The detail presenter is attached before updateUserDetail so it has a view to report to,
        // and the login presenter is attached ahead of any later row tap.
        findViews(getView());
        initUI();
        presenter.updateUserList();
        mUserDetailPresenter.attachView(this);
        mUserDetailPresenter.updateUserDetail();
        mUserLoginPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    /*初始化布局控件*/
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /*初始化布局*/
    private void initViews() {
        getToolBarManager().setTitle(R.string.user_Account_management);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(com.welbelia.basic.R.color.colorAccent);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }


    /*设置交互*/
    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down asks the presenter for the list again.
                presenter.updateUserList();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. For example, with 8 rows visible starting at
                // position 12 of 20 items, 8 + 12 = 20 reaches the item count, so the last row is
                // on screen and the list is reloaded. Starting at position 11, the sum is 19 and
                // nothing happens.
                if (dy > 0) { // 向列表的末尾滚动了
                    if (mLinearLayoutManager.getChildCount() +
                            mLinearLayoutManager.findFirstVisibleItemPosition() >=
                            mLinearLayoutManager.getItemCount()) {
                        presenter.updateUserList();
                    }
                }
            }
        });
        mMyAccountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.startPersonalCenterHome(getActivity());
            }
        });
        mAddAccountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginActivity.start(getActivity());
            }
        });
    }

    @Override
    public void showUserListUi() {
        // A new adapter is made on the first call, or if the RecyclerView has no adapter. Later
        // calls only refresh the existing adapter, which reads its rows from the presenter at each
        // bind.
        if (mUserListAdapter != null && mRecyclerView.getAdapter() != null) {
            mUserListAdapter.notifyDataSetChanged();
        } else {
            mUserListAdapter = new UserListAdapter();
            mRecyclerView.setAdapter(mUserListAdapter);
        }
    }

    @Override
    public void showLoadingUserListUi() {

    }

    @Override
    public void showEmptyUserListUi() {

    }

    @Override
    public void showFailUserListUi() {

    }

    @Override
    public void showSelectedUserUiAction(UserBean userBean) {
        // Receives the account chosen through presenter.selectUser and logs in again with its
        // stored name and password. Success arrives in showLoginSuccUi.
        mUserLoginPresenter.login(userBean.getUserName(),userBean.getPassword());
    }

    private void actFromDetailPage() {
        presenter.updateUserList();
    }

    private void deleteAccount(final int adapterPosition) {
        // Asks for confirmation through the presenter's cancelable dialog. Only the confirm
        // listener goes on to delete.
        presenter.showDialogWithCancel(getString(com.welbelia.fun.lease.impl.R.string.ful_detail_confirm_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAccount1(adapterPosition);
                    }
                });
    }

    private void deleteAccount1(int adapterPosition) {
        // The position is mapped to an account only when the dialog is confirmed. That account's
        // id is removed, and the list is reloaded so the rows can refresh.
        UserBean lItem = presenter.getUserLoginBean8Position(adapterPosition);
        presenter.deleteAccount(lItem.getUserId());
        presenter.updateUserList();
    }


    @Override
    public void showUserDetailUi() {
        // Fills the header with the current user. A user type of 1 shows the owner label, and any
        // other value shows the tenant label.
        UserBean lItem = mUserDetailPresenter.getUserBean();
        mNameTv.setText(lItem.getUserName());
        mUserTypeTv.setText(lItem.getUserType() == 1 ? R.string.user_Owner : R.string.user_Tenant);
        //头像
        new ImageBuilder().
                setRoundedCircle().
                display(mAvatarIv, lItem.getAvatar());
    }

    @Override
    public void showLoadingUserDetailUi() {

    }

    @Override
    public void showEmptyUserDetailUi() {

    }

    @Override
    public void showFailUserDetailUi() {

    }

    @Override
    public void showLoginSuccUi(UserServerInterface.UserLoginArg userLoginArg , UserBean userBean) {
        // The user is stored through AppConfiguration before push registration runs. Then the
        // hosting activity reports RESULT_OK to its caller and finishes.
        AppConfiguration.getInstance().setUserLoginBean(userBean).commitSave();
        AppJpushManager.registerJpushManager();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showLoginFailUi(UserServerInterface.UserLoginArg userLoginArg) {

    }

    @Override
    public void showLoginArgUi(UserServerInterface.UserLoginArg userLoginArg) {

    }

    /**
     * Creates this page with an empty arguments Bundle and names it by PAGE_TAG. It carries no
     * state, so its Parcelable methods write and read nothing.
     */
    public static class Builder extends UserFragmentBuilder<UserLocalAccountListFragment>
            implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        public Builder() {

        }

        @Override
        public UserLocalAccountListFragment create() {
            final UserLocalAccountListFragment lFragment = new UserLocalAccountListFragment();
            final Bundle lArgs = new Bundle();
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

        /**
         * Rebuilds a Builder from a parcel. Since nothing was written, the restored copy behaves
         * like a new one.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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
     * Keeps no list of its own. The row count and each item come from the list presenter on every
     * call, so a reload there appears after notifyDataSetChanged.
     */
    public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return UserVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final UserVh lHolder = (UserVh) holder;
            // Rows and presenter items share the same index, so row n shows the presenter's nth
            // account, with the same owner-or-tenant rule as the header.
            UserBean lItem = presenter.getUserLoginBean8Position(position);

            lHolder.mNameTv.setText(lItem.getUserName());
            lHolder.mUserTypeTv.setText(lItem.getUserType() == 1 ? R.string.user_Owner : R.string.user_Tenant);
            //头像
            new ImageBuilder().
                    setRoundedCircle().
                    display(lHolder.mAvatarIv, lItem.getAvatar());

            lHolder.mContentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not captured at bind time, so
                    // it follows rows that have moved since binding.
                    presenter.selectUser(lHolder.getAdapterPosition());
                }
            });

            lHolder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the row's swipe menu, then passes the row's current position on for
                    // confirmation.
                    lHolder.mSwipeMenuLayout.smoothClose();
                    int lAdapterPosition = lHolder.getAdapterPosition();
                    deleteAccount(lAdapterPosition);
                }
            });

        }

        @Override
        public int getItemCount() {
            return presenter.getUserListSize();
        }

    }

    /**
     * Holds one account row's views. newHolder inflates the row layout without attaching it, since
     * RecyclerView adds it to the parent, and the constructor binds the fields.
     */
    public static class UserVh extends RecyclerView.ViewHolder {
        @Bind(R.id.SwipeMenuLayout_user_item_list)
        SwipeMenuLayout mSwipeMenuLayout;
        @Bind(R.id.userTypeTv_user_item_list)
        TextView mUserTypeTv;
        @Bind(R.id.DeleteBtn_user_item_list)
        TextView mDeleteBtn;
        @Bind(R.id.ContentLl_user_item_list)
        LinearLayout mContentLl;
        @Bind(R.id.nameTv_user_item_list)
        TextView mNameTv;
        @Bind(R.id.avatarIv_user_item_list)
        ImageView mAvatarIv;

        private static UserVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new UserVh(inflater.inflate(R.layout.user_item_list, parent, false));
        }

        public UserVh(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
