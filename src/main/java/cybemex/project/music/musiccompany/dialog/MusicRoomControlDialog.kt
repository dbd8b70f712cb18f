/*
 * Builds a karaoke room control dialog with mic and accompaniment volume sliders, a pitch key row,
 * a sound effect row, and in-ear monitoring and sound card switches. The constructor runs the
 * whole setup, so every view and adapter exists once it returns. Volumes live in the static fields
 * of GmeEngineConfig. Pitch, effect, monitoring and sound card state live in RtcEngineManager's
 * musicSetting, and each change is written there and then forwarded through its callback or
 * MusicCompanyManager. Under the GME engine the RTC-only controls are hidden and their setup is
 * skipped. release detaches the headset callback this dialog installed.
 */
package cybemex.project.music.musiccompany.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import com.garteria.view.SwitchButton
import com.mirezo.ClickProtector

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.engine.ktvapi.bean.EffectVoiceBean
import cybemex.project.common.engine.ktvapi.setting.MusicSettingBean
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.musiccompany.adapter.EffectVoiceAdapter
import cybemex.project.music.musiccompany.adapter.EffectVoiceKeyAdapter
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager
import cybemex.project.music.musiccompany.tecent.music.MusicGmeOrRtcManager
import cybemex.project.voice.utils.PositionHelper

import unnamed.CommonHelper
import unnamed.LogStringUtils

class MusicRoomControlDialog(private val mContext: Context, manager: MusicGmeOrRtcManager) : SafeDialog(mContext, R.style.radius_dialog) {

    private lateinit var seekVoicekey: RecyclerView

    private lateinit var seekVoiceHeadSeat: SeekBar

    private lateinit var seekVoiceMic: SeekBar

    private lateinit var passwordSwitch: SwitchButton

    private lateinit var ltvRestore: View //声音恢复

    private lateinit var btnAdd: ImageView//升调

    private lateinit var btnSub: ImageView//降调

    private lateinit var ltvSoundCard: View

    private lateinit var soundCardSwitch: SwitchButton

    private lateinit var rvVoiceEffectList: RecyclerView


    /**
     * 同声传音
     */
    private lateinit var ltv_monitoring: View

    private var effectVoiceAdapter: EffectVoiceAdapter? = null
    /**
     * Effect entries are added with keys 0 to 11 in order, so an entry's position equals its key;
     * onEffectVoiceSelected and the restore handler both depend on this.
     */
    private var list: MutableList<EffectVoiceBean>? = null
    /**
     * Set by initWindow before initVoiceKey reads it, because init calls initWindow before
     * initData, and initData leads to initRtc and then initVoiceKey.
     */
    private var thisMeasuredWidth: Int = 0
    /**
     * Kept so release can check by identity that musicSetting still holds this dialog's callback
     * before clearing it.
     */
    private var earPhoneCallback: MusicSettingBean.EarPhoneCallback? = null


    init {
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        init()
    }

    /**
     * The order matters: the later steps use lateinit views from initView, the key adapter needs
     * the width from initWindow, and the listeners read listkey and the adapters that initData
     * builds.
     */
    private fun init() {
        initView()
        initWindow()
        initData()
        initListener()
    }


