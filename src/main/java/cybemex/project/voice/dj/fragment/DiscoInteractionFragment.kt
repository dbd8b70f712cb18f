/*
 * Shows a grid of disco interaction tiles and turns taps into barrage toggles, recharge launches
 * or action keys sent through ServerDiscoAnimation. Mode int 0 shows single actions in four
 * columns; any other value shows action groups in two. On view creation it submits a copy of the
 * current list from DiscoMusicLocal and registers mList on the matching live list. Later updates
 * come through onListChanged; onDestroyView drops the adapter and clears observers. A tap is
 * checked in this order: barrage, dim price against the balance from setGoldDim, game state, then
 * per-action rules. Those rules are the dancing check, the move timer and the usage limit.
 */
package cybemex.project.voice.dj.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dj.adapter.MyDiscoAdapter
import cybemex.project.voice.dj.model.DiscoInteractionModel
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.dj.viewmodel.ServerDiscoAnimation
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import unnamed.CommonHelper

/**
 * @param int 0：动作列表 1：组合列表
 */
class DiscoInteractionFragment(val int: Int) : SafeFragment(),
    Destroyable {
    /**
     * Nullable because onDestroyView releases the view and adapter while the fragment may live on.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: MyDiscoAdapter? = null

    /**
     * Stays -1 until setGoldDim is called, so any positive dim price counts as unaffordable. For
     * example, count 10 > -1 opens recharge.
     */
    private var dim: Long = -1

    private var mDiscoMusicLocal: DiscoMusicLocal? = null

    init {
        // May be null. Every use is null-safe, so without it the lists are null, the game check
        // fails and no limits apply.
        mDiscoMusicLocal = DiscoMusicLocal.getInstance()
    }

    fun setGoldDim(dim: String) {
        // Text that is not a whole number throws NumberFormatException to the caller.
        this.dim = dim.toLong()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView: View = inflater.inflate(R.layout.item_vp_recyclerview, container, false)
        initView(contentView)
        return contentView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mRecyclerView = null
        mAdapter = null
        // Both live lists are cleared whichever one this mode registered on.
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(mDiscoMusicLocal?.showActionlist)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(mDiscoMusicLocal?.getShowActionGroupList())
    }

    private fun initView(contentView: View) {
        mRecyclerView = contentView.findViewById(R.id.rv_function_box)
        mAdapter = MyDiscoAdapter()
        mRecyclerView?.adapter = mAdapter
        if (int == 0) {
            mRecyclerView?.layoutManager = WrapContentGridLayoutManager(context, 4)
            // The observer is registered before the initial submit. Only a snapshot is submitted,
            // so a null live value submits null.
            VoiceRoomDataSourceManager.getInstance().observerLiveData(mDiscoMusicLocal?.showActionlist, mList)
            mAdapter?.submitList(list)
        } else {
            mRecyclerView?.layoutManager = WrapContentGridLayoutManager(context, 2)
            VoiceRoomDataSourceManager.getInstance().observerLiveData(mDiscoMusicLocal?.getShowActionGroupList(), mList)
            mAdapter?.submitList(combinationList)
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val mInteractionModel: DiscoInteractionModel = adapter.getItem(position) ?: return@setOnItemClickListener
            if (mInteractionModel.isBarrage) {
                // Current 0 sends 1 and any other value sends 0. The tile label changes only when
                // the adapter rebinds.
                if (VoiceRoomConfig.getRight().detail.barrage == 0) {
                    //请求接口打开弹幕
                    VoiceSocketHelper.updateRightDetail("barrage", 1)
                } else {
                    VoiceSocketHelper.updateRightDetail("barrage", 0)
                    //请求接口关闭弹幕
                }
                return@setOnItemClickListener
            } else {
                // Opens recharge only when count exceeds the balance: with dim 50, count 60 opens
                // recharge, while count 50 continues. If the launch throws, the error is logged
                // and the action is still processed.
                if (TextUtils.equals(mInteractionModel.type, "dim") && mInteractionModel.count > dim) {
                    try {
                        RechargeActivity.Launch(activity);
                        return@setOnItemClickListener
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (int == 0) {
                    // Outside a game, only the join-dance-pool tile passes; every other tile shows
                    // the join-first message.
                    if (mDiscoMusicLocal?.getIsGame() == true || TextUtils.equals(mInteractionModel.keyName, "DiscoActionTypeJoinDancePool")) {
                        when (mInteractionModel.keyName) {
                            "DiscoActionTypeUpDJ" -> {
                                // A user already listed among dancing anchors is told to try again
                                // instead of sending.
                                if (checkOutTheDance()) {
                                    ToastToolKit.showRes(R.string.str_join_select_try_again);
                                } else {
                                    ServerDiscoAnimation.sendTypeKey(mInteractionModel.keyName);
                                }
                                return@setOnItemClickListener
                            }
                            "DiscoActionTypeMoveRole" -> {
                                //移动中
                                val actionDefault = mDiscoMusicLocal?.getActionDefault(mInteractionModel.keyName)
                                // Epoch seconds, matching the unit of localTime in the comparison
                                // below.
                                val currentTimeMillis = System.currentTimeMillis() / 1000
                                if (actionDefault != null) {
                                    val localTime = actionDefault.localTime
                                    // A localTime still in the future means a move is in progress,
                                    // so the tap is rejected.
                                    if (localTime > currentTimeMillis) {
                                        ToastToolKit.showRes(R.string.str_moving_please);
                                        return@setOnItemClickListener
                                    }
                                }
                                if (checkOutTheDance()) {
                                    ToastToolKit.showRes(R.string.str_join_select_try_again);
                                } else {
                                    ServerDiscoAnimation.sendTypeKey(mInteractionModel.keyName);
                                }
                                return@setOnItemClickListener
                            }

                            "DiscoActionTypeFlyRole" -> {
                                // whetherUpperLimitReached returns true when another use is
                                // allowed, so true leads to sending here.
                                if (whetherUpperLimitReached(mInteractionModel.keyName)) {
                                    if (checkOutTheDance()) {
                                        ToastToolKit.showRes(R.string.str_join_select_try_again);
                                    } else {
                                        ServerDiscoAnimation.sendTypeKey(mInteractionModel.keyName);
                                    }
                                } else {
                                    ToastToolKit.showRes(R.string.str_upper_limit);
                                }
                                return@setOnItemClickListener
                            }

                        }
                        // Keys not matched above, including DiscoActionTypeJoinDancePool, face
                        // only the usage-limit check.
                        if (whetherUpperLimitReached(mInteractionModel.keyName)) {
                            ServerDiscoAnimation.sendTypeKey(mInteractionModel.keyName);
                        } else {
                            ToastToolKit.showRes(R.string.str_upper_limit);
                        }
                    } else {
                        ToastToolKit.showRes(R.string.str_join_dance_first);
                    }
                } else {
                    if (mDiscoMusicLocal?.getIsGame() == true) {
                        // true means the group may be sent. Each failing member action toasts and
                        // sets it false. The loop does not stop early, so several messages can
                        // show. Only the group's own keyName is sent, never the member keys.
                        var blocked = true;
                        mInteractionModel.action_list.forEach { action_list ->
                            when (action_list) {
                                "DiscoActionTypeUpDJ" -> {
                                    // In groups, UpDJ fails only when the user is already dancing;
                                    // otherwise it does not block.
                                    if (checkOutTheDance()) {
                                        ToastToolKit.showRes(R.string.str_join_select_try_again);
                                        blocked = false;
                                    }
                                }
                                "DiscoActionTypeMoveRole" -> {
                                    //移动中
                                    val actionDefault = mDiscoMusicLocal?.getActionDefault(action_list)
                                    val currentTimeMillis = System.currentTimeMillis() / 1000
                                    if (actionDefault != null) {
                                        val localTime = actionDefault.localTime
                                        if (localTime > currentTimeMillis) {
                                            ToastToolKit.showRes(R.string.str_moving_please)
                                            blocked = false;
                                        }
                                    }
                                }
                                "DiscoActionTypeFlyRole" -> {
                                    if (!whetherUpperLimitReached(action_list)) {
                                        ToastToolKit.showRes(R.string.str_upper_limit);
                                        blocked = false;
                                    }
                                }
                                else -> {
                                    if (!whetherUpperLimitReached(action_list)) {
                                        ToastToolKit.showRes(R.string.str_upper_limit);
                                        blocked = false;
                                    }
                                }
                            }
                        }
                        if (blocked) {
                            ServerDiscoAnimation.sendTypeKey(mInteractionModel.keyName);
                        }
                    } else {
                        ToastToolKit.showRes(R.string.str_join_dance_first);
                    }
                }
            }
        }

    }

    /**
     * Returns true when the key has no record, its localTime is not in the future, or the
     * remaining allowance exceeds cooldown. Example: upperLimit 60 and localTime now+20 give
     * remaining 40. Cooldown 15 leaves 25 > 0, so true; cooldown 40 leaves 0, so false.
     */
    private fun whetherUpperLimitReached(keyName: String): Boolean {
        val actionDefault = mDiscoMusicLocal?.getActionDefault(keyName)
        val currentTimeMillis = System.currentTimeMillis() / 1000
        if (actionDefault != null) {
            val localTime = actionDefault.localTime
            if (localTime > currentTimeMillis) {
                val remaining = actionDefault.upperLimit - (localTime - currentTimeMillis);
                if (remaining - actionDefault.cooldown.toLong() > 0) {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private val list: ArrayList<DiscoInteractionModel>?
        get() {
            // Copies the live value, so the adapter never holds the live list itself; null when no
            // value is set yet.
            return mDiscoMusicLocal?.showActionlist?.value?.let { ArrayList(it) }
        }

    private val combinationList: ArrayList<DiscoInteractionModel>?
        get() {
            return mDiscoMusicLocal?.getShowActionGroupList()?.value?.let { ArrayList(it) }
        }

    private fun checkOutTheDance(): Boolean {
        var checkOutTheDance = false;
        // Scans every entry without stopping early; true when any anchor_id belongs to the current
        // user.
        mDiscoMusicLocal?.anchorDancing?.value?.let { anchorAncingLists ->
            anchorAncingLists.forEach { anchorAncing ->
                if (CommonHelper.isCurrentUser(anchorAncing?.anchor_id)) {
                    checkOutTheDance = true;
                }
            }
        }
        return checkOutTheDance;
    }

    /**
     * Created once per fragment, so the same instance is registered on each view creation.
     */
    private val mList: Observer<ArrayList<DiscoInteractionModel>> =
        Observer { content -> onListChanged(content) }

    fun submitList(content: ArrayList<DiscoInteractionModel>) {
        // Copies again, so later changes to the caller's list cannot alter the adapter's data.
        mAdapter?.submitList(ArrayList(content))
    }

    fun onListChanged(content: ArrayList<DiscoInteractionModel>?) {
        // Null content is ignored; otherwise the submit is handed to post rather than run
        // directly.
        content?.let { list ->
            post { submitList(list) }
        }
    }

    override fun destroy() {
    }

    companion object {
        /**
         * A tap on an action tile (barrage toggle, recharge, or a disco action): runs the adapter's
         * own item-click listener. Also the target of the unnamed DispatchingListener kind 11.
         */
        @JvmStatic
        fun onItemClick(fragment: DiscoInteractionFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Does nothing once onDestroyView has nulled mAdapter or when no listener is set. The
            // adapter passed in is forwarded, not the fragment's own.
            val listener = fragment.mAdapter?.getOnItemClickListener() ?: return
            @Suppress("UNCHECKED_CAST")
            listener.onClick(adapter as BaseQuickAdapter<DiscoInteractionModel, *>, view, position)
        }

    }

}
