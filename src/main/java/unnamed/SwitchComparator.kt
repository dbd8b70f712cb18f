package unnamed


/**
 * Comparator chosen by kind. Each branch casts both arguments to its own type, so passing objects
 * of another type throws ClassCastException.
 */
class SwitchComparator(val kind: Int) : java.util.Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Kinds without a branch of their own, negative ones included, use the last branch.
        return when (kind) {
            4 -> (o1 as cybemex.project.chat.bean.ConversationMsgWrapper).let { first ->
                (o2 as cybemex.project.chat.bean.ConversationMsgWrapper).let { second ->
                    cybemex.project.chat.ConversationMsgAdapter.compareWrappers(first, second)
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
