/*
 * One click listener serves two family-profile buttons, chosen by kind. Kind 0 opens the broadcast
 * editor, unless the fragment's clickBlock is true. The editor is prefilled with the current
 * broadcast post's text, or with the default string when the group has no broadcast or no post.
 * Any other kind opens the members screen, passing the family id and the click-block flag as
 * extras.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View

import com.cybemex.family.FamilyBroadCastEditActivity
import com.cybemex.family.FamilyMembersActivity
import com.cybemex.family.R
import com.cybemex.family.fragment.FamilySynopsisFragment

class FamilySynopsisClickListener(val fragment: FamilySynopsisFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        val kind = kind
        when (kind) {
            0 -> {
                val clickBlock = fragment.clickBlock
                // Only an explicit true blocks the click; a null clickBlock counts as not blocked.
                if (clickBlock != true) {
                    val group = fragment.apiResult
                    val broadcast = group?.group?.broadcast
                    if (broadcast != null) {
                        val post = fragment.apiResult?.group?.broadcast?.post
                        if (post != null) {
                            fragment.activity?.let {
                                // A post whose text is null opens the editor with an empty string.
                                val text = fragment.apiResult?.group?.broadcast?.post?.text ?: ""
                                FamilyBroadCastEditActivity.start(it, text)
                            }
                            // Returning here keeps the default text from being used once a post
                            // exists, even when the activity was null and nothing opened.
                            return
                        }
                    }
                    fragment.activity?.let {
                        val text = fragment.getString(R.string.str_family_action_default)
                        FamilyBroadCastEditActivity.start(it, text)
                    }
                }
            }
            else -> {
                try {
                    val it: Context? = fragment.activity
                    val familyId = fragment.apiResult?.group?._id
                    val clickBlock = fragment.clickBlock
                    // A null clickBlock is sent to the members screen as false.
                    val clickBlock1 = clickBlock ?: false
                    val intent = Intent(it, FamilyMembersActivity::class.java)
                    intent.putExtra("FAMILY_ID", familyId)
                    intent.putExtra("FAMILY_MEMBERS_INTENT", 0)
                    intent.putExtra("FAMILY_CLICK_BLOCK", clickBlock1)
                    // If the fragment has no activity, !! throws NullPointerException; the catch
                    // below prints it and nothing opens.
                    it!!.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
