package cybemex.project.common;

import android.content.Context;
import android.view.WindowManager;

import com.mirezo.action.Destroyable;

/**
 * 全局悬浮窗辅助类的基类
 */
public abstract class BaseGlobalFloatWindowHelper implements Destroyable {

    protected IGlobalService mIGlobalService;
    protected WindowManager  mWindowManager;
    protected Context        mContext;

    public BaseGlobalFloatWindowHelper(Context context, IGlobalService iGlobalService, WindowManager windowManager) {
        this.mIGlobalService = iGlobalService;
        this.mWindowManager = windowManager;
        this.mContext = context;
    }

    @Override
    public void destroy() {
    }
}
