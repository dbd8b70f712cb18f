/*
 * Builds placeholder chairs for a voice room's seat views and registers them in a shared
 * SparseArray keyed by seat number. The companion's resetBlankChair puts a blank chair on seat 0
 * and resets it. fillBlankChairs creates blank chairs on the four small member views, starting at
 * a key the caller chooses, so the caller decides where these seats fall in the seat numbering.
 */
package cybemex.project.voice.dating

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import com.R

import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.element.VoiceBlankChairNew

class DatingBlankUtils {
    companion object {
        /**
         * Any chair already under key 0 is replaced, not updated, and reset runs on the new object
         * right after it is put.
         */
        fun resetBlankChair(voiceChairs: SparseArray<RoomChair>, voiceMainViewUI: ViewGroup) {
            voiceChairs.put(0, VoiceBlankChairNew(voiceMainViewUI, 0, false))
            voiceChairs[0]?.reset()
        }
    }

    val datingFrameIds: Array<Int> = arrayOf(
            R.id.fl_voice_dating_1,
            R.id.fl_voice_dating_2,
            R.id.fl_voice_dating_3,
            R.id.fl_voice_dating_4,
            R.id.fl_voice_dating_5,
            R.id.fl_voice_dating_6,
            R.id.fl_voice_dating_7,
            R.id.fl_voice_dating_8)

    private val smallMemberIds: Array<Int> = arrayOf(
            R.id.voice_member1,
            R.id.voice_member2,
            R.id.voice_member3,
            R.id.voice_member4)

    val allMemberIds: Array<Int> = arrayOf(
            R.id.voice_member0, R.id.voice_member1, R.id.voice_member2, R.id.voice_member3, R.id.voice_member4,
            R.id.voice_member5, R.id.voice_member6, R.id.voice_member7, R.id.voice_member8, R.id.voice_member9,
            R.id.voice_member10, R.id.voice_member11, R.id.voice_member12, R.id.voice_member13, R.id.voice_member14,
            R.id.voice_member15, R.id.voice_member16)

    fun fillBlankChairs(voiceChairs: SparseArray<RoomChair>, voiceMainViewUI: View, start: Int) {

        // Keys run one after another from start across the four small member views, so start = 5
        // gives seats 5, 6, 7 and 8, and any existing entries under those keys are overwritten.
        var key = start
        for (memberId in smallMemberIds) {
            val memberUI: ViewGroup = voiceMainViewUI.findViewById(memberId)
            val chair = VoiceBlankChairNew(memberUI, key, false)
            voiceChairs.put(key, chair)

            val decor = getSeatDecor(key)
            if (!TextUtils.isEmpty(decor)) {
                voiceChairs[key]?.setSeatDecor(decor, false)
            }
            key++
        }
    }

    private fun getSeatDecor(position: Int): String {
        return ""
    }
}
