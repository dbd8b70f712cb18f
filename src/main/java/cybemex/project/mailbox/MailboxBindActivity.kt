package cybemex.project.mailbox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.R
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.UIDecoration

import cn.sytarex.support.SharePreStoreUtils

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils

import unnamed.MailboxBindClickListener
import unnamed.MailboxBindResultCallback

/**
 * 邮箱绑定页: the input step sends a verification mail, the verify step waits 180 s before the
 * code can be sent again and checks the binding on request. While "is_force_shutdown" is set the
 * close button does nothing.
 */
class MailboxBindActivity : SafeActivity() {

    @JvmField
    var forceShutdown = false
    @JvmField
    var resetBind = false
    @JvmField
    var countDownTask: CountDownTaskManager.CountDownTask? = null
    @JvmField
    var inputContainer: View? = null
    @JvmField
    var verifyContainer: View? = null
    @JvmField
    var verifyHintView: View? = null
    @JvmField
    var mailboxInput: EditText? = null
    @JvmField
    var btnBind: View? = null
    @JvmField
    var btnCaptcha: View? = null
    /** The purchase that PayActivity parked until the email is bound. */
    private var pendingPayRequest: Runnable? = null

    companion object {
        const val DEFAULT_CODE = 0
        @JvmField
        var defaultPosition = 0

        @JvmStatic
        fun start(activity: Activity?, isForce: Boolean, resetBind: Boolean) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, MailboxBindActivity::class.java)
            intent.putExtra("is_force_shutdown", isForce)
            intent.putExtra("reset_bind", resetBind)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.activity_mailbox_bind)
        forceShutdown = intent.getBooleanExtra("is_force_shutdown", false)
        resetBind = intent.getBooleanExtra("reset_bind", false)
        pendingPayRequest = TransportHelper.getTransport<Any>("MailboxBindActivity") as? Runnable
        inputContainer = findViewById(R.id.ll_mailbox_input)
        verifyContainer = findViewById(R.id.ll_mailbox_verify)
        verifyHintView = findViewById(R.id.tv_mailbox_verify_hint)
        mailboxInput = findViewById(R.id.et_mailbox)
        btnBind = findViewById(R.id.btn_bind)
        btnCaptcha = findViewById(R.id.btn_captcha)
        // The last mailbox this user sent a code to is offered again.
        val key = "BindMailbox" + GlobalUserState.getGlobalState().userId
        mailboxInput?.setText(SharePreStoreUtils.getString(this, "MailboxBindActivity", key, ""))
        findViewById<View>(R.id.iv_close).setOnClickListener(MailboxBindClickListener(this, 0))
        btnBind?.setOnClickListener(MailboxBindClickListener(this, 1))
        btnCaptcha?.setOnClickListener(MailboxBindClickListener(this, 2))
        findViewById<View>(R.id.btn_verified).setOnClickListener(MailboxBindClickListener(this, 3))
    }

    /**
     * An empty mailbox is refused with a toast; otherwise the code is sent and, on success, the
     * screen moves to the verify step.
     */
    fun sendVerifyCode() {
        val mail = mailboxInput?.text?.toString()?.trim()
        if (TextUtils.isEmpty(mail)) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_email_input_hint))
            return
        }
        ApiManager.sendBindEmailCode(mail, MailboxBindResultCallback(this, 0))
    }

    override fun onDestroy() {
        countDownTask?.destroyTask()
        countDownTask = null
        // The parked purchase goes on only once the email is bound; closed unbound, it is dropped.
        if (isFinishing && !GlobalUserState.getGlobalState().bindedEmailState) {
            pendingPayRequest?.run()
        }
        super.onDestroy()
    }
}
