/*
 * Shows a full-screen picker of mini games, fetched when the dialog is shown and laid out as
 * swipeable pages of at most six games in a three-column grid. show() switches to the loading
 * spinner and requests the list, and postMiniGameListResult handles the reply: it builds one
 * indicator dot and one GridView per page, hands the pages to the ViewPager and keeps the dots in
 * step with the selected page. Tapping a game either starts its download or, once it is ready,
 * reports it to the observer and closes the dialog. mGridViewList is shared with dismiss(), which
 * destroys every page adapter.
 */
package cybemex.project.minigame.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.viewpager.widget.ViewPager

import com.R
import com.garteria.ToastToolKit
import com.mirezo.ToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.minigame.MiniGameItem
import cybemex.project.minigame.MiniGamesApiManager
import cybemex.project.minigame.adapter.MiniGamesListAdapter
import cybemex.project.minigame.adapter.MiniGamesViewPagerAdapter
import cybemex.project.minigame.manager.MiniGameDownloadManager
import cybemex.project.minigame.model.MiniGamesListResult

class MiniGameChangeGameDialog(context: Context, observer: MiniGameChangeGameObserver?) : SafeDialog(context, com.R.style.DarkDialogAllowDismiss), View.OnClickListener {

    private val TAG = "MiniGameChangeGameDialog"

    /**
     * Games per page; with three columns this gives two rows per page.
     */
    private val mPageMaxIndex = 6;

    /**
     * Index of the selected page, reset to 0 for each new list and updated by onPageSelected.
     */
    private var mCurPages = 0;
    private var mTotalPages = 0;

    private var mContext: Context = context;
    private var mObserver = observer;
    private lateinit var mGameViewPager: ViewPager;
    private lateinit var mGameIndex: LinearLayout;
    private lateinit var mGameDataLoading: ProgressBar;

    private lateinit var mGameIndexPoints: Array<ImageView?>;
    /**
     * One GridView per page, rebuilt for each list result and walked by dismiss() to destroy the
     * adapters.
     */
    private val mGridViewList: ArrayList<GridView> = ArrayList(3);

