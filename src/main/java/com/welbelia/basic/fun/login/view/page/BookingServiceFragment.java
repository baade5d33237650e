/*
 * Shows the booking-service home screen as three tiles: one opens the meeting-room list app page,
 * and the other two show a coming-soon message. onCreateView inflates and binds the layout,
 * onViewCreated runs uiAction to set the toolbar title and tile listeners, and onDestroyView
 * unbinds. The fragment also serves as the login view, so a successful login saves the account,
 * finishes the hosting activity with RESULT_OK and starts MainActivity. Builder creates instances
 * with an empty argument bundle.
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
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.model.UserServerInterface;
import com.welbelia.basic.fun.login.presenter.UserLoginPresenter;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.login.view.base.UserBaseFragment;
import com.welbelia.basic.fun.login.view.base.UserFragmentBuilder;
import com.welbelia.basic.fun.login.view.inter.UserLoginView;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.hkUtils.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.resource.Toast;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Desc : 预定服务功能-主界面
 *
 */
public class BookingServiceFragment extends UserBaseFragment<UserLoginView, UserLoginPresenter> implements UserLoginView, ForgetPasswordView {


    /**
     * Assigned by the view binder; each field is null before binding and again after onDestroyView
     * unbinds.
     */
    @Bind(R.id.conferenceRoomRl_booking_fragment_home)
    RelativeLayout mConferenceRoomRl;
    @Bind(R.id.hermesLiveRl_booking_fragment_home)
    RelativeLayout mHermesLiveRl;
    @Bind(R.id.otherServicesRl_booking_fragment_home)
    RelativeLayout mOtherServicesRl;

    /**
     * The simple class name, which Builder.getPageTag returns as this page's identifier.
     */
    public static final String PAGE_TAG = BookingServiceFragment.class.getSimpleName();

    /**
     * It is Parcelable so it can be written into a Parcel, but it writes and reads no fields, so a
     * restored Builder carries no state.
     */
    public static class Builder extends UserFragmentBuilder<BookingServiceFragment> implements Parcelable {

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

        public Builder(Context context) {
            super(context);
        }

        @Override
        public BookingServiceFragment create() {
            // The arguments bundle always stays empty, and initArgs reads nothing from it.
            BookingServiceFragment lFragment = new BookingServiceFragment();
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
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound layouts once the view hierarchy is torn down, so the fragment keeps no
        // stale views.
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.booking_fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public UserLoginPresenter createPresenter() {
        // Queries the push registration ID for the hosting activity, then builds the presenter
        // with no arguments.
        JPushInterface.getRegistrationID(getActivity());
        return new UserLoginPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs on attach, before onCreateView, so nothing reached from dataAction can use views.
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
        // onCreateView has already returned here, so getView() inside uiAction is the inflated
        // layout.
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        // Binds the same three fields against the view already bound in onCreateView, so they get
        // the same layouts.
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Sets the shared toolbar title each time the view is created.
        getToolBarManager().setTitle(R.string.home_Clubhouse);
    }

    private void setOnInteractListener() {
        mConferenceRoomRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tile leads anywhere: it asks the container's page starter to open a
                // local instance of the meeting-room list page.
                getContainerView().getAppPageStarterPresenter()
                        .startAppPage(
                                AppPageUrls.EasyMeeting.MeetingRoomList
                                .newAppLocalInstance());
            }
        });

        mHermesLiveRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two remaining tiles both show the same coming-soon message.
                showInfo(com.welbelia.basic.R.string.utils_Coming_Soon);
            }
        });
        mOtherServicesRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfo(com.welbelia.basic.R.string.utils_Coming_Soon);
            }
        });
    }

    private void showCallPhoneDialog(final String psPhone) {
        // The title is the dial prompt followed directly by the number. Yes passes that number to
        // callPhone, and No has no listener, so it only closes the dialog.
        final AlertDialog.Builder lDialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(getResourceString(com.welbelia.basic.R.string.util_toast_dialornot) + psPhone)
                .setPositiveButton(com.welbelia.pay.R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(psPhone);
                    }
                })
                .setNegativeButton(com.welbelia.pay.R.string.util_text_no, null);
        showDialog(lDialogBuilder);
    }

    private void showUserRegisterPage() {
        // Opens registration and waits for its result. Only RESULT_OK is acted on, closing the
        // screen through the returned fragment's succ2close. Other codes are ignored and errors
        // are printed.
        getContainerView().showUserRegisterPage(getActivity(), this)
                .subscribe(new Action1<Result<BookingServiceFragment>>() {
                    @Override
                    public void call(Result<BookingServiceFragment> userLoginFragmentResult) {
                        switch (userLoginFragmentResult.resultCode()) {
                            case Activity.RESULT_OK:
                                userLoginFragmentResult.targetUI().succ2close();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void showLoginSuccUi(UserServerInterface.UserLoginArg userLoginArg, UserBean result) {
        // On success a toast is shown first, the returned user is saved as the local account, and
        // then the screen closes.
        Toast.Short(getActivity(), com.welbelia.basic.R.string.login_success);
        UserDataManager.sUserDataModel.saveLocalAccount(result);
        succ2close();
    }

    private void succ2close() {
        // The result is set before finish so the caller receives RESULT_OK. finish only schedules
        // the close, so getActivity() is still usable for starting MainActivity.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        MainActivity.start(getActivity());
    }

    @Override
    public void showLoginFailUi(UserServerInterface.UserLoginArg userLoginArg) {

    }

    @Override
    public void showLoginArgUi(UserServerInterface.UserLoginArg userLoginArg) {

    }

    @Override
    public void showFindPassword8EmailUiAction() {
        // Unlike the success path above, this leaves the current activity open.
        LoginActivity.startFindPassword8Email(getActivity());
    }
}
