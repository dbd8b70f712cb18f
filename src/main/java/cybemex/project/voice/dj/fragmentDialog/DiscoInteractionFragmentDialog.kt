/*
 * Bottom dialog that shows one or two DiscoInteractionFragment pages in a horizontal ViewPager2,
 * with tab labels above them and gold and dim balances. initView registers a socket handler, calls
 * getMoneyInfo(0) and subscribes to EventBus. release undoes all three and calls getMoneyInfo(-1).
 * UpdateMoney events arrive on the main thread and go to updateGoldDim, which fills both balance
 * views and passes dim to every page. The second page exists only when DiscoMusicLocal has a
 * non-empty action group list.
 */
package cybemex.project.voice.dj.fragmentDialog

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.R
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.dj.adapter.FragmentViewPagerArrayAdapter
import cybemex.project.voice.dj.fragment.DiscoInteractionFragment
import cybemex.project.voice.dj.model.DiscoMusicSocketResult
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.event.VoiceEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionClickListener
import unnamed.DiscoPageSelector
import unnamed.SwitchRunnable2

class DiscoInteractionFragmentDialog : BaseDialogFragment(R.style.LightDialog, Gravity.BOTTOM) {

    private var singleText: TextView? = null
    private var multiText: TextView? = null

    private var singleIcon: ImageView? = null
    private var multiIcon: ImageView? = null

    private var loadingText: TextView? = null

    @JvmField
    var gameListContainer: ViewPager2? = null

    /**
     * These are lateinit, so calling updateGoldDim before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvGold: TextView
    private lateinit var tvDim: TextView

    var helpIcon:ImageView? = null

    /**
     * The list lives on the instance, so the isEmpty guard in initView builds pages and pager
     * setup only once.
     */
    private val fragments = arrayListOf<Fragment>()


    override fun getLayoutId(): Int {
        return R.layout.dialog_disco_interaction
    }

    override fun initView(view: View) {
        singleText = view.findViewById(R.id.single)
        multiText = view.findViewById(R.id.multi)

        singleIcon = view.findViewById(R.id.single_icon)
        multiIcon = view.findViewById(R.id.multi_icon)
        loadingText = view.findViewById(R.id.loading)

        gameListContainer = view.findViewById(R.id.game_list_container)

        tvGold = view.findViewById(R.id.tv_gold)
        tvDim = view.findViewById(R.id.tv_dim)

        helpIcon = view.findViewById(R.id.liv_help)

        GlobalSocketEngine.INSTANCE.addHandler(socketHandler)
        GlobalSocketEngine.INSTANCE.getMoneyInfo(0)

        if (fragments.isEmpty()) {
            val bundle1 = Bundle()
            fragments.add(DiscoInteractionFragment(0).also { it.arguments = bundle1 })

            // A null DiscoMusicLocal, a null value or an empty list gives a single page, with the
            // multi label and the single icon hidden.
            val showActionGroupList = DiscoMusicLocal.getInstance()?.getShowActionGroupList()?.value
            if (showActionGroupList != null && showActionGroupList.size > 0) {
                multiText?.visibility = View.VISIBLE
                val bundle2 = Bundle()
                fragments.add(DiscoInteractionFragment(1).also { it.arguments = bundle2 })
            } else {
                multiText?.visibility = View.GONE
                singleIcon?.visibility = View.GONE
            }

            // The limit equals the page count (1 or 2), so every page stays created instead of
            // being rebuilt on swipe.
            gameListContainer?.offscreenPageLimit = fragments.size
            gameListContainer?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            gameListContainer?.adapter = FragmentViewPagerArrayAdapter(this, fragments)
            gameListContainer?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // With no context the callback returns early and both labels keep their old
                    // styling.
                    val ctx = mContext ?: return
                    // The selected label gets 15dp text, color_F59051 and its icon. The other gets
                    // 12dp, color_FFFFFF and a hidden icon. Every position other than 0 styles the
                    // multi label.
                    if (position == 0) {
                        singleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        singleText?.setTextColor(ContextCompat.getColor(ctx, R.color.color_F59051))
                        singleIcon?.visibility = View.VISIBLE
                        multiIcon?.visibility = View.GONE


                        multiText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        multiText?.setTextColor(ContextCompat.getColor(ctx, R.color.color_FFFFFF))

                    } else {
                        multiText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                        multiText?.setTextColor(ContextCompat.getColor(ctx, R.color.color_F59051))
                        multiIcon?.visibility = View.VISIBLE
                        singleIcon?.visibility = View.GONE


                        singleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        singleText?.setTextColor(ContextCompat.getColor(ctx, R.color.color_FFFFFF))
                    }
                }
            })
        }

        // The listeners receive this dialog and indices 0 and 1, matching the pager positions of
        // the two pages.
        singleText?.setOnClickListenerWithProtector(DiscoPageSelector(this, 0) as () -> Unit)
        multiText?.setOnClickListenerWithProtector(DiscoPageSelector(this, 1) as () -> Unit)
        helpIcon?.setOnClickListener(ActionClickListener(this@DiscoInteractionFragmentDialog, 5))
        // EventBus throws if this object is registered twice without release unregistering it in
        // between.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.UpdateMoney?) {
        // Both values stay 0 when the event or its list is null, or when a type is missing. A
        // later entry of the same type overwrites an earlier one, so gold entries 5 then 8 show 8.
        var gold = 0L
        var dim = 0L
        event?.money?.forEach {
            if (TextUtils.equals(it.type, "gold")) {
                gold = it.count
            } else if (TextUtils.equals(it.type, "dim")) {
                dim = it.count
            }
        }
        updateGoldDim(gold.toString(), dim.toString())
    }


    /**
     * These calls undo the registrations made in initView, and getMoneyInfo gets -1 instead of the
     * 0 sent on open.
     */
    override fun release() {
        GlobalSocketEngine.INSTANCE.removeHanlder(socketHandler)
        GlobalSocketEngine.INSTANCE.getMoneyInfo(-1)
        EventBus.getDefault().unregister(this)
    }


    /**
     * The cast holds because initView only ever adds DiscoInteractionFragment pages. Pages receive
     * dim but not gold.
     */
    fun updateGoldDim(golod: String, dim: String) {
        tvGold.text = golod
        tvDim.text = dim
        for (fragment in fragments) {
            (fragment as DiscoInteractionFragment).setGoldDim(dim)

        }
    }

    /**
     * This initializer runs at construction, before initView uses the handler. Each server message
     * is wrapped with 3 and this dialog and run through runSafely.
     */
    private val socketHandler = object : DefaultGlobalSocketHandler() {
        override fun onServerMessageEvent(event: ServerMessageEvent) {
            runSafely(SwitchRunnable2(3, event, this@DiscoInteractionFragmentDialog))
        }
    }

    companion object


}
