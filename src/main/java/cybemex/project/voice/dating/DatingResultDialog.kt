/*
 * Shows the outcome of a pairing round. On failure it hides the single-pair slot and plays a
 * breaking-heart animation. On success it fills one to four pair slots with users looked up by id
 * and plays a crossing animation. Each slot is a DatingHeadName wrapping one container view, and
 * both animations dismiss the dialog through their runnable. showTime can also dismiss it after a
 * countdown, and release clears the slots, tears down the animation view and stops any countdown.
 */
package cybemex.project.voice.dating

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.vap.VapViewGroup
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class DatingResultDialog(private val mContext: Context) : SafeDialog(mContext) {
    private var mVapViewGroup: VapViewGroup? = null
    private var clVoiceDating0: ViewGroup? = null
    private var clVoiceDating1: ViewGroup? = null
    private var clVoiceDating2: ViewGroup? = null
    private var clVoiceDating3: ViewGroup? = null
    private var clVoiceDating4: ViewGroup? = null
    private var livDating0Bg: ImageView? = null

    var myVoiceDating0: DatingHeadName? = null
    var myVoiceDating1: DatingHeadName? = null
    var myVoiceDating2: DatingHeadName? = null
    var myVoiceDating3: DatingHeadName? = null
    var myVoiceDating4: DatingHeadName? = null

    /**
     * Set only by showTime; release destroys it.
     */
    private var countDownTask: CountDownTaskManager.CountDownTask? = null

    init {
        // The views are inflated before the window is sized; the width rule does not depend on
        // them.
        initView()
        initWindow()
    }

    private fun initView() {
        // Any failure while inflating or wrapping the containers, including a missing container
        // making a !! throw, is caught and the dialog is dismissed instead of failing
        // construction; initWindow still runs afterwards.
        try {
            val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice_dating,null)
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    true
                } else {
                    false
                }
            }
            setContentView(view)
            clVoiceDating0 = findViewById(R.id.cl_voice_dating_0)
            clVoiceDating1 = findViewById(R.id.cl_voice_dating_1)
            clVoiceDating2 = findViewById(R.id.cl_voice_dating_2)
            clVoiceDating3 = findViewById(R.id.cl_voice_dating_3)
            clVoiceDating4 = findViewById(R.id.cl_voice_dating_4)
            mVapViewGroup = findViewById(R.id.vap_anim_view)

            myVoiceDating0 = DatingHeadName(clVoiceDating0!!)
            myVoiceDating1 = DatingHeadName(clVoiceDating1!!)
            myVoiceDating2 = DatingHeadName(clVoiceDating2!!)
            myVoiceDating3 = DatingHeadName(clVoiceDating3!!)
            myVoiceDating4 = DatingHeadName(clVoiceDating4!!)

            // The background image lives inside the first container; it is the view whose drawable
            // the failure path and the single-pair path swap.
            livDating0Bg = clVoiceDating0?.findViewById(R.id.liv_dating_0_bg)


        }catch (e:Exception){
            dismiss()
        }
    }

    private fun initWindow() {
        val maxPx = ScreenUtils.dpToPx(380f)
        val params: WindowManager.LayoutParams? = window?.attributes
        if (ScreenUtils.screenWidth - maxPx > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params?.width = maxPx
        } else {
            params?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = params
    }


    /**
     * The runnable is handed to the animation view; both callers pass one that dismisses the
     * dialog.
     */
    private fun playAnim(animName: String, runnable: Runnable) {
        mVapViewGroup!!.playType(animName,runnable)
    }

    fun MatchingFailure() {
        livDating0Bg?.setImageResource(R.drawable.ic_voic_heart_bg_lie)
        // Slot 0 gets the failure background and is then made INVISIBLE, so it keeps its space in
        // the layout, unlike GONE.
        clVoiceDating0?.visibility = View.INVISIBLE
        playAnim("loving_heart_rupture",Runnable { dismiss() })
    }

    /**
     * type is the number of pairs, and paired holds one list of two user ids per pair, so type N
     * needs at least N entries with at least two ids each, or indexing throws. Type 1 uses slot 0;
     * types 2 to 4 hide it and show slots 1 to N. Any other type binds nothing but still plays the
     * animation. Example: type 2 with [[a,b],[c,d]] binds a,b to slot 1 and c,d to slot 2.
     */
    fun MatchingSuccess(type:Int,paired:List<List<String>>) {
        when(type){
            1 ->{
                livDating0Bg?.setImageResource(R.drawable.ic_voic_heart_bg)
                clVoiceDating0?.visibility = View.VISIBLE
                myVoiceDating0?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[0][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[0][1]))
            }
            2 ->{
                // GONE here, so the single-pair slot takes no space while the smaller slots show.
                clVoiceDating0?.visibility = View.GONE
                clVoiceDating1?.visibility = View.VISIBLE
                clVoiceDating2?.visibility = View.VISIBLE

                myVoiceDating1?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[0][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[0][1]))
                myVoiceDating2?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[1][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[1][1]))
            }
            3 ->{
                clVoiceDating0?.visibility = View.GONE
                clVoiceDating1?.visibility = View.VISIBLE
                clVoiceDating2?.visibility = View.VISIBLE
                clVoiceDating3?.visibility = View.VISIBLE

                myVoiceDating1?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[0][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[0][1]))
                myVoiceDating2?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[1][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[1][1]))
                myVoiceDating3?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[2][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[2][1]))
            }
            4 ->{
                clVoiceDating0?.visibility = View.GONE
                clVoiceDating1?.visibility = View.VISIBLE
                clVoiceDating2?.visibility = View.VISIBLE
                clVoiceDating3?.visibility = View.VISIBLE
                clVoiceDating4?.visibility = View.VISIBLE

                myVoiceDating1?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[0][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[0][1]))
                myVoiceDating2?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[1][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[1][1]))
                myVoiceDating3?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[2][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[2][1]))
                myVoiceDating4?.bindUsers(
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[3][0]),
                        VoiceRoomDataSourceManager.getInstance().findUserById(paired[3][1]))
            }
        }
        // Runs for every type, so the dialog closes after the animation whichever branch ran.
        playAnim("loving_heart_across",Runnable { dismiss() })
    }

    override fun release() {
        // Seats are cleared only while the animation view is still held; nulling it makes a
        // repeated release skip this block.
        mVapViewGroup?.also {
            myVoiceDating0?.clearSeats()
            myVoiceDating1?.clearSeats()
            myVoiceDating2?.clearSeats()
            myVoiceDating3?.clearSeats()
            myVoiceDating4?.clearSeats()
            it.delayedDestroy()
            mVapViewGroup = null
        }
        // Sits outside the block, so a countdown is stopped even on a second release.
        countDownTask?.destroyTask()
    }

    /**
     * time is passed straight to CountDownTask. Only onFinish acts, dismissing the dialog; the
     * start and tick callbacks are empty.
     */
    fun showTime(time:Int){
        countDownTask = CountDownTaskManager.CountDownTask(time,object : CountDownTaskManager.CountDownTaskListener{
            override fun onStart(millis: Int) {
            }

            override fun onFinish() {
                dismiss()
            }

            override fun onTick(s: Int) {
            }

            override fun onTick(millisUntilFinished: Long){
            }

        })
        countDownTask?.startTask()
    }
}
