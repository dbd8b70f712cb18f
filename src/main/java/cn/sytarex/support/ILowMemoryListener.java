package cn.sytarex.support;

/**
 * 低内存监听
 * 
 */
public interface ILowMemoryListener {

    /**
     * 低内存回调
     * 
     * @param listener 回调监听者
     */
    public void onLowMemory(ILowMemoryListener listener);
}
