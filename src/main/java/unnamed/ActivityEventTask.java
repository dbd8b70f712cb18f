/*
 * Runs one job picked by mode, using the stored time in milliseconds and the target string. Modes
 * 0 to 2 work on the SessionInfo held in the static ActivityLifecycleTracker.g. Mode 0 creates or
 * updates it. Mode 1 stamps it and, when the counter in ActivityLifecycleTracker.f is not
 * positive, schedules a mode 2 task. Mode 2 drops the SessionInfo and its stored preferences when
 * that counter is still not positive. Mode 3 prunes old room records for target, and any other
 * mode passes time and target to SolarEngineManager.l.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.UserSettingsManager;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.internal.AutomaticAnalyticsLogger;
import com.facebook.appevents.internal.SessionInfo;
import com.facebook.appevents.internal.SessionLogger;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.SharedPreferencesUtil;
import com.reyun.solar.engine.SolarEngineManager;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import cybemex.project.common.db.RoomTempMsgDaoHelper;
import cybemex.project.common.db.entity.RoomTempRecordEntity;
import cybemex.project.voice.msg.RoomTempManager;

public final class ActivityEventTask implements Runnable {
	public final long time;
	public final String target;
	public final int mode;

	/**
	 * Both constructors store the same three values; only the parameter order differs.
	 */
	public ActivityEventTask(long time, String target, int mode) {
		this.mode = mode;
		this.time = time;
		this.target = target;
	}

	public ActivityEventTask(String label, long time, int mode) {
		this.mode = mode;
		target = label;
		this.time = time;
	}

	@Override
	public final void run() {
		switch (mode) {
		case 0: {
			long startTimeInMillis = this.time;
			String label = this.target;
			String $std$nameOfActivityLifecycleTracker = ActivityLifecycleTracker.a;

			// l takes field b of the existing SessionInfo, read before any replacement is created,
			// so the gap below is measured against the old value.
			Long l;
			if (ActivityLifecycleTracker.g != null) {
				l = ActivityLifecycleTracker.g.b;
			} else {
				l = null;
			}
			// With no SessionInfo yet, one is created at this time and no gap check is done.
			if (ActivityLifecycleTracker.g == null) {
				ActivityLifecycleTracker.g = new SessionInfo(startTimeInMillis, null);
				SessionLogger.a(label, ActivityLifecycleTracker.i);
			} else {
				long millis;
				FetchedAppSettings settings;
				// When b is null on an existing SessionInfo, nothing is replaced or counted.
				if (l != null) {
					// Example: b at 10,000 ms and an event at 75,000 ms give 65,000 ms, which
					// exceeds 60,000 with no settings, so the old SessionInfo goes to
					// SessionLogger.c and is replaced. A 5,000 ms gap instead only increments d,
					// and a gap of 1,000 ms or less changes neither.
					millis = startTimeInMillis - l.longValue();
					settings = FetchedAppSettingsManager.b(FacebookSdk.b());
					// Session timeout in seconds, 60 when no app settings are available
					if (millis > 1000 * (settings == null ? 60 : settings.d)) {
						SessionLogger.c(label, ActivityLifecycleTracker.g, ActivityLifecycleTracker.i);
						SessionLogger.a(label, ActivityLifecycleTracker.i);
						ActivityLifecycleTracker.g = new SessionInfo(startTimeInMillis, null);
					} else if (millis > 1000) {
						SessionInfo sessionInfo = ActivityLifecycleTracker.g;
						if (sessionInfo != null) {
							sessionInfo.d++;
						}
					}
				}
			}

			// Whichever SessionInfo is now held gets b set to this time, so the next mode 0 run
			// measures its gap from this event.
			SessionInfo sessionInfo2 = ActivityLifecycleTracker.g;
			if (sessionInfo2 != null) {
				sessionInfo2.b = startTimeInMillis;
			}

			SessionInfo sessionInfo3 = ActivityLifecycleTracker.g;
			if (sessionInfo3 != null) {
				sessionInfo3.a();
			}
			break;
		}
		case 1: {
			long startTimeInMillis2 = this.time;
			String label2 = this.target;
			String $std$nameOfActivityLifecycleTracker2 = ActivityLifecycleTracker.a;

			// Mode 1 creates a SessionInfo if none exists, then sets b the same way as mode 0.
			if (ActivityLifecycleTracker.g == null) {
				ActivityLifecycleTracker.g = new SessionInfo(startTimeInMillis2, null);
			}

			SessionInfo sessionInfo4 = ActivityLifecycleTracker.g;
			if (sessionInfo4 != null) {
				sessionInfo4.b = startTimeInMillis2;
			}

			// A mode 2 task with the same time and label is scheduled only when f is zero or
			// below. It runs after settings.d seconds, or 60 without settings. The future is
			// stored in d under lock e, which mode 2 also takes to clear it.
			if (ActivityLifecycleTracker.f.get() <= 0) {
				ActivityEventTask runnable = new ActivityEventTask(startTimeInMillis2, label2, 2);
				synchronized (ActivityLifecycleTracker.e) {
					ScheduledExecutorService executor = ActivityLifecycleTracker.b;
					FetchedAppSettings scheduleSettings = FetchedAppSettingsManager.b(FacebookSdk.b());
					ActivityLifecycleTracker.d = executor.schedule(runnable,
							scheduleSettings == null ? 60 : scheduleSettings.d,
							TimeUnit.SECONDS);
				}
			}

			// j2 is whole seconds since ActivityLifecycleTracker.j and stays 0 when j is not
			// positive; e.g. j at 40,000 and time at 47,500 give 7.
			long j = ActivityLifecycleTracker.j;
			long j2 = 0;
			if (j > 0) {
				j2 = (startTimeInMillis2 - j) / 1000;
			}

			InternalAppEventsLogger loggerToUse = AutomaticAnalyticsLogger.a;
			Context context = FacebookSdk.a();
			FetchedAppSettings appSettings = FetchedAppSettingsManager.k(FacebookSdk.b(), false);
			// The time-spent event, with the label as view name, is logged only when the fetched
			// settings have g set, j2 is positive and UserSettingsManager.b() returns true.
			if (appSettings != null && appSettings.g && j2 > 0) {
				InternalAppEventsLogger logger = new InternalAppEventsLogger(context);
				Bundle params = new Bundle(1);
				params.putCharSequence("fb_aa_time_spent_view_name", label2);
				double seconds = j2;
				if (UserSettingsManager.b()) {
					logger.a.e("fb_aa_time_spent_on_view", seconds, params);
				}
			}

			SessionInfo sessionInfo5 = ActivityLifecycleTracker.g;
			if (sessionInfo5 != null) {
				sessionInfo5.a();
			}
			break;
		}
		case 2: {
			long startTimeInMillis3 = this.time;
			String label3 = this.target;
			String $std$nameOfActivityLifecycleTracker3 = ActivityLifecycleTracker.a;
			if (ActivityLifecycleTracker.g == null) {
				ActivityLifecycleTracker.g = new SessionInfo(startTimeInMillis3, null);
			}

			// f is checked again when the delayed task runs; if it is positive the SessionInfo is
			// kept. Otherwise it goes to SessionLogger.c, its keys and the source-application keys
			// are removed from shared preferences, and g becomes null so the next mode 0 run
			// starts a new one.
			if (ActivityLifecycleTracker.f.get() <= 0) {
				SessionLogger.c(label3, ActivityLifecycleTracker.g, ActivityLifecycleTracker.i);
				SharedPreferences.Editor editor = SharedPreferencesUtil.a(FacebookSdk.a()).edit();
				editor.remove("com.facebook.appevents.SessionInfo.sessionStartTime");
				editor.remove("com.facebook.appevents.SessionInfo.sessionEndTime");
				editor.remove("com.facebook.appevents.SessionInfo.interruptionCount");
				editor.remove("com.facebook.appevents.SessionInfo.sessionId");
				editor.apply();
				SharedPreferences.Editor sourceEditor = SharedPreferencesUtil.a(FacebookSdk.a()).edit();
				sourceEditor.remove("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage");
				sourceEditor.remove("com.facebook.appevents.SourceApplicationInfo.openedByApplink");
				sourceEditor.apply();
				ActivityLifecycleTracker.g = null;
			}

			// d is cleared whether or not the SessionInfo was dropped, under the same lock used
			// when scheduling.
			synchronized (ActivityLifecycleTracker.e) {
				ActivityLifecycleTracker.d = null;
			}
			break;
		}
		case 3: {
			String roomId = this.target;
			long currentTime = this.time;
			// Mode 3 reads target as a room id and time as the current time in milliseconds. With
			// no DAO helper or no record list, nothing happens.
			RoomTempMsgDaoHelper helper = RoomTempManager.getDaoHelper();
			if (helper != null) {
				List<RoomTempRecordEntity> allRoomRecord = helper.getAllRoomRecord(roomId);
				if (allRoomRecord != null) {
					for (RoomTempRecordEntity entity : allRoomRecord) {
						// Age is measured from leaveTime, or from enterTime when leaveTime is 0.
						// E.g. leaveTime 0, enterTime 1,000 and time 9,000 give 8,000, and the
						// record is removed only if that exceeds the clear delay for its roomId.
						long lastTime = entity.enterTime;
						if (entity.leaveTime != 0) {
							lastTime = entity.leaveTime;
						}
						if (currentTime - lastTime > RoomTempManager.getClearDelay(entity.roomId)) {
							RoomTempManager.removeRoomRecord(entity.roomId, roomId);
						}
					}
				}
			}
			break;
		}
		default: {
			String target3 = this.target;
			// Every mode other than 0 to 3 ends up here.
			SolarEngineManager.l(this.time, target3);
			break;
		}
		}
	}
}
