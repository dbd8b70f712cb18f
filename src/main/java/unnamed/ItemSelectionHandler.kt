/*
 * Adapts three item-selection callbacks to one Function3, choosing by type and casting obj and the
 * three arguments to what that case expects. Types 0 and 1 build and show a DynamicDailog over an
 * intimacy screen and attach a result callback. Any other type forwards to
 * KtvChorusDialog.onAdapterItemSelected and returns its result. Arguments of the wrong type throw
 * ClassCastException at the cast.
 */
package unnamed

import cybemex.project.music.musiccompany.dialog.KtvChorusDialog
import cybemex.relationship.IntimateBgActivity
import cybemex.relationship.IntimateRelEffectActivity
import cybemex.relationship.bean.RelEffectListBean
import cybemex.relationship.bean.RelationshipBgBean
import cybemex.relationship.dailogfragment.DynamicDailog

class ItemSelectionHandler(private val obj: Any?, private val type: Int): Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (type) {
            0 -> {
                val `this` = obj as IntimateBgActivity
                val relaItem = p1 as RelationshipBgBean.RelationshipBgBeanItem
                val isSpace = p2 as Boolean
                val weddingOrCompany = p3 as Boolean

                // When p3 is true, the photo picker opens only if diy_leave_count is nonzero;
                // otherwise the selection does nothing.
                if (weddingOrCompany) {
                    // 自定义
                    if (relaItem.diy_leave_count != 0) {
                        `this`.showPhotoPickerDialog()
                    }
                } else {
                    val background_url = relaItem.url
                    val background_name = relaItem.name.getName()
                    // Uses the same nonzero test as the custom branch, and the result is handed to
                    // the callback instead of being checked here.
                    val hasDiySpace = (relaItem.diy_leave_count != 0)
                    // The dialog gets the inverse of isSpace as its fifth argument, whereas type 1
                    // passes isCheck unchanged in that position.
                    val dailog = DynamicDailog(`this`, background_url, background_name,
                            false, !isSpace, true)
                    dailog.setOnWeddingListener((IntimacyBgResultCallback(hasDiySpace, `this`, dailog, true, background_url) as (Boolean) -> Unit))
                    dailog.show()
                }
                // Returns Unit to satisfy Function3; only the default branch passes back a real
                // result.
                return Unit
            }
            1 -> {
                val `this` = obj as IntimateRelEffectActivity
                val item = p1 as RelEffectListBean.RelEffectListItem
                val name = p2 as String
                val isCheck = p3 as Boolean

                val type = item.res_type
                val dailog = DynamicDailog(`this`, type, name, true, isCheck, false)
                dailog.setOnWeddingListener(CallbackSwitch(6, item, `this`) as (Boolean) -> Unit)
                dailog.show()
                return Unit
            }
            else -> {
                return KtvChorusDialog.onAdapterItemSelected(obj as KtvChorusDialog, p1 as Int, p2 as String, p3 as Boolean)
            }
        }
    }
}
