/*
 * Keeps the process-wide Application instance and its reporter. attachBaseContext stores the
 * instance before onCreate creates the reporter, so getReporter() returns null until onCreate has
 * run.
 */
package cn.sytarex.service;

import android.app.Application;
import android.content.Context;

import cn.sytarex.analytics.UmengReporter;

public class SytarexApplication extends Application {
	private static SytarexApplication sInstance;

	private UmengReporter mReporter;

	public static SytarexApplication getInstance() {
		return sInstance;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		sInstance = this;
	}

	public UmengReporter getReporter() {
		return mReporter;
	}

	@Override
	public void onCreate() {
		super.onCreate();
			mReporter = new UmengReporter(this);
	}
}
