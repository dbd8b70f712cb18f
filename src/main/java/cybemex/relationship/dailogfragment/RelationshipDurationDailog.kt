/*
 * Shows a relationship's remaining days and a list of options to extend it. The text updates as an
 * option is chosen. A `RelationDurationAdapter` receives the relationship id and the time configs,
 * and calls back with a day count. The callback adds that count to `left_days` on the passed-in
 * bean and redraws the wish text. The dialog changes that bean in place, so the caller's object
 * sees the new total.
 */
package cybemex.relationship.dailogfragment

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.guard.event.UserIdsListBean
import cybemex.relationship.R
import cybemex.relationship.adapter.RelationDurationAdapter

class RelationshipDurationDailog(mContext: Context, data: UserIdsListBean.UserIdsListBeanListItem,
                                 relationshipBg: RelationshipEffectsManiFestBean.RelationshipGroup)
    : SafeDialog(mContext) {

    private val mContext: Context = mContext

    private var lrvRelation: RecyclerView? = null
    private var roomAdapter: RelationDurationAdapter? = null
    private var ltvWish: TextView? = null
    /**
     * This is the caller's object, not a copy. `applyDurationIncrease` writes `left_days` into it.
     */
    private val data = data;
    private var relationshipBg = relationshipBg

    /**
     * This is freed in `release`.
     */
    private val dispatcher = SafeCoroutineDispatcher()

    init {
        // Here the views are built before the window is sized. Neither step reads what the other
        // sets.
        initView()
        initWindow()
    }

    private fun initWindow() {
        // Without a window, sizing is skipped, but the views from `initView` remain.
        val window = this.window ?: return
        window.setGravity(Gravity.CENTER)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT

        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes = attributes
    }

    fun initView() {
        val contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_fragment_relationship_duration, null)
        setContentView(contentView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        contentView.run {
            isFocusable = true
            isFocusableInTouchMode = true
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    true
                } else
                    false
            }
        }
        //界面显示对应的数据
        lrvRelation = findViewById(R.id.lrv_relation)
        ltvWish = findViewById(R.id.ltv_wish)
        findViewById<View>(R.id.liv_card_close).setOnClickListener {
            dismiss()
        }

        // A total of exactly 0 shows the "less than a day" string. Any other value, negative ones
        // included, is formatted into the duration string; for example, 5 gives "5".
        if (TextUtils.equals(data.left_days.toString(), "0")) {
            ltvWish?.setText(MessageUtils.getString(R.string.str_relationship_increase_duration_less_day))
        } else {
            ltvWish?.setText(
                    MessageUtils.getString(R.string.str_relationship_increase_duration, data.left_days.toString())
            )
        }

        // The bound method reference lets the adapter report the chosen number of days back to
        // this dialog.
        roomAdapter = RelationDurationAdapter(data.id, data.add_time_configs, ::onDurationChanged)
        lrvRelation?.run {
            adapter = roomAdapter
            layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    fun onDurationChanged(day: Long) {
        ltvWish?.run {
            // Posting to the text view's queue runs the update after the adapter's current work.
            // If `ltvWish` is null, nothing updates.
            post { applyDurationIncrease(day) }
        }
    }

    fun applyDurationIncrease(day: Long) {
        // Accumulates rather than replaces: with 3 days left, adding 7 gives 10, and a second pick
        // adds on top of that. The same 0 check as `initView` then picks the text.
        data.left_days += day
        if (TextUtils.equals(data.left_days.toString(), "0")) {
            ltvWish?.setText(MessageUtils.getString(R.string.str_relationship_increase_duration_less_day))
        } else {
            ltvWish?.setText(
                    MessageUtils.getString(R.string.str_relationship_increase_duration, data.left_days.toString())
            )
        }
    }

    override fun release() {
        // Only the dispatcher needs freeing here; the views go away with the dialog.
        dispatcher.release()
    }


}
