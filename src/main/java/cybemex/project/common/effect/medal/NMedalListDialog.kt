/*
 * Shows a dialog listing every medal with icon, name and note, and scrolls to the first medal
 * whose type equals the type given at construction. The init block builds the view and window and
 * sends a GET with the user's token at once. The companion functions take an error and a bean
 * along with the dialog. onDressResult swaps a null bean for an empty one, and onRequestFinished
 * hands the pair to runSafely. onMedalDataLoaded then either toasts the error or installs
 * NMedalAdapter and scrolls.
 */
package cybemex.project.common.effect.medal

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask

import cybemex.project.common.dialog.SafeDialog

import unnamed.CallbackDispatcher2
import unnamed.CallbackDispatcher7
import unnamed.MultiActionClickListener
import unnamed.RunnableDispatcher2

/**
 * type defaults to empty text, so by default only a medal whose type is empty would be scrolled
 * to.
 */
class NMedalListDialog(context: Context, val type: String? = "") : SafeDialog(context, R.style.DarkDialogAllowDismiss) {

    private var rv: RecyclerView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_n_medal_list, null)

        setContentView(view)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(MultiActionClickListener(this, 1))
        rv = view.findViewById(R.id.rv_medals)

        setCancelable(true)
        setCanceledOnTouchOutside(true)
        initWindow()

        // The request is sent from init, so building the dialog starts loading even before show();
        // the interceptor is built around this dialog with codes 18 and 4.
        RequestTask.newBuilder()
                .setGet(true)
                .setToken(GlobalUserState.getGlobalState().token)
                .setPath("/props/badge/get_all_data")
                .apply { interceptor = CallbackDispatcher7(CallbackDispatcher2(this@NMedalListDialog, 18), 4) }
                .build()
                .submit()
    }

    private fun initWindow() {
        val windowLayoutParams = window?.attributes
        windowLayoutParams?.let {
            // 290 dp is converted to pixels for the current screen, and the height is left as the
            // window had it.
            it.width = ScreenUtils.dpToPx(290f)
        }
        // The window draws no background of its own, so only the inflated layout is seen.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The changed attributes are set back on the window so that the new width takes effect.
        window!!.attributes = windowLayoutParams
    }

    override fun release() {

    }

    companion object {

        @JvmStatic
        fun onRequestFinished(e: Exception?, bean: NMedalDressBean, dialog: NMedalListDialog) {
            // The error and bean are not handled here but wrapped in a RunnableDispatcher2 with
            // code 7 and passed to runSafely.
            dialog.runSafely(RunnableDispatcher2(e, 7, bean, dialog))
        }

        /** The dress request's answer; a missing bean is handed on as an empty one. */
        @JvmStatic
        fun onDressResult(e: Exception?, bean: NMedalDressBean?, dialog: NMedalListDialog) {
            onRequestFinished(e, bean ?: NMedalDressBean(null, null), dialog)
        }

        @JvmStatic
        fun onCloseClicked(dialog: NMedalListDialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onMedalDataLoaded(e: Exception?, bean: NMedalDressBean, dialog: NMedalListDialog) {
            // On an error only a toast of its message is shown, no adapter is set, and the list
            // stays as it was.
            if (e != null) {
                ToastToolKit.showSafe(e.message)
                return
            }

            // A bean with no data, such as the empty one made in onDressResult, also returns
            // without setting an adapter.
            val datas = bean.data ?: return
            dialog.rv?.adapter = dialog.NMedalAdapter(datas)
            // scroll to the first medal of the requested type
            var index = -1
            // Example: with type "b" and medal types a, b, b, the loop stops at index 1.
            for (i in datas.indices) {
                if (TextUtils.equals(dialog.type, datas[i].type)) {
                    index = i
                    break
                }
            }
            // With no match, index stays -1 and the list stays at its top; an empty list ends the
            // same way.
            if (index >= 0) {
                dialog.rv?.scrollToPosition(index)
            }
        }
    }

    inner class NMedalAdapter(private val datas: List<NMedalBean>) : RecyclerView.Adapter<NMedalVH>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NMedalVH {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_n_medal_item, parent, false)
            return NMedalVH(view)
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: NMedalVH, position: Int) {
            ImageLoader.loadImage(holder.ivIcon.context, datas[position].img, holder.ivIcon)
            holder.tvTitle.text = datas[position].name
            // note is nullable, and a null note leaves the description empty.
            holder.tvDes.text = datas[position].note
        }

    }

    inner class NMedalVH(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvDes: TextView = view.findViewById(R.id.tv_des)
    }
}
