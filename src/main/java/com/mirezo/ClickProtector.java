/*
 * Wraps a click handler so onClickWithProtector runs only when no registered IClickIntercept
 * blocks the click; intercepts are asked in insertion order and the first true answer ends the
 * scan. disableAllIntercept skips every check until enableAllIntercept is called.
 * ClickTimeIntercept drops repeat clicks on one view id that come within an interval.
 */
package com.mirezo;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.NoInterceptClickListener;

public abstract class ClickProtector implements View.OnClickListener, IClickIntercept
{
	public abstract void onClickWithProtector(View view);

	private List<IClickIntercept> mIntercepts = null;
	private boolean mDisableAllIntercept = false;

	public void addIntercept(IClickIntercept intercept)
	{
		if (mIntercepts == null)
		{
			mIntercepts = new ArrayList<>();
		}
		mIntercepts.add(intercept);
	}

	public void disableAllIntercept()
	{
		mDisableAllIntercept = true;
	}

	public void enableAllIntercept()
	{
		mDisableAllIntercept = false;
	}

	@Override
	public boolean isIntercept(View view)
	{
		// A null list means nothing was ever added, so every click passes.
		if (mDisableAllIntercept || mIntercepts == null)
		{
			return false;
		}
		for (IClickIntercept intercept : mIntercepts)
		{
			if (intercept.isIntercept(view))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View view)
	{
		if (isIntercept(view))
		{
			return;
		}
		onClickWithProtector(view);
	}

	/**
	 * Puts the time intercept first, ahead of any intercept added later.
	 */
	public ClickProtector(ClickTimeIntercept intercept)
	{
		mIntercepts = new ArrayList<>();
		mIntercepts.add(intercept);
	}

	public ClickProtector()
	{
	}

	public static class ClickTimeIntercept implements IClickIntercept
	{
		public final long interval;
		public final SparseArray lastClickTimes;

		public ClickTimeIntercept(long timerInterval)
		{
			interval = timerInterval;
			lastClickTimes = new SparseArray();
		}

		@Override
		public final boolean isIntercept(View v)
		{
			if (v != null)
			{
				// With interval 2000: a click at 1000 is stored; a click at 2500 (diff 1500) is
				// blocked and 1000 stays stored; a click at 3100 (diff 2100) passes and 3100 is
				// stored.
				long id = System.currentTimeMillis();
				// Views that share an id, including all views without one, share a single timer.
				int sign = v.getId();
				Long lastTimes = (Long) lastClickTimes.get(sign);
				if (lastTimes != null)
				{
					long diff = id - lastTimes;
					if (diff <= interval)
					{
						return true;
					} else
					{
						lastClickTimes.put(sign, id);
						return false;
					}
				} else
				{
					lastClickTimes.put(sign, id);
					return false;
				}
			} else
			{
				return false;
			}
		}
	}

	public static void testCode()
	{
		ClickProtector clickProtector = new ClickProtector()
		{
			@Override
			public void onClickWithProtector(View view)
			{

			}
		};

		clickProtector.addIntercept(new ClickTimeIntercept(2000));

		clickProtector.addIntercept(new NoInterceptClickListener());
		clickProtector.addIntercept(new NoInterceptClickListener());
		throw null;
	}
}
