/*
 * Contract for a panel that can be toggled open or closed, shown or hidden as a whole, and
 * destroyed.
 */
package cybemex.project.voice.component

import com.mirezo.action.Destroyable

interface AnonymousOnlineMembersView : Destroyable {
    /**
     * 打开 view
     */
    fun open()

    /**
     * 关闭 view
     */
    fun close()

    /**
     * 销毁资源
     */
    override fun destroy()


    fun setVisibility(visibility: Int)

}