    private fun initListener() {

        seekVoiceMic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Acts only while the user is holding the bar, so progress set in code (initData,
                // restore) does not send volume again; restore therefore pushes the volumes
                // itself.
                if (!bar.isPressed) {
                    return
                }
                try {
                    // The mic value is always stored, but it is sent to the engine only when
                    // PositionHelper reports that the user is the singer.
                    GmeEngineConfig.defaultMicVolume = progress
                    if (PositionHelper.isSinger()) {
                        MusicCompanyManager.getInstance().changeMicVolume(GmeEngineConfig.defaultMicVolume)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
            }
        })
        seekVoiceHeadSeat.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!bar.isPressed) {
                    return
                }
                try {
                    GmeEngineConfig.defaultAccompanyVolume = progress
                    MusicCompanyManager.getInstance().changeCompanyVolume(GmeEngineConfig.defaultAccompanyVolume)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onStartTrackingTouch(bar: SeekBar) {
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
            }
        })

        // The 500 ms ClickProtector interval drops rapid repeat taps. Restore sets both volumes to
        // 100, the midpoint of the 0..200 slider range, sets pitch tone 0 and selects effect 0.
        ltvRestore.setOnClickListener(object : ClickProtector(ClickProtector.ClickTimeIntercept(500L)) {
            override fun onClickWithProtector(view: View?) {
                GmeEngineConfig.defaultMicVolume = 100
                if (PositionHelper.isSinger()) {
                    MusicCompanyManager.getInstance().changeMicVolume(GmeEngineConfig.defaultMicVolume)
                }
                seekVoiceMic.progress = 100
                seekVoiceHeadSeat.progress = 100
                GmeEngineConfig.defaultAccompanyVolume = 100
                MusicCompanyManager.getInstance().changeCompanyVolume(GmeEngineConfig.defaultAccompanyVolume)

                // Selects only the entry whose tone is 0, which is index 5, and redraws every row
                // so the old selection clears.
                for (i in 0 until listkey.size) {
                    listkey[i].isSelect = listkey[i].tone == 0
                    effectVoiceKeyAdapter.notifyItemChanged(i)
                }
                MusicCompanyManager.getInstance().tuningTone(0)

                // The effect list exists only after initRtc has run, so the effect reset is
                // skipped otherwise; the callback fires only if the effect was not already 0.
                if (null != list && null != effectVoiceAdapter) {
                    for (i in 0 until list!!.size) {
                        list!![i].isSelect = i == 0
                        effectVoiceAdapter?.notifyItemChanged(i)
                    }
                    val musicSettingBean: MusicSettingBean = RtcEngineManager.getInstance().musicSetting
                    if (musicSettingBean.audioEffect != 0) {
                        musicSettingBean.audioEffect = 0
                        musicSettingBean.callback.onAudioEffectChanged(0)
                    }
                }
            }
        })

        btnAdd.setOnClickListener(object : ClickProtector(ClickProtector.ClickTimeIntercept(500L)) {
            override fun onClickWithProtector(view: View?) {
                // One step up from the current pitchOffset, capped at 5, the top tone in listkey.
                // At offset 5 this gives 6, clamped to 5, so the same item stays selected and
                // tuningTone(5) is sent again.
                var currentKey = RtcEngineManager.getInstance().musicSetting.pitchOffset + 1
                if (currentKey > 5)
                    currentKey = 5
                for (i in 0 until listkey.size) {
                    listkey[i].isSelect = (listkey[i].tone == currentKey)
                    effectVoiceKeyAdapter.notifyItemChanged(i)
                }
                MusicCompanyManager.getInstance().tuningTone(currentKey)
            }
        })
        btnSub.setOnClickListener(object : ClickProtector(ClickProtector.ClickTimeIntercept(500L)) {
            override fun onClickWithProtector(view: View?) {
                // Same as raising the key but one step down, floored at -5. For example, offset -2
                // becomes -3, which selects index 2 (tone -3).
                var currentKey = RtcEngineManager.getInstance().musicSetting.pitchOffset - 1
                if (currentKey < -5)
                    currentKey = -5
                for (i in 0 until listkey.size) {
                    listkey[i].isSelect = (listkey[i].tone == currentKey)
                    effectVoiceKeyAdapter.notifyItemChanged(i)
                }
                MusicCompanyManager.getInstance().tuningTone(currentKey)
            }
        })
    }

    /**
     * 初始化音效菜单
     */
    private fun initRtc() {
        PLog.logInfo("AgoraEngine","mic: " + GmeEngineConfig.defaultMicVolume)

        // With no music setting, none of the key, effect, monitoring or sound card controls get
        // adapters or listeners.
        if (RtcEngineManager.getInstance().musicSetting == null) {
            return
        }
        //变调
        initVoiceKey()

        //音效
        list = ArrayList()
        list?.let {
            it.add(EffectVoiceBean(0, MessageUtils.getString(R.string.str_ktv_effect_voice_original)))
            it.add(EffectVoiceBean(1, "KTV"))
            it.add(EffectVoiceBean(2, MessageUtils.getString(R.string.str_ktv_effect_voice_concert)))
            it.add(EffectVoiceBean(3, MessageUtils.getString(R.string.str_ktv_effect_voice_studio)))
            it.add(EffectVoiceBean(4, MessageUtils.getString(R.string.str_ktv_effect_voice_phonograph)))
            it.add(EffectVoiceBean(5, MessageUtils.getString(R.string.str_ktv_effect_voice_empty)))
            it.add(EffectVoiceBean(6, MessageUtils.getString(R.string.str_ktv_effect_voice_ethereal)))
            it.add(EffectVoiceBean(7, MessageUtils.getString(R.string.str_ktv_effect_voice_epidemic)))
            it.add(EffectVoiceBean(8, "R&B"))
            it.add(EffectVoiceBean(9, MessageUtils.getString(R.string.str_ktv_effect_voice_virtual_stereo)))
            it.add(EffectVoiceBean(10, MessageUtils.getString(R.string.str_ktv_effect_voice_harmony)))
            it.add(EffectVoiceBean(11, MessageUtils.getString(R.string.str_ktv_effect_voice_sound)))

            // Preselects the entry whose key matches the stored audioEffect; if none matches, no
            // entry is selected.
            list!!.forEach {
                it.isSelect = RtcEngineManager.getInstance().musicSetting.audioEffect == it.key
            }

            effectVoiceAdapter = EffectVoiceAdapter(mContext, list!!)
            // The adapter reports a chosen key, which the companion handler treats as both
            // position and effect value.
            effectVoiceAdapter!!.listener = { key: Int ->
                onEffectVoiceSelected(this@MusicRoomControlDialog, key)
            }
            rvVoiceEffectList.adapter = effectVoiceAdapter
            // One row that scrolls horizontally.
            rvVoiceEffectList.layoutManager = WrapContentGridLayoutManager(1, RecyclerView.HORIZONTAL)

        }


        //同声传音
        passwordSwitch.setChecked(RtcEngineManager.getInstance().musicSetting.inEarMonitorEnabled);
        // The monitoring row is shown only while an earphone is connected.
        if (RtcEngineManager.getInstance().musicSetting.earPhoneConnected){
            ltv_monitoring.visibility = View.VISIBLE
            passwordSwitch.visibility = View.VISIBLE
        }else {
            ltv_monitoring.visibility = View.GONE
            passwordSwitch.visibility = View.GONE
        }
        passwordSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onMonitoringChecked(buttonView, isChecked)
        }
        // Follows headset plug changes with the same visibility rule; the reported delay is only
        // logged.
        earPhoneCallback = object : MusicSettingBean.EarPhoneCallback{
            override fun onEarMonitorDelay(delay: Int) {
                LogStringUtils.logConcatInt(delay, "onEarMonitorDelay ===延时","MusicRoomControlDialog")
            }

            override fun onHeadsetStateChanged(isHeadPhone: Boolean) {
                if (isHeadPhone){
                    ltv_monitoring.visibility = View.VISIBLE
                    passwordSwitch.visibility = View.VISIBLE
                }else {
                    ltv_monitoring.visibility = View.GONE
                    passwordSwitch.visibility = View.GONE
                }
            }
        }
        // Installed on the shared setting; release removes it only if it is still this instance.
        RtcEngineManager.getInstance().musicSetting.earPhoneCallback = earPhoneCallback

        //声卡
        soundCardSwitch.setChecked(RtcEngineManager.getInstance().musicSetting.soundCardEnabled);
        soundCardSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onSoundCardChecked(buttonView, isChecked)
        }
    }


    /**
     * Eleven pitch entries with tones -5 to 5, built in initVoiceKey.
     */
    private lateinit var listkey: ArrayList<EffectVoiceBean>

    private lateinit var effectVoiceKeyAdapter: EffectVoiceKeyAdapter

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_music_view_room_control_new, null, true, true)

        // The back key is handled on the content view by dismissing the dialog directly.
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    return true
                }
                return false
            }
        })

        setContentView(view)
        seekVoiceHeadSeat = view.findViewById(R.id.seek_music_voice_headset)
        seekVoiceMic = view.findViewById(R.id.seek_music_voice_mic)
        seekVoicekey = view.findViewById(R.id.seek_music_voice_key)
        seekVoicekey.isNestedScrollingEnabled = false
        // A range of 0..200 makes 100, the restore value, the midpoint.
        seekVoiceMic.max = 200
        seekVoiceHeadSeat.max = 200
        rvVoiceEffectList = view.findViewById(R.id.rvVoiceEffectList)
        passwordSwitch = view.findViewById(R.id.password_switch)

        ltvRestore = view.findViewById(R.id.ltv_restore)
        btnAdd = view.findViewById(R.id.btn_add)
        btnSub = view.findViewById(R.id.btn_sub)
        ltvSoundCard = view.findViewById(R.id.ltv_sound_card)
        soundCardSwitch = view.findViewById(R.id.sound_card_switch)

        val ltv_key = view.findViewById<View>(R.id.ltv_key)
        ltv_monitoring = view.findViewById(R.id.ltv_monitoring)
        // Under GME only the two volume sliders stay visible.
        if (OrbitEngineManager.INSTANCE.isGme()){
            seekVoicekey.visibility = View.GONE
            rvVoiceEffectList.visibility = View.GONE
            passwordSwitch.visibility = View.GONE
            ltv_key.visibility = View.GONE
            ltv_monitoring.visibility = View.GONE
            ltvRestore.visibility = View.GONE
            btnAdd.visibility = View.GONE
            btnSub.visibility = View.GONE
            ltvSoundCard.visibility = View.GONE
            soundCardSwitch.visibility = View.GONE
        }

    }

    private fun initVoiceKey() {
        listkey = ArrayList()
        // Index i maps to tone i - 5: i=0 gives -5, i=5 gives 0, i=10 gives 5, matching the ±5
        // clamp on the step buttons.
        for (i in 0..10) {
            val keyBean = EffectVoiceBean()
            keyBean.key = i
            keyBean.tone = i - 5
            listkey.add(keyBean)
        }

        listkey.forEach {
            it.isSelect = RtcEngineManager.getInstance().musicSetting.pitchOffset == it.tone
        }

        PLog.debug("initVoiceKey", "${btnAdd.x.toString()}======${btnSub.x} ==== ${seekVoicekey.width}====${seekVoicekey.measuredWidth}")
        // The width left for the key row, from initWindow, is passed to the adapter.
        effectVoiceKeyAdapter = EffectVoiceKeyAdapter(mContext, listkey, thisMeasuredWidth)
        seekVoicekey.adapter = effectVoiceKeyAdapter
        seekVoicekey.layoutManager = WrapContentGridLayoutManager(1, RecyclerView.HORIZONTAL)

    }

    private fun initWindow() {
        // Uses 250dp unless that would leave no more than a quarter of the screen spare. With a
        // 1080px screen and 750px dialog, 330 > 270 keeps 750. With a 720px screen, -30 is not
        // above 180, so the width becomes 684px (95%).
        val dialogWidth = ScreenUtils.dip2px(250.0f)
        if (ScreenUtils.screenWidth - dialogWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            window!!.attributes.width = dialogWidth
        } else {
            window!!.attributes.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        val lp = window!!.attributes
        // A negative y offset moves the dialog 38dp up from its default gravity position.
        lp.y = -ScreenUtils.dip2px(38.0f)
        window!!.attributes = lp
        // The dialog width minus 115dp, for example 750 - 345 = 405px at 3x density.
        thisMeasuredWidth = lp.width - ScreenUtils.dip2px(115f);
    }

    /**
     * Slider progress is set from the stored volumes before listeners exist; the RTC-only controls
     * are built only when the RTC engine is active.
     */
    fun initData() {
        val builder = StringBuilder("mic: ")
        LogStringUtils.logAppendInt(GmeEngineConfig.defaultMicVolume, "GmeEngine", builder)
        seekVoiceMic.progress = GmeEngineConfig.defaultMicVolume
        seekVoiceHeadSeat.progress = GmeEngineConfig.defaultAccompanyVolume

        if (OrbitEngineManager.INSTANCE.isRtc()){
            initRtc()
        }
    }

    override fun release() {
        val setting = RtcEngineManager.getInstance().musicSetting
        // Clears the shared callback only if it is still this dialog's instance, so a callback
        // installed by another holder is left alone.
        if (setting != null && earPhoneCallback != null && setting.earPhoneCallback === earPhoneCallback) {
            setting.earPhoneCallback = null
        }
        earPhoneCallback = null
    }

    companion object {
        @JvmStatic
        fun onEffectVoiceSelected(dialog: MusicRoomControlDialog, key: Int) {
            with(dialog) {
                for (i in 0 until list!!.size) {
                    list!![i].isSelect = i == key
                    effectVoiceAdapter!!.notifyItemChanged(i)
                }
                RtcEngineManager.getInstance().musicSetting.apply {
                    if (audioEffect != key) {
                        audioEffect = key
                        callback.onAudioEffectChanged(key)
                    }
                }
            }
        }

        @JvmStatic
        fun onMonitoringChecked(buttonView: CompoundButton, isChecked: Boolean) {
            val musicSettingBean = RtcEngineManager.getInstance().musicSetting
            musicSettingBean.inEarMonitorEnabled = isChecked
            musicSettingBean.callback.onEarMonitorChanged(isChecked)
        }

        @JvmStatic
        fun onSoundCardChecked(buttonView: CompoundButton, isChecked: Boolean) {
            val musicSettingBean = RtcEngineManager.getInstance().musicSetting
            musicSettingBean.soundCardEnabled = isChecked
            musicSettingBean.callback.onProfessionalModeChanged(isChecked)
        }
    }
}
