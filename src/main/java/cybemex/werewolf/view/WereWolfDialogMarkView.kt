/*
 * Backs the role-marking section of a user detail dialog. The constructor looks up the bottom
 * container, its GridView and a secondary text view, which it hides. RolesAdapter feeds a list of
 * RoleData into a grid, drawing each role's image with setMarkImage and showing a selection
 * overlay on selected entries. RoleViewHolder caches the two child views of each cell so that
 * recycled cells skip repeated lookups.
 */
package cybemex.werewolf.view

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView

import com.garteria.view.ScreenUtils
import com.calmelix.R

import cybemex.werewolf.setMarkImage
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog

/**
 * 角色标记时使用的View
 */

class WereWolfDialogMarkView(
        @JvmField
        val userDetailDialog: WereWolfUserDetailRedPacketDialog?,
        val mRootView: View,
        @JvmField
        val markPosition: Int,
        val mWereWolfRoomContext: WereWolfRoomContext
) {

    val bottomContainer: View
    val bottomGridView: GridView
    val bottomTextView: View

    init {
        bottomContainer = mRootView.findViewById<View>(R.id.bottom_container)
        bottomGridView = mRootView.findViewById(R.id.bottom_container_gridview)
        bottomTextView = mRootView.findViewById<View>(R.id.bottom_container_textview2)
        bottomTextView.visibility = View.GONE
    }


    /**
     * One grid entry: a role string plus a selected flag that can be turned on but never cleared.
     */
    class RoleData(private var mRole: String) {
        private var mSelect = false
        fun getRole(): String {
            return mRole
        }

        fun isSelected(): Boolean {
            return mSelect
        }

        fun select() {
            this.mSelect = true
        }

        /**
         * Equality and the hash both include the selected flag, so selecting an entry changes
         * them. After select(), an unselected copy with the same role no longer equals the entry,
         * and a lookup such as indexOf will not find it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is RoleData) {
                return false
            }
            if (mRole != other.mRole) {
                return false
            }
            return mSelect == other.mSelect
        }

        override fun hashCode(): Int {
            // Combines the two fields with a multiplier of 31, matching the fields that equals
            // compares.
            return mRole.hashCode() * 31 + mSelect.hashCode()
        }

        override fun toString(): String {
            return "RoleData(mRole=${mRole}, mSelect=${mSelect})"
        }
    }


    /**
     * Holds the caller's list rather than a copy, so changes to that list appear only after the
     * grid redraws or notifyDataSetChanged is called.
     */
    class RolesAdapter(
            private val mContext: WereWolfRoomContext,
            private val mRoles: ArrayList<RoleData>) : BaseAdapter() {
        override fun getItem(position: Int): RoleData {
            return mRoles[position]
        }


        override fun getCount(): Int {
            return mRoles.size
        }


        /**
         * Ids are simply positions, so they do not stay stable when the list changes.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val roleData = getItem(position)
            var viewHolder: RoleViewHolder?
            var convertView = convertView
            // New cells are inflated at 40x40 dp and store a RoleViewHolder as their tag; recycled
            // cells reuse that holder instead of repeating findViewById.
            if (convertView == null) {
                convertView = View.inflate(mContext.androidContext, R.layout.layout_werewolf_dialog_mark_item, null)
                viewHolder = RoleViewHolder(convertView!!)
                val param = AbsListView.LayoutParams(ScreenUtils.dip2px(40F), ScreenUtils.dip2px(40F))
                convertView.layoutParams = param
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as RoleViewHolder?
            }

            // Every bind sets both the image and the overlay visibility, so a recycled cell never
            // keeps the previous entry's selection state.
            setMarkImage(viewHolder?.getRoleImageView(), roleData.getRole())

            if (roleData.isSelected()) {
                viewHolder?.getRoleSelectView()?.apply {
                    this.visibility = View.VISIBLE
                }
            } else {
                viewHolder?.getRoleSelectView()?.apply {
                    this.visibility = View.GONE
                }
            }
            return convertView
        }

    }

    /**
     * Looks up the image view and the selection overlay once, when the cell is created.
     */
    class RoleViewHolder(private val mRootView: View) {

        private val mRoleImageView: ImageView = mRootView.findViewById<ImageView>(R.id.role_image)
        private val mRoleSelect: View = mRootView.findViewById<View>(R.id.role_select)
        fun getRoleImageView(): ImageView {
            return mRoleImageView
        }

        fun getRoleSelectView(): View {
            return mRoleSelect
        }

    }


}
