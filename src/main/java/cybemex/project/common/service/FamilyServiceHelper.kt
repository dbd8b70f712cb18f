/*
 * Looks up the family service through the router by path and forwards open-list and open-detail
 * calls to it; if the router or provider is null, each call does nothing.
 */
package cybemex.project.common.service

import android.content.Context

import com.norvenex.router.MyRouter

class FamilyServiceHelper {

    companion object {

        fun getService(): IFamilyService? {
            return MyRouter.getInstance()?.getProvider("/family/service") as IFamilyService?
        }

        fun openFamily(context: Context) {
            getService()?.openFamilyList(context)
        }

        fun openFamilyWithId(context: Context, familyId: String) {
            getService()?.openFamilyDetail(context, familyId)
        }
    }

}
