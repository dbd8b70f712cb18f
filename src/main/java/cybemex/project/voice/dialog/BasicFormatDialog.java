/*
 * Abstract base dialog whose constructor runs one fixed setup sequence. The sequence is the
 * overridable beforeInit hook, then the subclass's initView, then initWindow, then the subclass's
 * listener, event and data steps. Subclasses supply the four abstract steps, and initWindow sets
 * the window width once from the screen width.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.view.ScreenUtils;
import com.mirezo.InitFormater;

import cybemex.project.common.dialog.SafeDialog;

abstract public class BasicFormatDialog extends SafeDialog implements InitFormater {

    protected Context mContext;

    public BasicFormatDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        // init runs inside this constructor, before any subclass field initializer or constructor
        // body, so the abstract steps must not rely on subclass fields set there; they do see
        // mContext, assigned just above.
        init();
    }

    public BasicFormatDialog(@NonNull Context context) {
        this(context, R.style.DarkDialog);
        this.mContext = context;
    }

    /**
     * Empty hook that runs first in init; override it to prepare state before initView.
     */
    public void beforeInit() {

    }

    public void init() {
        beforeInit();
        initView();
        initWindow();
        initListener();
        initEvent();
        initData();
    }

    public void initWindow() {
        int width = ScreenUtils.dip2px(360);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Uses the fixed width only if the space it leaves exceeds a quarter of the screen. For
        // example, if dip2px gives 1080 on a 1440px screen, 360 is not greater than
        // (int)(1440*0.25)=360, so the width becomes (int)(1440*0.95)=1368.
        if ((ScreenUtils.screenWidth - width) > (int) (ScreenUtils.screenWidth * 0.25f)) {
            layoutParams.width = width;
        } else {
            layoutParams.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(layoutParams);
    }

    public abstract void initData();

    public abstract void initEvent();

    public abstract void initListener();

    public abstract void initView();
}
