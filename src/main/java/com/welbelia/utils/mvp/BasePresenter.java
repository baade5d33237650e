/*
 * Base presenter that forwards loading indicators, dialogs, short notices and string lookups to
 * the attached BaseView. When no view is attached it does nothing, or returns a fallback value.
 * Simple calls pass straight through to the view. The confirm/cancel variants instead build an
 * AlertDialog.Builder here from the view's Context, let getDialogBuilder decide whether the text
 * is the title or the message, and hand the builder back to the view's showDialog to display.
 * Because each call checks isViewAttached first, a presenter may call these after its view is gone
 * without failing, but the request is then silently dropped.
 */
package com.welbelia.utils.mvp;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.welbelia.utils.R;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * <p>
 * MvpPresenter基类，增加了一些简化操作
 * </p>
 */
public abstract class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {


    protected static final String LOG_TAG = "BasePresenter";

    /**
     * 显示Loading对话框，可取消
     */
    public void showLoadingDialog() {
        // The parameterless form defaults to a dialog the user can cancel.
        showLoadingDialog(true);
    }

    /**
     * 显示Loading对话框
     *
     * @param isCancelable 是否可以取消对话框
     */
    public void showLoadingDialog(boolean isCancelable) {
        // Skipped while no view is attached, so a late callback arriving after the view detached
        // cannot reach it.
        if (isViewAttached()) {
            getView().showLoadingDialog(isCancelable);
        }
    }

    /**
     * 隐藏Loading对话框
     */
    public void dismissLoadingDialog() {
        if (isViewAttached()) {
            getView().dismissLoadingDialog();
        }
    }


    /**
     * 显示只有文字内容信息的dialog
     * @param message
     */
    public void showDialog(String message) {
        if (isViewAttached()) {
            getView().showDialog(message);
        }
    }

    /**
     * 显示带标题和信息的Alert对话框
     *
     * @param title   标题
     * @param message 待显示的信息
     */
    public void showDialog(String title, String message) {
        if (isViewAttached()) {
            getView().showDialog(title, message);
        }
    }

    /**
     * 显示AlertDialog
     *
     * @param alertDialogBuilder AlertDialogBuilder 实例
     */
    public void showDialog(AlertDialog.Builder alertDialogBuilder) {
        if (isViewAttached()) {
            getView().showDialog(alertDialogBuilder);
        }
    }

    /**
     * 显示只有confirm按钮的dialog
     * @param title
     * @param confirmListener
     */
    public void showDialog(String title, DialogInterface.OnClickListener confirmListener) {
        if (isViewAttached()) {
            Context lContext = getView().getContext();

            // A dialog window cannot be shown from a missing context or the Application context,
            // so in both cases the request is dropped and no dialog appears.
            if (lContext == null || lContext instanceof  Application) {
                return;
            }

            // The text goes through getDialogBuilder, so a long or multi-line text lands in the
            // message area instead of the title.
            AlertDialog.Builder lBuilder = getDialogBuilder(title, lContext);
            // Only a confirm button is added and setCancelable is not called, so the builder's
            // default cancel behaviour applies.
            AlertDialog.Builder lAlertDialogBuilder = lBuilder.setPositiveButton(R.string.util_text_confirm, confirmListener);
            getView().showDialog(lAlertDialogBuilder);
        }
    }

    /**
     * 显示一个可以取消，有confirm和cancel按钮的dialog
     * @param title
     * @param confirmListener
     */
    public void showDialogWithCancel(String title, DialogInterface.OnClickListener confirmListener) {
        showDialogWithCancel(title, confirmListener, true);
    }


    public void showDialogWithCancel(String title, DialogInterface.OnClickListener confirmListener, boolean cancelable) {
        // Passes a null cancel listener: the cancel button is still shown, and pressing it closes
        // the dialog without calling back.
        showDialog(title, confirmListener, null, cancelable);
    }

    /**
     * 显示有确定/取消按钮的对话框
     *
     * @param title            待显示的信息
     * @param confirmListener  confirm 监听
     * @param canCelListener   cancel  监听，可以传入null
     */
    public void showDialog(String title, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener canCelListener) {
        // This three-argument form always makes the dialog cancelable with the back key.
        showDialog(title, confirmListener, canCelListener, true);
    }


    /**
     * 显示有确定/取消按钮以及是否可以取消的 对话框
     * @param title
     * @param confirmListener
     * @param canCelListener
     * @param cancelable
     */
    public void showDialog(String title, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener canCelListener, boolean cancelable) {
        if (isViewAttached()) {
            Context lContext = getView().getContext();

            if (lContext == null || lContext instanceof  Application) {
                return;
            }

            AlertDialog.Builder lBuilder = getDialogBuilder(title, lContext);

            // The confirm button takes util_text_confirm and the cancel button util_text_cancel;
            // cancelable only controls dismissal by the back key, not the buttons.
            AlertDialog.Builder lAlertDialogBuilder = lBuilder.setPositiveButton(R.string.util_text_confirm, confirmListener)
                    .setCancelable(cancelable)
                    .setNegativeButton(R.string.util_text_cancel, canCelListener);

            getView().showDialog(lAlertDialogBuilder);
        }
    }

