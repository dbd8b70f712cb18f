package cybemex.project.hig.sud.fragment

import cybemex.project.hig.manager.HigApiManager

/**
 * The user-info callback of HigSudUserListDialogFragment.initView, moved aside unchanged: another
 * version's inline body (dismissLoading, getDataAs(SudUserGroupInfo), the adapter's setData),
 * which needs members and classes that exist nowhere; fetchManyUserSudInfo takes a
 * CallbackDispatcher6, so the fragment now hands CallbackDispatcher6 kind 16, this version's body
 * (the scores shown through onPlayersScoreLoaded).
 */
abstract class HigSudUserListDialogFragmentAside {

    fun fetchUsers(gameType: String?, it: ArrayList<String>) {
                HigApiManager.fetchManyUserSudInfo(gameType, it) { resp, _ ->
                    dismissLoading()
                    resp?.getDataAs(SudUserGroupInfo::class.java)?.sud_infos?.apply {
                        adapterLazy.value.setData(this)
                    }
                }
    }
}
