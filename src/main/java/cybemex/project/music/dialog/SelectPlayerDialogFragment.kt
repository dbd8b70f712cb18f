/*
 * Dialog that lets the user pick one room member, with a search box to narrow the list. initView
 * reads a VoiceToOnlineBridgeBean stored under TAG by TransportHelper and copies its online users
 * into allUsers. It sorts them, drops the first, and mirrors the rest into displayUsers, which the
 * adapter reads by reference. Each text change rebuilds displayUsers from allUsers in place and
 * asks the adapter for a full rebind. Confirm, cancel and empty-space clicks go to handler objects
 * created with this fragment.
 */
package cybemex.project.music.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.R
import com.garteria.transport.TransportHelper

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.music.adapter.SelectPlayerPersonAdapter
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.model.VoiceToOnlineBridgeBean

import unnamed.DispatchFunction
import unnamed.Function2Dispatcher
import unnamed.ListenerDispatcher
import unnamed.MultiCaseComparator
import unnamed.SelectPlayerClickListener

class SelectPlayerDialogFragment(style: Int, val musicPlayer: IMusicPlayer?) : BaseDialogFragment(style, Gravity.CENTER) {
    var recyclerView: EmptySpaceClickRecyclerView? = null
    var searchEdit: EditText? = null
    var adapter: SelectPlayerPersonAdapter? = null

    @JvmField
    var keyword: String? = null
    /**
     * allUsers is the sorted source, and matchedUsers is a scratch list refilled on each search.
     * displayUsers is the list the adapter holds, so it must be cleared and refilled, never
     * reassigned.
     */
    val allUsers = ArrayList<EnterRoomResult.EnterRoomUserItem>()
    val matchedUsers = ArrayList<EnterRoomResult.EnterRoomUserItem>()
    val displayUsers = ArrayList<EnterRoomResult.EnterRoomUserItem>()

    /**
     * The no-argument form uses the action-sheet style and no music player.
     */
    constructor() : this(R.style.ActionSheetDialogStyle, null)

    companion object {
        const val TAG = "SelectPlayerDialogFragment"
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_select_player_users
    }

    override fun initView(view: View) {
        view.findViewById<Button>(R.id.btn_confirm)?.apply {
            setOnClickListener(SelectPlayerClickListener(this@SelectPlayerDialogFragment, 0))
        }
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener(SelectPlayerClickListener(this@SelectPlayerDialogFragment, 1))
        recyclerView = view.findViewById(R.id.rv_select_person)
        searchEdit = view.findViewById(R.id.et_search)
        // With no bean stored under TAG, the lists stay empty and no adapter is created, so the
        // later adapter?.notifyDataSetChanged calls do nothing.
        val vToOBean = TransportHelper.getTransport(TAG) as VoiceToOnlineBridgeBean?
        if (vToOBean != null) {
            allUsers.addAll(vToOBean.onLineUsers)
            allUsers.sortWith(MultiCaseComparator(Function2Dispatcher(16), 18))
            // Removes whichever user sorts first; the isNotEmpty check avoids an exception on an
            // empty list.
            if (allUsers.isNotEmpty()) allUsers.removeAt(0)
            displayUsers.addAll(allUsers)
            adapter = SelectPlayerPersonAdapter(displayUsers, DispatchFunction(this, 17))
            recyclerView?.layoutManager = WrapContentLinearLayoutManager(mContext)
            recyclerView?.adapter = adapter
        }
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s.toString()
                // Empty text skips matching and restores the full list.
                if (!TextUtils.isEmpty(keyword)) {
                    matchedUsers.clear()
                    allUsers.forEach {
                        var matched = false
                        var resolvedName = ""
                        if (!TextUtils.isEmpty(it.name)) {
                            resolvedName = it.name.orEmpty()
                            matched = resolvedName.contains(keyword)
                        }
                        // The raw name is tried first, then the name from
                        // AppLifecycleDataStore.resolveName. Matching is case-sensitive, since
                        // contains is called without ignoreCase.
                        if (!matched) {
                            resolvedName = AppLifecycleDataStore.resolveName(it.id, it.name)
                            matched = resolvedName.orEmpty().contains(keyword)
                        }
                        val matchedByEffectName = if (!TextUtils.isEmpty(it.name_effect)) {
                            it.name_effect.orEmpty().contains(keyword)
                        } else {
                            false
                        }
                        val matchedByUid = it.uid.toString().contains(keyword)
                        val matchedBySid = if (it.special_id_info != null) {
                            it.special_id_info.sid.toString().contains(keyword)
                        } else {
                            false
                        }
                        // A user matches on any of name, effect name, uid or sid text and is added
                        // only once, in allUsers' order. For example, keyword "12" against uid
                        // 3125 matches on the uid even if no name contains it.
                        if ((matched || matchedByUid || matchedBySid) || matchedByEffectName) {
                            matchedUsers.add(it)
                        }
                    }
                    displayUsers.clear()
                    displayUsers.addAll(matchedUsers)
                    // The adapter's selectedPosition is an index into displayUsers, and filtering
                    // does not change it.
                    adapter?.notifyDataSetChanged()
                } else {
                    displayUsers.clear()
                    displayUsers.addAll(allUsers)
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        recyclerView?.setOnEmptySpaceClickListener(ListenerDispatcher(this, 24))
    }

    override fun release() {

    }
}