    /**
     * Puts text longer than 20 characters, or spanning more than two lines, into the message and
     * anything else into the title. "Delete item?" (12 characters, one line) becomes the title,
     * while a 30-character sentence becomes the message. A null title throws NullPointerException
     * at the length check.
     */
    @NonNull
    private AlertDialog.Builder getDialogBuilder(String title, Context lContext) {
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(lContext);
        // 文字较长或多行时作为消息显示，否则作为标题显示
        if (title.length() > 20 || isStringWithMultiLine(title)) {
            lBuilder.setMessage(title);
        } else {
            lBuilder.setTitle(title);
        }
        return lBuilder;
    }


    /**
     * 判断字符串是否是多行字符串
     *
     * @param title
     * @return true是多行
     */
    private boolean isStringWithMultiLine(String title) {
        // split drops trailing empty strings, so "a\nb\nc" gives three parts and counts as
        // multi-line, while "a\nb" and "a\nb\n\n" give two and do not. Any exception is swallowed
        // and yields false.
        boolean isMultiLine = false;
        try {
            String[] lines = title.split("\n");
            if (lines.length > 2) {
                isMultiLine = true;
            }
        } catch (Exception e) {
            // nothing to do
        }

        return isMultiLine;
    }

    /**
     * 显示一个AlertDialog
     *
     * @param title        标题
     * @param message      消息
     * @param isCancelable 是否可以取消（返回键）
     */
    public void showDialog(final String title, final String message, final boolean isCancelable) {
        if (isViewAttached()) {
            Context lContext = getView().getContext();

            if (lContext == null || lContext instanceof  Application) {
                return;
            }

            // Unlike the confirm/cancel paths, title and message are set exactly as given, without
            // the 20-character rule.
            AlertDialog.Builder lAlertDialog = new AlertDialog.Builder(lContext).setTitle(title)
                    .setMessage(message)
                    .setCancelable(isCancelable);
            getView().showDialog(lAlertDialog);

        }
    }

    /**
     * 隐藏Dialog，View未附着时不做处理
     */
    public void hideDialog() {
        if (isViewAttached()) {
            getView().hideDialog();
        }
    }

    /**
     * 显示错误提示信息
     *
     * @param errorMessage 错误提示
     */
    public void showError(String errorMessage) {
        if (isViewAttached()) {
            getView().showError(errorMessage);
        }
    }

    /**
     * 显示警告信息提示
     *
     * @param warningMessage 警告信息
     */
    public void showWarning(String warningMessage) {
        if (isViewAttached()) {
            getView().showWarning(warningMessage);
        }
    }

    /**
     * 显示提示信息，普通
     *
     * @param message 消息
     */
    public void showInfo(String message) {
        if (isViewAttached()) {
            getView().showInfo(message);
        }
    }

    /**
     * 显示提示信息，普通（消息为String.xml资源）
     *
     * @param messageResId 消息ID
     */
    public void showInfo(@StringRes int messageResId) {
        if (isViewAttached()) {
            // The resource id is resolved to text through the view before the notice is shown.
            getView().showInfo(getView().getResourceString(messageResId));
        }
    }

    /**
     * 获取String.xml资源信息
     *
     * @param stringId 字符串ID
     *
     * @return 字符串
     */
    public String getResourceString(@StringRes int stringId) {
        // Returns an empty string, not null, while no view is attached, so callers cannot tell a
        // detached view from an empty resource.
        String resourceString = "";
        if (isViewAttached()) {
            resourceString = getView().getResourceString(stringId);
        }
        return resourceString;
    }


    /**
     * 获取String.xml资源信息
     *
     * @param stringId 字符串ID
     * @param args 格式化参数
     *
     * @return 字符串
     */
    public String getResourceString(int stringId, Object... args) {
        String resourceString = "";
        if (isViewAttached()) {
            // args are passed on as format arguments to the view's lookup of the resource.
            resourceString = getView().getResourceString(stringId, args);
        }
        return resourceString;
    }


    /**
     * 获取View的Context
     *
     * @return View的Context，View未附着时为null
     */
    @Nullable
    public Context getContext() {
        // Stays null while no view is attached; callers must check before using it.
        Context lContext = null;

        if (isViewAttached()) {
            lContext = getView().getContext();
        }

        return lContext;
    }
}
