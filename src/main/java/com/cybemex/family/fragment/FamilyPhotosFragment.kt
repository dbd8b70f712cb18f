/*
 * Shows a family's photos as a three-column grid and requests them again on every resume. initView
 * creates PhotoWallAdapter over the photos list once. onResume calls getGroupPhotos with familyId
 * and a MultiCallback bound to this fragment with code 9.
 */
package com.cybemex.family.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cybemex.family.R
import com.cybemex.family.adapter.PhotoWallAdapter
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.manager.FamilyApiManager
import cybemex.project.common.tool.WrapContentGridLayoutManager
import unnamed.MultiCallback

class FamilyPhotosFragment : BaseFragment() {

    var photoRecycler: RecyclerView? = null
    var noDataView:TextView? = null
    var familyId: String? = null

    var photos: ArrayList<Any?> = ArrayList()
    var photoAdapter: PhotoWallAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_family_photos_fragment
    }

    override fun initView(root: View) {
        photoRecycler = root?.findViewById(R.id.photo_wall_recyclerview)
        noDataView = root?.findViewById(R.id.tvNoData)
        photoRecycler?.layoutManager = WrapContentGridLayoutManager(activity, 3)
        photoAdapter = PhotoWallAdapter(activity, false, photos)
        photoRecycler?.adapter = photoAdapter
    }

    override fun onResume() {
        super.onResume()
        // Unlike the task tab, familyId is sent even when it is null or empty.
        FamilyApiManager.getGroupPhotos(MultiCallback(this, 9), familyId)
    }

}
