/*
 * Lets RoomActivityManager match entries by name and finish a singleton duplicate.
 */
package cybemex.project.common.manager;

public interface IActivitySingleton {
    /**
     * 是否是单例
     */
    boolean singleton();

    /**
     * 获取ActivityName
     */
    String getActivityName();

    /**
     * 结束
     */
    void onFinish();
}
