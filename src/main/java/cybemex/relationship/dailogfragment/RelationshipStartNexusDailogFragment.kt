/*
 * Lets the user pick one relation from a horizontal list and then confirm or cancel. initView
 * reads a StartNexusBean that was handed over through TransportHelper. If there are no relations,
 * it dismisses at once and binds nothing. Otherwise it preselects the first relation and wires the
 * buttons to NexusStartClickListener with modes 0 and 1. Item clicks are forwarded to
 * DispatchFunction with this fragment.
 */
package cybemex.relationship.dailogfragment

import android.view.Gravity
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.transport.TransportHelper

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.model.StartNexusBean
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.relationship.adapter.RelationAdapter

import unnamed.DispatchFunction
import unnamed.NexusStartClickListener

class RelationshipStartNexusDailogFragment constructor(style: Int, gravity: Int) : BaseDialogFragment(style, gravity) {

    constructor() : this(R.style.Dialog_ImmersiveFullScreen, Gravity.CENTER)

    @JvmField
    var startNexusBean: StartNexusBean? = null
    var confirmButton: Button? = null
    var relationRecyclerView: RecyclerView? = null
    @JvmField
    var relationAdapter: RelationAdapter? = null

    override fun getLayoutId(): Int {
        return cybemex.relationship.R.layout.dialog_fragment_relationship_start_nexus
    }

    override fun initView(view: View) {
        startNexusBean = TransportHelper.getTransport<StartNexusBean?>("RelationshipStartNexusDailogFragment")
        // The safe call means a null bean counts as empty too. Past this check, the later !! on
        // startNexusBean cannot throw.
        if (startNexusBean?.relations.isNullOrEmpty()) {
            // The return matters: without it, the fragment would keep binding views and listeners
            // after it has already dismissed.
            dismiss()
            return
        }
        confirmButton = view.findViewById(cybemex.relationship.R.id.btn_confirm)
        relationRecyclerView = view.findViewById(cybemex.relationship.R.id.lrv_relation)
        relationAdapter = RelationAdapter(startNexusBean!!.relations)
        // Index 0 always exists here because the empty case has already returned.
        relationAdapter!!.selectedPosition = 0
        relationRecyclerView?.adapter = relationAdapter
        relationRecyclerView?.let { it.layoutManager = WrapContentLinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false) }
        confirmButton?.setOnClickListener(NexusStartClickListener(this, 0))
        relationAdapter?.itemClickListener = { DispatchFunction(this, 7).invoke(it) }
        view.findViewById<Button>(cybemex.relationship.R.id.btn_cancel).setOnClickListener(NexusStartClickListener(this, 1))
    }

    override fun release() {
        
    }

    companion object

}
