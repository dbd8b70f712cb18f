/*
 * Shows toasts on the main thread through UIActuator. Text toasts are queued in pendingToasts and
 * spaced 2000 ms apart, and text already pending is skipped. The static context must be set before
 * the string-id methods, showCompat or buildToast can work; with it null, the string-id methods do
 * nothing.
 */
package com.garteria;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garteria.toast.ToastCompat;
import com.garteria.view.ScreenUtils;

import java.util.LinkedList;

import unnamed.JsCommandTask;

public class ToastToolKit
{
    public static Context context;
    public static final int toastIntervalMs =2000;
    public static final LinkedList<String> pendingToasts = new LinkedList<>();

	public static void showSafe(String text) {
        if (TextUtils.isEmpty(text)) return;
        enqueueToast(text);
    }

	public static void enqueueToast(String text) {
		try {
			synchronized (pendingToasts) {
				// Duplicates of text still pending are dropped. Example: with two entries already
				// pending, the new one is third and waits 2000 × 2 = 4000 ms.
				if (!pendingToasts.contains(text)) {
					pendingToasts.offer(text);
					int count = pendingToasts.size();
					int delay = toastIntervalMs * (count - 1);
					UIActuator.postDelayedSafely(new JsCommandTask(text, 4), delay);
				}
			}
		} catch (Exception e) {
			// If queuing fails, the text is posted at once with code 5 instead of 4.
			UIActuator.post(new JsCommandTask(text, 5));
		}
	}



	/**
	 * The string is posted at once through showNow, bypassing pendingToasts and its spacing.
	 */
	public static void enqueueResToast(int resId) {
        if (context != null) {
            String text = context.getString(resId);
            showNow(text);
        }
    }

	/**
	 * Any failure while building or showing the toast is printed rather than thrown.
	 */
	public static void showCompat(CharSequence text, int duration) {
        try {
            Toast toast = ToastCompat.makeToast(context, text, duration);
            toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}

    public static void showNow(String text) {
        UIActuator.post(new JsCommandTask(text, 3));
    }

	public static void showRes(int resId) {
        if (context != null) {
            String text = context.getString(resId);
            enqueueToast(text);
        }
    }

	// The other names that the callers use: a String goes to showSafe, a string id to showRes.
	public static void showToast(String text) {
		showSafe(text);
	}

	public static void showToast(int resId) {
		showRes(resId);
	}

	public static void showToastRes(int resId) {
		showRes(resId);
	}

	public static void showShort(String text) {
		showSafe(text);
	}

	public static void showShort(int resId) {
		showRes(resId);
	}

	public static void showMessage(String text) {
		showSafe(text);
	}

	public static void showMessage(int resId) {
		showRes(resId);
	}

	/**
	 * The text view is set only for non-empty text, and the toast is returned without being shown,
	 * so the caller calls show.
	 */
	public static Toast buildToast(ToastBuilder builder) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(builder.layoutId, null);
        if (!TextUtils.isEmpty(builder.text)) {
            ((TextView) view.findViewById(builder.textViewId)).setText(builder.text);
        }
        toast.setView(view);
        toast.setGravity(builder.gravity, ScreenUtils.dpToPx(0), ScreenUtils.dpToPx(0));
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
	
	public static class ToastBuilder
	{
		public String text;
		public int gravity;
		public int layoutId;
		public int textViewId;
	}
}
