/*
 * Base service that moves itself into and out of the foreground through whichever platform calls
 * exist, found by reflection in the constructor. startForeground and stopForeground are used when
 * both resolve. Otherwise setForeground is used, and construction fails with IllegalStateException
 * if that is missing too. Subclasses call updateForeground, and onDestroy leaves the foreground.
 * Each reflective call goes through invokeMethod, which logs failures instead of throwing.
 */
package cn.sytarex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class Service extends android.app.Service {
	private static final Class<?>[] SET_FOREGROUND_PARAM_TYPES = new Class[] { boolean.class };
	private static final Class<?>[] START_FOREGROUND_PARAM_TYPES = new Class[] { int.class, Notification.class };
	private static final Class<?>[] STOP_FOREGROUND_PARAM_TYPES = new Class[] { boolean.class };

	private static final int START_FOREGROUND_SDK = 18;

	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	/**
	 * The same id is used to start the foreground notification and to cancel it, so both uses must
	 * stay in step.
	 */
	private int notificationId = 2147383647;

	public Service() {
		try {
			// Both lookups share one try, so if either method is missing, both fields are cleared
			// and only the older setForeground path is used.
			startForegroundMethod = getClass().getMethod("startForeground", START_FOREGROUND_PARAM_TYPES);
			stopForegroundMethod = getClass().getMethod("stopForeground", STOP_FOREGROUND_PARAM_TYPES);
		} catch (NoSuchMethodException ex) {
			// Running on an older platform.
			startForegroundMethod = stopForegroundMethod = null;
			try {
				setForegroundMethod = getClass().getMethod("setForeground", SET_FOREGROUND_PARAM_TYPES);
			} catch (NoSuchMethodException ex1) {
				throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
			}
		}
	}

	protected void invokeMethod(Method method, Object[] args) {
		try {
			// Invocation and access failures are logged as warnings and swallowed, so callers
			// cannot tell whether the foreground state changed. Other runtime exceptions, such as
			// IllegalArgumentException, still propagate.
			method.invoke(this, args);
		} catch (InvocationTargetException ex) {
			Log.w("Compated Service", "Unable to invoke method", ex);
		} catch (IllegalAccessException ex) {
			Log.w("Compated Service", "Unable to invoke method", ex);
		}
	}

	/**
	 * Moves the service into or out of the foreground, using startForeground/stopForeground when available and
	 * setForeground otherwise.
	 * 
	 * @param isForeground
	 *            If true, move service to the foreground.
	 */
	protected void updateForeground(boolean isForeground, Notification notification) {
		if (isForeground) {
			startForegroundCompat(notification);
		} else {
			stopForegroundCompat();
		}
	}

	private void startForegroundCompat(Notification notification) {
		if (startForegroundMethod != null) {
			Object[] startForegroundArgs = new Object[2];

			// start the service using the startForeground API
			startForegroundArgs[0] = notificationId;

			// A caller's notification is used only from API level 18 up. Below that, or when null
			// is passed, a blank notification is built whose content intent broadcasts an empty
			// Intent.
			if (Build.VERSION.SDK_INT >= START_FOREGROUND_SDK && notification != null) {
				startForegroundArgs[1] = notification;
			} else {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				builder.setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(), 0));
				startForegroundArgs[1] = builder.getNotification();
			}

			invokeMethod(startForegroundMethod, startForegroundArgs);

			// Make sure the icon goes away.
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.cancel(notificationId);
			}
		} else if (setForegroundMethod != null) {
			// fall back to the old API
			Object[] setForegroundArgs = new Object[] { Boolean.TRUE };
			invokeMethod(setForegroundMethod, setForegroundArgs);
		}
	}

	private void stopForegroundCompat() {
		// This TRUE is passed to stopForeground, asking the platform to remove the foreground
		// notification as well.
		Object[] setForegroundArgs = new Object[] { Boolean.TRUE };

		if (stopForegroundMethod != null) {
			// if we have the newer APIs then use them
			invokeMethod(stopForegroundMethod, setForegroundArgs);

			// Make sure the icon goes away.
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				notificationManager.cancel(notificationId);
			}
		} else if (setForegroundMethod != null) {
			// fall back to the old API
			invokeMethod(setForegroundMethod, new Object[] { Boolean.FALSE });
		}
	}

	@Override
	public void onDestroy() {
		// Passing false with no notification routes to stopForegroundCompat, so a destroyed
		// service leaves the foreground whether or not it had entered it.
		updateForeground(false, null);
	}
}
