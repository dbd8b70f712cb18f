/*
 * Shows the room's PK call controls: a tip line, the room master's avatar and one of several
 * button layouts. bind() inflates the layout once, registers an observer on the given
 * IPkCallContext and picks a layout from the context's current state. Later PK events reaching
 * that observer switch layouts for a master and hide the view for other users. setVisibility is
 * gated so the view cannot become visible while the context reports that the mic cannot be
 * connected.
 */
package cybemex.project.voice.pk

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.PicassoUtils
import cybemex.project.voice.pk.bean.ServerActionRoomPK
import cybemex.project.voice.pk.roompk.PKState
import unnamed.PkCallClickListener
import unnamed.PkCallViewClickListener

class PKCallView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        const val i = 0
    }

    /**
     * Set once the layout has been inflated, so repeated bind() calls reuse the same child views.
     */
    var inflated = false

    var tvTips: TextView? = null
    var ivHead: ImageView? = null
    var tvHung: TextView? = null
    var tvRefuse: TextView? = null
    var tvAccept: TextView? = null

    @JvmField
    var callContext: IPkCallContext? = null

    /**
     * Every handler does nothing while callContext is null, and only a master gets a new button
     * layout.
     */
    private val actionObserver = object : PKActionObserver() {

        override fun onPkCall(pk: ServerActionRoomPK?) {
            callContext?.let {
                if (it.isMaster()) {
                    showCallingState()
                }
            }
        }

        override fun onPkRefuse(pk: ServerActionRoomPK?) {
            callContext?.let {
                if (it.isMaster()) {
                    showCallState()
                }
            }
        }

        override fun onPkCancel(pk: ServerActionRoomPK?) {
            callContext?.let {
                if (it.isMaster()) {
                    showCallState()
                }
            }
        }

        override fun onPkAccept(pk: ServerActionRoomPK?) {
            callContext?.let {
                if (it.isMaster()) {
                    // let is inline, so this return exits onPkAccept and skips the hiding below.
                    showHungState()
                    return
                }
                visibility = View.GONE
            }
        }


        override fun onPkHung(pk: ServerActionRoomPK?) {
            callContext?.let {
                if (it.isMaster()) {
                    showCallState()
                    return
                }
                visibility = View.GONE
            }
        }


        override fun onPkCallRev(pk: ServerActionRoomPK?) {
            callContext?.let {
                if (it.isMaster()) {
                    showAcceptingState()
                    // The accepting layout slides in with an animation that is loaded fresh for
                    // each incoming call.
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in_1000))
                }
            }
        }
    }

    fun bind(context: IPkCallContext?, initialState: Int?) {
        if (!inflated) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_call, this, true)
            tvTips = findViewById(R.id.tv_tips)
            ivHead = findViewById(R.id.iv_head)
            tvHung = findViewById(R.id.tv_hung)
            tvRefuse = findViewById(R.id.tv_refuse)
            tvAccept = findViewById(R.id.tv_accept)
            // These listeners are created only during the first inflation, so they keep the
            // context passed to that first bind() even if later calls pass another.
            tvRefuse?.setOnClickListener(PkCallViewClickListener(context, 0))
            tvAccept?.setOnClickListener(PkCallViewClickListener(context, 1))
            inflated = true
        }
        callContext = context
        context?.addObserver(actionObserver)
        // A non-null initialState overwrites the context's state before it is read back below.
        initialState?.let { callContext?.setPkState(initialState) }
        callContext?.let {
            if (it.isMaster()) {
                // CALL shows the hang-up layout, HUNG the call layout, CALLING the cancel layout
                // and ACCEPTING the refuse/accept layout; any other state leaves the buttons as
                // they were.
                when (it.getPkState()) {
                    PKState.CALL -> showHungState()
                    PKState.HUNG -> showCallState()
                    PKState.CALLING -> showCallingState()
                    PKState.ACCEPTING -> showAcceptingState()
                }
                return
            }
            // Both branches hide the view, so a non-master always ends up GONE after bind().
            if (it.isCalling()) {
                visibility = View.GONE
                return
            }
            visibility = View.GONE
        }
    }

    fun loadMasterAvatar() {
        val master = callContext?.getRoomPkBean()?.room_master
        // Without a room master, the default head image is shown and no URL is loaded.
        if (master == null) {
            ivHead?.setImageResource(R.mipmap.default_head)
        } else {
            val avatar = master.avatar
            PicassoUtils.loadWithLoaderPlaceholder(ivHead, avatar, R.mipmap.default_head)
        }
    }

    fun showAcceptingState() {
        // INVISIBLE rather than GONE keeps the hang-up button's space while refuse and accept are
        // shown.
        tvHung?.visibility = View.INVISIBLE
        tvRefuse?.visibility = View.VISIBLE
        tvAccept?.visibility = View.VISIBLE
        tvTips?.setText(R.string.str_pk_apply_call)
        tvTips?.setTextColor(Color.parseColor("#F7B500"))
        loadMasterAvatar()
    }

    fun showHungState() {
        resetButtons()
        tvTips?.setText(R.string.str_pk_calling)
        tvTips?.setTextColor(Color.parseColor("#F7B500"))
        tvHung?.setText(R.string.str_pk_hung)
        tvHung?.setTextColor(Color.parseColor("#8464FF"))
        tvHung?.setBackgroundResource(R.drawable.bg_pk_hung)
        // Each show method gives tvHung a new PkCallClickListener with its own code: 2 here, 0 for
        // cancel and 1 for call.
        tvHung?.setOnClickListener(PkCallClickListener(this, 2))
        loadMasterAvatar()
    }

    fun showCallingState() {
        resetButtons()
        tvTips?.setText(R.string.str_pk_apply_call)
        tvTips?.setTextColor(Color.parseColor("#F7B500"))
        tvHung?.setText(R.string.str_cancel)
        tvHung?.setTextColor(Color.parseColor("#8464FF"))
        tvHung?.setBackgroundResource(R.drawable.bg_pk_hung)
        tvHung?.setOnClickListener(PkCallClickListener(this, 0))
        loadMasterAvatar()
    }

    fun showCallState() {
        resetButtons()
        tvTips?.setTextColor(Color.parseColor("#FFFFFF"))
        tvTips?.setText(R.string.str_pk_no_call)
        tvHung?.setText(R.string.str_pk_call)
        tvHung?.setTextColor(Color.parseColor("#FFFFFF"))
        tvHung?.setBackgroundResource(R.drawable.bg_pk_call)
        tvHung?.setOnClickListener(PkCallClickListener(this, 1))
        loadMasterAvatar()
    }


    /**
     * Returns to the single-button layout that the hang-up, calling and call states share.
     */
    fun resetButtons() {
        tvHung?.visibility = View.VISIBLE
        tvRefuse?.visibility = View.GONE
        tvAccept?.visibility = View.GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
    }

    /**
     * A request for VISIBLE is dropped while the context says the mic cannot be connected. GONE
     * and INVISIBLE always pass through, as does any request made with no context bound.
     */
    override fun setVisibility(visibility: Int) {
        callContext?.let {
            if (visibility == View.VISIBLE) {
                if (!it.canConnectMic()) {
                    return
                }
            }
        }
        super.setVisibility(visibility)
    }
}
