/*
 * Callback contract for showing and hiding the small window.
 */
package cybemex.project.common.floatwindow;

public interface FloatCallBack {

    /**
     * 小窗口展示方法
     */
    void show();

    /**
     * 小窗口隐藏方法
     */
    void hide();

}
