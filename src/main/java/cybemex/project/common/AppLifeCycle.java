package cybemex.project.common;

/**
 * app 生命周期相关的标记接口
 */
public interface AppLifeCycle {
}
