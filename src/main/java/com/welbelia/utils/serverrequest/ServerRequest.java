/*
 * Runs HTTP requests through one process-wide instance that owns a ServerRequestConfiguration;
 * init must come before any start or createBuilder call, or checkConfiguration throws
 * IllegalStateException. There are two launch paths. The private start overload, reached through
 * the public start methods, skips a request whose type tag already has a record in the
 * configuration, and otherwise runs an HttpRequestAsyncTask with the fixed 60000 ms timeout.
 * ServerRequestBuilder has no record check; it collects optional settings and fills in the
 * configuration's server option and the default timeout when it builds the task.
 * WriteRequestRecord marks a tag, and destroy clears the configuration so that init can accept a
 * new one.
 */
package com.welbelia.utils.serverrequest;

import android.content.Context;

public class ServerRequest {

	/** 默认超时时间 ms */
	private static final int DEFAULT_TIME_OUT = 60000;

	public static final String TAG = ServerRequest.class.getSimpleName();

	private static final String LOG_INIT_CONFIG = "Initialize ServerRequest with configuration";
	private static final String LOG_DESTROY = "Destroy ServerRequest";
	private static final String WARNING_RE_INIT_CONFIG = "Try to initialize ServerRequest which had already been initialized before. "
			+ "To re-init ServerRequest with new configuration call ServerRequest.destroy() at first.";
	private static final String ERROR_INIT_CONFIG_WITH_NULL = "ServerRequest configuration can not be initialized with null";
	private static final String ERROR_NOT_INIT = "ServerRequest must be init with configuration before using";
	private static final String ERROR_WRONG_ARGUMENTS = "Wrong arguments were passed to displayImage() method (ImageView reference must not be null)";

	private ServerRequestConfiguration configuration;

	/**
	 * Volatile, so a thread that sees a non-null value from the unlocked check also sees the fully
	 * constructed object.
	 */
	private static volatile ServerRequest instance;

