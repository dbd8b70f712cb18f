/*
 * Hosts the room decoration settings as two tabs, VIP first and audience second. On creation the
 * launch intent's seat values and room ID are copied into a RoomDecorationModel scoped to this
 * activity. Any fragment that asks for that model through this activity gets the same instance.
 * The fields are filled before the pager adapter is set, so they are already in place when the
 * pages are created.
 */
package cybemex.project.fmroom

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.R
import com.google.android.material.tabs.TabLayout

import cybemex.project.common.activity.BaseRoomActivity
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.voice.model.RoomDecorationModel
import cybemex.project.voice.setting.VoiceSettingFragmentAdapter

import unnamed.ViewClickHandler

class FmRoomDecorationActivity : BaseRoomActivity() {

    private var backImage: ImageView? = null

    private var tabLayout: TabLayout? = null

    private var viewPager: ViewPager? = null

    /**
     * Lazy wrapper, read through .value; the first read is in onCreate, after the activity is
     * attached, which ViewModelProviders needs.
     */
    private val roomDecorationModel = lazy {
        ViewModelProviders.of(this).get(RoomDecorationModel::class.java)
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_room_decoration)
        initFulScreenWindow()
        backImage = findViewById(R.id.ivBack)
        tabLayout = findViewById(R.id.mRoomDecorateTab)
        viewPager = findViewById(R.id.mRoomDecoratePager)
        backImage?.setOnClickListener(ViewClickHandler(this, 10))
        // A missing extra becomes an empty string, so these model fields are never null.
        roomDecorationModel.value.audienceSeat = intent.getStringExtra("AUDIENCE") ?: ""
        roomDecorationModel.value.vipSeat = intent.getStringExtra("VIP") ?: ""
        roomDecorationModel.value.vipAround = intent.getStringExtra("VIP_AROUND") ?: ""
        roomDecorationModel.value.roomId = IntentDataHelper.getRoomID(intent)
        // Title order must match the fragments list below: index 0 is VIP, index 1 is audience.
        val tabTitlesArray = arrayListOf(
            this.getString(R.string.room_vip),
            this.getString(R.string.room_audience)
        )
        for (realTitle in tabTitlesArray) {
            tabLayout?.run {
                addTab(newTab().setText(realTitle))
            }
        }
        tabLayout?.setupWithViewPager(viewPager)
        val fragments = ArrayList<Fragment>()
        fragments.add(VipDecorationFragment())
        fragments.add(AudienceDecorationFragment())
        viewPager?.run {
            this.adapter = VoiceSettingFragmentAdapter(supportFragmentManager, fragments, tabTitlesArray)
        }

    }

    override fun onActivityWindowInitFinish() {

    }
}
