/*
 * A fragment that lists the room's small games as a five-column emoji grid and turns a tap into a
 * room action. newInstance stores the RoomEffectsContext with TransportHelper under a fixed key,
 * and onCreateView reads it back from there, since the arguments bundle stays empty. Taps are
 * ignored unless the user holds an available seat. After that check, billboard opens the notice
 * dialog when a notice exists. Points opens a score dialog whose result is sent as a game emotion.
 * New games send a pop_v2 action, and every other game sends an emotion with score -1. Billboard
 * items are filtered out when the list loads. The score dialog is closed and destroyed when the
 * view is destroyed.
 */
package cybemex.project.emoji

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.transport.TransportHelper
import com.mirezo.ToolKit

import cybemex.project.MainApplication
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.dialog.BillboardActivityDialog
import cybemex.project.common.effect.ApkResourceManager
import cybemex.project.common.effect.smallgame.SmallGameManiFest
import cybemex.project.common.effect.view.RoomEffectsContext
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.fmroom.FMRoomContextWrapper
import cybemex.project.voice.dialog.VoiceGameScoreDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class EntertainmentEmojiFragment : SafeFragment() {

    companion object {
        fun newInstance(mRoomEffectsContext: RoomEffectsContext): EntertainmentEmojiFragment {
            val args = Bundle()
            // onCreateView must read with this same key, because it is the only way the context
            // reaches the fragment.
            TransportHelper.putTransportable("EntertainmentEmojiFragment", mRoomEffectsContext)
            val fragment = EntertainmentEmojiFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mRoomEffectsContext: RoomEffectsContext
    private lateinit var roomContext: IFMRoomContext

    lateinit var mRecyclerView: RecyclerView
    lateinit var adapter: EmojiAdapter<SmallGameManiFest.SmallGame>
    val emojiDatas = ArrayList<SmallGameManiFest.SmallGame>()
    var scoreDialog: VoiceGameScoreDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_recyclerview_emoji, container, false)
        // If the key holds null or another type, this cast throws, and the view is never built.
        mRoomEffectsContext = TransportHelper.getTransport("EntertainmentEmojiFragment") as RoomEffectsContext
        roomContext = FMRoomContextWrapper.findRoomContext(mRoomEffectsContext.context)

        mRecyclerView = view.findViewById(R.id.recycler_view)
        // Grid of 5 columns.
        mRecyclerView.layoutManager = WrapContentGridLayoutManager(mRoomEffectsContext.context, 5)
        // shortDelayClick is false, so item taps use the 3000 protector interval.
        adapter = EmojiAdapter(
            mRoomEffectsContext.context, emojiDatas, false,
            object :
                EmojiAdapter.OnBindDataListener<SmallGameManiFest.SmallGame> {
                override fun bind(data: SmallGameManiFest.SmallGame, name: TextView, icon: ImageView, lock: ImageView) {
                    data.let {
                        // The simplified label is chosen when ToolKit reports simplified Chinese.
                        // Every other locale gets the traditional label.
                        if (ToolKit.isSimplifiedChinese) {
                            name.text = data.mark.zh_hans
                        } else {
                            name.text = data.mark.zh_hant
                        }
                        icon.setImageResource(ApkResourceManager.getDrawableResId(data.thumbnail))
                    }
                }
            },
            object :
                EmojiAdapter.OnItemClickListener<SmallGameManiFest.SmallGame> {
                override fun onItemClick(data: SmallGameManiFest.SmallGame) {
                    data.let {
                        // Both guards must pass before anything is sent. Without an available
                        // seat, or with a selfPosition of -1, the tap does nothing.
                        if (!mRoomEffectsContext.isSelfIsAvailablePosition) return
                        if (mRoomEffectsContext.selfPosition == -1) return
                        // Captured at tap time, so a score sent later from the dialog carries the
                        // seat the user had when tapping.
                        val selfPosition = mRoomEffectsContext.selfPosition
                        if (TextUtils.equals("billboard", data.type)) {
                            //公告版
                            // The room's notice, read as the billboard dialog reads it: the FM
                            // room's when one is open, else the voice room config's.
                            val fmContext = ContextHelper.getFMRoomContext()
                            val pubNotice = if (fmContext == null) {
                                VoiceRoomDataSourceManager.getInstance().roomConfig?.room_info?.pub_notice
                            } else {
                                fmContext.getRoomInfo()?.pub_notice
                            }
                            // The dialog opens only when a notice string exists. An empty string
                            // still counts as present.
                            if (pubNotice != null) {
                                BillboardActivityDialog.launch(mRoomEffectsContext.context, true)
                            }
                        } else if (TextUtils.equals("points", data.type)) {
                            //打分
                            scoreDialog?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                                // Any earlier score dialog is closed and destroyed before the new
                                // one replaces it, so at most one is live.
                                it.destroy()
                            }
                            scoreDialog = VoiceGameScoreDialog(mRoomEffectsContext.context)
                            // The chosen score is sent together with the seat captured when the
                            // item was tapped.
                            scoreDialog?.setOnOkClickedListener { score ->
                                RoomSocketEngineHelper.sendGameEmotion(data.type, selfPosition, score)
                            }
                            scoreDialog?.show()
                        } else if (data.new_game) {
                            // Games flagged new_game are sent as an action with the pop_v2
                            // argument instead of as an emotion.
                            RoomSocketEngineHelper.sendGameAction(data.type, "pop_v2")
                        } else {
                            // Plain games are sent as an emotion with a score of -1.
                            RoomSocketEngineHelper.sendGameEmotion(data.type, selfPosition, -1)
                        }
                    }
                }
            })
        mRecyclerView.adapter = adapter
        val smallGameList = mRoomEffectsContext.getSmallGameList()
        if (!ToolKit.isEmpty(smallGameList)) {
            // Both branches pass every game through smallGameCallback. The right check only
            // changes whether the call goes through a function reference.
            if (mRoomEffectsContext.right != null) {
                val callback: (SmallGameManiFest.SmallGame) -> Unit = this::smallGameCallback
                if (!ToolKit.isEmpty(smallGameList)) {
                    for (game in smallGameList) {
                        callback(game)
                    }
                }
            } else {
                for (game in smallGameList) {
                    smallGameCallback(game)
                }
            }
            // One full refresh after all items are added, because the adapter is not told about
            // each append.
            adapter.notifyDataSetChanged()
        }
        return view
    }

    /**
     * Adds every game except billboard to emojiDatas, which the adapter reads directly.
     */
    private fun smallGameCallback(data: SmallGameManiFest.SmallGame) {
        //目前不显示公告版 过滤公告版
        if (!TextUtils.equals("billboard", data.type)) {
            // 正常显示数据
            emojiDatas.add(data)
        }
    }

    /**
     * Any score dialog is dismissed if showing and then destroyed, so it does not stay open after
     * the grid's view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scoreDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            it.destroy()
        }
    }
}