	/** Returns singleton class instance */
	public static ServerRequest getInstance() {
		// The outer check avoids taking the lock once the instance exists. The inner check stops
		// two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (ServerRequest.class) {
				if (instance == null) {
					instance = new ServerRequest();
				}
			}
		}
		return instance;
	}

	/**
	 * Protected, so code outside this package and outside subclasses has to use getInstance.
	 */
	protected ServerRequest() {
	}

	/**
	 * True from the first successful init until destroy sets the configuration back to null.
	 */
	public boolean ifHasInited() {
		return configuration != null;
	}

	/**
	 * Initialize ServerRequest with configuration. If configurations was set before ( {@link #ifHasInited()} ==
	 * true) then this method does nothing. To force initialization with new configuration you should
	 * {@linkplain #destroy() destroy ServerRequest} at first.
	 *
	 * @param configuration
	 *            {@linkplain ServerRequestConfiguration ServerRequest
	 *            configuration}
	 * @throws IllegalArgumentException
	 *             if <b>configuration</b> parameter is null
	 */
	public synchronized void init(ServerRequestConfiguration configuration) {
		if (configuration == null) {
			throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
		}
		// Only the first configuration is kept; a later init logs a warning and leaves the stored
		// one in place.
		if (this.configuration == null) {
			this.configuration = configuration;
			L.d(configuration.isDebug(), this, LOG_INIT_CONFIG);
			L.writeLogs(configuration.isDebug());
		} else {
			L.w(this, WARNING_RE_INIT_CONFIG);
		}
	}

	/**
	 * 加入到请求存储的记录中
	 *
	 * @param taskTypeName
	 *            每次请求HttpRequestable中获取
	 */
	public void WriteRequestRecord(Context mContext, String taskTypeName) {
		// Must be called after init, because configuration is used here without
		// checkConfiguration. The key is the bare tag, the same key the private start looks up
		// through getTypeTag.
		configuration.WriteLinkRecord(taskTypeName);
	}

	/**
	 * 启动网络请求，显示等待对话框，完成后发送本地广播
	 */
	public void startAndSendBroadcast(Context context, boolean ifDialog,
			String dialogContent, boolean ifLog, HttpRequestable httpRequester) {
		// With ifDialog false the listener is null, so the task gets no requesting listener. This
		// path goes through the builder, so it skips the record check and uses the default
		// timeout.
		TranProgressDialogSerReqListener tranProgressDialogSerReqListener = ifDialog ? new TranProgressDialogSerReqListener(
				context, dialogContent) : null;
		createBuilder(context, httpRequester)
				.setServerRequestingListener(tranProgressDialogSerReqListener)
				.SendLocalBroadcastAfter().start();

	}

	/**
	 * 启动网络请求 ifSendBroadcast
	 * false，onReceiveHttpResultListener不为空；true，onReceiveHttpResultListener为空
	 * ，serverRequestingListener不为空
	 *
	 * @param ifLog
	 *            返回结果是否打印Log跟是否打印在否开发者模式无关
	 */
	public void start(Context context, String dialogContent, boolean ifLog,
			HttpRequestable httpRequester,
			OnReceiveHttpResultListener onReceiveHttpResultListener,
			boolean ifSendBroadcast,
			ServerRequestingListener serverRequestingListener,
			ServerOption serverOption) {
		// Hands off to the private overload, which applies the request-record check.
		start(context, ifLog, httpRequester, onReceiveHttpResultListener,
				ifSendBroadcast, serverRequestingListener, serverOption);
	}

	/**
	 * 启动网络请求，不发送广播
	 */
	public void start(Context context, boolean ifLog,
			HttpRequestable httpRequester,
			OnReceiveHttpResultListener onReceiveHttpResultListener) {
		// Passes no broadcast, no requesting listener and a null option, so the private overload
		// falls back to the configuration's default server option.
		start(context, "", ifLog, httpRequester, onReceiveHttpResultListener,
				false, null, null);

	}

	/**
	 * 启动网络请求，同类型请求已有记录时不再发起
	 *
	 * @param ifLog
	 *            返回结果是否打印Log跟是否打印在否开发者模式无关
	 */
	private void start(Context context, boolean ifLog,
			HttpRequestable httpRequester,
			OnReceiveHttpResultListener onReceiveHttpResultListener,
			boolean ifSendBroadcast,
			ServerRequestingListener serverRequestingListener,
			ServerOption serverOption) {
		// Runs first, so a call made before init fails here rather than on the configuration
		// lookups below.
		checkConfiguration();
		if (null == serverOption) {
			serverOption = configuration.getServerOption();
		}
		String taskTypeName = httpRequester.getTypeTag();
		// Example: after WriteRequestRecord(ctx, "Login"), a requester whose getTypeTag returns
		// "Login" starts no task, and neither listener passed in is called.
		if (!configuration.ifRequestRecordExist(taskTypeName)) {
			// This path always uses the fixed timeout and passes false for JSON result logging.
			HttpRequestAsyncTask task = new HttpRequestAsyncTask(context,
					ifLog, serverOption, httpRequester, ifSendBroadcast,
					onReceiveHttpResultListener, serverRequestingListener,
					DEFAULT_TIME_OUT, false);
			task.execute("");
		}
	}

	public ServerRequestBuilder createBuilder(Context context,
			HttpRequestable httpRequester) {
		// The check runs only when the builder is created; the builder reads configuration again
		// later, when start is called.
		checkConfiguration();
		return new ServerRequestBuilder(context, httpRequester);
	}

	/**
	 * Non-static inner class, so create can read the outer instance's configuration and default
	 * option.
	 */
	public class ServerRequestBuilder {
		private boolean ifSendBroadcast;
		private ServerOption serverOption;
		private int timeout;
		private boolean ifLog;
		private OnReceiveHttpResultListener onReceiveHttpResultListener;
		private ServerRequestingListener serverRequestingListener;
		private Context context;
		private HttpRequestable httpRequester;

		private boolean mIsLogJson;

		private ServerRequestBuilder(Context context,
				HttpRequestable httpRequester) {
			this.context = context;
			this.httpRequester = httpRequester;
		}

		public ServerRequestBuilder setDebugMode() {
			this.ifLog = true;
			return this;
		}

		public ServerRequestBuilder setIfLog(boolean ifLog) {
			this.ifLog = ifLog;
			return this;
		}

		public ServerRequestBuilder setIfLogResultInJson(boolean ifLogResultInJson) {
			this.mIsLogJson = ifLogResultInJson;
			return this;
		}

		/**
		 * 0 means use the default; create replaces 0 with 60000 and passes any other value through
		 * unchanged.
		 */
		public ServerRequestBuilder setTimeout(int timeout) {
			this.timeout = timeout;
			return this;
		}

		public ServerRequestBuilder setHttpRequester(
				HttpRequestable httpRequester) {
			this.httpRequester = httpRequester;
			return this;
		}

		public ServerRequestBuilder setServerOption(ServerOption serverOption) {
			this.serverOption = serverOption;
			return this;
		}

		/**
		 * Takes no argument, so once called on a builder the broadcast flag cannot be turned back
		 * off.
		 */
		public ServerRequestBuilder SendLocalBroadcastAfter() {
			this.ifSendBroadcast = true;
			return this;
		}

		public ServerRequestBuilder setOnReceiveHttpResultListener(
				OnReceiveHttpResultListener onReceiveHttpResultListener) {
			this.onReceiveHttpResultListener = onReceiveHttpResultListener;
			return this;
		}

		public ServerRequestBuilder setServerRequestingListener(
				ServerRequestingListener serverRequestingListener) {
			this.serverRequestingListener = serverRequestingListener;
			return this;
		}
		/**
		 * Builds the dialog listener from the builder's context and replaces any listener set
		 * earlier; whichever listener setter is called last wins.
		 */
		public ServerRequestBuilder setTranProgressDialogSerReqListener(String content){
			TranProgressDialogSerReqListener serverRequestingListener = new TranProgressDialogSerReqListener(
					context, content);
			this.serverRequestingListener=serverRequestingListener;
			return this;
		}

		/**
		 * Defaults are resolved at build time and written back into the fields, so a later start
		 * on the same builder reuses them.
		 */
		private HttpRequestAsyncTask create() {
			if (null == serverOption) {
				serverOption = configuration.getServerOption();
			}
			// Example: a builder that never had setTimeout called holds 0 here, and the task is
			// built with 60000.
			if (timeout == 0) {
				timeout = DEFAULT_TIME_OUT;
			}
			return new HttpRequestAsyncTask(context,
					ifLog, serverOption, httpRequester, ifSendBroadcast,
					onReceiveHttpResultListener, serverRequestingListener,
					timeout,mIsLogJson);
		}

		/**
		 * Each call builds and executes a new task, so one builder can launch the same request
		 * more than once.
		 */
		public void start() {
			HttpRequestAsyncTask task = create();
			task.execute("");
		}

	}

	private void checkConfiguration() {
		if (configuration == null) {
			throw new IllegalStateException(ERROR_NOT_INIT);
		}
	}

	/**
	 * Clears the configuration of {@linkplain ServerRequest}. {@link #init(ServerRequestConfiguration)} method
	 * must be called before new usage of {@linkplain ServerRequest}.
	 */
	public void destroy() {
		// Logs only when a configuration exists; on an instance that was never initialised,
		// destroy only sets the field to null.
		if (configuration != null) {
			L.d(configuration.isDebug(), this, LOG_DESTROY);
		}
		configuration = null;
	}

	/**
	 * Result callback for a request: the success method receives the result data and a message,
	 * the failure method a state and a message.
	 */
	public interface OnReceiveHttpResultListener {
		void OnReceiveSuccHttpResult(String resultData, String retMessage);

		void OnReceiveFailHttpResult(String retState, String retMessage);
	}

}
