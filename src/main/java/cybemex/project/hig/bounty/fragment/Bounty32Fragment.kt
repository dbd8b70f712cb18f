/*
 * Shows head-to-head results as a list of rows. onCreateView inflates the layout and attaches the
 * adapter. showResults turns each pairing into a row, with the winner on the left and the other
 * player on the right, and looks up both players' images and names in userInfos. New rows are
 * appended to the fragment's results list, and that same list is submitted to the adapter.
 */
package cybemex.project.hig.bounty.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.hig.bounty.adapter.BountyPromotionAdapter
import cybemex.project.hig.bounty.manager.bean.RecordBean
import cybemex.project.hig.championships.action.TournamentResultsDetailBean

class Bounty32Fragment(type: Int) : SafeFragment() {

    var recyclerView: RecyclerView? = null
    /**
     * This is created lazily on first use, whether that comes from onCreateView or showResults.
     * The constructor's type value is passed through to it.
     */
    private val adapter: BountyPromotionAdapter by lazy {  BountyPromotionAdapter(type) }
    private val results = arrayListOf<TournamentResultsDetailBean>()

    /**
     * Android recreates fragments through a no-argument constructor, so this one supplies type 0.
     */
    constructor() : this(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_bounty_results_32, container, false)
        recyclerView = view.findViewById(R.id.iv_results)
        // The !! relies on the inflated layout containing iv_results; if it is missing, this line
        // throws.
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(recyclerView!!.context)
        recyclerView?.adapter = adapter
        return view
    }

    fun showResults(
        pkResults: ArrayList<RecordBean.PkResult>?,
        userInfos: ArrayList<RecordBean.UserInfos>?
    ) {
        // A null or empty pkResults leaves results and the adapter unchanged.
        if (!pkResults.isNullOrEmpty()) {
            val promotionItems = arrayListOf<TournamentResultsDetailBean>()
            for (pkResult in pkResults) {
                // Every field starts as an empty string, so a pairing whose winner is "empty", or
                // whose players are missing from userInfos, still produces a row with blank
                // fields.
                var imageRight: String? = ""
                var nameRight: String? = ""
                var imageLeft: String? = ""
                var nameLeft: String? = ""
                var winner: String? = ""
                var lefterId: String? = ""
                if (!TextUtils.equals("empty", pkResult.winner)) {
                    // the player who is not the winner
                    for (id in pkResult.players) {
                        // This keeps the last player that differs from the winner. For example,
                        // players [A, B] with winner A gives lefterId B.
                        if (!TextUtils.equals(id, pkResult.winner)) {
                            lefterId = id
                        }
                    }
                    if (userInfos != null) {
                        // A single pass fills both sides. winner is set only when the winner's id
                        // appears in userInfos; otherwise it stays empty.
                        for (userInfo in userInfos) {
                            if (TextUtils.equals(pkResult.winner, userInfo.id)) {
                                winner = userInfo.id
                                imageLeft = userInfo.image
                                nameLeft = userInfo.name
                            }
                            if (TextUtils.equals(lefterId, userInfo.id)) {
                                imageRight = userInfo.image
                                nameRight = userInfo.name
                            }
                        }
                    }
                }

                promotionItems.add(
                    TournamentResultsDetailBean(
                        imageLeft, nameLeft, winner,
                        imageRight, nameRight, lefterId, 0, 1
                    )
                )
            }
            // Rows from earlier calls stay in results, and the same list instance is submitted
            // each time.
            results.addAll(promotionItems)
            adapter.submitList(results)
        }
    }
}
