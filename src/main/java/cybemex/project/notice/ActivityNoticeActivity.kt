/*
 * Shows the notice screen for one room. start packs room_id, can_create and view_recruit_auth into
 * the intent, and initView reads them back. The create button is shown only when can_create is
 * true. When room_id is present, an ActivityNoticeFragment is attached to container_fl. The
 * activity registers with EventBus in initView and unregisters in onDestroy, and either subscribed
 * event closes it on the main thread.
 */
package cybemex.project.notice

import android.content.Context
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.R
import cybemex.project.common.base.BaseActivity
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.utils.Utils
import cybemex.project.notice.fragment.ActivityNoticeFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ObfuscationFreeHelpers
import unnamed.NoticeClickListener

class ActivityNoticeActivity : BaseActivity() {

    private var backBtn: AppCompatImageButton? = null
    private var titleTv: AppCompatTextView? = null
    private var createBtn: AppCompatImageButton? = null

    @JvmField
    var roomId: String? = null

    override fun getLayoutId() = R.layout.activity_activity_notice

    override fun initView() {
        // This registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this)

        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)

        backBtn = findViewById(R.id.back_btn)
        titleTv = findViewById(R.id.title_tv)
        createBtn = findViewById(R.id.create_btn)

        titleTv?.text = getString(R.string.activity_notice)

        val intent = intent
        roomId = intent.getStringExtra("room_id")
        val canCreate = intent.getBooleanExtra("can_create", false)

        createBtn?.isVisible = canCreate

        // Without room_id nothing is attached, so the container stays empty.
        roomId?.let {
            val viewRecruitAuth = intent.getBooleanExtra("view_recruit_auth", false)
            // A fragment the fragment manager has restored under the same tag is reused. The
            // isAdded check keeps it from being added a second time.
            val fragment =
                supportFragmentManager.findFragmentByTag("ActivityNoticeFragment") as ActivityNoticeFragment?
                    ?: ActivityNoticeFragment.newInstance(it, viewRecruitAuth)
            if (!fragment.isAdded) {
                val ft = supportFragmentManager.beginTransaction()
                ft.add(R.id.container_fl, fragment, "ActivityNoticeFragment")
                // This allows the commit even after state has been saved, but the transaction can
                // then be lost on restore.
                ft.commitAllowingStateLoss()
            }
        }

        // One listener class serves both buttons, with 0 passed for back and 1 for create.
        backBtn?.setOnClickListener(NoticeClickListener(this, 0))

        createBtn?.setOnClickListener(NoticeClickListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityEvent.GotoSquareEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityEvent.NoticeFinishSquareEvent?) {
        finish()
    }

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * viewRecruitAuth defaults to false. The extra keys written here must match the ones read
         * in initView.
         */
        fun start(context: Context, roomId: String, canCreate: Boolean, viewRecruitAuth: Boolean = false) {
            val intent = ObfuscationFreeHelpers.createIntentWithExtra(
                context, ActivityNoticeActivity::class.java, "room_id", roomId
            )
            intent.putExtra("can_create", canCreate)
            intent.putExtra("view_recruit_auth", viewRecruitAuth)
            context.startActivity(intent)
        }
    }
}
