/*
 * Keeps a snapshot of a voice room's chairs and uses it to seat users again when the seat views
 * are rebuilt. saveChairs copies every key and chair reference from the live SparseArray into
 * savedChairs. The fill, restore and init methods then put new chairs on the views, and for each
 * key whose saved chair is seated they seat the new chair with the saved upSeat, otherwise they
 * reset or decorate it. saveChairs must therefore run on the old array before the new chairs are
 * put, or the snapshot will not match the current seats.
 */
package cybemex.project.voice.dating

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import com.R

import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.element.VoiceChairNew

class DatingUtils {
    /**
     * 用来保存所有的桌位信息
     */
    val savedChairs: SparseArray<RoomChair> = SparseArray()

    private val datingFrameIds: Array<Int> = arrayOf(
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

    private val allMemberIds: Array<Int> = arrayOf(
            R.id.voice_member0, R.id.voice_member1, R.id.voice_member2, R.id.voice_member3, R.id.voice_member4,
            R.id.voice_member5, R.id.voice_member6, R.id.voice_member7, R.id.voice_member8, R.id.voice_member9,
            R.id.voice_member10, R.id.voice_member11, R.id.voice_member12, R.id.voice_member13, R.id.voice_member14,
            R.id.voice_member15, R.id.voice_member16)

    /**
     * Covers the four small member views with keys start to start+3. A seated saved chair is
     * seated again; otherwise savedChairDecor is applied when it is non-empty. Unlike the other
     * builders, this one never calls reset.
     */
    fun fillChairs(voiceChairs: SparseArray<RoomChair>, voiceMainViewUI: View, start: Int, savedChairDecor: String?) {

        var key = start
        for (memberId in smallMemberIds) {
            val memberUI: ViewGroup = voiceMainViewUI.findViewById(memberId)
            val chair = VoiceChairNew(memberUI, key, true)
            voiceChairs.put(key, chair)

            // A key missing from the snapshot gives null, which fails the == true test, so an
            // empty snapshot sends every key to the decor branch.
            val saved = savedChairs[key]
            if (saved?.isSated == true) {
                voiceChairs[key]?.up(saved?.upSeat)
            } else if (!TextUtils.isEmpty(savedChairDecor)) {
                voiceChairs[key]?.setSeatDecor(savedChairDecor, false)
            }
            key++

        }


    }

    fun restoreFirstChair(voiceChairs: SparseArray<RoomChair>, voiceMainViewUI: ViewGroup) {
        voiceChairs.put(0, VoiceChairNew(voiceMainViewUI, 0, true))
        val saved = savedChairs[0]
        if (saved?.isSated == true) {
            voiceChairs[0]?.up(saved?.upSeat)
        } else {
            voiceChairs[0]?.reset()
        }
    }

    /**
     * Builds the dating seats 1..8 on the dating frames; each is restored from the snapshot as
     * restoreFirstChair does for seat 0.
     */
    fun initChairs(voiceChairs: SparseArray<RoomChair>, contentView: View) {
        datingFrameIds.forEachIndexed { index, frameId ->
            putRestoredChair(voiceChairs, contentView.findViewById(frameId), index + 1)
        }
    }

    /**
     * Builds the wedding seats 0..16 on the member views of the merry layout, restored the same way.
     */
    fun initMerryChairs(voiceChairs: SparseArray<RoomChair>, merryView: View) {
        allMemberIds.forEachIndexed { key, memberId ->
            putRestoredChair(voiceChairs, merryView.findViewById(memberId), key)
        }
    }

    /**
     * Shared by initChairs and initMerryChairs. The new chair replaces the entry and is then
     * either seated from the snapshot or reset; with an empty snapshot, every key is reset.
     */
    private fun putRestoredChair(voiceChairs: SparseArray<RoomChair>, chairView: ViewGroup, key: Int) {
        voiceChairs.put(key, VoiceChairNew(chairView, key, true))
        val saved = savedChairs[key]
        if (saved?.isSated == true) {
            voiceChairs[key]?.up(saved?.upSeat)
        } else {
            voiceChairs[key]?.reset()
        }
    }

    fun saveChairs(voiceChairs: SparseArray<RoomChair>) {
        // Cleared first so keys missing from the live array do not survive from an earlier save.
        // The values stored are the same chair objects, not copies, so the snapshot reflects later
        // changes made to those objects.
        savedChairs.clear()
        val size = voiceChairs.size()
        for (index in 0 until size) {
            savedChairs.put(voiceChairs.keyAt(index), voiceChairs.valueAt(index))
        }
    }
}
