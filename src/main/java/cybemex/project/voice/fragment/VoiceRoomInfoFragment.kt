/*
 * Fills the room info panel with requests for the room notice, sender ranking, room data, activity
 * list and owner info. Each request gets a VoiceRoomInfoApiResultCallback carrying its own integer
 * code. The panel view is built in onCreateView, and loadRoomInfo runs there and again on every
 * resume. An observer on the room-owner-id LiveData is attached while the view exists and detached
 * with the same instance in onDestroyView.
 */
package cybemex.project.voice.fragment

import androidx.lifecycle.Observer
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.R

import cybemex.project.common.manager.ApiManager
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.component.VoiceRoomInfoView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.LiveDataObserver
import unnamed.VoiceRoomInfoApiResultCallback

class VoiceRoomInfoFragment : VoiceRoomFragment() {

    lateinit var mVoiceRoomInfoView: VoiceRoomInfoView;

    companion object

    /**
     * One observer instance is kept for the fragment's lifetime because clearObserverForLiveData
     * must receive the same object that observerLiveData registered.
     */
    val roomOwnerObserver: Observer<String> = LiveDataObserver(this, 7) as Observer<String>


    /**
     * TextUtils.isEmpty treats null and "" alike; either one calls updateRoomInfo(null) without
     * sending a request.
     */
    fun loadRoomOwnerInfo(uid: String?) {
        if (!TextUtils.isEmpty(uid)) {
            ApiManager.getUserInfoWithStatus(VoiceRoomInfoApiResultCallback(this, 3), "dialog", uid, false)
        } else {
            mVoiceRoomInfoView.updateRoomInfo(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_voice_info_pager, container, false)
        mVoiceRoomInfoView = VoiceRoomInfoView(activity, rootView)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomOwnerId(), roomOwnerObserver);
        loadRoomInfo()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mVoiceRoomInfoView.destroy()
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomOwnerId(), roomOwnerObserver)
    }

    override fun onResume() {
        super.onResume()
        loadRoomInfo()

    }


    fun loadRoomInfo() {
        VoiceApiManager.getRoomNotice(VoiceRoomInfoApiResultCallback(this, 4), VoiceRoomConfig.getRoomId())
        VoiceApiManager.getRoomSenderPopRank(VoiceRoomInfoApiResultCallback(this, 0), VoiceRoomConfig.getRoomId())
        VoiceApiManager.getRoomData(VoiceRoomInfoApiResultCallback(this, 2), VoiceRoomConfig.getRoomId())
        // Reads the owner id's current LiveData value; a null value reaches loadRoomOwnerInfo and
        // takes its no-request branch.
        loadRoomOwnerInfo(VoiceRoomDataSourceManager.getInstance().getRoomOwnerId().value as String?)
        ApiManager.getActivityList(VoiceRoomInfoApiResultCallback(this, 1), VoiceRoomConfig.getRoomId())

    }


}
