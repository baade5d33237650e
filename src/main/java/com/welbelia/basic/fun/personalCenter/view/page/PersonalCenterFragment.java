/*
 * Shows the logged-in user's avatar and name and lets the user open the personal information page,
 * open password reset, or replace the avatar. onAttach reads the stored login bean into mUserBean,
 * onCreateView binds the views, and onViewCreated attaches the presenter and wires the title bar,
 * avatar and buttons. Replacing the avatar runs a permission request, then a single image picker,
 * then JPEG encoding, then an upload through the presenter. The presenter answers through
 * showAfterEditUserAvatar or doAfterGetUserInfo, which save the returned login string and redraw
 * the avatar and name from it. The login bean kept by AppConfiguration is the shared state each
 * redraw reads.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.hkUtils.pc_hk.inter.PersonalCenterView;
import com.welbelia.hkUtils.pc_hk.presenter.EditUserAvatarPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.mainland.publibs.helper.Helper_Image;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.sino.theMediterranean.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.permissions.PermissionsManager;
import com.welbelia.utils.permissions.PermissionsResultAction;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Implements PersonalCenterView so that the EditUserAvatarPresenter made in createPresenter can
 * call back into this fragment.
 */
public class PersonalCenterFragment extends PersonalCenterBaseFragment<PersonalCenterView, EditUserAvatarPresenter> implements PersonalCenterView {

    /**
     * The class's simple name, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = PersonalCenterFragment.class.getSimpleName();

    @Bind(R.id.userAvatarIv_personal_center_fragment_main)
    ImageView mUserPicture;
    @Bind(R.id.userNameTv_personal_center_fragment_main)
    TextView mUserName;
    @Bind(R.id.personalInformationBtn_personal_center_fragment_main)
    Button mPersonalInformation;
    @Bind(R.id.changePasswordBtn_personal_center_fragment_main)
    Button mChangePassword;
    @Bind(R.id.changeImageIconIv_personal_center_fragment_main)
    ImageView mChangeImage;

    /**
     * Read once in onAttach and stays null when no user is logged in; later refreshes pass their
     * own bean to updateUi instead of replacing this one.
     */
    private UserBean mUserBean;

    @Override
    @NonNull
    public EditUserAvatarPresenter createPresenter() {
        return new EditUserAvatarPresenter();
    }


