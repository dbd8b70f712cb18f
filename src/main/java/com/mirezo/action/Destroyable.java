package com.mirezo.action;

/**
 * 需要手动销毁资源的类，实现类可以实现 destroy() 函数来释放资源
 */
public interface Destroyable {

    /**
     * 即销毁该对象
     */
    void destroy();
}
