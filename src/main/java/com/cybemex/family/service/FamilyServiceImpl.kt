/*
 * Implements IFamilyService by launching family screens. joinFamily shows a toast to tourists and
 * stops there, ignores null or empty ids, and otherwise opens FamilyInfoActivity with the id and a
 * click-block flag set true. openFamilyList and openFamilyDetail start their screens with no
 * checks.
 */
package com.cybemex.family.service

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.cybemex.family.FamilyApproveListActivity
import com.cybemex.family.FamilyInfoActivity
import com.cybemex.family.R
import cybemex.project.common.service.IFamilyService
import cybemex.unity.UnityActivity
import unnamed.CommonHelper

class FamilyServiceImpl : IFamilyService {
    companion object {
    }

    override fun joinFamily(activity: UnityActivity?, familyId: String?) {
        FamilyInfoActivity.DEFAULT_INT
        if (GlobalUserState.getGlobalState().isTourist) {
            ToastToolKit.showRes(R.string.string_family_info_for_tourist)
            return
        }
        if (TextUtils.isEmpty(familyId)) {
            return
        }
        var intent: Intent = Intent(activity, FamilyInfoActivity::class.java)
        // The extra keys are literal strings here, so any reader of this intent must use the same
        // spelling.
        intent.putExtra("FAMILY_ID", familyId)
        intent.putExtra("FAMILY_CLICK_BLOCK", true)
        // With a non-empty id, a null activity throws NullPointerException at this point.
        activity!!.startActivity(intent)
    }

    override fun openFamilyList(context: Context?) {
        FamilyApproveListActivity.DEFAULT_FLAG
        // A null context throws NullPointerException here; the same holds in openFamilyDetail.
        CommonHelper.startActivityFor(context!!, FamilyApproveListActivity::class.java)
    }

    override fun openFamilyDetail(context: Context?, familyId: String?) {
        FamilyInfoActivity.Launch(context!!, familyId)
    }

}
