package cybemex.project.hig.bounty.fragment

import cybemex.project.hig.bounty.manager.BountyApiManager

/**
 * The sign-up callback of BountyEventsCurrenFragment, moved aside unchanged: another version's
 * (GameUserInfoBean and BountyApiManager.bountySignUp exist nowhere, and this version's
 * BountyEventsCurrenAdapter takes a DispatchFunction0 and SignUpDialog a () -> Unit, whose sign-up
 * goes through BountyApiManager.userSignUp itself). The fragment now hands DispatchFunction0
 * kind 7, which reloads the list after a sign-up.
 */
object BountyEventsCurrenFragmentAside {
    /**
     * The adapter and the sign-up dialog share this function, which forwards to bountySignUp.
     */
    private val signUpCallback = { signId: String, count: Int, callback: (gameUserInfoBeans: ArrayList<GameUserInfoBean>?, exception: java.lang.Exception?, code: String?) -> Unit ->
        BountyApiManager.bountySignUp(signId, count, callback)
    }
}
