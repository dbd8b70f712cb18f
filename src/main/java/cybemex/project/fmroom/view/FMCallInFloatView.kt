/*
 * A draggable floating call-in badge. A GestureDetector moves the content by scrolling this view,
 * and each step is checked against bounds that onLayout recomputes. Touches that start outside the
 * visible call UI are declined. A single tap while isPacketOpen() is true asks for confirmation in
 * an FMTipsDialog, whose confirm action goes to ClickActionDispatcher. setFMContext must run
 * before setCallInState or any tap, because both read the lateinit room context.
 */
package cybemex.project.fmroom.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils
import com.mirezo.action.Keepable

import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.fmroom.dialog.FMTipsDialog

import unnamed.ClickActionDispatcher

class FMCallInFloatView(context: Context?, attr:AttributeSet?):RelativeLayout(context,attr),Keepable{
    private var contentView=LayoutInflater.from(context).inflate(R.layout.layout_call_in_view,this,false)
    private val callUI=contentView.findViewById<View>(R.id.root_call_in)
    private val callHead=contentView.findViewById<ImageView>(R.id.iv_call_head)
    lateinit var mFMRoomContext:IFMRoomContext
    private val callPhone=contentView.findViewById<ImageView>(R.id.iv_call_in)
    private val callText=contentView.findViewById<TextView>(R.id.tv_call_in)
    /**
     * Steps of one pixel or less on both axes are ignored.
     */
    private val moveSlop = 1
    /**
     * These starting bounds come from the screen size and are replaced by onLayout on the first
     * layout pass.
     */
    private var mLeft = ScreenUtils.screenWidth - 160
    private var mRight = -20
    private var mTop = ScreenUtils.screenHeight - 500
    private var mBottom = -300


    init {
        addView(contentView)
        val detector = GestureDetector(object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // A step that would cross a bound is dropped whole, not clamped. For example, with
                // scrollX 90, mLeft 100 and distanceX 15, the sum 105 exceeds 100, so the view
                // stays at 90.
                if (distanceX > 0 && scrollX + distanceX > mLeft) {
                   return  true
                }

                if (distanceX < 0 && scrollX + distanceX < mRight) {
                    return true
                }

                if (distanceY > 0 && scrollY + distanceY > mTop) {
                    return true
                }

                if (distanceY < 0 && scrollY + distanceY < mBottom) {
                    return true
                }
                //消除抖动
                if (Math.abs(distanceX) > moveSlop || Math.abs(distanceY) > moveSlop) {
                    // toInt truncates, so a distance of 1.7 scrolls by 1 pixel.
                    scrollBy(distanceX.toInt(), distanceY.toInt())
                }

                return true
            }

            // Returning false for a touch outside callUI makes detector.onTouchEvent return false.
            // The touch listener then declines the gesture, and this view does not get its later
            // events.
            override fun onDown(e: MotionEvent): Boolean {
                var rect = Rect()
                callUI.getGlobalVisibleRect(rect)
                val contains = rect.contains(e.rawX.toInt(), e.rawY.toInt())
                return contains
            }

            // When isPacketOpen() is false, the tap is consumed with no effect.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val fmRoomContext=mFMRoomContext
                if (fmRoomContext.isPacketOpen()) {
                    val fmMessageDialog = FMTipsDialog(callUI.context,
                            "", MessageUtils.getString(R.string.str_if_hung_up))
                    fmMessageDialog.setConfirmClickListener(ClickActionDispatcher(28, this@FMCallInFloatView, fmMessageDialog))
                    fmMessageDialog.negative(true)
                    fmMessageDialog.show()
                }
                return true
            }
        })
        // With long press off, a finger held still can still begin a drag; with no double-tap
        // listener, no double-tap callbacks are made.
        detector.setIsLongpressEnabled(false)
        detector.setOnDoubleTapListener(null)

        setOnTouchListener { view, event -> detector.onTouchEvent(event) }
    }

    /**
     * The drag bounds are recomputed after every layout from the offsets between contentView and
     * this view.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mTop=contentView.top-this.top
        mBottom=contentView.bottom-this.bottom
        mLeft=contentView.left-this.left
        mRight=contentView.right-this.right
    }

    /**
     * Always shows the red phone icon and text. The avatar is chosen as follows. If user_id equals
     * the room code and the room is recording or ready, the owner avatar loads. If self is room
     * master, the caller avatar loads and replaces the owner avatar. If neither holds, the default
     * head is shown. When user_id equals the room code but the room is neither recording nor ready
     * and self is not master, the image is left unchanged.
     */
    fun setCallInState(callInState: EnterRoomResult.CallInState){
        callPhone.setImageResource(R.drawable.ico_fm_phone_red)
        callText.setTextColor(Color.parseColor("#FF5945"))
        var isSelfCall: Boolean
        if (TextUtils.equals(callInState.user_id, mFMRoomContext.getRoomCode())) {
            isSelfCall = mFMRoomContext.isFmRecording()
            if (isSelfCall || mFMRoomContext.isFmReady()) {
                val context = callHead.context
                val roomLiveData = mFMRoomContext.getRoomOwnerLiveData()
                PicassoUtils.loadSizedWithPlaceholder(context, roomLiveData.value ?.avatar, callHead, 150,  150, R.mipmap.default_head)
            }
        }
        if (mFMRoomContext.selfIsRoomMaster()) {
            PicassoUtils.loadSizedWithPlaceholder(callHead.context, callInState.avatar, callHead, 150,  150, R.mipmap.default_head)
        }
        if (!TextUtils.equals(callInState.user_id, mFMRoomContext.getRoomCode()) && !mFMRoomContext.selfIsRoomMaster()) {
            callHead.setImageResource(R.mipmap.default_head)
        }
    }

    /**
     * Has to be called before setCallInState or any tap, or the lateinit access throws.
     */
    fun setFMContext(roomContext:IFMRoomContext){
        this.mFMRoomContext=roomContext
    }




}
