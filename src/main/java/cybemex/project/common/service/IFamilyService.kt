/*
 * Router provider contract for family screens: the family list, one family's detail by id, and
 * joining by id from a UnityActivity, with PATH as its route.
 */
package cybemex.project.common.service

import android.content.Context

import com.norvenex.router.IProvider

import cybemex.unity.UnityActivity

interface IFamilyService : IProvider {

    fun openFamilyList(context: Context?)

    fun openFamilyDetail(context: Context?, id: String?)

    fun joinFamily(activity: UnityActivity?, id: String?)

    companion object {
        const val PATH = "/family/service"
    }
}
