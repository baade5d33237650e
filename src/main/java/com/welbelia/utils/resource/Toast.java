package com.welbelia.utils.resource;

import android.content.Context;

/**
 * Toast快捷调用，建议使用。
 * 使用方法与android.widget.Toast类似，但有一些改进：<br/>
 * <ul>
 * <li>统一使用大写，避免误调用安卓原生系统的Toast</li>
 * <li>
 * 去除了makeText方法的调用，添加Toast方法。使用方式与 安卓原生类.makeText(...).show(); 效果一样，但更简洁
 * </li>
 * <li>
 * 添加可变参数，传可变参数时将使用String.format()方法转换文字，避免总是要用String.format(.)方法。
 * 如Toast.Long(this, "有%d条图", 5);，不用在这个方法外面还要String.format
 * </li>
 * </ul>
 * 使用注意：
 * <ul>
 * <li>
 * 可变参数时将使用String.format()方法转换文字，如果文字包含特殊字符（如%号），会出现异常
 * </li>
 * </ul>
 */
public final class Toast {
	
	/**
	 * Only static helpers; no instances.
	 */
	private Toast() {
	}

    /** Set the duration of toasts to {@link android.widget.Toast#LENGTH_LONG}. */
	public static void Long(Context context, int resourceId) {
		// An empty args array makes toast() show the resource text verbatim, so a literal % in it
		// is safe.
		toast(context, android.widget.Toast.LENGTH_LONG, resourceId, new Object[0]);
	}
	
    /** Set the duration of toasts to {@link android.widget.Toast#LENGTH_LONG}. */
	public static void Long(Context context, int resourceId, Object... formatArgs) {
		toast(context, android.widget.Toast.LENGTH_LONG, resourceId, formatArgs);
	}
	
    /** Set the duration of toasts to {@link android.widget.Toast#LENGTH_LONG}. */
	public static void Long(Context context, String text) {
		toast(context, android.widget.Toast.LENGTH_LONG, text, new Object[0]);
	}
	
    /** Set the duration of toasts to {@link android.widget.Toast#LENGTH_LONG}. */
	public static void Long(Context context, String text, Object... formatArgs) {
		toast(context, android.widget.Toast.LENGTH_LONG, text, formatArgs);
	}
	
    /** Set the duration of toasts to {@link android.widget.Toast#LENGTH_SHORT}. */
	public static void Short(Context context, int resourceId) {
		toast(context, android.widget.Toast.LENGTH_SHORT, resourceId, new Object[0]);
	}
	
    /** Set the duration of toasts to {@link android.widget.Toast#LENGTH_SHORT}. */
	public static void Short(Context context, int resourceId, Object... formatArgs) {
		toast(context, android.widget.Toast.LENGTH_SHORT, resourceId, formatArgs);
	}
	
    /** Set the duration of toasts to {@link android.widget.Toast#LENGTH_SHORT}. */
	public static void Short(Context context, String text) {
		toast(context, android.widget.Toast.LENGTH_SHORT, text, new Object[0]);
	}
	
    /** Set the duration of toasts to {@link android.widget.Toast#LENGTH_SHORT}. */
	public static void Short(Context context, String text, Object... formatArgs) {
		toast(context, android.widget.Toast.LENGTH_SHORT, text, formatArgs);
	}
	
	/**
	 * A null context shows nothing. Formatting runs only when arguments are given, e.g. Short(ctx,
	 * id, 5) formats "%d items" into "5 items".
	 */
	private static void toast(Context context, int duration, int resourceId, Object... formatArgs){
		if(context != null){
			String text = context.getString(resourceId);
			if(formatArgs.length > 0){
				text = String.format(text, formatArgs);
			}
			android.widget.Toast.makeText(context, text, duration).show();
		}
	}
	/**
	 * Unlike the resource overload, formatting happens before the null-context check, so a pattern
	 * that does not match its arguments throws even when no toast would be shown.
	 */
	private static void toast(Context context, int duration, String text, Object... formatArgs){
		if(formatArgs.length > 0){
			text = String.format(text, formatArgs);
		}
		// A null context is skipped silently.
		if(context != null){
			android.widget.Toast.makeText(context, text, duration).show();
		}
	}
	
}
