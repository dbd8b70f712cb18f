/*
 * Shows a centered, full-width dialog that lists the token strings in `data` in a horizontal row,
 * with the entry equal to `keepsake_type` preselected. The user's choice is held in the adapter's
 * `selectedIndex`. The item click listener changes it through `onItemSelected`, and the confirm
 * button reads it. On confirm, the chosen token is sent with `ids` and the special flag to
 * `RelationshipApiManager.updateKeepsake`, then the dialog closes. `init` sets up the window
 * before it inflates and binds the content.
 */
package cybemex.relationship.dailogfragment

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.relationship.R
import cybemex.relationship.adapter.TokensListAdapter
import kotlin.jvm.internal.Ref
import cybemex.relationship.api.RelationshipApiManager

class WearTokenDailog(private val mContext: Context,
                      private var ids: String,
                      private var data: List<String>,
                      private var keepsake_type: String,
                      private var is_special: Boolean?) : SafeDialog(mContext) {
    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Changing the fetched attributes object has no effect until it is assigned back to the
        // window, which applies the full width.
        window!!.attributes = attributes
    }

    fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_relationship_wear_token, null)
        setContentView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // The key action is not checked, so both the down and up events of Back reach dismiss().
        // Other keys return false and are passed on. The listener only receives keys while the
        // view has focus, which is why focus is enabled above.
        view.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    true
                }
                else -> {
                    false
                }
            }
        }
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        val recyclerView: RecyclerView? = view.findViewById(R.id.rv_select_person)

        recyclerView?.apply {
            layoutManager = WrapContentLinearLayoutManager(LinearLayoutManager.HORIZONTAL, false)
        }
        val adapter = TokensListAdapter(data)
        // Every match overwrites selectedIndex, so the last equal entry wins. For example, data
        // ["a","b","c"] with keepsake_type "b" gives index 1. With no match, the adapter's own
        // default stays.
        data.forEachIndexed { index, s ->
            if (TextUtils.equals(s, keepsake_type)) {
                adapter.selectedIndex = index
            }
        }
        // The adapter is wrapped in a Ref so the static onItemSelected can reach it from the click
        // lambda.
        val adapterRef = Ref.ObjectRef<TokensListAdapter>()
        adapterRef.element = adapter
        adapter.clickListener = { index ->
            onItemSelected(adapterRef, index)
        }
        recyclerView?.adapter = adapter

        btnCancel.setOnClickListener {
            dismiss()
        }

        btnConfirm.setOnClickListener {
            // Only the upper bound is checked. With 3 items and selectedIndex 3, token is null and
            // the call still goes out.
            val token = if (adapter.items.size > adapter.selectedIndex) {
                adapter.items[adapter.selectedIndex] as String?
            } else null

            // A null is_special is sent as false.
            RelationshipApiManager.updateKeepsake(ids, token, is_special ?: false)
            dismiss()
        }
    }

    /**
     * The dialog holds nothing of its own to free.
     */
    override fun release() {
    }

    companion object {
        /** Moves the selection of the tokens adapter held in ref to index and redraws the list. */
        @JvmStatic
        fun onItemSelected(ref: Ref.ObjectRef<*>, index: Int?) {
            val adapter = ref.element as TokensListAdapter
            adapter.selectedIndex = index!!
            adapter.notifyDataSetChanged()
        }
    }
}
