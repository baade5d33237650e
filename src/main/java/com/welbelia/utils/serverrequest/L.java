/*
 * Logging for the request module. Each call builds a tag from an object and formats the message
 * only when that level will log. d and i depend on the caller's flag, w depends on the static
 * switch, and e always logs.
 */
package com.welbelia.utils.serverrequest;

import android.util.Log;

/**
 * 网络请求模块的日志。<br>
 * The calls with an ifLog argument log when ifLog is true; w logs when writeLogs(true) was set, as
 * ServerRequest.init does in debug mode. Errors are always logged. The
 * tag is a String tag as it is, or the simple class name of the object passed.
 */
class L {

	private static final String DEFAULT_TAG = "ServerRequest";

	/**
	 * Volatile so that a switch set on one thread is seen by request threads.
	 */
	private static volatile boolean sWriteLogs;

	private L() {
	}

	static void writeLogs(boolean writeLogs) {
		sWriteLogs = writeLogs;
	}

	static void d(boolean ifLog, Object tag, String format, Object... args) {
		if (ifLog) {
			Log.d(tag(tag), format(format, args));
		}
	}

	static void i(boolean ifLog, Object tag, String format, Object... args) {
		if (ifLog) {
			Log.i(tag(tag), format(format, args));
		}
	}

	static void w(Object tag, String format, Object... args) {
		if (sWriteLogs) {
			Log.w(tag(tag), format(format, args));
		}
	}

	static void e(Object tag, Throwable throwable, String format, Object... args) {
		Log.e(tag(tag), format(format, args), throwable);
	}

	private static String tag(Object tag) {
		if (tag == null) {
			return DEFAULT_TAG;
		}
		if (tag instanceof String) {
			return (String) tag;
		}
		String name = tag.getClass().getSimpleName();
		// Anonymous classes have an empty simple name, so the full class name is used instead.
		return name.isEmpty() ? tag.getClass().getName() : name;
	}

	private static String format(String format, Object... args) {
		if (args == null || args.length == 0) {
			// With no arguments, the text is logged as it is, so a '%' in it is never parsed. A
			// null format becomes "null".
			return String.valueOf(format);
		}
		try {
			return String.format(format, args);
		} catch (java.util.IllegalFormatException e) {
			// If the arguments do not fit the format, e.g. "%d" with a String, the raw format and
			// the argument list are logged instead of throwing.
			return format + " " + java.util.Arrays.toString(args);
		}
	}
}
