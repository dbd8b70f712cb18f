package cybemex.project.view.ait

import android.text.Editable
import android.text.TextWatcher
import cybemex.project.common.model.FriendItem

/**
 * Keeps the mentions ("@name ") of an input in step with its text: text typed before a mention
 * moves it, deleting into a mention removes all of it, and the mentioned users' ids go along
 * with the message. type tells the input it serves (0 the room's input).
 */
class AitManager @JvmOverloads constructor(val type: Int = 0) : TextWatcher {

    var isBelowCenter = true
    var isAddLocationSymbol = true
    /**
     * The cursor position of the input, as the last change left it.
     */
    var curPos = 0

    @set:JvmName("assignAitContactsModel")
    var aitContactsModel: AitContactsModel? = AitContactsModel()

    @set:JvmName("assignTextChangeListener")
    var textChangeListener: AitTextChangeListener? = null

    /**
     * Set while this manager changes the text itself, so the change is not taken for typing.
     */
    private var ignoreChange = false
    private val pendingDeletes = ArrayList<IntArray>()

    fun setAitContactsModel(model: AitContactsModel?) {
        aitContactsModel = model
    }

    fun setTextChangeListener(listener: AitTextChangeListener?) {
        textChangeListener = listener
    }

    /**
     * The ids of the users still mentioned in the text.
     */
    fun getAitMembers(): List<String> {
        val blocks = aitContactsModel?.aitBlocks ?: return ArrayList()
        return blocks.filter { it.value.segments.isNotEmpty() }.keys.toList()
    }

    fun insertMembers(members: List<FriendItem>?) {
        members?.forEach {
            val id = if (it.id.isNullOrEmpty()) it.user_id else it.id
            insertAitMember(curPos, id, it.name, false)
        }
    }

    /**
     * Inserts "@name " at start and records it. An anonymous user is shown but not recorded, so
     * nobody learns who they are.
     */
    fun insertAitMember(start: Int, userId: String?, name: String?, isAnonymous: Boolean) {
        val text = "@" + (name ?: "") + " "
        ignoreChange = true
        try {
            shift(start, text.length)
            textChangeListener?.onTextAdd(start, text)
        } finally {
            ignoreChange = false
        }
        curPos = start + text.length
        if (isAnonymous || userId.isNullOrEmpty()) {
            return
        }
        val blocks = aitContactsModel?.aitBlocks ?: return
        val block = blocks.getOrPut(userId) { AitBlock(name) }
        block.segments.add(AitBlock.AitSegment(start, start + text.length - 2))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (ignoreChange) {
            return
        }
        curPos = start + count
        if (before > 0) {
            removeTouched(start, start + before - 1)
            shift(start + before, -before)
        }
        if (count > 0) {
            shift(start, count)
        }
    }

    /**
     * What is left of a mention that lost characters is removed here, once the edit is done.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty()) {
            aitContactsModel?.aitBlocks?.clear()
            pendingDeletes.clear()
            return
        }
        // From the end backwards, so the earlier ranges keep their places.
        pendingDeletes.sortByDescending { it[0] }
        val deletes = ArrayList(pendingDeletes)
        pendingDeletes.clear()
        for (range in deletes) {
            ignoreChange = true
            try {
                shift(range[0] + range[1], -range[1])
                // The listener removes count - 1 characters from start.
                textChangeListener?.onTextDelete(range[0], range[1] + 1)
            } finally {
                ignoreChange = false
            }
            curPos = range[0]
        }
    }

    /**
     * Moves the mentions at or after from by delta characters.
     */
    private fun shift(from: Int, delta: Int) {
        aitContactsModel?.aitBlocks?.values?.forEach { block ->
            block.segments.forEach {
                if (it.start >= from) {
                    it.start += delta
                    it.end += delta
                }
            }
        }
    }

    /**
     * The characters first..last were deleted: every mention they touched is dropped, and what is
     * left of it in the text is queued for removal (its start and length after the deletion).
     */
    private fun removeTouched(first: Int, last: Int) {
        val blocks = aitContactsModel?.aitBlocks ?: return
        val iterator = blocks.entries.iterator()
        while (iterator.hasNext()) {
            val block = iterator.next().value
            val touched = block.segments.filter { it.start <= last && it.end >= first }
            for (segment in touched) {
                block.segments.remove(segment)
                val before = (first - segment.start).coerceAtLeast(0)
                val after = (segment.end - last).coerceAtLeast(0)
                if (before + after > 0) {
                    pendingDeletes.add(intArrayOf(minOf(segment.start, first), before + after))
                }
            }
            if (block.segments.isEmpty()) {
                iterator.remove()
            }
        }
    }
}
