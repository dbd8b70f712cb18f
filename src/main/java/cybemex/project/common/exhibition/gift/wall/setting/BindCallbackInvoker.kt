/*
 * Passes the held holder to the adapter's bindCallback, and does nothing while that callback is
 * null.
 */
package cybemex.project.common.exhibition.gift.wall.setting

class BindCallbackInvoker(private val adapter: GiftWallSettingUpAdapter, private val holder: GiftWallSettingUpAdapter.ViewHolder) {

    fun invoke() {
        adapter.bindCallback?.invoke(holder)
    }
}
