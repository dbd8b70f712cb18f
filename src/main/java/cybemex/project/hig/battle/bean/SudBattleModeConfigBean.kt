package cybemex.project.hig.battle.bean

import com.google.gson.annotations.SerializedName
import com.mirezo.action.Keepable
import cybemex.project.common.model.EnterRoomResult

data class SudBattleModeConfigBean(
    @SerializedName("game_type")
    val gameType: String? = null,
    @SerializedName("team_id")
    val teamId: String? = null,
    @SerializedName("selected")
    val selected: Selected? = null,
    @SerializedName("modes")
    val modes: List<Mode>? = null,
    @SerializedName("sud_battle_team_olive")
    val sudBattleTeamOlive: EnterRoomResult.RoomServerMessage? = null,
    @SerializedName("open_sud_battle_challenge")
    val openSudBattleChallenge: Boolean = false,
) : Keepable {
    /**
     * Returns null when no mode equals MODE_CLASSIC. If several modes do, only the first one is
     * used. A null subMode, a missing difficulty control or null options all count as "no
     * options".
     */
    fun classicDifficultyList(): List<DifficultyListBean.Difficulty>? {
        val classicMode = modes?.firstOrNull {
            it.mode == Mode.MODE_CLASSIC
        } ?: return null

        val controlOptions = classicMode.subMode
            ?.control(SubMode.KEY_DIFFICULTY)
            ?.options

        if (!controlOptions.isNullOrEmpty()) {
            return controlOptions.map {
                DifficultyListBean.Difficulty(
                    difficulty = it.value,
                    name = it.name ?: DifficultyListBean.LocalizedName(
                        zhHans = it.label,
                        zhHant = it.label
                    ),
                    condition = it.condition,
                    status = if (it.isLocked) {
                        "todo"
                    } else {
                        "finished"
                    }
                )
            }
        }

        // The fallback may itself be null when the classic mode has no difficulties list.
        return classicMode.difficulties
    }

    /**
     * Holds the current choice. mode holds one of the Mode constants, and every number defaults to
     * 0 when its JSON key is absent.
     */
    data class Selected(
        @SerializedName("mode")
        val mode: Int = 0,
        @SerializedName("difficulty")
        val difficulty: Int = 0,
        @SerializedName("level_index")
        val levelIndex: Int = 0,
        @SerializedName("sub_mode")
        val subMode: SubMode? = null
    ) : Keepable

    /**
     * highestUnlockedLevel is a var, so it can be changed after parsing. It is the only mutable
     * field of Mode.
     */
    data class Mode(
        @SerializedName("mode")
        val mode: Int = 0,
        @SerializedName("mode_name")
        val modeName: String? = null,
        @SerializedName("gameplay_name")
        val gameplayName: String? = null,
        @SerializedName("title_color")
        val titleColor: String? = null,
        @SerializedName("level_color")
        val levelColor: List<LevelColor>? = null,
        @SerializedName("sub_mode")
        val subMode: SubMode? = null,
        @SerializedName("difficulties")
        val difficulties: List<DifficultyListBean.Difficulty>? = null,
        @SerializedName("wave_time_range")
        val waveTimeRange: WaveTimeRange? = null,
        @SerializedName("total_level_index")
        val totalLevelIndex: Int = 0,
        @SerializedName("highest_passed_level")
        val highestPassedLevel: Int = 0,
        @SerializedName("highest_unlocked_level")
        var highestUnlockedLevel: Int = 0,
        @SerializedName("levels")
        val levels: List<Level>? = null,
    ) : Keepable {
        /**
         * Only MODE_CLASSIC is used in this file, for the lookup in classicDifficultyList.
         */
        companion object {
            const val MODE_CLASSIC = 1
            const val MODE_CHALLENGE = 2
            const val MODE_GHOST = 3
            const val MODE_ENDLESS = 4
        }
    }

    /**
     * Maps a level or a range of levels to a display color string.
     */
    data class LevelColor(
        @SerializedName("color")
        val color: String? = null,
        @SerializedName("level")
        val level: Int = 0,
        @SerializedName("level_min")
        val levelMin: Int = 0,
        @SerializedName("level_max")
        val levelMax: Int = 0
    ) : Keepable

    /**
     * Gives the bounds of the wave time. Both values default to 0 when absent.
     */
    data class WaveTimeRange(
        @SerializedName("min")
        val min: Int = 0,
        @SerializedName("max")
        val max: Int = 0
    ) : Keepable

    data class Level(
        @SerializedName("level_index")
        val levelIndex: Int = 0,
        @SerializedName("status")
        val status: String? = null
    ) : Keepable {
        /**
         * Only the exact string "finished" counts as passed, so a null or unknown status reads as
         * not passed.
         */
        val isPassed: Boolean
            get() = status == "finished"
    }

    data class SubMode(
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("color")
        val color: String? = null,
        @SerializedName("controls")
        val controls: List<Control>? = null
    ) : Keepable {

        /**
         * Returns the first control whose key matches. It returns null when controls is null or no
         * key matches, and a control with a null key never matches.
         */
        fun control(key: String): Control? {
            return controls?.firstOrNull {
                it.key == key
            }
        }

        /**
         * These are the lookup keys passed to control. Only KEY_DIFFICULTY is used in this file.
         */
        companion object {
            const val KEY_WAVE_TIME = "wave_time"
            const val KEY_LEVEL_INDEX = "level_index"
            const val KEY_DIFFICULTY = "difficulty"
        }
    }

    data class Control(
        @SerializedName("key")
        val key: String? = null,
        @SerializedName("label")
        val label: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("value")
        val value: Int = 0,
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("min")
        val min: Int = 0,
        @SerializedName("max")
        val max: Int = 0,
        @SerializedName("step")
        val step: Int = 0,
        @SerializedName("unit")
        val unit: String? = null,
        @SerializedName("total_level_index")
        val totalLevelIndex: Int = 0,
        @SerializedName("highest_passed_level")
        val highestPassedLevel: Int = 0,
        @SerializedName("highest_unlocked_level")
        val highestUnlockedLevel: Int = 0,
        @SerializedName("options")
        val options: List<Option>? = null,
        @SerializedName("layout")
        val layout: String? = null
    ) : Keepable {
        /**
         * These are the type and layout string values a control can carry. This file does not
         * compare against them.
         */
        companion object {
            const val TYPE_SELECT = "select"
            const val TYPE_SLIDER = "slider"
            const val TYPE_LABEL = "label"
            const val LAYOUT_GRID = "grid"
            const val LAYOUT_LIST = "list"
        }
    }

    data class Option(
        @SerializedName("value")
        val value: Int = 0,
        @SerializedName("label")
        val label: String? = null,
        @SerializedName("short_label")
        val shortLabel: String? = null,
        @SerializedName("name")
        val name: DifficultyListBean.LocalizedName? = null,
        @SerializedName("color")
        val color: String? = null,
        @SerializedName("disabled")
        val disabled: Boolean = false,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("condition")
        val condition: DifficultyListBean.LocalizedName? = null
    ) : Keepable {
        val isLocked: Boolean
            get() = disabled || status == "todo"
    }
}
