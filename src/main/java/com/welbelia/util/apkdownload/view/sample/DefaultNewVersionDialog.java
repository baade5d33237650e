/*
 * Shows an update prompt with an update button and a dismiss button, built from a custom layout
 * that is skinned on creation. The update button requests both storage permissions and then calls
 * the registered ApkDownloadListener if they are granted. Otherwise, for an Activity context, it
 * shows a missing-permission dialog. The fluent color setters tint view backgrounds with a
 * ColorStateList in MULTIPLY mode, or set text colors directly. The NewVersionView methods fill in
 * the HTML description and the title, set cancelability, and store the listener.
 */
package com.welbelia.util.apkdownload.view.sample;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.util.apkdownload.R;
import com.welbelia.util.apkdownload.view.ApkDownloadListener;
import com.welbelia.util.apkdownload.view.NewVersionView;
import com.welbelia.utils.helper.PermissionHelper;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.changeskin.SkinManager;

import rx.functions.Action1;

/**
 * 发现新版本对话框，用于自动更新的。
 */
public class DefaultNewVersionDialog extends AlertDialog implements NewVersionView {

    private final TextView mUpdateTv;
    private final ImageView mIconIv;
    private final ImageView mDismissBtn;
    private final TextView mInfoTv;
    private final TextView mTitleTv;
    private final LinearLayout mLinearLayout;
    /**
     * May stay null; the permission callback checks before calling it.
     */
    private ApkDownloadListener mApkDownloadListener;


    /**
     * Takes a color resource id, not a color value, and tints the backgrounds of both the update
     * button and the icon.
     */
    public DefaultNewVersionDialog setMainColor(@ColorRes int color)
    {
        apply(mUpdateTv, color);
        apply(mIconIv, color);


        return this;
    }

    public DefaultNewVersionDialog setDismissColor(@ColorRes int color)
    {
        apply(mDismissBtn, color);

        return this;
    }

    public DefaultNewVersionDialog setBgColor(@ColorRes int color)
    {
        apply(mLinearLayout, color);

        return this;
    }

    /**
     * Unlike the background setters, takes a resolved color int, not a resource id.
     */
    public DefaultNewVersionDialog setTitleColor(@ColorInt int color)
    {
        mTitleTv.setTextColor(color);

        return this;
    }

    public DefaultNewVersionDialog setInforColor(@ColorInt int color)
    {
        mInfoTv.setTextColor(color);

        return this;
    }

    public DefaultNewVersionDialog(final Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.apk_download_dialog_new_version, null);
        setView(v);
        // The skin is applied to the whole inflated tree before the views are looked up.
        SkinManager.getInstance().applySkin(v);

        mUpdateTv = (TextView) v.findViewById(R.id.updateBtn_apk_download_dialog_new_version);
        mIconIv = (ImageView) v.findViewById(R.id.icon_apk_download_dialog_new_version);
        mDismissBtn = (ImageView) v.findViewById(R.id.dimissBtn_apk_download_dialog_new_version);
        mInfoTv = (TextView) v.findViewById(R.id.update_info_Tv_apk_download_dialog_new_version);
        mInfoTv.setBackgroundResource(android.R.color.transparent);
        mTitleTv = (TextView) v.findViewById(R.id.update_title_Tv_apk_download_dialog_new_version);
        mLinearLayout = (LinearLayout) v.findViewById(R.id.contentLl_apk_download_dialog_new_version);

        mUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With RxPermissions, request emits true only when every listed permission is
                // granted.
                RxPermissions.getInstance(context)
                        .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean hasAllPermission) {
                                if (hasAllPermission) {
                                    if (mApkDownloadListener != null)
                                        mApkDownloadListener.onDownLoadBtnClick();
                                } else {
                                    // The missing-permission dialog is shown only for an Activity
                                    // context; any other context gets no feedback.
                                    if (context instanceof Activity)
                                        PermissionHelper.showMissingPermissionDialog(context);
                                }
                            }
                        });

                // Runs right after the request is issued, before the permission result arrives;
                // the callback still uses the captured context and the listener field.
                dismiss();
            }
        });

        mDismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void setApkDownloadDescription(String description)
    {
        // The description is parsed as HTML, so tags such as <b> render as styled text.
        mInfoTv.setText(Html.fromHtml(description));
    }

    @Override
    public void setApkDownlownCancelable(boolean cancelable)
    {
        setCancelable(cancelable);
        // When the dialog is not cancelable, the dismiss button becomes INVISIBLE rather than
        // GONE, so the layout keeps its space.
        mDismissBtn.setVisibility(!cancelable ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setOnApkDownloadListener(ApkDownloadListener apkDownloadListener)
    {
        mApkDownloadListener = apkDownloadListener;
    }

    @Override
    public void setUpdateTitle(String updateTitle)
    {
        // A null or empty title leaves the layout's default title text in place.
        if (!TextUtils.isEmpty(updateTitle))
            mTitleTv.setText(updateTitle);
    }

    public void apply(View view, @ColorRes final int color)
    {
        // A plain color resource resolves to a single-state list that tints every state alike.
        ColorStateList csl = getContext().getResources().getColorStateList(color);
        Drawable background1 = view.getBackground();
        // Views without a background are left untouched.
        if (background1 != null) {
            // mutate() keeps the tint from spreading to other views that share this drawable's
            // constant state.
            Drawable mutateBgDrawable = background1.mutate();
            Drawable wrappedDrawable = tintDrawable(mutateBgDrawable, csl);
            view.setBackgroundDrawable(wrappedDrawable);
        }


    }

    /**
     * DrawableCompat.wrap lets tint lists work on older API levels. MULTIPLY multiplies the
     * channels, so white areas take the tint color and black areas stay black.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.MULTIPLY);
        return wrappedDrawable;
    }
}