    init {
        setContentView(R.layout.layout_minigame_dialog_finish_change_game)
        mGameViewPager = findViewById(R.id.game_viewpager);
        mGameIndex = findViewById(R.id.game_index);
        mGameDataLoading = findViewById(R.id.game_loading);
        // A tap on the outer container goes to onClick, which closes the dialog.
        findViewById<FrameLayout>(R.id.container).setOnClickListener(this@MiniGameChangeGameDialog)

        resizeDialog(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setCancelable(true)
    }

    private fun getMiniGameList() {
        MiniGamesApiManager.fetchGameList(true) { e, result -> postMiniGameListResult(result, e) }
    }

    fun postMiniGameListResult(result: MiniGamesListResult, e: Exception?) {
        runSafely {
            if (e == null) {
                val gamesList = result.games
                // An empty or missing list shows a toast and closes the dialog; the return leaves
                // only the runSafely block.
                if (ToolKit.isCollectionEmpty(gamesList)) {
                    ToastToolKit.showRes(R.string.mini_game_no_games);
                    dismiss();
                    return@runSafely
                } else {
                    // Download state is refreshed for the whole list before any page is built from
                    // it.
                    MiniGameDownloadManager.updateDownloadState(gamesList)
                    turnIntoShowData();
                    // Pages round up, so 13 games give ceil(13 / 6.0) = 3 pages of 6, 6 and 1.
                    mTotalPages = Math.ceil(gamesList.size * 1.0 / mPageMaxIndex).toInt();
                    // Clears dots left from an earlier result so the row holds exactly mTotalPages
                    // dots.
                    mGameIndex.removeAllViews();
                    mCurPages = 0;
                    // one indicator dot per page, the current page highlighted
                    mGameIndexPoints = arrayOfNulls(mTotalPages);
                    for (i in 0 until mTotalPages) {
                        mGameIndexPoints[i] = ImageView(mContext);
                        val imageView = mGameIndexPoints[i]!!;
                        if (i == mCurPages) {
                            imageView.setImageResource(R.mipmap.ico_minigame_list_index_select);
                        } else {
                            imageView.setImageResource(R.mipmap.ico_minigame_list_index_not_select);
                        }
                        imageView.setPadding(5, 5, 5, 5);
                        mGameIndex.addView(imageView);
                    }

                    mGridViewList.clear();
                    for (i in 0 until mTotalPages) {
                        val gridView = View.inflate(mContext, R.layout.fragment_gift_viewpage_item, null) as GridView

                        gridView.numColumns = 3
                        // Each page's adapter gets the whole list together with its page index and
                        // the page size.
                        gridView.adapter = MiniGamesListAdapter(mContext, gamesList, i, mPageMaxIndex)
                        gridView.setOnItemClickListener { _, _, position, _ ->
                            val item = gridView.getItemAtPosition(position) as MiniGameItem
                            val download = item.type
                            val file = item.download
                            // A game with an empty type ignores the tap.
                            if (!download.isNullOrEmpty()) {
                                // A game with an empty download value skips the download checks
                                // and is chosen at once.
                                if (!file.isNullOrEmpty()) {
                                    var downloading = MiniGameDownloadManager.isDownloading(download)
                                    if (downloading) {
                                        return@setOnItemClickListener
                                    }
                                    // not downloaded yet: start the download instead of choosing the game
                                    var downloaded = MiniGameDownloadManager.isDownloaded(download, file)
                                    if (!downloaded) {
                                        // The item is marked as an in-progress download at 0
                                        // before the adapter redraws, so the page shows the new
                                        // state straight away.
                                        item.isDownloading = true;
                                        item.isFinish = false;
                                        item.progress = 0;
                                        MiniGameDownloadManager.startDownload(download, file)
                                        (gridView.adapter as MiniGamesListAdapter).notifyDataSetChanged()
                                        return@setOnItemClickListener
                                    }
                                }
                                // After release() the observer is null, so the dialog closes
                                // without reporting the choice.
                                mObserver?.onGameChosen(item);
                                dismiss();
                            }
                        }
                        mGridViewList.add(gridView);
                    }

                    mGameViewPager.adapter = MiniGamesViewPagerAdapter(mGridViewList);
                    mGameViewPager.offscreenPageLimit = 0;

                    mGameViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        // Every dot is redrawn, so only the dot at the selected position stays
                        // highlighted.
                        override fun onPageSelected(position: Int) {
                            for (i in 0 until mTotalPages) {
                                val imageView = mGameIndexPoints[i]!!;
                                if (i == position) {
                                    imageView.setImageResource(R.mipmap.ico_minigame_list_index_select)
                                } else {
                                    imageView.setImageResource(R.mipmap.ico_minigame_list_index_not_select)
                                }
                            }
                            mCurPages = position;
                        }

                    })
                }

            } else {
                // On a failed request the exception message is shown as a toast and the dialog
                // closes.
                ToastToolKit.showSafe(e.message);
                dismiss()
            }
        }
    }

    private fun turnIntoLoading() {
        // INVISIBLE keeps the pager's layout space while the spinner shows.
        mGameViewPager.visibility = View.INVISIBLE;
        mGameDataLoading.visibility = View.VISIBLE;
    }

    private fun turnIntoShowData() {
        mGameViewPager.visibility = View.VISIBLE;
        mGameDataLoading.visibility = View.GONE;
    }

    override fun dismiss() {
        // If the dialog closes before any list arrives, mGridViewList is empty and no adapter is
        // destroyed.
        super.dismiss()
        for (girdView in mGridViewList) {
            val adapter = (girdView.adapter) as MiniGamesListAdapter
            adapter.destroy()
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.container) {
            dismiss()
        }
    }

    override fun release() {
        // Drops the observer, so no game choice is delivered after this.
        mObserver = null
    }

    override fun show() {
        super.show()
        // Loading state is set first, so the spinner stays up until postMiniGameListResult
        // switches to the pages.
        turnIntoLoading()
        getMiniGameList()
    }

    interface MiniGameChangeGameObserver {

        fun onGameChosen(item: MiniGameItem)

    }

    companion object {
        /** The game-list reply, handled as postMiniGameListResult does. */
        @JvmStatic
        fun onGamesLoaded(e: Exception?, result: MiniGamesListResult, dialog: MiniGameChangeGameDialog) {
            // Forwards the reply with the exception and result in the order postMiniGameListResult
            // takes them.
            dialog.postMiniGameListResult(result, e)
        }
    }
}
