/*
 * Routes each LiveData change to one UI update, chosen by the kind fixed at construction. It casts
 * target, extra and the emitted value to the types that branch expects. Kinds 2, 3 and 4 forward a
 * room user item to a guest view, a room info fragment or a title view. Kinds 0 and 1 walk a map
 * of table beans and, on an EightPeopleWarView, bind players and click state and colour connector
 * views; kind 0 also fills score labels. Every other kind renames the music list held by an
 * activity's view model and sets it again. No state exists beyond the three constructor values, so
 * an instance serves only its one kind, and mismatched objects make the casts throw at runtime.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.fmroom.FMRoomInfoFragment
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.fmroom.ui.FMTitleView
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.hig.sud.view.EightPeopleWarView
import cybemex.project.music.activity.MusicListInfoActivity
import cybemex.project.music.dialog.MusicListDialog
import cybemex.project.music.entity.MusicOptionEntity

/**
 * 通用的view观察者
 */
class ViewUpdateObserver(
        //要执行的更新类型
        val kind: Int,
        //观察者持有的对象
        val target: Any?,
        //特殊的数据
        val extra: Any?) : Observer<Any?> {

    /**
     * Runs once per emitted value and returns nothing, so all of its work is side effects on
     * target or extra. The early returns in kinds 0 and 1 only skip the update for that one
     * emission.
     */
    override fun onChanged(value: Any?) {
        // Each Int value matches at most one branch, so branch order has no effect. Kinds 0 to 4
        // are handled explicitly, and any other Int, including a negative one, falls through to
        // the else branch.
        when (kind) {
            2 -> {
                // Nullable cast: a null target passes, but a non-null target of another type
                // throws. With the safe call, a null gv means the arguments are never evaluated,
                // so extra is only cast to a non-null IFMRoomContext when a guest view exists.
                val gv = target as FMGuestView?

                gv?.onUpSeatChanged(extra as IFMRoomContext, value as EnterRoomResult.EnterRoomUserItem?)
            }
            3 -> {
                // Both fragment and extra may be null here and are handed unchanged to the
                // companion function, which decides what a null fragment or view means. The value
                // is also passed on as a nullable user item.
                val fragment = target as FMRoomInfoFragment?

                FMRoomInfoFragment.onMasterItemChanged(fragment, extra as View?, value as EnterRoomResult.EnterRoomUserItem?)
            }
            4 -> {
                // Unlike kinds 2 and 3, this branch takes its view from extra and ignores target
                // entirely; a null extra makes the update a no-op.
                val view = extra as FMTitleView?

                view?.updateButtonsForUser(value as EnterRoomResult.EnterRoomUserItem?)
            }
            // Kind 1 binds with a SudRoomContext. Unlike kind 0 it has no visibility check, so it
            // also binds while the view is GONE.
            1 -> {
                // Non-null casts: a null or mismatched target or extra throws before any binding
                // happens.
                val peopleWarView = target as EightPeopleWarView
                val roomContext = extra as SudRoomContext
                // Only the map's values are read and the keys are ignored. Each value must be a
                // TableInfoChampionshipsBean, or the cast inside the loop throws.
                val bean = value as Map<*, *>?
                //匹配单不存在时不更新
                if (bean == null) {
                    // A null map returns here. An empty map gets past this check, runs the loop
                    // zero times and changes nothing.
                    return
                }
                // Every entry is checked against all the substring tests below. They are separate
                // ifs, not else-ifs, so one table_id can update several slot groups. For example,
                // "1020" contains "10", "02" and "20", so it runs the first, third and fifth
                // groups with the same bean.
                for (entry in bean.entries) {
                    // The entry's value is cast twice, once for table_id and once for champions,
                    // and both refer to the same bean. A null table_id makes every test false, so
                    // that bean updates nothing.
                    val table_id = (entry!!.value as TableInfoChampionshipsBean).table_id
                    val champions = entry.value as TableInfoChampionshipsBean

                    // && binds tighter than ||, so this reads (table_id != null && contains("10"))
                    // || (table_id != null && contains("00")). The null check guards each contains
                    // call separately.
                    if (table_id != null && table_id.contains("10") || table_id != null && table_id.contains("00")) {
                        // First group: players[0] goes to slot 0, players[1] to slot 2, and slot 1
                        // between them gets the click state. Each bean must hold at least two
                        // players, and peopleWarViewS and mView must be set and long enough for
                        // the fixed indices, or the !! and indexing throw.
                        peopleWarView.peopleWarViewS!![0].bindSudPlayer(roomContext, champions.players[0], champions)
                        peopleWarView.peopleWarViewS!![2].bindSudPlayer(roomContext, champions.players[1], champions)
                        // bindSudClickState takes the bean first and the context second, the
                        // reverse order of bindSudPlayer's arguments.
                        peopleWarView.peopleWarViewS!![1].bindSudClickState(champions, roomContext)

                        // The winner test tries players[0] first. If isWinner accepts both
                        // players, only the first player's connectors are coloured.
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            // victoryColors and defaultLineColor are read with !!, so both must be
                            // set before any emission reaches this branch.
                            peopleWarView.mView!![0].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![1].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![2].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![3].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else {
                            // With no winner, all four connectors of the group go back to
                            // defaultLineColor. A winner branch paints only its own pair and
                            // leaves the other pair with whatever colour it already had.
                            peopleWarView.mView!![0].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![1].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![2].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![3].setBackgroundColor(peopleWarView.defaultLineColor!!)
                        }
                    }
                    // Second group: players at slots 5 and 6 and click state at slot 4. Connectors
                    // mView 6-7 light for players[0] and 8-9 for players[1].
                    if (table_id != null && table_id.contains("11") || table_id != null && table_id.contains("01")) {
                        peopleWarView.peopleWarViewS!![5].bindSudPlayer(roomContext, champions.players[0], champions)
                        peopleWarView.peopleWarViewS!![6].bindSudPlayer(roomContext, champions.players[1], champions)
                        peopleWarView.peopleWarViewS!![4].bindSudClickState(champions, roomContext)
                        // set border

                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![6].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![7].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![8].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![9].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else {
                            peopleWarView.mView!![6].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![7].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![8].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![9].setBackgroundColor(peopleWarView.defaultLineColor!!)
                        }
                    }
                    // Third group: players at slots 13 and 14 and click state at 12. Connectors
                    // 17-18 light for players[0] and 19-20 for players[1]. The slot and connector
                    // indices don't follow the order of the tests, so each group's numbers have to
                    // be read as a set.
                    if (table_id != null && table_id.contains("12") || table_id != null && table_id.contains("02")) {
                        peopleWarView.peopleWarViewS!![13].bindSudPlayer(roomContext, champions.players[0], champions)
                        peopleWarView.peopleWarViewS!![14].bindSudPlayer(roomContext, champions.players[1], champions)
                        peopleWarView.peopleWarViewS!![12].bindSudClickState(champions, roomContext)
                        // set border

                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![17].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![18].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![19].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![20].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else {
                            peopleWarView.mView!![17].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![18].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![19].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![20].setBackgroundColor(peopleWarView.defaultLineColor!!)
                        }
                    }

                    // Fourth group: players at slots 10 and 11 and click state at 9. Connectors
                    // 12-13 and 14-15 are used.
                    if (table_id != null && table_id.contains("13") || table_id != null && table_id.contains("03")) {
                        peopleWarView.peopleWarViewS!![10].bindSudPlayer(roomContext, champions.players[0], champions)
                        peopleWarView.peopleWarViewS!![11].bindSudPlayer(roomContext, champions.players[1], champions)
                        peopleWarView.peopleWarViewS!![9].bindSudClickState(champions, roomContext)
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![12].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![13].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![14].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![15].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else {
                            peopleWarView.mView!![12].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![13].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![14].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![15].setBackgroundColor(peopleWarView.defaultLineColor!!)
                        }
                    }
                    // From here on, each group has a single substring test and one connector per
                    // player instead of a pair. Slots 1 and 4 are the click-state slots of the
                    // first two groups and here receive players, so when both beans are present,
                    // the map's iteration order decides which call runs last on those slots.
                    if (table_id != null && table_id.contains("20")) {
                        peopleWarView.peopleWarViewS!![1].bindSudPlayer(roomContext, champions.players[0], champions)
                        peopleWarView.peopleWarViewS!![4].bindSudPlayer(roomContext, champions.players[1], champions)
                        peopleWarView.peopleWarViewS!![3].bindSudClickState(champions, roomContext)
                        // set border

                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            // players[0] lights only mView 4 and players[1] lights only mView 5,
                            // so the reset clears just these two.
                            peopleWarView.mView!![4].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![5].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else {
                            peopleWarView.mView!![4].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![5].setBackgroundColor(peopleWarView.defaultLineColor!!)
                        }
                    }
                    // Players at slots 12 and 9, which are the click-state slots of the third and
                    // fourth groups. The click state goes to slot 8, and the connectors are mView
                    // 16 for players[0] and 11 for players[1].
                    if (table_id != null && table_id.contains("21")) {
                        peopleWarView.peopleWarViewS!![12].bindSudPlayer(roomContext, champions.players[0], champions)
                        peopleWarView.peopleWarViewS!![9].bindSudPlayer(roomContext, champions.players[1], champions)
                        peopleWarView.peopleWarViewS!![8].bindSudClickState(champions, roomContext)
                        // set border

                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![16].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![11].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else {
                            peopleWarView.mView!![16].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![11].setBackgroundColor(peopleWarView.defaultLineColor!!)
                        }
                    }
                    // Players at slots 3 and 8, the click-state slots of the "20" and "21" groups.
                    // The click state goes to slot 7, and the connectors are mView 10 for
                    // players[0] and 21 for players[1].
                    if (table_id != null && table_id.contains("30")) {
                        peopleWarView.peopleWarViewS!![3].bindSudPlayer(roomContext, champions.players[0], champions)
                        peopleWarView.peopleWarViewS!![8].bindSudPlayer(roomContext, champions.players[1], champions)
                        peopleWarView.peopleWarViewS!![7].bindSudClickState(champions, roomContext)
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![10].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![21].setBackgroundColor(peopleWarView.victoryColors!!)
                        } else {
                            peopleWarView.mView!![10].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![21].setBackgroundColor(peopleWarView.defaultLineColor!!)
                        }
                    }
                }
            }
            // Kind 0 repeats kind 1's slot layout using a BountyRoomContext and the bind*Bounty
            // calls, and also fills two score labels per table. It matches four-character
            // substrings instead of two-character ones.
            0 -> {
                val peopleWarView = target as EightPeopleWarView
                val roomContext = extra as BountyRoomContext
                val bean = value as Map<*, *>?
                //视图不可见或者匹配单不存在时不更新
                if (peopleWarView.visibility == View.GONE || bean == null) {
                    // Visibility is compared only with GONE, so an INVISIBLE view is still
                    // updated.
                    return
                }
                // As in kind 1, the tests are independent ifs. An id such as "50001" contains both
                // "5000" and "5001" and updates both groups. When two beans touch the same slot,
                // the map's iteration order decides which one writes last.
                for (entry in bean.entries) {
                    val table_id = (entry!!.value as TableInfoChampionshipsBean).table_id
                    val champions = entry.value as TableInfoChampionshipsBean

                    // Same slots and connectors as kind 1's first group: players at 0 and 2, click
                    // state at 1, connectors 0-1 and 2-3. The score labels use indices 0 and 1.
                    if (table_id != null && table_id.contains("5000")) {
                        peopleWarView.peopleWarViewS!![0].bindBountyPlayer(roomContext, champions.players[0], champions, true)
                        peopleWarView.peopleWarViewS!![2].bindBountyPlayer(roomContext, champions.players[1], champions, true)
                        peopleWarView.peopleWarViewS!![1].bindBountyClickState(champions, roomContext)
                        // getOrElse returns the label at this index if scoreView has one.
                        // Otherwise it builds a new TextView on the view's context that is
                        // attached nowhere, so a short scoreView makes the text and colour updates
                        // below have no visible effect instead of throwing.
                        val scoreA = peopleWarView.scoreView.getOrElse(0) { TextView(peopleWarView.context) }
                        val scoreB = peopleWarView.scoreView.getOrElse(1) { TextView(peopleWarView.context) }
                        // Both labels are made visible on every matched update; nothing in this
                        // method hides them again.
                        scoreA.visibility = View.VISIBLE
                        scoreB.visibility = View.VISIBLE
                        // pk_score is passed with 0 for scoreA and 1 for scoreB, and every group
                        // uses this same pair of indices.
                        CommonHelper.setListItemText(champions.pk_score, 0, scoreA)
                        CommonHelper.setListItemText(champions.pk_score, 1, scoreB)
                        // set border
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![0].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![1].setBackgroundColor(peopleWarView.victoryColors!!)
                            // setScoreColors gets 0 when players[0] wins, 1 when players[1] wins
                            // and 2 when neither does, always together with both labels.
                            peopleWarView.setScoreColors(0, scoreA, scoreB)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![2].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![3].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(1, scoreA, scoreB)
                        } else {
                            peopleWarView.mView!![0].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![1].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![2].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![3].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            // With no winner, both connector pairs are reset and setScoreColors
                            // gets 2.
                            peopleWarView.setScoreColors(2, scoreA, scoreB)
                        }
                    }
                    // Matches kind 1's second group: players at 5 and 6, click state at 4,
                    // connectors 6-7 and 8-9.
                    if (table_id != null && table_id.contains("5001")) {
                        peopleWarView.peopleWarViewS!![5].bindBountyPlayer(roomContext, champions.players[0], champions, true)
                        peopleWarView.peopleWarViewS!![6].bindBountyPlayer(roomContext, champions.players[1], champions, true)
                        peopleWarView.peopleWarViewS!![4].bindBountyClickState(champions, roomContext)
                        // Label indices per group don't follow slot order: 0-1, 4-5, 12-13, 9-10,
                        // 2-3, then 11 with 8, then 6-7.
                        val scoreA = peopleWarView.scoreView.getOrElse(4) { TextView(peopleWarView.context) }
                        val scoreB = peopleWarView.scoreView.getOrElse(5) { TextView(peopleWarView.context) }
                        scoreA.visibility = View.VISIBLE
                        scoreB.visibility = View.VISIBLE
                        CommonHelper.setListItemText(champions.pk_score, 0, scoreA)
                        CommonHelper.setListItemText(champions.pk_score, 1, scoreB)
                        // set border
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![6].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![7].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(0, scoreA, scoreB)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![8].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![9].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(1, scoreA, scoreB)
                        } else {
                            peopleWarView.mView!![6].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![7].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![8].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![9].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.setScoreColors(2, scoreA, scoreB)
                        }
                    }
                    // Matches kind 1's third group: players at 13 and 14, click state at 12,
                    // connectors 17-18 and 19-20, labels 12 and 13.
                    if (table_id != null && table_id.contains("5002")) {
                        peopleWarView.peopleWarViewS!![13].bindBountyPlayer(roomContext, champions.players[0], champions, true)
                        peopleWarView.peopleWarViewS!![14].bindBountyPlayer(roomContext, champions.players[1], champions, true)
                        peopleWarView.peopleWarViewS!![12].bindBountyClickState(champions, roomContext)
                        val scoreA = peopleWarView.scoreView.getOrElse(12) { TextView(peopleWarView.context) }
                        val scoreB = peopleWarView.scoreView.getOrElse(13) { TextView(peopleWarView.context) }
                        scoreA.visibility = View.VISIBLE
                        scoreB.visibility = View.VISIBLE
                        CommonHelper.setListItemText(champions.pk_score, 0, scoreA)
                        CommonHelper.setListItemText(champions.pk_score, 1, scoreB)
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![17].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![18].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(0, scoreA, scoreB)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![19].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![20].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(1, scoreA, scoreB)
                        } else {
                            peopleWarView.mView!![17].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![18].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![19].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![20].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.setScoreColors(2, scoreA, scoreB)
                        }
                    }

                    // Matches kind 1's fourth group: players at 10 and 11, click state at 9,
                    // connectors 12-13 and 14-15, labels 9 and 10.
                    if (table_id != null && table_id.contains("5003")) {
                        peopleWarView.peopleWarViewS!![10].bindBountyPlayer(roomContext, champions.players[0], champions, true)
                        peopleWarView.peopleWarViewS!![11].bindBountyPlayer(roomContext, champions.players[1], champions, true)
                        peopleWarView.peopleWarViewS!![9].bindBountyClickState(champions, roomContext)
                        val scoreA = peopleWarView.scoreView.getOrElse(9) { TextView(peopleWarView.context) }
                        val scoreB = peopleWarView.scoreView.getOrElse(10) { TextView(peopleWarView.context) }
                        scoreA.visibility = View.VISIBLE
                        scoreB.visibility = View.VISIBLE
                        CommonHelper.setListItemText(champions.pk_score, 0, scoreA)
                        CommonHelper.setListItemText(champions.pk_score, 1, scoreB)
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![12].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![13].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(0, scoreA, scoreB)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![14].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.mView!![15].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(1, scoreA, scoreB)
                        } else {
                            peopleWarView.mView!![12].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![13].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![14].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![15].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.setScoreColors(2, scoreA, scoreB)
                        }
                    }
                    // As in kind 1's "20" group, players bind to slots 1 and 4, which are the
                    // click-state slots of the "5000" and "5001" groups. The click state goes to
                    // 3, with labels 2 and 3.
                    if (table_id != null && table_id.contains("6000")) {
                        peopleWarView.peopleWarViewS!![1].bindBountyPlayer(roomContext, champions.players[0], champions, true)
                        peopleWarView.peopleWarViewS!![4].bindBountyPlayer(roomContext, champions.players[1], champions, true)
                        peopleWarView.peopleWarViewS!![3].bindBountyClickState(champions, roomContext)
                        val scoreA = peopleWarView.scoreView.getOrElse(2) { TextView(peopleWarView.context) }
                        val scoreB = peopleWarView.scoreView.getOrElse(3) { TextView(peopleWarView.context) }
                        scoreA.visibility = View.VISIBLE
                        scoreB.visibility = View.VISIBLE
                        CommonHelper.setListItemText(champions.pk_score, 0, scoreA)
                        CommonHelper.setListItemText(champions.pk_score, 1, scoreB)
                        // set border
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            // There is one connector per player here, mView 4 or 5, but
                            // setScoreColors still gets 0, 1 or 2 as in the paired groups.
                            peopleWarView.mView!![4].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(0, scoreA, scoreB)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![5].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(1, scoreA, scoreB)
                        } else {
                            peopleWarView.mView!![4].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![5].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.setScoreColors(2, scoreA, scoreB)
                        }
                    }
                    if (table_id != null && table_id.contains("6001")) {
                        peopleWarView.peopleWarViewS!![12].bindBountyPlayer(roomContext, champions.players[0], champions, true)
                        peopleWarView.peopleWarViewS!![9].bindBountyPlayer(roomContext, champions.players[1], champions, true)
                        peopleWarView.peopleWarViewS!![8].bindBountyClickState(champions, roomContext)
                        // Here scoreA is label 11 and scoreB is label 8, the only group whose
                        // first label has the higher index.
                        val scoreA = peopleWarView.scoreView.getOrElse(11) { TextView(peopleWarView.context) }
                        val scoreB = peopleWarView.scoreView.getOrElse(8) { TextView(peopleWarView.context) }
                        scoreA.visibility = View.VISIBLE
                        scoreB.visibility = View.VISIBLE
                        CommonHelper.setListItemText(champions.pk_score, 0, scoreA)
                        CommonHelper.setListItemText(champions.pk_score, 1, scoreB)
                        // set border
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![16].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(0, scoreA, scoreB)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![11].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(1, scoreA, scoreB)
                        } else {
                            peopleWarView.mView!![16].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![11].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.setScoreColors(2, scoreA, scoreB)
                        }
                    }
                    // Players at slots 3 and 8, the click-state slots of the "6000" and "6001"
                    // groups. The click state goes to 7, the connectors are mView 10 and 21, and
                    // the labels are 6 and 7.
                    if (table_id != null && table_id.contains("7000")) {
                        peopleWarView.peopleWarViewS!![3].bindBountyPlayer(roomContext, champions.players[0], champions, true)
                        peopleWarView.peopleWarViewS!![8].bindBountyPlayer(roomContext, champions.players[1], champions, true)
                        peopleWarView.peopleWarViewS!![7].bindBountyClickState(champions, roomContext)
                        val scoreA = peopleWarView.scoreView.getOrElse(6) { TextView(peopleWarView.context) }
                        val scoreB = peopleWarView.scoreView.getOrElse(7) { TextView(peopleWarView.context) }
                        scoreA.visibility = View.VISIBLE
                        scoreB.visibility = View.VISIBLE
                        CommonHelper.setListItemText(champions.pk_score, 0, scoreA)
                        CommonHelper.setListItemText(champions.pk_score, 1, scoreB)
                        // set border
                        if (peopleWarView.isWinner(champions.players[0], champions.winner)) {
                            peopleWarView.mView!![10].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(0, scoreA, scoreB)
                        } else if (peopleWarView.isWinner(champions.players[1], champions.winner)) {
                            peopleWarView.mView!![21].setBackgroundColor(peopleWarView.victoryColors!!)
                            peopleWarView.setScoreColors(1, scoreA, scoreB)
                        } else {
                            peopleWarView.mView!![10].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.mView!![21].setBackgroundColor(peopleWarView.defaultLineColor!!)
                            peopleWarView.setScoreColors(2, scoreA, scoreB)
                        }
                    }
                }
            }
            else -> {
                // Every kind not listed above lands here. target must be a MusicListInfoActivity
                // and extra a MusicListDialog, both non-null, or the casts throw.
                val activity = target as MusicListInfoActivity
                val name = extra as MusicListDialog
                // A non-null value of another type throws at this cast. The new name comes from
                // the dialog's getListName, not from the emitted value. apply returns the LiveData
                // itself, so setValue is called on it with the instance it already holds. LiveData
                // notifies its observers on every setValue even when the reference is unchanged,
                // and setValue must run on the main thread.
                val result = value as MusicOptionEntity?

                activity.viewModel.musicListInfoLiveData.apply {
                    // This renames the current list info in place. When the LiveData holds null,
                    // nothing is renamed, but null is still set again.
                    this.value?.name = name.getListName()
                }.setValue(activity.viewModel.musicListInfoLiveData.value)
            }
        }

    }
}
