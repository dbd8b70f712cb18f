/*
 * Keeps one shared MusicGmeOrRtcManager and picks the RTC or GME implementation from
 * OrbitEngineManager. The check and any replacement run inside a block synchronized on the class.
 * This way concurrent callers never see a half-swapped instance.
 */
package cybemex.project.music.musiccompany.tecent.music;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import cybemex.project.common.engine.OrbitEngineManager;

/**
 * 按当前引擎类型分发 GME 或 RTC 的管理器实例。
 * <p>
 * 引擎类型变化时先销毁旧实例,再重新选择对应的子类实例,
 * 外部直接调用 getInstance 即可实现多态
 */

public class MusicCompanyManager implements Keepable {
    /**
     * Only read or replaced inside the synchronized block in getInstance.
     */
    private static MusicGmeOrRtcManager instance;

    public static MusicGmeOrRtcManager getInstance() {
        synchronized (MusicCompanyManager.class) {
            if (instance == null) {
                //这里选择初始化
                if (OrbitEngineManager.INSTANCE.isRtc()) {
                    instance = MusicRtcCompanyManager.getInstance();
                } else {
                    instance = MusicGmeCompanyManager.getInstance();
                }
            } else {
                //当instance已经实例化，判断前后的MANAGER_TYPE是否一致
                if (!TextUtils.equals(OrbitEngineManager.INSTANCE.getEngineType(), instance.getManagerType())) {
                    //不一致首先要销毁之前的子类实例
                    instance.destroy();
                    if (OrbitEngineManager.INSTANCE.isRtc()) {
                        //选择RTC
                        instance = MusicRtcCompanyManager.getInstance();
                    } else {
                        instance = MusicGmeCompanyManager.getInstance();
                    }
                }
            }
            return instance;
        }
    }
}