    /**
     * setUserImage draws from the stored login bean, not from userInfo, so the caller must save
     * the new login string first. The avatar click listener is replaced with one that previews the
     * userInfo avatar.
     */
    private void updateUi(final UserBean userInfo) {
        setUserImage(mUserPicture);
        mUserPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lAvatar = userInfo.getAvatar();

                // A null or empty avatar URL makes the click do nothing.
                if (!TextUtils.isEmpty(lAvatar)) {
                    ArrayList<String> lImageList = new ArrayList<>();
                    lImageList.add(lAvatar);

                    // Preview of a one-item list, opened at index 0.
                    ImageModule.getInstance()
                            .showMultiImagePreviewPage(mContainerView, lImageList, 0);
                }

            }
        });


        String userName = userInfo.getUserName();
        mUserName.setText(userName);
    }

    /**
     * Shows the stored user's avatar URL as a round image, with the default drawable as
     * placeholder. When no user is logged in, it shows that default drawable itself, still round.
     */
    public static void setUserImage(ImageView user_picture) {
        try {
            UserBean lUserBean = AppConfiguration.getInstance().getUserLoginBean();

            new ImageBuilder()
                    .setDefaultImageRes(R.drawable.pull_left_user_ic)
                    .setRoundedCircle()
                    .display(user_picture, lUserBean.getAvatar());
        } catch (UserNotLoginException e) {
            new ImageBuilder().setRoundedCircle().display(user_picture, R.drawable.pull_left_user_ic);
        }
    }

    @Override
    public void doAfterGetUserInfo(String userLoginBeanStr) {
        // Saving comes first because getUserLoginBean on the next lines parses the stored string,
        // so the redraw reflects this response.
        AppConfiguration.getInstance().setUserLoginBeanStr(userLoginBeanStr).commitSave();

        try {
            UserBean userHK = AppConfiguration.getInstance().getUserLoginBean();

            updateUi(userHK);
        } catch (UserNotLoginException e) {
            // When no user is logged in, the UI is left as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Runs before onCreateView and onViewCreated, so mUserBean is ready when initViews reads
        // it.
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
        try {
            mUserBean = AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View lView = inflater.inflate(R.layout.personal_center_fragment_main, container, false);

        // Fills the @Bind fields; onViewCreated relies on them being set.
        ButterKnife.bind(this, lView);

        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached here and detached in onDetach; uiAction runs after this, so presenter calls
        // made from the UI find the view attached.
        presenter.attachView(this);

        uiAction();
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The title bar is set up only when the base class provides one.
        if (mTitleBarManager != null) {
            mTitleBarManager
                    .init()
                    .setTitle(com.welbelia.basic.R.string.hkUtils_pc_user_information);
        }


        // Drawn even without mUserBean, because setUserImage falls back to the default drawable.
        setUserImage(mUserPicture);
        // Without a login bean, the avatar click, the name text and the information button's
        // visibility keep their layout defaults.
        if (mUserBean == null) {
            return;
        }
        mUserPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示用户图像大图
                Helper_Image.gotoBigPicture(mContainerView, mUserBean.getAvatar());
            }
        });

        String userName = mUserBean.getUserName();
        mUserName.setText(userName);
        // The personal information button is visible only for an owner; otherwise it is gone.
        SysRes.setVisibleOrGone(mPersonalInformation, mUserBean.isOwner());
    }

    private void setOnInteractListener() {
        mPersonalInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.startPersonalInformation(mContainerView);
            }
        });

        mChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.startResetPassword(mContainerView);
            }
        });

        mChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the avatar always starts with the permission request; the picker opens
                // only from onGranted.
                getCameraPermission();

            }
        });
    }

    /**
     * 获取相机权限
     */
    private void getCameraPermission() {

        // Asks for the camera, external storage write and external storage read permissions.
        // onGranted opens the picker, and onDenied receives a refused permission and shows a short
        // toast.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {

                ImageModule.SingleImgPicker lSingleImgPicker = new ImageModule.SingleImgPicker() {
                    @Override
                    public void onSingleImgPickSucc(Uri uri) {
                        // Decodes the file at the picked URI's path into a drawable, then
                        // re-encodes its bitmap into memory for upload.
                        BitmapDrawable lBitmapDrawable = (BitmapDrawable) BitmapDrawable.createFromPath(uri.getPath());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        lBitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);//把bitmap100%高质量压缩 到 output对象里
                        byte[] byteArray = stream.toByteArray();
                        // Logs the encoded size in bytes.
                        Log.i("image", byteArray.length + "");
                        UpdateAppUserAvator(byteArray);
                    }
                };

                // Opens a picker limited to one image; the chosen URI comes back through
                // lSingleImgPicker.onSingleImgPickSucc.
                ImageModule.getInstance()
                        .createSingleImgPickerBuilder(mContainerView, lSingleImgPicker)
                        .setSelectCount(1)
                        .setSingleChooseAndCutMode()
                        .setSingleChooseMode()
                        .startPick();
            }

            @Override
            public void onDenied(String permission) {
                Toast.Short(mContainerView, "亲，我们需要这些权限来为您提供更好的体验哟~");
            }
        });
    }

    /**
     * The upload name is the user name plus the current milliseconds plus ".jpg". For example,
     * user name "demo" at millis 1234 gives "demo1234.jpg". The loading dialog shown here is
     * dismissed in showAfterEditUserAvatar.
     */
    private void UpdateAppUserAvator(byte[] byteArray) {
        //文件名
        String lImageFileName = mUserBean.getUserName() + System.currentTimeMillis() + ".jpg";
        showLoadingDialog(true);
        presenter.editUserAvatarV3(mContainerView, byteArray, lImageFileName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches only when a presenter exists and is still attached, so a second detach is not
        // attempted.
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView(false);
        }
    }

    @Override
    public void showAfterEditUserAvatar(String userLoginBeanStr) {
        // Closes the loading dialog opened by UpdateAppUserAvator, then follows the same
        // save-then-reload order as doAfterGetUserInfo.
        dismissLoadingDialog();

        AppConfiguration.getInstance().setUserLoginBeanStr(userLoginBeanStr).commitSave();

        try {
            UserBean userHK = AppConfiguration.getInstance().getUserLoginBean();

            updateUi(userHK);
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page start and end use the same page name, so the analytics pair matches up across
        // onResume and onPause.
        MobclickAgent.onPageStart("帐户资料");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("帐户资料");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Creates a fragment with an empty argument bundle, registered under PAGE_TAG.
     */
    public static class Builder extends PersonalCenterFragmentBuilder<PersonalCenterFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public PersonalCenterFragment create() {
            PersonalCenterFragment lFragment = new PersonalCenterFragment();

            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
