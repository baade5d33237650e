/*
 * Shows one user's details in a ViewAnimator that switches between children as UserDetailPresenter
 * calls the UserDetailView methods. onViewCreated reads the user id argument, wires the edit and
 * retry taps and starts the first load. The presenter then answers through the show methods.
 * showUserDetailUi takes the user from presenter.getUserBean and compares its id with the argument
 * before filling the fields. The nested Builder writes the user id into the arguments and carries
 * it through a Parcel.
 */
package com.welbelia.basic.fun.login.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.login.presenter.UserDetailPresenter;
import com.welbelia.basic.fun.login.view.base.UserBaseFragment;
import com.welbelia.basic.fun.login.view.base.UserFragmentBuilder;
import com.welbelia.basic.fun.login.view.inter.UserDetailView;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.imageUtils.ImageBuilder;

/**
 * Detail of a user account (UserActivity.startUserDetailPage): avatar, name, owner or tenant,
 * phone and e-mail as the server has them now (GetCurrentUserInfo through UserDetailPresenter),
 * with a way into the personal centre to edit them.
 */
public class UserPersonalCenterDetailFragment extends UserBaseFragment<UserDetailView, UserDetailPresenter> implements UserDetailView {

    /**
     * Returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = UserPersonalCenterDetailFragment.class.getSimpleName();
    /**
     * Argument key for the user id; Builder.create writes it and onViewCreated reads it.
     */
    public static final String ARG_UserId = "ARG_UserId";

    /**
     * ViewAnimator children: 0 detail, 1 loading, 2 empty, 3 failure.
     */
    @Bind(R.id.viewAnimator_user_fragment_personal_center_detail)
    ViewAnimator mViewAnimator;
    @Bind(R.id.avatarIv_user_fragment_personal_center_detail)
    ImageView mAvatarIv;
    @Bind(R.id.nameTv_user_fragment_personal_center_detail)
    TextView mNameTv;
    @Bind(R.id.userTypeTv_user_fragment_personal_center_detail)
    TextView mUserTypeTv;
    @Bind(R.id.mobilePhoneTv_user_fragment_personal_center_detail)
    TextView mMobilePhoneTv;
    @Bind(R.id.emailTv_user_fragment_personal_center_detail)
    TextView mEmailTv;
    @Bind(R.id.editBtn_user_fragment_personal_center_detail)
    Button mEditBtn;
    @Bind(R.id.failTv_user_fragment_personal_center_detail)
    TextView mFailTv;

    /**
     * User id from the arguments. When it is null, any non-null user the presenter returns is
     * shown.
     */
    private String mUserId;

    @NonNull
    @Override
    public UserDetailPresenter createPresenter() {
        return new UserDetailPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.user_fragment_personal_center_detail, container, false);
        ButterKnife.bind(this, lView);
        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages made by Builder.create always have arguments, but the id inside may be null if the
        // builder was given null.
        mUserId = getArguments().getString(ARG_UserId);
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(R.string.user_Account_detail);
        }
        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing opens the personal centre home in a new PersonalCenterActivity.
                PersonalCenterActivity.startPersonalCenterHome(getActivity());
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure text repeats the same load.
                presenter.updateUserDetail();
            }
        });
        // First load. It runs every time the view is created, including when the view is rebuilt
        // from the back stack.
        presenter.updateUserDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void showUserDetailUi() {
        // Example: with mUserId "A" and a bean whose id is "B", the empty child shows. With
        // mUserId null, any non-null bean is shown.
        UserBean lUserBean = presenter.getUserBean();
        // The server answers for the logged-in user; a page opened for another account shows
        // nothing of it.
        if (lUserBean == null || (mUserId != null && !mUserId.equals(lUserBean.getUserId()))) {
            showEmptyUserDetailUi();
            return;
        }
        // Switches to child 0 so that the fields filled below are the ones on screen.
        mViewAnimator.setDisplayedChild(0);
        mNameTv.setText(lUserBean.getUserName());
        // Only a user type of exactly 1 reads as owner; any other value, including 0, reads as
        // tenant.
        mUserTypeTv.setText(lUserBean.getUserType() == 1 ? R.string.user_Owner : R.string.user_Tenant);
        mMobilePhoneTv.setText(lUserBean.getMobilePhone());
        mEmailTv.setText(lUserBean.getEmailAll());
        // The avatar is drawn as a round image, with pull_left_user_ic set as the default image.
        new ImageBuilder()
                .setDefaultImageRes(R.drawable.pull_left_user_ic)
                .setRoundedCircle()
                .display(mAvatarIv, lUserBean.getAvatar());
    }

    @Override
    public void showLoadingUserDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyUserDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailUserDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Parcelable so that UserActivity can carry it in its intent; the user id travels with it.
     */
    public static class Builder extends UserFragmentBuilder<UserPersonalCenterDetailFragment> implements Parcelable {
        /**
         * User id for the fragment. It is written to and read from the Parcel as a single string
         * in the same order.
         */
        private String mUserId;

        public Builder(Context context, String userId) {
            super(context);
            mUserId = userId;
        }

        /**
         * Reads exactly what writeToParcel wrote: one string, which may be null.
         */
        protected Builder(Parcel in) {
            mUserId = in.readString();
        }

        @Override
        public UserPersonalCenterDetailFragment create() {
            UserPersonalCenterDetailFragment lFragment = new UserPersonalCenterDetailFragment();
            Bundle lArgs = new Bundle();
            // The key must match the one onViewCreated reads.
            lArgs.putString(ARG_UserId, mUserId);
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
            dest.writeString(mUserId);
        }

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
}
