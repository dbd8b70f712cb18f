/*
 * Packs many unrelated orderings into one Comparator<Any>, with kind choosing which type both
 * arguments are cast to and how they are compared. Each branch casts both o1 and o2, so objects of
 * another type throw ClassCastException. Some branches compare fields directly with subtraction or
 * compareTo, and others pass the pair to a static helper. Several branches share a rule: kinds 0,
 * 5 and 11 put null timestamps first and then the latest first, and kinds 13 to 15, 28 and the
 * default sort by ascending position.
 */
package unnamed

import kotlin.math.sign

class SwitchComparator(val kind: Int) : java.util.Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (kind) {
            // Kind 0 wraps the kind 5 rule in CrashShield. While ANRHandler is flagged as
            // crashing, every pair compares equal. Any throwable is reported to the handler and
            // also gives 0.
            0 -> (o1 as com.facebook.internal.instrument.InstrumentData).let { first ->
                (o2 as com.facebook.internal.instrument.InstrumentData).let { second ->
                    (com.facebook.internal.instrument.anrreport.ANRHandler).let { anrReport ->
                        if (com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(com.facebook.internal.instrument.anrreport.ANRHandler::class.java)) 0 else
                            try {
                                // A null first.g gives -1, or 0 when second.g is also null.
                                if ((first.g == null)) (if ((second.g == null)) 0 else -1) else {
                                    // When both are non-null, second is compared to first, which
                                    // reverses the order. Timestamps 100 and 200 give
                                    // 200.compareTo(100) = 1, so the 200 entry sorts first.
                                    if ((second.g == null)) 1 else {
                                        (second.g)!!.compareTo((first.g)!!)
                                    }
                                }
                            } catch (t: Throwable) {
                                // The exception is swallowed after reporting, so a sort using kind
                                // 0 never fails here.
                                com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(t, com.facebook.internal.instrument.anrreport.ANRHandler::class.java)
                                0
                            }
                    }
                }
            }
            // Descending by height, as o2 minus o1. For heights 720 and 1080 the result is 1080 - 720
            // = 360 > 0, so 1080 comes first.
            1 -> (o1 as com.google.android.exoplayer2.Format).let { selectedFormat ->
                (o2 as com.google.android.exoplayer2.Format).let { format ->
                    ((format.height)).minus((selectedFormat.height))
                }
            }
            // Ascending by priority. Equal priorities are ordered by serviceLocation.
            2 -> (o1 as com.google.android.exoplayer2.source.dash.manifest.BaseUrl).let { first ->
                (o2 as com.google.android.exoplayer2.source.dash.manifest.BaseUrl).let { second ->
                    first.priority.compareTo((second.priority)).let { result ->
                        if (result == 0) first.serviceLocation.compareTo((second.serviceLocation)) else result
                    }
                }
            }
            // Kind 3's result comes from ByteArrayPool.a, called with the two arrays in their
            // given order.
            3 -> (o1 as kotlin.ByteArray).let { first ->
                (o2 as kotlin.ByteArray).let { second ->
                    com.reyun.solar.engine.network.toolbox.ByteArrayPool.a(first, second)
                }
            }
            // Kind 4's order is whatever ConversationMsgAdapter.compareWrappers returns for first
            // and second.
            4 -> (o1 as cybemex.project.chat.bean.ConversationMsgWrapper).let { first ->
                (o2 as cybemex.project.chat.bean.ConversationMsgWrapper).let { second ->
                    cybemex.project.chat.ConversationMsgAdapter.compareWrappers(first, second)
                }
            }
            // Kind 5 is kind 0's rule without the crash guard, so an exception from reading g
            // reaches the caller.
            5 -> (o1 as com.facebook.internal.instrument.InstrumentData).let { first ->
                (o2 as com.facebook.internal.instrument.InstrumentData).let { second ->
                    if ((first.g == null)) (if ((second.g == null)) 0 else -1) else {
                        // Both set: a first of 300 against a second of 100 gives
                        // 100.compareTo(300) = -1, so 300 comes first.
                        if ((second.g == null)) 1 else {
                            (second.g)!!.compareTo((first.g)!!)
                        }
                    }
                }
            }
            // Kinds 6 and 7 pass the File pair, in argument order, to
            // CrashlyticsReportPersistence.d and .c respectively.
            6 -> (o1 as java.io.File).let { f1 ->
                (o2 as java.io.File).let { f2 ->
                    com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence.d(f1, f2)
                }
            }
            7 -> (o1 as java.io.File).let { f1 ->
                (o2 as java.io.File).let { f2 ->
                    com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence.c(f1, f2)
                }
            }
            // Kind 8 sorts ascending by difference, apart from the -1 special case.
            8 -> (o1 as kotlin.Int).let { first ->
                (o2 as kotlin.Int).let { second ->
                    com.google.android.exoplayer2.trackselection.DefaultTrackSelector::class.let { other ->
                        // -1 sorts before every other value
                        if ((first == -1)) {
                            if ((second == -1)) 0 else -1
                        } else {
                            // For 4 against -1 the result is 1, so -1 still comes first. For 4
                            // against 9 it is 4 - 9 = -5.
                            if ((second == -1)) 1 else (first - second)
                        }
                    }
                }
            }
            // Kind 9 reports every pair as equal, so a stable sort leaves the input order as it
            // was.
            9 -> (o1 as kotlin.Int).let { first ->
                (o2 as kotlin.Int).let { second ->
                    com.google.android.exoplayer2.trackselection.DefaultTrackSelector::class.let { fn ->
                        0
                    }
                }
            }
            // Kind 10's result is whatever GiftAnimationEventHandler.comparePriority returns for
            // the two ints.
            10 -> (o1 as kotlin.Int).let { p1 ->
                (o2 as kotlin.Int).let { p2 ->
                    cybemex.project.common.effect.EffectsTaskManager.GiftAnimationEventHandler.comparePriority(p1, p2)
                }
            }
            // Same rule as kind 0, but on c: null first, then descending.
            11 -> (o1 as com.facebook.internal.instrument.errorreport.ErrorReportData).let { first ->
                (o2 as com.facebook.internal.instrument.errorreport.ErrorReportData).let { second ->
                    val f = first
                    // A null c on first against a c of 50 gives -1, so the entry with no timestamp
                    // comes first.
                    if ((f.c == null)) (if ((second.c == null)) 0 else -1) else {
                        if ((second.c == null)) 1 else {
                            (second.c)!!.compareTo((f.c)!!)
                        }
                    }
                }
            }
            // Sorts 2 and 5 give 2 - 5 = -3, so the tab with sort 2 is placed before the other.
            12 -> (o1 as cybemex.project.common.exhibition.TabHolder).let { first ->
                (o2 as cybemex.project.common.exhibition.TabHolder).let { second ->
                    first.sort - second.sort // ExhibitionsFragment's tab order: ascending sort
                }
            }
            // Sorts by ascending position, as do kinds 14, 15, 28 and the default branch.
            // Positions 1 and 4 give -3, so position 1 comes first.
            13 -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    (cybemex.project.fmroom.FMSendGiftActivity.DEFAULT_INDEX).let { flag ->
                        ((first.position)).minus((second.position))
                    }
                }
            }
            14 -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    (cybemex.project.fmroom.FMSendGiftActivity.DEFAULT_INDEX).let { flag ->
                        ((first.position)).minus((second.position))
                    }
                }
            }
            15 -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    (cybemex.project.fmroom.FMSendGiftActivity.DEFAULT_INDEX).let { flag ->
                        ((first.position)).minus((second.position))
                    }
                }
            }
            // Kinds 16 to 19 each pass the member pair to a different FamilyMembersAdapter helper,
            // which decides the field and direction.
            16 -> (o1 as cybemex.project.common.family.model.FamilyMemberInfo).let { first ->
                (o2 as cybemex.project.common.family.model.FamilyMemberInfo).let { second ->
                    com.cybemex.family.adapter.FamilyMembersAdapter.compareActivePointDesc(first, second)
                }
            }
            17 -> (o1 as cybemex.project.common.family.model.FamilyMemberInfo).let { first ->
                (o2 as cybemex.project.common.family.model.FamilyMemberInfo).let { second ->
                    com.cybemex.family.adapter.FamilyMembersAdapter.compareWeekActivePointDesc(first, second)
                }
            }
            18 -> (o1 as cybemex.project.common.family.model.FamilyMemberInfo).let { first ->
                (o2 as cybemex.project.common.family.model.FamilyMemberInfo).let { second ->
                    com.cybemex.family.adapter.FamilyMembersAdapter.compareActivePointAsc(first, second)
                }
            }
            19 -> (o1 as cybemex.project.common.family.model.FamilyMemberInfo).let { first ->
                (o2 as cybemex.project.common.family.model.FamilyMemberInfo).let { second ->
                    com.cybemex.family.adapter.FamilyMembersAdapter.compareWeekActivePointAsc(first, second)
                }
            }
            // Kind 20 sorts by descending audio_role. Roles 1 and 3 give 3 - 1 = 2, so the role-3
            // user comes first.
            20 -> (o1 as cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem).let { first ->
                (o2 as cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem).let { second ->
                    (cybemex.project.fmroom.FmMicPermissionActivity.DEFAULT_FLAG).let { flag ->
                        ((second.audio_role)).minus((first.audio_role))
                    }
                }
            }
            // Kind 21's order is whatever FriendListManager.compareFriendItems returns.
            21 -> (o1 as cybemex.project.common.model.FriendItem).let { first ->
                (o2 as cybemex.project.common.model.FriendItem).let { second ->
                    cybemex.project.common.utils.FriendListManager.compareFriendItems(first, second)
                }
            }
            // Kind 22 ranks handlers by two flags, G first and then H, and uses F only to break
            // ties within a flag.
            22 -> (o1 as com.swmansion.gesturehandler.core.GestureHandler).let { firstHandler ->
                (o2 as com.swmansion.gesturehandler.core.GestureHandler).let { secondHandler ->
                    (com.swmansion.gesturehandler.core.GestureHandlerOrchestrator.m).let { comparator ->
                        val second = secondHandler
                        val first = firstHandler
                        // When both have G, or both have H, the larger F comes first and only the
                        // sign is returned. A first F of 2 against a second F of 5 gives sign(5 -
                        // 2) = 1.
                        if ((((first.G) && (second.G)) || (((first.H) && (second.H))))) {
                            ((second.F)).minus((first.F)).sign
                        } else {
                            // Otherwise a handler with G goes before one without. If neither
                            // decides, one with H goes before one without, and handlers with
                            // neither flag tie at 0.
                            if ((first.G)) -1 else {
                                if ((second.G)) 1 else {
                                    if ((first.H)) -1 else {
                                        if ((second.H)) 1 else 0
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Kinds 23, 24 and 25 return whatever the named helper in GooglePayManager,
            // LobbyScoreRankDialog or NativeJSModule gives for the pair.
            23 -> (o1 as cybemex.project.common.pay.google.GooglePayManager.PayOrderHolder).let { first ->
                (o2 as cybemex.project.common.pay.google.GooglePayManager.PayOrderHolder).let { second ->
                    cybemex.project.common.pay.google.GooglePayManager.compareByPurchaseTime(first, second)
                }
            }
            24 -> (o1 as cybemex.project.voice.lobby.data.GameMiNiReecords.MiNiGameData).let { first ->
                (o2 as cybemex.project.voice.lobby.data.GameMiNiReecords.MiNiGameData).let { second ->
                    cybemex.project.voice.lobby.dialog.LobbyScoreRankDialog.compareByLastPlayed(first, second)
                }
            }
            25 -> (o1 as cybemex.project.common.union.UnifiedBridgeModel.RNRecordMusicBean).let { first ->
                (o2 as cybemex.project.common.union.UnifiedBridgeModel.RNRecordMusicBean).let { second ->
                    cybemex.project.common.bridge.channel.NativeJSModule.compareByCreateTimeDesc(first, second)
                }
            }
            // The subtraction is second minus first, so sorts 2 and 7 give 5 and the sort-7 gift
            // is placed first. Kind 27 does the same for medals.
            26 -> (o1 as cybemex.project.common.model.UserInfoResult.GiftItem).let { first ->
                (o2 as cybemex.project.common.model.UserInfoResult.GiftItem).let { second ->
                    second.sort - first.sort // PersonalInfoActivity's gift list: highest sort first
                }
            }
            27 -> (o1 as cybemex.project.common.model.GiftRecordMedalResult.MedalItem).let { first ->
                (o2 as cybemex.project.common.model.GiftRecordMedalResult.MedalItem).let { second ->
                    second.sort - first.sort // PersonalInfoActivity's medal records: highest sort first
                }
            }
            28 -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    (com.cybemex.room_robsing.RobSingSendGiftActivity.defaultFlag).let { default ->
                        ((first.position)).minus((second.position))
                    }
                }
            }
            else -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    (com.cybemex.room_robsing.RobSingSendGiftActivity.defaultFlag).let { flag ->
                        ((first.position)).minus((second.position))
                    }
                }
            }
        }
    }
}

/**
 * The served SDK keeps the report timestamp (g in kinds 0 and 5, c in kind 11) private; these read
 * it by name.
 */
internal val com.facebook.internal.instrument.InstrumentData.g: Long?
    get() = javaClass.getDeclaredField("timestamp").apply { isAccessible = true }.get(this) as Long?

internal val com.facebook.internal.instrument.errorreport.ErrorReportData.c: Long?
    get() = javaClass.getDeclaredField("timestamp").apply { isAccessible = true }.get(this) as Long?
