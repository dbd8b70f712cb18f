package unnamed

import kotlin.math.sign

/**
 * Comparator chosen by kind. Each branch casts both arguments to its own type, so passing objects
 * of another type throws ClassCastException.
 */
class SwitchComparator(val kind: Int) : java.util.Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Kinds without a branch of their own, negative ones included, use the last branch.
        return when (kind) {
            // Entries with a null g sort first. Non-null g values are ordered descending, because
            // the second is compared to the first.
            0 -> (o1 as com.facebook.internal.instrument.InstrumentData).let { first ->
                (o2 as com.facebook.internal.instrument.InstrumentData).let { second ->
                    (com.facebook.internal.instrument.anrreport.ANRHandler.a).let { anrReport ->
                        if (com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(com.facebook.internal.instrument.anrreport.ANRHandler::class.java)) 0 else
                            try {
                                // A null first.g gives -1 even when second.g is also null, so two
                                // null entries never compare equal.
                                if ((first.g == null)) -1 else {
                                    if ((second.g == null)) 1 else {
                                        (second.g)!!.compareTo((first.g)!!)
                                    }
                                }
                            } catch (t: Throwable) {
                                // If the comparison throws, the throwable goes to
                                // CrashShieldHandler.a and the pair counts as equal instead of
                                // ending the sort.
                                com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(t, com.facebook.internal.instrument.anrreport.ANRHandler::class.java)
                                0
                            }
                    }
                }
            }
            // Descending by h, as o2 minus o1. For h values 720 and 1080 the result is 1080 - 720
            // = 360 > 0, so 1080 comes first.
            1 -> (o1 as com.google.android.exoplayer2.Format).let { selectedFormat ->
                (o2 as com.google.android.exoplayer2.Format).let { format ->
                    ((format.h)).minus((selectedFormat.h))
                }
            }
            // Ascending by c. Equal c values are ordered by b.
            2 -> (o1 as com.google.android.exoplayer2.source.dash.manifest.BaseUrl).let { first ->
                (o2 as com.google.android.exoplayer2.source.dash.manifest.BaseUrl).let { second ->
                    first.c.compareTo((second.c)).let { result ->
                        if (result == 0) first.b.compareTo((second.b)) else result
                    }
                }
            }
            3 -> (o1 as kotlin.ByteArray).let { first ->
                (o2 as kotlin.ByteArray).let { second ->
                    com.reyun.solar.engine.network.toolbox.ByteArrayPool.a(first, second)
                }
            }
            4 -> (o1 as cybemex.project.chat.bean.ConversationMsgWrapper).let { first ->
                (o2 as cybemex.project.chat.bean.ConversationMsgWrapper).let { second ->
                    cybemex.project.chat.ConversationMsgAdapter.compareWrappers(first, second)
                }
            }
            // Same ordering as kind 0, but with no CrashShieldHandler check or catch, so
            // exceptions reach the caller.
            5 -> (o1 as com.facebook.internal.instrument.InstrumentData).let { first ->
                (o2 as com.facebook.internal.instrument.InstrumentData).let { second ->
                    if ((first.g == null)) -1 else {
                        if ((second.g == null)) 1 else {
                            (second.g)!!.compareTo((first.g)!!)
                        }
                    }
                }
            }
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
            8 -> (o1 as kotlin.Int).let { first ->
                (o2 as kotlin.Int).let { second ->
                    com.google.android.exoplayer2.trackselection.DefaultTrackSelector.j.let { other ->
                        // -1 sorts before every other value
                        if ((first == -1)) {
                            // Two -1 values are equal.
                            if ((second == -1)) 0 else -1
                        } else {
                            // Non-negative values sort ascending by difference. For example, 3
                            // against 5 gives -2.
                            if ((second == -1)) 1 else (first - second)
                        }
                    }
                }
            }
            // Every pair is equal, so a stable sort keeps the input order.
            9 -> (o1 as kotlin.Int).let { first ->
                (o2 as kotlin.Int).let { second ->
                    com.google.android.exoplayer2.trackselection.DefaultTrackSelector.j.let { fn ->
                        0
                    }
                }
            }
            10 -> (o1 as kotlin.Int).let { p1 ->
                (o2 as kotlin.Int).let { p2 ->
                    cybemex.project.common.effect.EffectsTaskManager.GiftAnimationEventHandler.comparePriority(p1, p2)
                }
            }
            // Kinds 13, 14, 15, 28 and the last branch all sort ascending by position. For
            // positions 2 and 5 the result is -3.
            13 -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    ((first.position)).minus((second.position))
                }
            }
            14 -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    ((first.position)).minus((second.position))
                }
            }
            15 -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    ((first.position)).minus((second.position))
                }
            }
            // Descending by audio_role, as second minus first.
            20 -> (o1 as cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem).let { first ->
                (o2 as cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem).let { second ->
                    ((second.audio_role)).minus((first.audio_role))
                }
            }
            28 -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    ((first.position)).minus((second.position))
                }
            }
            else -> (o1 as cybemex.project.voice.model.UserDisplayModel).let { first ->
                (o2 as cybemex.project.voice.model.UserDisplayModel).let { second ->
                    ((first.position)).minus((second.position))
                }
            }
        }
    }
}
