/*
 * Title bar inflated from a layout, with setters for the title text, back action, a right-side
 * icon, the background and a row of action icons. setActions rebuilds that row from a list and
 * skips items that lack an icon or an app_goto. Each icon gets a SharedClickListener built from
 * its item and the number 11. onActionItemClick passes an item's app_goto to AppGotoManager to be
 * sent to React.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.utils.AppGotoManager;

import unnamed.SharedClickListener;

public class TitleView extends RelativeLayout {
	private TextView mMainTitleText;
	private View mActionBack;
	private ImageView mRightContainer;
	private LinearLayout mActionsContainer;
	private View mContainer;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_title_view, this);
		mMainTitleText = findViewById(R.id.title_view_main_title);
		mActionBack = findViewById(R.id.title_view_action_back);
		mRightContainer = findViewById(R.id.right_container);
		mActionsContainer = findViewById(R.id.buttons_container);
		mContainer = findViewById(R.id.title_view_container);
	}

	public void setTitle(String title) {
		mMainTitleText.setText(title);
	}

	public void setTitle(int title) {
		mMainTitleText.setText(title);
	}

	public void setActionBack(OnClickListener mActionBackListener) {
		mActionBack.setOnClickListener(mActionBackListener);
	}

	public void hideRight() {
		// INVISIBLE rather than GONE, so the icon keeps its space in the layout.
		mRightContainer.setVisibility(INVISIBLE);
	}

	public void initRight(int resourceId, @Nullable OnClickListener mRightListener) {
		mRightContainer.setImageResource(resourceId);
		// A null listener keeps whatever listener was set before.
		if (mRightListener != null) {
			mRightContainer.setOnClickListener(mRightListener);
		}
		mRightContainer.setVisibility(VISIBLE);
	}

	public void setActions(List<TitleActionItem> list) {
		// When ToolKit.isEmpty reports the list empty, the current icons stay. Otherwise they are
		// all removed and rebuilt.
		if (!ToolKit.isEmpty(list)) {
			mActionsContainer.removeAllViews();
			// The list is walked backwards, so the last item is added to the container first.
			for (int i = list.size() - 1; i >= 0; i--) {
				TitleActionItem item = list.get(i);
				if (TextUtils.isEmpty(item.icon) || TextUtils.isEmpty(item.app_goto)) {
					continue;
				}
				ImageView imageView = new ImageView(getContext());
				// A 45 dp square with 12 dp padding on each side leaves 21 dp for the image, which
				// is loaded at 150 by 150.
				int margin = ScreenUtils.dpToPx(12.0f);
				imageView.setPadding(margin, margin, margin, margin);
				mActionsContainer.addView(imageView, new LinearLayout.LayoutParams(ScreenUtils.dpToPx(45.0f), ScreenUtils.dpToPx(45.0f)));
				imageView.setOnClickListener(new SharedClickListener(item, 11));
				PicassoUtils.loadSizedSafe(getContext(), item.icon, imageView, 150, 150);
			}
		}
	}

	public void setContainerBackground(int resouceId) {
		mContainer.setBackgroundResource(resouceId);
	}

	// 供动作按钮的点击监听回调
	public static void handleActionClick(TitleActionItem item, View v) {
		onActionItemClick(item, v);
	}

	public static void onActionItemClick(TitleActionItem item, View v) {
		AppGotoManager.Companion.sendAppGotoToReact(item.app_goto);
	}

	/**
	 * One action entry: icon is handed to the image loader, and app_goto is the target sent when
	 * the icon is clicked.
	 */
	public static class TitleActionItem implements Keepable {
		public String icon;
		public String app_goto;
		public String type;
	}
}
