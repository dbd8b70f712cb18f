package cybemex.project.voice.wedding.dialog

import com.mirezo.action.ApiResult

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.project.common.model.couple.CoupleUsersResult

class WeddingBlessingUsersCallback(private val dialog: WeddingBlessingPageFragmentDialog) : ApiResult<CoupleUsersResult> {

    /**
     * Failures are ignored. On success, users are cached by _id, so a repeated id keeps the last
     * entry. refreshCachedUserInfo then runs on the main thread after the cache is filled.
     */
    override fun onResult(exception: Exception?, result: CoupleUsersResult?) {
        if (exception == null) {
            result!!.users.forEach { user ->
                dialog.userInfoCache[user._id] = user
            }
            MainScope().launch {
                dialog.refreshCachedUserInfo()
            }
        }
    }
}
