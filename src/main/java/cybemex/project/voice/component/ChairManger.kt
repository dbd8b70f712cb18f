/*
 * Lays out and tracks the seat views of a voice room, keeping a map from seat position to
 * RoomChair that the other methods read. switchoverDating picks one of four layouts from
 * VoiceRoomConfig: dating, sweety, wedding or plain rows. It runs once from init and again when
 * updateMerry sees the wedding flag change. Plain layouts are built from up to four reused rows,
 * and chairType records which one is shown so the addView methods add or remove only the rows that
 * differ. Before a layout is swapped, the chairs go to datingUtils to be saved; displayData and
 * initMembers then lock seats and seat users, and destroy removes the listeners added in init and
 * displayData.
 */
package cybemex.project.voice.component

import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.forEach
import androidx.lifecycle.Observer

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dating.DatingUtils
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.element.VoiceChairNew
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.utils.VoiceRoomDecorate

/**
 * Owns the seat views under contentView and flVoiceSeat; when flVoiceSeat is null, every add or
 * remove of rows is skipped by the safe calls.
 */
class ChairManger(
    val contentView: ViewGroup,
    val flVoiceSeat: LinearLayout?,
) {
    /**
     * Current layout. 0 means nothing is built and forces a full rebuild, chairTypeDating means
     * the dating layout, and 4, 8, 12 or 16 is the seat count shown in rows, one row per four.
     */
    private var chairType = 0

    /**
     * True while the sweety layout is shown; switchoverDating compares it with VoiceRoomConfig to
     * detect leaving that layout.
     */
    private var chairTypeSweety = false

    /**
     * True while the wedding layout is shown; showVoiceChair uses it to force a full rebuild,
     * because the wedding view replaces the plain rows.
     */
    private var chairTypeWeddingRoom = false

    var screenWidth: Int = ScreenUtils.screenWidth
    /**
     * Chairs keyed by seat position, cleared and refilled on layout changes; key 0 is the chair
     * flushed and redecorated on mode switches.
     */
    private val voiceChairs = SparseArray<RoomChair>()
    /**
     * Values stored in chairType; the dating value 1 sits apart from the seat counts 4 to 16.
     */
    private val chairTypeDating = 1
    private val chairType4 = 4
    private val chairType8 = 8
    private val chairType12 = 12
    private val chairType16 = 16

    private val datingUtils = DatingUtils()
    /**
     * Decoration path passed to fillChairs for every row added, so rows built after a decoration
     * change also get it; empty means no decoration.
     */
    var decorPath: String? = ""

    // Applies the selected seat decoration to every chair
    private val mRoomChairDecorObserver = Observer<String?> { s -> onSeatDecorChanged(this, s) }

    /**
     * Rows and layouts are inflated once without a parent and reused; the addView methods move
     * these same instances in and out of flVoiceSeat, so they have layout params only while
     * attached.
     */
    private var layoutVoiceDating =
        LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_dating, null)
    private var llFirstRow =
        LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_seat, null)
    private var llSecondRow =
        LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_seat, null);
    private var llThirdRow =
        LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_seat, null)
    private var llFourRow =
        LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_voice_seat, null)
    private var llMerryView =
        LayoutInflater.from(flVoiceSeat?.context).inflate(R.layout.layout_merry_view, null)
    /**
     * The sweety seat view in contentView and the two wedding seat views inside llMerryView,
     * wrapped in VoiceChairNew when those modes start.
     */
    private val chairContentView99 =
        contentView.findViewById<ViewGroup>(R.id.voice_member99)
    private val chairContentView97 =
        llMerryView.findViewById<ViewGroup>(R.id.voice_member97)
    private val chairContentView98 =
        llMerryView.findViewById<ViewGroup>(R.id.voice_member98)
    /**
     * Extra wedding-layout views whose visibility showWeddingRoom ties to the maximum chair
     * number.
     */
    private val chairView5: View =
        llMerryView.findViewById<View>(R.id.chair_view5)
    private val chairView6: View =
        llMerryView.findViewById<View>(R.id.chair_view6)
    private val chairView7: View =
        llMerryView.findViewById<View>(R.id.chair_view7)
    private val chairView8: View =
        llMerryView.findViewById<View>(R.id.chair_view8)
    private val view2: View =
        llMerryView.findViewById<View>(R.id.view2)
    private val chairContentView0 =
        contentView.findViewById<ViewGroup>(R.id.voice_member0)
    private val voiceHomeowner =
        contentView.findViewById<LinearLayout>(R.id.voice_homeowner)

    // Refreshes the note names shown on every chair
    private val mListener: () -> Unit = { refreshNoteNames(this) }


    /**
     * Runs after all the property initializers above it, so every inflated row and looked-up view
     * exists before switchoverDating builds the first layout.
     */
    init {
        // Rows are sized to the screen width only here; the same instances are reused on every
        // later layout change.
        VoiceRoomDecorate.decorateVoiceRoomMemberRoll(llFirstRow, screenWidth)
        VoiceRoomDecorate.decorateVoiceRoomMemberRoll(llSecondRow, screenWidth)
        VoiceRoomDecorate.decorateVoiceRoomMemberRoll(llThirdRow, screenWidth)
        VoiceRoomDecorate.decorateVoiceRoomMemberRoll(llFourRow, screenWidth)
        VoiceRoomDecorate.decorateVoiceContentRoll(chairContentView99, screenWidth)
        switchoverDating()
        // Paired with removeListener in destroy.
        AppLifecycleDataStore.addListener(mListener)
    }

    /**
     * Moves the plain layout to three rows, based on the current chairType. From 0 or dating it
     * rebuilds from empty; from 4 or 8 it appends and fills only the missing rows; from 16 it only
     * detaches the fourth row. Any other value, including 12, changes no views.
     */
    private fun addView12() {
        when (chairType) {
            chairTypeDating, 0 -> {
                flVoiceSeat?.removeAllViews()
                flVoiceSeat?.addView(llFirstRow)
                flVoiceSeat?.addView(llSecondRow)
                flVoiceSeat?.addView(llThirdRow)
                // fillChairs gets each row's first seat position, four apart: 1, 5, 9.
                datingUtils.fillChairs(voiceChairs, llFirstRow, 1, decorPath)
                datingUtils.fillChairs(voiceChairs, llSecondRow, 5, decorPath)
                datingUtils.fillChairs(voiceChairs, llThirdRow, 9, decorPath)
            }
            chairType4 -> {
                flVoiceSeat?.addView(llSecondRow)
                flVoiceSeat?.addView(llThirdRow)
                datingUtils.fillChairs(voiceChairs, llSecondRow, 5, decorPath)
                datingUtils.fillChairs(voiceChairs, llThirdRow, 9, decorPath)
            }
            chairType8 -> {
                flVoiceSeat?.addView(llThirdRow)
                datingUtils.fillChairs(voiceChairs, llThirdRow, 9, decorPath)
            }
            chairType16 -> {
                flVoiceSeat?.removeView(llFourRow)
            }
        }
        // Set last so the when above branches on the layout being left.
        chairType = chairType12
    }

    /**
     * Same transition scheme as addView12, for four rows; from 12 only the fourth row, starting at
     * seat 13, is appended.
     */
    private fun addView16() {
        when (chairType) {
            chairTypeDating, 0 -> {
                flVoiceSeat?.removeAllViews()
                flVoiceSeat?.addView(llFirstRow)
                flVoiceSeat?.addView(llSecondRow)
                flVoiceSeat?.addView(llThirdRow)
                flVoiceSeat?.addView(llFourRow)
                datingUtils.fillChairs(voiceChairs, llFirstRow, 1, decorPath)
                datingUtils.fillChairs(voiceChairs, llSecondRow, 5, decorPath)
                datingUtils.fillChairs(voiceChairs, llThirdRow, 9, decorPath)
                datingUtils.fillChairs(voiceChairs, llFourRow, 13, decorPath)
            }
            chairType4 -> {
                flVoiceSeat?.addView(llSecondRow)
                flVoiceSeat?.addView(llThirdRow)
                flVoiceSeat?.addView(llFourRow)
                datingUtils.fillChairs(voiceChairs, llSecondRow, 5, decorPath)
                datingUtils.fillChairs(voiceChairs, llThirdRow, 9, decorPath)
                datingUtils.fillChairs(voiceChairs, llFourRow, 13, decorPath)
            }
            chairType8 -> {
                flVoiceSeat?.addView(llThirdRow)
                flVoiceSeat?.addView(llFourRow)
                datingUtils.fillChairs(voiceChairs, llThirdRow, 9, decorPath)
                datingUtils.fillChairs(voiceChairs, llFourRow, 13, decorPath)
            }
            chairType12 -> {
                flVoiceSeat?.addView(llFourRow)
                datingUtils.fillChairs(voiceChairs, llFourRow, 13, decorPath)
            }
        }
        chairType = chairType16
    }

    /**
     * Shrinks or builds to one row. From 0 or dating, the first row is added and filled; from 8,
     * 12 or 16, the later rows are detached while the first row stays in place.
     */
    private fun addView4() {
        when (chairType) {
            chairTypeDating, 0 -> {
                flVoiceSeat?.removeAllViews()
                flVoiceSeat?.addView(llFirstRow)
                datingUtils.fillChairs(voiceChairs, llFirstRow, 1, decorPath)
            }
            chairType8 -> {
                flVoiceSeat?.removeView(llSecondRow)
            }
            chairType12 -> {
                flVoiceSeat?.removeView(llSecondRow)
                flVoiceSeat?.removeView(llThirdRow)
            }
            chairType16 -> {
                flVoiceSeat?.removeView(llSecondRow)
                flVoiceSeat?.removeView(llThirdRow)
                flVoiceSeat?.removeView(llFourRow)
            }
        }
        chairType = chairType4
    }

    /**
     * Two rows: from 4 the second row (starting at 5) is appended, and from 12 or 16 the rows past
     * the second are detached.
     */
    private fun addView8() {
        when (chairType) {
            chairTypeDating, 0 -> {
                flVoiceSeat?.removeAllViews()
                flVoiceSeat?.addView(llFirstRow)
                flVoiceSeat?.addView(llSecondRow)
                datingUtils.fillChairs(voiceChairs, llFirstRow, 1, decorPath)
                datingUtils.fillChairs(voiceChairs, llSecondRow, 5, decorPath)
            }
            chairType4 -> {
                flVoiceSeat?.addView(llSecondRow)
                datingUtils.fillChairs(voiceChairs, llSecondRow, 5, decorPath)
            }
            chairType12 -> {
                flVoiceSeat?.removeView(llThirdRow)
            }
            chairType16 -> {
                flVoiceSeat?.removeView(llThirdRow)
                flVoiceSeat?.removeView(llFourRow)
            }
        }
        chairType = chairType8
    }

    /**
     * Refreshes the seat at position 0, if a chair exists there.
     */
    private fun flushedSeat() {
        getRoomChair(0)?.flushedSeat()
    }

    /**
     * Gives voiceHomeowner and the first row top margins only in sweety mode, scaled from a
     * 375-wide design. For example, a 750-pixel screen gives scale 2, so the margins are 62 and
     * 24.
     */
    private fun setTopMargin() {
        val lParams =
            voiceHomeowner.layoutParams as ConstraintLayout.LayoutParams?
        val rParams = llFirstRow.layoutParams as LinearLayout.LayoutParams?
        val scale = screenWidth / (375f)
        if (chairTypeSweety) {
            lParams?.topMargin = (31f * scale).toInt()
            rParams?.topMargin = (12f * scale).toInt()
        } else {
            lParams?.topMargin = 0
            rParams?.topMargin = 0
        }
        // A null params object, as for a row not yet attached, skips both the margin and the
        // reassignment.
        lParams?.let {
            voiceHomeowner.layoutParams = lParams
        }
        rParams?.let {
            llFirstRow.layoutParams = rParams
        }
    }

    /**
     * Builds the dating layout. Current chairs are saved and the map is cleared, then the first
     * chair is restored into chairContentView0 and initChairs fills the map from contentView.
     */
    private fun showDating() {
        // Already dating: nothing to rebuild.
        if (chairType == chairTypeDating) return
        datingUtils.saveChairs(voiceChairs)
        chairType = 0
        flVoiceSeat?.removeAllViews()
        clearVoiceChairs()
        datingUtils.restoreFirstChair(voiceChairs, chairContentView0)
        voiceHomeowner.visibility = View.VISIBLE
        chairContentView99.visibility = View.GONE
        flVoiceSeat?.removeAllViews()
        flVoiceSeat?.addView(layoutVoiceDating)
        datingUtils.initChairs(voiceChairs, contentView)
        resetChairs()
        // Marking dating here makes a later switch to plain rows take the full-rebuild path in
        // showVoiceChair.
        chairType = chairTypeDating
    }

    /**
     * On entering sweety mode, zeroes chairType to force a full plain rebuild, then adds an extra
     * chair for the sweety seat and restyles chairContentView0 and chairContentView99. When
     * already in sweety mode, it only brings the plain rows up to date.
     */
    private fun showSweety() {
        if (!chairTypeSweety) {
            chairType = 0
            showVoiceChair()
            voiceHomeowner.visibility = View.VISIBLE
            chairContentView99.visibility = View.VISIBLE
            val chairNew = VoiceChairNew(
                chairContentView99,
                VoiceRoomConfig.getSweetySeat()
            )
            chairNew.reset()
            // Added after showVoiceChair, whose full rebuild clears the map, so this chair stays
            // in it.
            voiceChairs.put(VoiceRoomConfig.getSweetySeat(), chairNew)
            chairTypeSweety = true
            VoiceRoomDecorate.decorateMasterSweetyView(chairContentView0, screenWidth)
            VoiceRoomDecorate.decorateMasterSweetyView(chairContentView99, screenWidth)
            voiceChairs[0]?.flushedDecorImageView()
        } else {
            showVoiceChair()
        }

    }

    /**
     * Brings the plain rows in line with getMaxChairNumber. A full rebuild runs after the wedding
     * layout, from dating, or when chairType is 0; otherwise the addView methods adjust rows step
     * by step. Example: from chairType 8 with a maximum of 16, addView16 appends only rows three
     * and four.
     */
    private fun showVoiceChair() {
        if (chairTypeWeddingRoom || (chairType == 0 || chairType == chairTypeDating)) {
            datingUtils.saveChairs(voiceChairs)
            chairType = 0
            flVoiceSeat?.removeAllViews()
            clearVoiceChairs()
            datingUtils.restoreFirstChair(voiceChairs, chairContentView0)
        }
        // Each case skips work when that size is already shown; a maximum of 0 leaves no rows, and
        // any other value changes nothing.
        when (VoiceRoomConfig.getMaxChairNumber()) {
            4 -> {
                if (chairType != chairType4) {
                    addView4()
                    resetChairs()
                }
            }
            8 -> {
                if (chairType != chairType8) {
                    addView8()
                    resetChairs()
                }
            }
            12 -> {
                if (chairType != chairType12) {
                    addView12()
                    resetChairs()
                }
            }
            16 -> {
                if (chairType != chairType16) {
                    addView16()
                    resetChairs()
                }
            }
            0 -> {
                chairType = 0
                flVoiceSeat?.removeAllViews()
                resetChairs()
            }
        }
    }

    /**
     * Saves the current chairs, replaces the plain rows with the wedding view, and refills the map
     * from that view.
     */
    private fun showWeddingChair() {
        datingUtils.saveChairs(voiceChairs)
        flVoiceSeat?.removeAllViews()
        flVoiceSeat?.addView(llMerryView)
        clearVoiceChairs()
        datingUtils.initMerryChairs(voiceChairs, llMerryView)
    }

    /**
     * On first entry, builds the wedding layout and adds the two wedding seats with fixed labels.
     * On every call, it then hides chairs beyond the maximum chair number, except those two seats,
     * and shows or hides the extra wedding views.
     */
    private fun showWeddingRoom() {
        if (!chairTypeWeddingRoom) {
            chairType = 0
            showWeddingChair()
            voiceHomeowner.visibility = View.GONE
            chairContentView99.visibility = View.GONE
            val chairNew1 = VoiceChairNew(
                chairContentView97,
                VoiceRoomConfig.getMerrySeatLeft()
            )
            val chairNew2 = VoiceChairNew(
                chairContentView98,
                VoiceRoomConfig.getMerrySeatRight()
            )
            chairNew1.setChairNumber("  520  ")
            chairNew2.setChairNumber("  1314  ")
            chairNew1.reset()
            chairNew2.reset()
            voiceChairs.put(VoiceRoomConfig.getMerrySeatLeft(), chairNew1)
            voiceChairs.put(VoiceRoomConfig.getMerrySeatRight(), chairNew2)
            resetChairs()
            chairTypeWeddingRoom = true
        }
        // Example: with a maximum of 8, a chair at position 9 is hidden and one at 8 is shown; the
        // two wedding seats stay visible whatever their positions.
        voiceChairs.forEach { position, chair ->
            if (position > VoiceRoomConfig.getMaxChairNumber() && position != VoiceRoomConfig.getMerrySeatRight()
                && position != VoiceRoomConfig.getMerrySeatLeft()
            ) {
                chair.getChairNewUI().getChairContainer().visibility = View.GONE
            } else {
                chair.getChairNewUI().getChairContainer().visibility = View.VISIBLE
            }
        }
        // A maximum of 16 shows all the extra views, 12 shows only chairView5 and chairView6, and
        // any other maximum shows none.
        if (VoiceRoomConfig.getMaxChairNumber() == 16) {
            chairView5.visibility = View.VISIBLE
            chairView6.visibility = View.VISIBLE
            chairView7.visibility = View.VISIBLE
            chairView8.visibility = View.VISIBLE
            view2.visibility = View.VISIBLE
        } else if (VoiceRoomConfig.getMaxChairNumber() == 12) {
            chairView5.visibility = View.VISIBLE
            chairView6.visibility = View.VISIBLE
            chairView7.visibility = View.GONE
            chairView8.visibility = View.GONE
            view2.visibility = View.GONE
        } else {
            chairView5.visibility = View.GONE
            chairView6.visibility = View.GONE
            chairView7.visibility = View.GONE
            chairView8.visibility = View.GONE
            view2.visibility = View.GONE
        }
    }

    /**
     * Resets only chairs with no seated user, so occupied seats keep their state across layout
     * changes.
     */
    private fun resetChairs() {
        voiceChairs.forEach { position, voiceChair ->
            if (voiceChair.getIsSated() == false) voiceChair.reset()
        }
    }

    /**
     * Empties the map only; no views are detached here.
     */
    fun clearVoiceChairs() {
        voiceChairs.clear()
    }

    /**
     * Undoes the registrations made in init and displayData; the chairs themselves are torn down
     * by destroyChairs.
     */
    fun destroy() {
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(
            VoiceRoomDataSourceManager.getInstance().seatDecor, mRoomChairDecorObserver
        )
        AppLifecycleDataStore.removeListener(mListener)
    }

    //执行所有麦位的 destroy
    fun destroyChairs() {
        // Zeroing chairType makes the next layout call rebuild from empty.
        chairType = 0
        voiceChairs.forEach { _, roomChair ->
            roomChair.destroy()
        }
        clearVoiceChairs()
        // Saved chairs are cleared too, so no earlier chair can be restored later.
        datingUtils.savedChairs.clear()
    }

    /**
     * Applies the data source's locked seats and seated users to matching chairs, then refreshes
     * each chair's PK button. Positions without a chair are skipped by the null checks.
     */
    fun displayData() {
        VoiceRoomDataSourceManager.getInstance().lockedSeatList?.let {
            for (seat in it) {
                if (PositionHelper.isUpSeat(seat)) {
                    val roomChair = getRoomChair(seat)
                    roomChair?.lockSeat()
                }
            }
        }
        VoiceRoomDataSourceManager.getInstance().onSeatUsers?.let {
            for (item in it) {
                if (PositionHelper.isUpSeat(item.position)) {
                    val roomChair = getRoomChair(item.position)
                    roomChair?.upSeat(item)
                }
            }
        }
        voiceChairs.forEach { _, roomChair ->
            roomChair.refreshPKBtn()
        }
        // Registered last, after the seats are filled; destroy removes this observer.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(
            VoiceRoomDataSourceManager.getInstance().seatDecor, mRoomChairDecorObserver
        )
    }

    /**
     * Null when the current layout has no chair at that position.
     */
    fun getRoomChair(position: Int): RoomChair? {
        return voiceChairs[position]
    }

    /**
     * Returns the live map itself, so callers see later layout changes and their own changes
     * affect this manager.
     */
    fun getRoomChairs(): SparseArray<RoomChair> {
        return voiceChairs
    }

    /**
     * Replaces the lock state. Every chair is unlocked first, so seats missing from
     * locked_positions end up unlocked; then the listed seats that pass isUpSeatAll are locked.
     */
    fun handleLocken(result: ServerActionLock) {
        voiceChairs.forEach { _, voiceChair ->
            voiceChair.unLockSeat()
        }
        for (i in result.locked_positions) {
            if (PositionHelper.isUpSeatAll(i)) {
                val roomChair = getRoomChair(i)
                roomChair?.lockSeat()
            }
        }
    }

    /**
     * Runs only when more than eight chairs exist. Among seats 1 to 8, the given position is
     * marked with selectLike and the rest are hidden. Example: position 3 selects seat 3 and hides
     * seats 1, 2 and 4 to 8; a position outside 1 to 8 hides all eight.
     */
    fun hideMatchingSuccess(position: Int) {
        if (voiceChairs.size() > 8) {
            for (i in 1..8) {
                val roomChair = getRoomChair(i)
                if (position == i) {
                    roomChair?.selectLike()
                } else {
                    roomChair?.hideLike()
                }
            }
        }
    }

    /**
     * Locks seats first, then seats the members; null members and positions failing isUpSeatAll
     * are skipped.
     */
    fun initMembers(enterRoomResult: EnterRoomResult.EnterRoomMessage) {
        //初始化麦位上的用户，无需判断是否自己
        enterRoomResult.locked_positions.forEach {
            if (PositionHelper.isUpSeatAll(it)) {
                val roomChair = getRoomChair(it)
                roomChair?.lockSeat()
            }
        }
        for ((_, member) in enterRoomResult.users) {
            if (member != null) {
                if (PositionHelper.isUpSeatAll(member.position)) {
                    val roomChair = getRoomChair(member.position)
                    roomChair?.upSeat(member)
                }
            }
        }
    }

    /**
     * Forwards resume to every chair.
     */
    fun onResume() {

        voiceChairs.forEach { _, roomChair ->
            roomChair.onResume()
        }
    }

    /**
     * Calls ShowLike on a chair only when it holds a seated user, is not the user's own seat, and
     * the user's own position is from 1 to 8; every other chair gets hideLike. Example: with self
     * at 3, an occupied seat 5 shows it; with self at 0 or 9, every chair hides it.
     */
    fun showMatchingSuccess() {
        val curPosition = VoiceRoomDataSourceManager.getInstance().selfPosition
        val chairSize: Int = voiceChairs.size()
        for (index in 0 until chairSize) {
            val key = voiceChairs.keyAt(index)
            val valueAt = voiceChairs.valueAt(index)
            // chairType8 serves here only as the upper bound 8 for the user's own position.
            if (valueAt.getUpSeat() == null || !valueAt.getIsSated() || key == curPosition || curPosition <= 0 || curPosition > chairType8) {
                valueAt.hideLike()
            } else {
                valueAt.ShowLike()
            }
        }
    }

    /**
     * Chooses the layout from VoiceRoomConfig in priority order: dating, sweety, wedding when the
     * new-merry flag is on, else plain rows. After each branch, it clears the mode flags that are
     * not in use. Top margins are set last because they depend on the final sweety flag and on the
     * first row being attached.
     */
    fun switchoverDating() {
        // Leaving sweety mode: chairContentView0 gets its non-sweety styling before any rebuild.
        if (chairTypeSweety && !VoiceRoomConfig.getSweety()) {
            flushedSeat()
            VoiceRoomDecorate.decorateMasterUnSweetyView(chairContentView0, screenWidth)
            voiceChairs[0]?.flushedDecorImageView()
        }
        if (VoiceRoomConfig.getDating()) {
            showDating()
            chairTypeSweety = false
            chairTypeWeddingRoom = false
        } else if (VoiceRoomConfig.getSweety()) {
            showSweety()
            flushedSeat()
            chairTypeWeddingRoom = false
        } else if (VoiceRoomConfig.isWeddingRoom() && VoiceTopicManager.getInstance()
                .getopenNewMerry()
        ) {
            showWeddingRoom()
            flushedSeat()
            chairTypeSweety = false
        } else {
            voiceHomeowner.visibility = View.VISIBLE
            chairContentView99.visibility = View.GONE
            // The sweety seat chair is still in the map, so chairType is zeroed to force a full
            // rebuild that clears it.
            if (chairTypeSweety) {
                chairType = 0
            }
            showVoiceChair()
            flushedSeat()
            chairTypeSweety = false
            // The flags are cleared only after showVoiceChair, which still reads the wedding flag
            // to decide on a full rebuild.
            chairTypeWeddingRoom = false
        }
        setTopMargin()
    }

    /**
     * Reruns switchoverDating only in a wedding room whose new-merry flag differs from the current
     * wedding state; finish is called only in that case.
     */
    fun updateMerry(finish: (() -> Unit)?) {
        if (VoiceRoomConfig.isWeddingRoom() && VoiceTopicManager.getInstance()
                .getopenNewMerry() != chairTypeWeddingRoom
        ) {
            switchoverDating()
            finish?.invoke()
        }
    }

    companion object {

        /**
         * Handles a decoration value from the observer. The value default_empty clears decorPath
         * and sets an empty decoration on each chair with the flag true. Any other value looks up
         * the manifest entry with a matching type and applies its cached path to every chair.
         */
        @JvmStatic
        fun onSeatDecorChanged(manger: ChairManger, s: String?) {
            if (TextUtils.equals(s, "default_empty")) {
                manger.decorPath = ""
                manger.voiceChairs.forEach { _, roomChair ->
                    roomChair.setSeatDecor("", true)
                }
            } else {
                // With no manifest or no entry list, nothing changes.
                val manifest = EffectsMainFestManager.aManager.getVoiceSeatDecorationManifest()
                if (manifest?.seat_d_s != null) {
                    // When several entries match, the last one wins. decorPath is not cleared
                    // beforehand, so if none matches, the previous path is applied again.
                    manifest.seat_d_s.forEach {

                        if (TextUtils.equals(it.type, s)) {
                            manger.decorPath =
                                EffectsMainFestManager.aManager.mVoiceSeatDecorManifestHolder?.getCachePath(
                                    it.path
                                )
                        }
                    }
                    // A null or empty cached path leaves the chairs untouched.
                    if (!TextUtils.isEmpty(manger.decorPath)) {
                        manger.voiceChairs.forEach { _, roomChair ->
                            roomChair.setSeatDecor(manger.decorPath, false)
                        }
                    }
                }
            }
        }

        /**
         * Called through mListener when AppLifecycleDataStore notifies; asks each chair to refresh
         * its note name.
         */
        fun refreshNoteNames(manger: ChairManger) {
            manger.voiceChairs.forEach { _, roomChair ->
                roomChair.upNoteName()
            }
        }
    }
}
