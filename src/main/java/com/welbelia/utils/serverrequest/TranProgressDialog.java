/*
 * A waiting dialog built in code: a rounded, dark, semi-transparent panel holding a spinner and an
 * optional message, shown on a transparent window. The constructor builds the views. setMessage
 * shows or hides the text, and the static show methods create, configure and display a new dialog
 * on each call.
 */
package com.welbelia.utils.serverrequest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求期间的等待对话框：透明背景上一个半透明的面板，显示转圈及可选的文字。<br>
 * show(...) creates the dialog and shows it at once; the returned dialog can be shown again after
 * dismiss(). It is cancelable by the back key unless setCancelable(false), never by a touch outside.
 */
public class TranProgressDialog extends Dialog {

	private final TextView mMessageView;

	public TranProgressDialog(Context context) {
		super(context);
		// Must be called before setContentView, or the window feature cannot be changed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int padding = dp(context, 20);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(padding, padding, padding, padding);
		panel.setMinimumWidth(dp(context, 100));
		GradientDrawable background = new GradientDrawable();
		// Alpha 0xCC out of 0xFF makes the panel about 80% opaque, so the screen behind stays
		// faintly visible.
		background.setColor(Color.argb(0xCC, 0x20, 0x20, 0x20));
		background.setCornerRadius(dp(context, 8));
		panel.setBackground(background);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		panel.addView(progressBar);

		mMessageView = new TextView(context);
		mMessageView.setTextColor(Color.WHITE);
		mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mMessageView.setGravity(Gravity.CENTER);
		mMessageView.setPadding(0, dp(context, 10), 0, 0);
		// Hidden until setMessage gets non-empty text.
		mMessageView.setVisibility(View.GONE);
		panel.addView(mMessageView);

		setContentView(panel);
		Window window = getWindow();
		if (window != null) {
			// A transparent window background leaves only the rounded panel visible.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置显示的文字，为空则只显示转圈
	 */
	public void setMessage(CharSequence message) {
		mMessageView.setText(message);
		// Null or empty text collapses the view with GONE, so only the spinner takes up space.
		mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	/**
	 * 显示一个只有转圈的等待对话框
	 */
	public static TranProgressDialog show(Context context) {
		return show(context, null, true, null);
	}

	/**
	 * 显示等待对话框
	 *
	 * @param message        显示的文字，可为空
	 * @param cancelable     能否用返回键取消
	 * @param cancelListener 取消时的回调，可为空
	 */
	public static TranProgressDialog show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// A new dialog is made on every call. The caller keeps the returned one to dismiss it.
		TranProgressDialog dialog = new TranProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	private static int dp(Context context, int dp) {
		// Truncates to whole pixels, e.g. 20dp at density 1.5 gives 30.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
