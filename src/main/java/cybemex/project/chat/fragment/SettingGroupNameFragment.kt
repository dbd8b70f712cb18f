/*
 * Lets the user edit a group's name in a field capped at ten characters, while the cancel label
 * doubles as a live length counter. The finish listener eventually leads to confirmGroupName,
 * which stores the text, passes it to nameChangeCallback and pops the back stack; cancel simply
 * goes back without storing anything.
 */
package cybemex.project.chat.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.R

import cybemex.project.common.activity.SafeFragment

import unnamed.GroupNameClickListener
import unnamed.SubjectFragmentCallback

/**
 * groupName fills the input at start and is overwritten only by confirmGroupName.
 */
class SettingGroupNameFragment(val groupId: String = "", private var groupName: String = "") : SafeFragment() {

    private var rootView: View? = null

    private var finishView: TextView? = null
    private var cancelView: TextView? = null

    var nameInput: EditText? = null

    var nameChangeCallback: SubjectFragmentCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.layout_fragment_setting_group_name, container, false)
        rootView?.apply {
            finishView = this.findViewById<TextView>(R.id.tv_finish)
            nameInput = this.findViewById<EditText>(R.id.ltv_name)
            cancelView = this.findViewById<TextView>(R.id.ltv_cancel)
        }

        nameInput?.setText(groupName)
        nameInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))

        // The counter lives in the cancel view's own text, so a four-character name starts out as
        // "(4/10)".
        cancelView?.text = "(${groupName?.length}/10)"

        // The name is sent to the server first; confirmGroupName runs on its answer.
        finishView?.setOnClickListener(GroupNameClickListener(this, 0))

        cancelView?.setOnClickListener {
            activity?.onBackPressed()
        }

        nameInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Recomputes the counter on every edit; the length filter keeps typed text at ten
            // characters or fewer, so the cap shows as "(10/10)".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                cancelView?.text = "(${s.length}/10)"
            }
        })

        return rootView
    }

    fun confirmGroupName() {
        // An empty field, or a missing input view, yields an empty name, which is passed on
        // without any check.
        val name = nameInput?.text?.toString() ?: ""
        groupName = name

        // The callback receives the new name before the back stack pop is requested.
        nameChangeCallback?.invoke(name)

        activity?.supportFragmentManager?.popBackStack()
    }

}
