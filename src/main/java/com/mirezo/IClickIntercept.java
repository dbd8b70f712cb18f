package com.mirezo;

import android.view.View;

/**
 * A call may update state, as ClickTimeIntercept does, so each call counts as a click.
 */
public interface IClickIntercept
{
	/**
	 * 返回true为拦截省略点击，false为可以点击
	 *
	 * @param view 被点击的view
	 * @return 是否拦截点击
	 */
	boolean isIntercept(View view);
}
