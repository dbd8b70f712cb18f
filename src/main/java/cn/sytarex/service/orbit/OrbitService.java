/*
 * Queues requests to the SytarexApi and CustomApi backends and runs them one at a time on the
 * service's API looper. Each public request method packs its arguments into a Message bundle,
 * stores it in mActionMap under a rising id through addAction, and returns that id. ActionHandler
 * pulls the lowest pending id on MSG_ID_NEXT, doAction dispatches on msg.what to a do* method, and
 * the outcome goes back through the ICallback carried in msg.obj. The id counters, guarded by this
 * object's lock, let cancelAction drop a queued action, flag one just dequeued, or interrupt the
 * running one. The API token is restored from the "user" preferences at construction and written
 * back there after a refresh or app-token fetch.
 */
package cn.sytarex.service.orbit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cn.sytarex.orbit.manager.OrbitManager;
import cn.sytarex.sdk.AppManager;
import cn.sytarex.sdk.CustomApi;
import cn.sytarex.sdk.SytarexApi;
import cn.sytarex.sdk.SytarexException;
import cn.sytarex.sdk.model.AudioServerInfo;
import cn.sytarex.sdk.model.ContactInfo;
import cn.sytarex.sdk.model.CreateRoomResult;
import cn.sytarex.sdk.model.CreateRoomServerResult;
import cn.sytarex.sdk.model.CustomCreateRoomResult;
import cn.sytarex.sdk.model.CustomCreateRoomServerResult;
import cn.sytarex.sdk.model.GetAudioServerResult;
import cn.sytarex.sdk.model.LoginResult;
import cn.sytarex.sdk.model.Token;
import cn.sytarex.service.ICallback;
import cn.sytarex.service.ISytarexService;
import cn.sytarex.service.SytarexApplication;
import cn.sytarex.service.SytarexService;
import cn.sytarex.service.Result;
import cn.sytarex.service.connection.IUDPCheckerService;
import cn.sytarex.support.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OrbitService implements ISytarexService, IOrbitService,
		IOrbitServiceDefines {

	private static final String TAG = "OrbitService";

	private static final String LOG_TAG = TAG;

	/**
	 * Preference key for the stored API token; its presence decides in the constructor whether a
	 * Token is restored at all.
	 */
	private static final String EXTRA_TOKEN = "EXTRA_TOKEN";
	
	/**
	 * Preference key for the token expiry, stored in seconds: checkNeedRefreshToken multiplies it
	 * by 1000 before comparing it with the clock.
	 */
	private static final String EXTRA_EXPIRE_TIME = "EXTRA_EXPIRE_TIME";

	private SytarexService mService;

	/**
	 * Pending actions keyed by the id addAction hands out; entries leave when nextAction dequeues
	 * them or cancelAction drops them.
	 */
	private final SparseArray<Message> mActionMap;

	/**
	 * Created lazily by getHandler on the service's API looper, so every action runs on that one
	 * thread.
	 */
	private Handler mHandler;

	private SharedPreferences mPreferences;
	
	/**
	 * Separate thread started on demand by getLooper and quit in onDestroy; the action queue runs
	 * on the API looper instead.
	 */
	private HandlerThread mDownloadThread;
	
	/**
	 * Id of the action doAction is executing, or -1 once it finishes without throwing;
	 * cancelAction interrupts the looper thread when asked for this id.
	 */
	private int mRunningId;
	
	/**
	 * Set by cancelAction for an action already dequeued but not yet started; doAction throws
	 * InterruptedException when it equals mCurrentId.
	 */
	private int mCanceledId;

	/**
	 * Last id nextAction consumed; it only moves forward, one id at a time.
	 */
	private int mCurrentId;

	/**
	 * Last id handed out by addAction; ids start at 1 because it begins at 0.
	 */
	private int mLatestId;

	/**
	 * Token restored at construction; logout clears it, while doSaveToken writes only the
	 * preferences.
	 */
	private Token mToken;

	/**
	 * 重试次数，请求失败时
	 */
	private static final int RETRY_MAX_COUNT = 1;

	/**
	 * 消息id
	 */
	private static final int MSG_ID_NEXT = 0;

	/**
	 * Each request code below is also msg.what and must appear both in ActionHandler.handleMessage
	 * and in the switch of doAction: missing from handleMessage it falls to the default case and
	 * the queue waits for the next addAction; missing from doAction the callback gets an empty
	 * Result.
	 */
	private static final int MSG_ID_GET_AUDIO_SERVER = 1;

	private static final int MSG_ID_TOURIST_LOGIN = 2;

	private static final int MSG_ID_CREATE_ROOM = 3;

	private static final int MSG_ID_GET_SERVER = 4;

	private static final int MSG_ID_GET_TOKEN = 5;

	/**
	 * 刷新token
	 */
	private static final int MSG_ID_REFRESH_TOKEN = 6;

	// ----- custom -----
	private static final int MSG_APP_REGISTER = 1001;
	private static final int MSG_APP_UNREGISTER = 1002;
	private static final int MSG_CUSTOM_ID_GET_SERVER = 1003;
	private static final int MSG_CUSTOM_ID_CREATE_ROOM = 1004;
	private static final int MSG_CUSTOM_ID_AUDIO_SERVER = 1005;
	private static final int MSG_CUSTOM_ID_REQUEST_BIND_CODE = 1006;
	private static final int MSG_CUSTOM_ID_PUST_MSG = 1007;
	// ------------------

	/**
	 * 重试计数
	 */
	private Map<Integer, Integer> retryCountMap = new HashMap<Integer, Integer>();

	/**
	 * 重试计数互斥锁
	 */
	private Object retryCountMapLock = new Object();

	/**
	 * Restores the saved token from the private "user" preferences and hands it to the SytarexApi
	 * so requests carry it from the start; the expiry reads as 0 if only the token key is present.
	 */
	public OrbitService(SytarexService service) {
		mService = service;
		mActionMap = new SparseArray<Message>();
		mPreferences = service.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		if (mPreferences.contains(EXTRA_TOKEN)) {
			mToken = new Token();
			mToken.setApiToken(mPreferences.getString(EXTRA_TOKEN, null));
			mToken.setExpireTime(mPreferences.getLong(EXTRA_EXPIRE_TIME, 0l));
			mService.getSytarexApi().setToken(mToken.getApiToken());
		}
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {
		// Subscribes to the login and logout events; onReceiveEvent does nothing with them.
		mService.registerEventListener("action:user_logined",
				this);
		mService.registerEventListener("action:user_logout",
				this);
	}

	/**
	 * Asks for an app token when OrbitManager has an app id, otherwise falls back to a tourist
	 * login; both are only queued, and the callback ignores any error.
	 */
	private void getNewAppToken() {
		String appId = OrbitManager.getAppId();
		if (!TextUtils.isEmpty(appId)) {
			setAppToken(appId, new ICallback() {

				@Override
				public void done(Result result) {
					if (result.getError() != null) {
					}

				}
			});
		} else {
			touristLogin();
		}
	}

	/**
	 * A past expiry logs out at once; an expiry within the next 24 hours queues a refresh; a later
	 * expiry does nothing.
	 */
	private void checkNeedRefreshToken() {
		if (mToken != null) {
			// Scales seconds to milliseconds: an expiry of 5000 becomes 5,000,000 ms, which is far
			// below the current clock, so that token counts as expired.
			long expireTime = mToken.getExpireTime() * 1000;
			long current = System.currentTimeMillis();
			if (expireTime < current) {
				logout();
			} else if (expireTime < (current + 24 * 60 * 60 * 1000)) {
				refreshToken();
			}
		} else {
			// Without a stored token a tourist login is queued, but only in the isXiaoBanHui mode.
			if (AppManager.isXiaoBanHui()) {
				touristLogin();
			}
		}
	}

	/**
	 * Queued with no callback, so its outcome is reported to nobody.
	 */
	private void refreshToken() {
		Message msg = getHandler().obtainMessage(MSG_ID_REFRESH_TOKEN, null);
		addAction(msg);
	}

	/**
	 * A null token removes both keys, so the constructor restores nothing next time; commit writes
	 * synchronously before returning.
	 */
	public void doSaveToken(Token token) {
		if (token == null) {
			mPreferences.edit().remove(EXTRA_TOKEN).remove(EXTRA_EXPIRE_TIME)
					.commit();
		} else {
			mPreferences.edit().putString(EXTRA_TOKEN, token.getApiToken())
					.putLong(EXTRA_EXPIRE_TIME, token.getExpireTime()).commit();
		}
	}
	
	@Override
	public void onDestroy() {
		// Quits the download thread's looper only if such a thread was ever started.
		if (mDownloadThread != null) {
			Looper looper = getLooper();
			looper.quit();
		}
	}

	@Override
	public void onReceiveEvent(ISytarexService sender, Intent intent) {

	}

	@Override
	public void onEventSent(Intent intent) {
	}

	@Override
	public void onReceiveAction(Intent intent) {

	}

	@Override
	public long needKeepService() {
		return 0;
	}

	/**
	 * Assigns the next id and stores the message under the lock, then replaces any pending
	 * MSG_ID_NEXT with a fresh one so the dispatcher wakes without being queued twice. The
	 * returned id is what cancelAction takes.
	 */
	private int addAction(Message msg) {
		final int id;
		synchronized (this) {
			id = ++mLatestId;
			mActionMap.put(id, msg);
		}
		Handler handler = getHandler();
		handler.removeMessages(MSG_ID_NEXT);
		handler.sendEmptyMessage(MSG_ID_NEXT);
		return id;
	}

	/**
	 * Synchronized so concurrent first callers share one ActionHandler.
	 */
	private synchronized Handler getHandler() {
		if (mHandler == null) {
			mHandler = new ActionHandler(mService.getApiLooper());
		}
		return mHandler;
	}

	/**
	 * Advances mCurrentId until it finds a stored message, skipping ids cancelAction removed: with
	 * 4 and 6 queued and 5 canceled, a call from mCurrentId 3 returns 4, the next steps past 5 and
	 * returns 6. It returns null once the map is empty.
	 */
	private synchronized Message nextAction() {
		Message result = null;
		while (result == null && mActionMap.size() > 0) {
			result = mActionMap.get(++mCurrentId);
			mActionMap.remove(mCurrentId);
		}
		return result;
	}

	/**
	 * 添加消息重试次数
	 * 
	 * @param msg
	 */
	private void addRetryCount(Message msg) {
		// Keyed by msg.hashCode(); a message not registered by addNewMessageIntoRetryCountMap is
		// left uncounted.
		synchronized (retryCountMapLock) {
			Integer retryCount = retryCountMap.get(msg.hashCode());
			if (retryCount != null) {
				retryCount += 1;
				retryCountMap.put(msg.hashCode(), retryCount);
				Log.i(LOG_TAG, "retryCount add msg=" + msg.hashCode()
						+ " retryCount=" + retryCount);
			}
		}
	}

	/**
	 * 当请求第一次接收到消息时，把消息加入到重试计数中
	 * 
	 * @param msg
	 */
	private void addNewMessageIntoRetryCountMap(Message msg) {
		synchronized (retryCountMapLock) {
			// Starts the count at 0, overwriting any count left under the same hash.
			retryCountMap.put(msg.hashCode(), 0);
			Log.i(LOG_TAG, "add new Message retryCount msg=" + msg.hashCode());
		}
	}

	/**
	 * 删除消息的计数
	 * 
	 * @param msg
	 */
	private void removeRetryCount(Message msg) {
		synchronized (retryCountMapLock) {
			retryCountMap.remove(msg.hashCode());
			Log.i(LOG_TAG, "remove RetryCount msg=" + msg.hashCode());
		}
	}

	/**
	 * 获取消息的重试次数
	 * 
	 * @param msg
	 * @return
	 */
	private Integer getRetryCount(Message msg) {
		// Returns null for a message never registered or already removed, which doAction treats as
		// no retry allowed.
		synchronized (retryCountMapLock) {
			Integer retryCount = retryCountMap.get(msg.hashCode());
			return retryCount;
		}
	}

	/**
	 * Runs one dequeued action on the handler thread and reports it to the ICallback in msg.obj,
	 * if any. The callback is called once from this frame unless a retry ran, in which case the
	 * nested doAction reports instead; the retry count is removed at the end either way.
	 */
	private Result doAction(Message msg, boolean inRetry) {
		final Result result = new Result();
		final ICallback callback;
		final Object obj = msg.obj;
		if (obj != null && obj instanceof ICallback) {
			callback = (ICallback) msg.obj;
		} else {
			callback = null;
		}
		final SytarexApi api = mService.getSytarexApi();
		boolean retried = false;
		try {
			// The cancel check and marking as running share the lock with cancelAction, so a
			// cancel lands either as mCanceledId before this point or as an interrupt after it.
			synchronized (this) {
				if (mCanceledId == mCurrentId) {
					// Thrown into the catch below, so a canceled action still reaches its
					// callback, with the exception as error.
					throw new InterruptedException();
				}
				mRunningId = mCurrentId;
			}
			switch (msg.what) {
			case MSG_ID_TOURIST_LOGIN:
				doTourstLogin();
				break;
			case MSG_ID_GET_SERVER:
				doGetServer();
				break;
			case MSG_ID_GET_AUDIO_SERVER: {
				final String room_name = msg.getData().getString("room_name");
				doGetAudioServer(room_name, api, result);
				break;
			}
			case MSG_ID_CREATE_ROOM: {
				Bundle data = msg.getData();
				final String title = data.getString("title");
				final String category = data.getString("category");
				final String desc = data.getString("description");
				final String timestamp = data.getString("start_time");
				// Duration arrives in milliseconds; doCreateConference divides it by 1000.
				final long duration = data.getLong("duration");
				final String password = data.getString("password");
				final String type = data.getString("type");
				final ArrayList<String> contactIDs = data
						.getStringArrayList("participant_ids");
				final ArrayList<ContactInfo> users = (ArrayList<ContactInfo>) data
						.getSerializable("unregistered_users");
				final String speaker = data.getString("speaker");
				boolean is_lookback = data.getBoolean("is_lookback");
				final String image_name = data.getString("image_name");
				doCreateConference(title, category, type, desc, timestamp,
						duration, password, result, contactIDs, users, speaker,
						is_lookback, image_name, mService.getSytarexApi());
				break;
			}
			// Passes the current app id so a failed refresh can fall back to fetching a new app
			// token.
			case MSG_ID_REFRESH_TOKEN: {
				String appId = OrbitManager.getAppId();
				tryRefreshToken(appId, api, result);
				break;
			}
			case MSG_ID_GET_TOKEN: {
				final String appid = msg.getData().getString("appid");
				doGetAppToken(appid, api, result);
				break;
			}
			case MSG_CUSTOM_ID_GET_SERVER: {
				doGetCustomMediaServer();
				break;
			}
			case MSG_APP_REGISTER: {
				// The cid travels under the key "token", matching what appRegister and
				// appUnRegister store.
				final String peer = msg.getData().getString("peer");
				final String cid = msg.getData().getString("token");
				doAppRegister(peer, cid);
				break;
			}
			case MSG_APP_UNREGISTER: {
				final String peer = msg.getData().getString("peer");
				final String cid = msg.getData().getString("token");
				doAppUnRegister(peer, cid);
				break;
			}
			case MSG_CUSTOM_ID_CREATE_ROOM: {
				final String category = msg.getData().getString("category");
				final String account = msg.getData().getString("account");
				doCreateCustomTempRoom(category, account, result);
				break;
			}
			case MSG_CUSTOM_ID_AUDIO_SERVER: {
				final String room_name = msg.getData().getString("room_name");
				doGetCustomAudioServer(room_name, result);
				break;
			}
			case MSG_CUSTOM_ID_REQUEST_BIND_CODE: {
				final String number = msg.getData().getString("EXTRA_NUMBER");
				doRequestRegisterCode(number, result);
				break;
			}
			case MSG_CUSTOM_ID_PUST_MSG: {
				final String access_token = msg.getData().getString(
						"access_token");
				final ArrayList<String> peer_ids = msg.getData()
						.getStringArrayList("peer_ids");
				final String peer_tag = msg.getData().getString("peer_tag");
				final String payload = msg.getData().getString("payload");
				final String type = msg.getData().getString("type");
				doPushMsg(access_token, peer_ids, peer_tag, payload, type);
				break;
			}
			}
			// Reached only when the action finishes without throwing.
			synchronized (this) {
				mRunningId = -1;
			}
		} catch (Throwable t) {
			// Every failure, cancellation included, is first sent to the application's reporter.
			SytarexApplication application = SytarexApplication.getInstance();
			application.getReporter().reportError(t, LOG_TAG);
			if (t instanceof SytarexException) {
				SytarexException exc = (SytarexException) t;
				// In the isShowCome mode an auth-expired error gets one refresh and rerun: with
				// RETRY_MAX_COUNT 1, a first failure finds count 0, refreshes the token, raises
				// the count to 1 and runs the message again; a second expiry then finds 1 and goes
				// to the callback.
				if (AppManager.isShowCome()) {
					if (exc.isAutExpired()) {
						try {
							Integer retryCount = getRetryCount(msg);
							if (retryCount != null
									&& retryCount.intValue() < RETRY_MAX_COUNT) {
								String appId = OrbitManager.getAppId();
								// Passing null keeps refresh failures off this action's result.
								tryRefreshToken(appId, api, null);
								recordRetryCount(msg);
								retried = true;
							}
						} catch (Exception e) {
							recordRetryCount(msg);
							retried = true;
						}
					}
				} else if (AppManager.isXiaoBanHui()) {
					if (exc.isAutExpired()) {
						Intent intent = new Intent();
						intent.setAction("cn.cybemex.ACTION_NEED_LOGIN");
						intent.setPackage(mService.getPackageName());
						mService.sendBroadcast(intent);
					}
					result.setMessage(t.getMessage());
				}

			}
			Log.e(TAG, "Meet exception when handle action.", t);
			// The error is set even when a retry ran; only the callback call is skipped then.
			result.setError(t);
		}
		
		if (callback != null && !retried) {
			callback.done(result);
		}
		removeRetryCount(msg);
		
		return result;
	}

	/**
	 * A failed refresh falls back to fetching an app token, but only when an app id is set;
	 * otherwise the failure is set on the result, when one is given.
	 */
	private void tryRefreshToken(String appId, SytarexApi api, Result result)
			throws Exception {
		// Exceptions from the app-token fallback are not caught here and reach the caller.
		try {
			doRefreshToken(result);
		} catch (Throwable e) {
			if (!TextUtils.isEmpty(appId)) {
				doGetAppToken(appId, api, result);
			} else if (result != null) {
				result.setError(e);
			}
		}
	}

	/**
	 * 记录错误消息的次数，并重新执行
	 * 
	 * @param msg
	 */
	private void recordRetryCount(Message msg) {
		// The nested doAction reports to the callback and removes the count itself; its Result is
		// not used here.
		addRetryCount(msg);
		Result result = doAction(msg, false);
	}

	/**
	 * Returns the action id; the message carries no callback.
	 */
	public int touristLogin() {
		Message message = getHandler().obtainMessage(MSG_ID_TOURIST_LOGIN);
		return addAction(message);
	}

	private void doTourstLogin() throws Exception {
		SytarexApi api = mService.getSytarexApi();
		api.v1TouristLogin(mService.getCID());
	}

	/**
	 * get the media server from service
	 * 
	 * @throws Exception
	 */
	private void doGetServer() throws Exception {
		// Only updates the UDP checker's TURN server with the standby relay; the callback's Result
		// carries no data.
		GetAudioServerResult result = mService.getSytarexApi().getMediaServer();
		updateUdpConnection(result.data.standby_relay);
	}

	private void doGetAudioServer(final String room_name,
			final SytarexApi api, final Result result) throws Exception {
		GetAudioServerResult getAudioServerResult = api
				.getAudioServer(room_name);
		updateUdpConnection(getAudioServerResult.data.standby_relay);
		result.setResult(getAudioServerResult.data);
	}

	@Override
	public int getAudioServer(String room_name, ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_ID_GET_AUDIO_SERVER,
				callback);
		msg.getData().putString("room_name", room_name);
		return addAction(msg);
	}

	/**
	 * An empty token clears the stored one and marks the result with an error; a non-empty one is
	 * stored and the result marked success.
	 */
	private void doGetAppToken(String appId, SytarexApi api, Result result)
			throws Exception {
		Token token = api.setAppToken(appId).data;
		if (TextUtils.isEmpty(token.getApiToken())) {
			if (result != null) {
				result.setError(new Throwable("appToken is null"));
			}
			doSaveToken(null);
		} else {
			if (result != null) {
				result.setMessage("success");
			}
			doSaveToken(token);
		}
	}

	@Override
	public int getMediaServer(ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_ID_GET_SERVER, callback);
		return addAction(msg);
	}

	@Override
	public int refreshToken(ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_ID_REFRESH_TOKEN, callback);
		return addAction(msg);
	}

	/**
	 * Clears the token in memory, in preferences and on the SytarexApi; unlike the queued requests
	 * it runs at once on the caller's thread.
	 */
	@Override
	public void logout() {
		mToken = null;
		doSaveToken(null);
		mService.getSytarexApi().setToken("");
	}

	/**
	 * The whole LoginResult goes to the result while only its data token is saved; a null token
	 * there clears the stored keys.
	 */
	private void doRefreshToken(Result requestResult) throws Exception {
		LoginResult data = mService.getSytarexApi().refreshApi(mService.getCID());
		if (requestResult != null) {
			requestResult.setResult(data);
		}
		doSaveToken(data.data);
	}

	/**
	 * MSG_ID_NEXT pulls the next queued action and sends it to this handler, so it runs after
	 * anything already in the looper's queue; each finished action posts MSG_ID_NEXT again, which
	 * keeps actions running one at a time in id order until the map is empty.
	 */
	private class ActionHandler extends Handler {

		public ActionHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_NEXT:
				msg = nextAction();
				if (msg != null) {
					sendMessage(msg);
				}
				break;
			case MSG_ID_TOURIST_LOGIN:
			case MSG_ID_GET_SERVER:
			case MSG_ID_GET_AUDIO_SERVER:
			case MSG_ID_CREATE_ROOM:
			case MSG_ID_REFRESH_TOKEN:
			case MSG_ID_GET_TOKEN:
			case MSG_CUSTOM_ID_GET_SERVER:
			case MSG_APP_REGISTER:
			case MSG_APP_UNREGISTER:
			case MSG_CUSTOM_ID_CREATE_ROOM:
			case MSG_CUSTOM_ID_AUDIO_SERVER:
			case MSG_CUSTOM_ID_REQUEST_BIND_CODE:
			case MSG_CUSTOM_ID_PUST_MSG:
				try {
					// Registers the message with count 0 so doAction may retry it once.
					addNewMessageIntoRetryCountMap(msg);
					Result result = doAction(msg, false);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Meet excrption", e);
				}
				removeMessages(MSG_ID_NEXT);
				sendEmptyMessage(MSG_ID_NEXT);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	private void doCreateConference(String title, String category, String type,
			String desc, String timestamp, long duration, String password,
			Result result, ArrayList<String> contactIDs,
			ArrayList<ContactInfo> users, String speaker, boolean is_lookback,
			String image_name, SytarexApi api) throws Exception {
		// Duration is sent in seconds: 90000 ms becomes 90, and the default of 0 stays 0.
		CreateRoomResult createResult = api.createConference(title, category,
				type, timestamp, duration / 1000, password, desc, image_name,
				null, contactIDs, users, speaker, is_lookback);

		// The audio server is looked up by the room name the create call returned, and both
		// results go to the callback together.
		GetAudioServerResult getAudioServerResult = api
				.getAudioServer(createResult.data.room_name);

		CreateRoomServerResult roomServerResult = new CreateRoomServerResult();
		roomServerResult.createRoomResult = createResult;
		roomServerResult.serverResult = getAudioServerResult;

		updateUdpConnection(getAudioServerResult.data.standby_relay);

		result.setResult(roomServerResult);
	}

	/**
	 * Fills in defaults: a random UUID title, empty description, start time now, zero duration, no
	 * password or participants, and is_lookback true.
	 */
	@Override
	public int createConference(String category, String type, ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_ID_CREATE_ROOM, callback);
		Bundle bundle = msg.getData();
		bundle.putString("title", UUID.randomUUID().toString());
		bundle.putString("description", "");
		bundle.putString("category", category);
		bundle.putString("start_time",
				DateUtil.convertMillsToDataTime(System.currentTimeMillis()));
		bundle.putLong("duration", 0);
		bundle.putString("password", null);
		bundle.putString("type", type);
		bundle.putStringArrayList("participant_ids", null);
		bundle.putSerializable("unregistered_users", null);
		bundle.putString("speaker", null);
		bundle.putString("image_name", null);
		bundle.putBoolean("is_lookback", true);

		return addAction(msg);
	}

	@Override
	public int createConference(String title, String description,
			String category, String type, String timestamp, long duration,
			String password, ArrayList<String> contactIDs,
			ArrayList<ContactInfo> users, String speaker, boolean is_lookback,
			String image_name, ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_ID_CREATE_ROOM, callback);
		Bundle bundle = msg.getData();
		bundle.putString("title", title);
		bundle.putString("description", description);
		bundle.putString("category", category);
		bundle.putString("start_time", timestamp);
		bundle.putLong("duration", duration);
		bundle.putString("password", password);
		bundle.putString("type", type);
		bundle.putStringArrayList("participant_ids", contactIDs);
		bundle.putSerializable("unregistered_users", users);
		bundle.putString("speaker", speaker);
		bundle.putString("image_name", image_name);
		bundle.putBoolean("is_lookback", is_lookback);

		return addAction(msg);
	}

	private int setAppToken(String appId, ICallback callback) {

		Message message = getHandler().obtainMessage(MSG_ID_GET_TOKEN, callback);
		message.getData().putString("appid", appId);
		return addAction(message);
	}

	/**
	 * Returns true only when the action was still queued, in which case it is removed and its
	 * Message recycled. For the running action it interrupts the API looper's thread, and for one
	 * just dequeued but not started it sets mCanceledId; both of those return false.
	 */
	@Override
	public synchronized boolean cancelAction(int id) {
		final Message msg = mActionMap.get(id);
		final boolean result = msg != null;
		if (result) {
			mActionMap.remove(id);
			msg.recycle();
		} else {
			if (id == mRunningId) {
				try {
					getHandler().getLooper().getThread().interrupt();
				} catch (Throwable t) {
					/* Ignored */
				}
			} else if (id == mCurrentId) {
				mCanceledId = id;
			}
		}
		return result;
	}
	
	/**
	 * Starts a new DownloadFile thread when none exists or the old one died;
	 * HandlerThread.getLooper then blocks until that thread has its looper.
	 */
	public Looper getLooper() {
		HandlerThread thread = mDownloadThread;
		if (thread == null || !thread.isAlive()) {
			thread = new HandlerThread("DownloadFile");
			thread.setPriority(Thread.NORM_PRIORITY);
			thread.start();
			mDownloadThread = thread;
		}
		
		return thread.getLooper();
	}
	
	/**
	 * Looks up the udp_checker sub-service by name and casts it to IUDPCheckerService.
	 */
	private void updateUdpConnection(AudioServerInfo info) {
		IUDPCheckerService service = (IUDPCheckerService) mService
				.getSubService("udp_checker");
		service.updateTurnServer(info);
	}

	/**
	 * Stores cid under the key token, which doAction reads back as cid.
	 */
	@Override
	public int appRegister(String peer, String cid, ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_APP_REGISTER, callback);
		msg.getData().putString("token", cid);
		msg.getData().putString("peer", peer);
		return addAction(msg);
	}

	private void doAppRegister(String peer, String cid) throws Exception {
		CustomApi api = mService.getCustomApi();
		api.appRegister(peer, cid);
	}

	@Override
	public int appUnRegister(String peer, String cid, ICallback callback) {
		Message msg = getHandler().obtainMessage(MSG_APP_UNREGISTER, callback);
		msg.getData().putString("token", cid);
		msg.getData().putString("peer", peer);
		return addAction(msg);
	}

	private void doAppUnRegister(String peer, String cid) throws Exception {
		CustomApi api = mService.getCustomApi();
		api.appUnRegister(peer, cid);
	}

	/**
	 * 发送push消息
	 */
	@Override
	public int pushMsg(String access_token, ArrayList<String> peer_ids,
			String peer_tag, String payload, String type) {
		// No callback is attached, so the caller gets only the action id and no completion report.
		Message msg = getHandler().obtainMessage(
				OrbitService.MSG_CUSTOM_ID_PUST_MSG);
		msg.getData().putString("access_token", access_token);
		msg.getData().putStringArrayList("peer_ids", peer_ids);
		msg.getData().putString("peer_tag", peer_tag);
		msg.getData().putString("payload", payload);
		msg.getData().putString("type", type);

		return addAction(msg);
	}

	private void doPushMsg(String access_token, ArrayList<String> peer_ids,
			String peer_tag, String payload, String type) throws Exception {
		CustomApi api = mService.getCustomApi();
		api.pushMsg(access_token, peer_ids, peer_tag,
				payload, type);
	}

	@Override
	public int requestRegisterCode(String number, ICallback callback) {
		Message msg = getHandler().obtainMessage(
				OrbitService.MSG_CUSTOM_ID_REQUEST_BIND_CODE, callback);
		msg.getData().putString("EXTRA_NUMBER", number);
		return addAction(msg);
	}

	/**
	 * The registration code string becomes the callback's result.
	 */
	private void doRequestRegisterCode(String number, Result result)
			throws Exception {
		String regsiterCode = this.mService.getCustomApi().getRegisteCode(
				number);
		result.setResult(regsiterCode);
	}

	@Override
	public int getCustomMediaServer(ICallback callback) {
		Message msg = getHandler().obtainMessage(
				OrbitService.MSG_CUSTOM_ID_GET_SERVER, callback);
		return addAction(msg);
	}

	/**
	 * Same request as doGetServer: only the UDP checker is updated.
	 */
	private void doGetCustomMediaServer() throws Exception {
		GetAudioServerResult result = mService.getSytarexApi().getMediaServer();
		updateUdpConnection(result.data.standby_relay);
	}

	@Override
	public int getCustomAudioServer(String room_name, ICallback callback) {
		Message msg = getHandler().obtainMessage(
				OrbitService.MSG_CUSTOM_ID_AUDIO_SERVER, callback);
		msg.getData().putString("room_name", room_name);
		return addAction(msg);
	}

	private void doGetCustomAudioServer(final String room_name,
			final Result result) throws Exception {
		SytarexApi api = mService.getSytarexApi();
		GetAudioServerResult getAudioServerResult = api
				.getAudioServer(room_name);
		updateUdpConnection(getAudioServerResult.data.standby_relay);
		result.setResult(getAudioServerResult.data);
	}

	/**
	 * The chat_from value is stored as account and passed to the custom API's createConference.
	 */
	@Override
	public int createCustomTempRoom(String category, String chat_from,
			ICallback callback) {
		Message msg = getHandler().obtainMessage(
				OrbitService.MSG_CUSTOM_ID_CREATE_ROOM, callback);
		msg.getData().putString("category", category);

		msg.getData().putString("account", chat_from);
		return addAction(msg);
	}

	/**
	 * The room is created through the custom API, but its audio server comes from the SytarexApi
	 * by the returned room name.
	 */
	private void doCreateCustomTempRoom(String category, String account,
			Result result) throws Exception {
		CustomCreateRoomResult createResult = mService.getCustomApi()
				.createConference(category, account);
		GetAudioServerResult getAudioServerResult = mService.getSytarexApi()
				.getAudioServer(createResult.data.name);

		updateUdpConnection(getAudioServerResult.data.standby_relay);

		CustomCreateRoomServerResult roomServerResult = new CustomCreateRoomServerResult();
		roomServerResult.createRoomResult = createResult;
		roomServerResult.serverResult = getAudioServerResult;
		result.setResult(roomServerResult);
	}
}
