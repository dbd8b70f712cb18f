package cybemex.project.common;

import android.content.Context;
import android.view.WindowManager;

import com.mirezo.action.Destroyable;

/**
 * App 的一些外部事件
 */
public class GlobalFloatWindowManager implements Destroyable, AppLifeCycle {

    private Context        mContext;
    private GlobalService  mIGlobalService;
    private WindowManager  mWindowManager;
    private ServerNotifyFloatWindowHelper mServerNotifyFloatWindowHelper;

    public GlobalFloatWindowManager(Context context, GlobalService service) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mIGlobalService = service;
        mServerNotifyFloatWindowHelper = new ServerNotifyFloatWindowHelper(context, mWindowManager);
    }

    @Override
    public void destroy() {
        if (mIGlobalService != null) {
            mIGlobalService = null;
        }
        if (mServerNotifyFloatWindowHelper != null) {
            if (mServerNotifyFloatWindowHelper.isViewAttached())
                mServerNotifyFloatWindowHelper.removeView();
            mServerNotifyFloatWindowHelper.releaseHandler();
            mServerNotifyFloatWindowHelper.clearAllPendingNotices();
            mServerNotifyFloatWindowHelper = null;
        }
    }

    /**
     * 离开app需要修改 ServerNotifyFloatWindowHelper 的数据
     */
    public void appInBackGround() {
        if (mServerNotifyFloatWindowHelper != null) {
            mServerNotifyFloatWindowHelper.appInBackGround();
        }
    }

    public void appOnTop() {
        if (mServerNotifyFloatWindowHelper != null) {
            mServerNotifyFloatWindowHelper.appOnTop();
        }
    }


    public ServerNotifyFloatWindowHelper getServerNotifyFloatWindowHelper() {
        return mServerNotifyFloatWindowHelper;
    }

}
