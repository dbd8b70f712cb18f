/*
 * Cursor loader that spaces forced reloads so queries start at least a set interval apart, 2000 ms
 * unless changed. A force-load request posts a message to the handler, either at once or after the
 * remaining gap, and the handler starts the real load only when no load is running. The loading
 * flag is set when a load starts and cleared when the background query ends or fails. The start
 * time of each load feeds the next gap calculation.
 */
package cn.sytarex.support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.loader.content.CursorLoader;
import android.util.Log;

/**
 * 对CursorLoader的简单封装， 实现强制加载延迟功能
 * 
 */
public class DelayedCursorLoader extends CursorLoader {

    private static final int MSG_START_LOAD = 1000;

    /**
     * force load delay duration
     */
    private static final int FORCE_LOAD_DELAY_DURATION = 2000;

    private int mDelayDuration = FORCE_LOAD_DELAY_DURATION;

    private long mLastLoadTime;

    private boolean mLoadingFlag;

    public DelayedCursorLoader(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Negative durations are ignored and the previous value is kept; zero removes the spacing.
     */
    public void setDelayDuration(int duration) {
        if (duration >= 0) {
            mDelayDuration = duration;
        }
    }

    @Override
    protected Cursor onLoadInBackground() {
        
        Cursor cursor = null;
        try {
            cursor = super.onLoadInBackground();
        } catch (Exception e) {
            Log.e("DelayedCursorLoader", getContext().getPackageName(), e);
        } finally {
            // Cleared in finally so a failed query does not block every later forced load; a
            // failure returns a null cursor.
            setLoading(false);
        }
        return cursor;
    }

    @Override
    protected void onForceLoad() {
        // A pending message already covers this request, so repeated calls within the window
        // collapse into one load. Example: with the last load at t=0 and a 2000 ms delay, a call
        // at t=500 posts the message 1500 ms later.
        if (!mHandler.hasMessages(MSG_START_LOAD)) {
            long curTime = System.currentTimeMillis();
            long between = curTime - mLastLoadTime;
            if (between >= mDelayDuration) {
                mHandler.sendEmptyMessage(MSG_START_LOAD);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_START_LOAD, mDelayDuration - between);
            }
        }
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_LOAD:
                    _onForceLoad();
                    break;

                default:
                    break;
            }
        }

    };

    private synchronized boolean isLoading() {
        return mLoadingFlag;
    }

    protected synchronized void setLoading(boolean val) {
        mLoadingFlag = val;
    }

    protected void _onForceLoad() {
        // A request that arrives while a query is still running is dropped, not queued.
        if (!isLoading()) {
            setLoading(true);
            mLastLoadTime = System.currentTimeMillis();
            super.onForceLoad();
        }
    }
}
