/*
 * Declares the UI operations a view must supply so presenters can drive it through plain method
 * calls: a loading dialog, alert dialogs, info, warning and error messages, string lookup and a
 * Context.
 */
package com.welbelia.utils.mvp;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * <p>
 * MvpView基类：BasePresenter 通过它显示等待框、对话框、提示信息及取得字符串资源。
 * </p>
 */
public interface BaseView extends MvpView {

    /**
     * 显示Loading对话框
     *
     * @param isCancelable 是否可以取消对话框
     */
    void showLoadingDialog(boolean isCancelable);

    /**
     * 隐藏Loading对话框
     */
    void dismissLoadingDialog();

    /**
     * 显示只有文字内容信息的dialog
     */
    void showDialog(String message);

    /**
     * 显示带标题和信息的Alert对话框
     */
    void showDialog(String title, String message);

    /**
     * 显示AlertDialog
     */
    void showDialog(AlertDialog.Builder alertDialogBuilder);

    /**
     * 隐藏当前显示的对话框
     */
    void hideDialog();

    /**
     * 显示提示信息
     */
    void showInfo(String message);

    /**
     * 显示警告信息
     */
    void showWarning(String warningMessage);

    /**
     * 显示错误信息
     */
    void showError(String error);

    /**
     * Resolves a string resource id to its text.
     */
    String getResourceString(@StringRes int stringId);

    /**
     * Format variant: formatArgs fill the resource's placeholders, for example "%1$d items" with 3
     * gives "3 items".
     */
    String getResourceString(@StringRes int stringId, Object... formatArgs);

    /**
     * Matches the support Fragment's public getContext, so a Fragment implementing this interface
     * satisfies it with the inherited method.
     */
    Context getContext();
}
