/*
 * Shows a centered dialog with an input field and a hint giving the remaining call time read from
 * its arguments. Cancel and confirm both just dismiss it. Any cancel or dismiss posts
 * PropagandaDismissEvent, which the hosting activity listens for to finish, and a
 * FinishConversationEvent on the bus also closes it. The hint text is set through a
 * SafeCoroutineDispatcher that is released on dismiss.
 */
package cybemex.project.common.notification

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.R
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.setDialogWidth
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.DialogInterface
import android.os.Bundle

class PropagandaFragment : DialogFragment() {

    lateinit var inputEditText: EditText
    private lateinit var restTime: TextView
    var callLastTime: Int = 0

    /**
     * Released in dismiss(); updateRestText posts its text change through it.
     */
    private val dispatcher = SafeCoroutineDispatcher()

    private val suffix = ""

    class PropagandaDismissEvent

    override fun dismiss() {
        super.dismiss()
        dispatcher.release()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        EventBus.getDefault().post(PropagandaDismissEvent())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_propaganda, container, false)
        // Missing arguments or a missing key both give 0.
        callLastTime = arguments?.getInt("CALL_LAST_TIME") ?: 0
        inputEditText = view.findViewById(R.id.editText)
        view.findViewById<Button>(R.id.cancel).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.confirm).setOnClickListener { dismiss() }
        restTime = view.findViewById(R.id.textView4)
        updateRestText()
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime.
        EventBus.getDefault().register(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.getDefault().post(PropagandaDismissEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissEvent(event: FinishConversationEvent) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        val attributes = dialog?.window?.attributes
        attributes?.gravity = Gravity.CENTER
        setDialogWidth(attributes)
        dialog?.window?.attributes = attributes
        // A transparent background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    fun updateRestText() {
        // A non-empty suffix such as x becomes (x); otherwise the extra part is empty.
        val mTempMsg = if (TextUtils.isEmpty(suffix)) {
            ""
        } else {
            "($suffix)"
        }
        dispatcher.postSafely {
            // For example, a callLastTime of 5 fills the first placeholder with 5.
            restTime.text = MessageUtils.getString(R.string.str_propaganda_hint_rest_time, callLastTime.toString(), mTempMsg)
        }
    }

}
