/*
 * Shows a friend list with optional section headers, VIP and level text, a relationship tag on a
 * gradient background, and optional checkbox selection. The adapter copies the given list into its
 * own friends list, so later changes to the caller's list show only after replaceFriends.
 * displayMode chooses the header wording, whether the grade line shows level or ID, and whether
 * attribute tags appear. While attached, the adapter keeps the RecyclerView for the visible-range
 * queries and subscribes a redraw lambda to AppLifecycleDataStore; detaching releases both.
 */
package cybemex.project.chat.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils

import cybemex.project.chat.utils.FriendGetTagsManager
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.dialog.SytarexFriendDialog
import cybemex.project.common.model.FriendItem
import cybemex.project.common.tool.UserRolesTools
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.optimize.AppLifecycleDataStore

class FriendAdapter // 构造
    (usersOther: ArrayList<FriendItem>, val context: Context, var selectable: Boolean, var displayMode: Int) : RecyclerView.Adapter<FriendAdapter.ViewHolder>() {

    val friends = ArrayList<FriendItem>()

    // Called after a row toggles, with the item and its new hasCheck value; while null, clicks
    // only toggle.
    var itemClickListener: Function2<FriendItem, Boolean, Any?>? = null

    var rowState = 0
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var isExpanded = true

    init {
        friends.addAll(usersOther)
    }

    // Clears before copying, so passing an empty list empties the adapter; then every row is
    // redrawn.
    fun replaceFriends(currentFriendList: ArrayList<FriendItem>) {
        this.friends.clear()
        friends.addAll(currentFriendList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    // Set only between attach and detach; the find*ShowIndex methods return -1 while it is null.
    private var attachedView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedView = recyclerView
        AppLifecycleDataStore.addListener(lifecycleObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedView = null
        AppLifecycleDataStore.removeListener(lifecycleObserver)
    }

    /** Redraws the row that shows item; an item not in the list changes nothing. */
    fun updateItem(item: FriendItem) {
        val index = friends.indexOf(item)
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    /** First row on screen, or -1 while the list is not attached to a linear layout. */
    fun findFristShowIndex(): Int {
        return (attachedView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
    }

    /** Last row on screen, or -1 while the list is not attached to a linear layout. */
    fun findLastShowIndex(): Int {
        return (attachedView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
    }

    // The same instance goes to addListener and removeListener. It is initialized at construction,
    // before any attach can use it.
    private val lifecycleObserver = { notifyDataSetChanged() }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = friends[position]
        AppLifecycleDataStore.bindPlainName(holder.userName, user.usetId, user.name)
        PicassoUtils.loadThumbnail(context, user.image, holder.userHead, R.mipmap.default_head)
        // The badge shows "V" plus the level, so lvl 5 gives "V5". An inactive or missing vipInfo
        // hides it.
        if (user.vipInfo?.active == true) {
            holder.userVip.text = "V${user.vipInfo?.lvl}"
            holder.userVip.visibility = View.VISIBLE
        } else {
            holder.userVip.visibility = View.GONE
        }
        // Only rows flagged isPinyin carry a section label. Other rows hide it, so a recycled row
        // never keeps an old label.
        if (user.isPinyin) {
            holder.ltvLabel.visibility = View.VISIBLE
            // "*" and "&" mark special section headers instead of a letter
            if (TextUtils.equals(user.pinyin, "*")) {
                // For the "*" header, modes -1, 2 and 3 show the pinned-friends title and mode 1
                // shows the group-leader title. Any other mode shows the "*" itself.
                when (displayMode) {
                    -1 -> {
                        holder.ltvLabel.text = MessageUtils.getString(R.string.conversation_chat_pinned_friends)
                    }

                    1 -> {
                        holder.ltvLabel.text = MessageUtils.getString(R.string.conversation_chat_group_leader)
                    }

                    2, 3 -> {
                        holder.ltvLabel.text = MessageUtils.getString(R.string.conversation_chat_pinned_friends)
                    }
                    else -> holder.ltvLabel.text = user.pinyin
                }
            } else if (TextUtils.equals(user.pinyin, "&")) {
                holder.ltvLabel.text = MessageUtils.getString(R.string.str_voice_room_setting_admin)
            } else {
                holder.ltvLabel.text = user.pinyin
            }
        } else {
            holder.ltvLabel.visibility = View.GONE
        }
        // Both branches set the click listener and the switch visibility, because holders are
        // reused across items.
        if (selectable) {
            holder.selectSwitch.visibility = View.VISIBLE
            holder.view.setOnClickListener {
                previousL ->
                user.hasCheck = !user.hasCheck
                // adapterPosition is read at click time, so the right row redraws even if items
                // moved since binding. That redraw then picks the checked or unchecked icon below.
                notifyItemChanged(holder.adapterPosition)

                // The listener gets the state after the toggle, so clicking an unchecked row
                // reports true.
                itemClickListener?.let {
                    val listener = this.itemClickListener!!
                    listener(user, user.hasCheck)
                }
            }
            if (user.hasCheck) {
                holder.selectSwitch.setImageResource(R.drawable.ic_voice_select_all_selected)
            } else {
                holder.selectSwitch.setImageResource(R.drawable.ic_voice_select_all_unselect)
            }
        } else {
            holder.selectSwitch.visibility = View.GONE
            // An empty listener replaces any toggle handler left from an earlier selectable bind.
            holder.view.setOnClickListener {}
        }

        // Mode -1 shows the friend's ID, for example "ID:1234". Other modes show the level, for
        // example "LV.12".
        if (displayMode == -1) {
            holder.userGrade.setTextColor(Color.parseColor("#ff404258"))
            holder.userGrade.text = "ID:${user.showUid}"
        } else {
            holder.userGrade.text = "LV.${user.game?.level}"
        }
        // When the friend has a tag config, the relationship label shows its name; without one the
        // label is hidden.
        val tagInfo = FriendGetTagsManager.getTagConfig(user.id ?: "")
        if (tagInfo != null) {
            holder.userRelationship.visibility = View.VISIBLE
            holder.userRelationship.text = tagInfo.tag_name
            val tagColors = tagInfo.tag_colors
            // Default two-stop gradient, used when no usable colors are configured.
            val colors = intArrayOf(Color.parseColor("#FFDCEE"), Color.parseColor("#FCB9FF"))
            try {
                // configured colors replace the default gradient only when at least two are given
                if (tagColors != null && tagColors.size > 1) {
                    // Only the first two configured entries are used, since colors has two slots.
                    // Color.parseColor throws on a malformed string, so if the second entry fails,
                    // the first may already be replaced while the second stays default.
                    colors.forEachIndexed { index, _ ->
                        colors[index] = Color.parseColor(tagColors[index])
                    }
                }
            } catch (e: Exception) {
                PLog.debug("setBackground", e.toString())
            }
            // The radius is 4 times ScreenUtils.density, plus 0.5 before rounding. For example, density = 3
            // gives 12.5.
            val buildRadius = ScreenUtils.density * 4.0f + 0.5f
            // cornerRadii takes an x and a y radius for each of the four corners, hence eight
            // values, all equal here so every corner rounds the same.
            val radius = floatArrayOf(buildRadius, buildRadius, buildRadius, buildRadius, buildRadius, buildRadius, buildRadius, buildRadius)
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.gradientType = GradientDrawable.LINEAR_GRADIENT
            shape.colors = colors
            shape.cornerRadii = radius
            holder.userRelationship.background = shape
        } else {
            holder.userRelationship.visibility = View.GONE
        }

        holder.userHead.setOnClickListener {
            val userId = user.id ?: ""
            // A head opens that friend's profile page.
            PersonalInfoActivity.Launch(context, userId)
        }

        UserRolesTools.setSexIcon(holder.userSex, user.sex)

        // Attribute tags appear only in modes 0, 1 and 4, and only when display_attrs has entries.
        // Each bind creates a fresh SectLabelAdapter and a one-row horizontal grid manager.
        if (displayMode == 0 || displayMode == 1 || displayMode == 4) {
            if (user.display_attrs.isNullOrEmpty()) {
                holder.rvTags.visibility = View.GONE
            } else {
                holder.rvTags.visibility = View.VISIBLE
                val sectAdapter = SectLabelAdapter(user.display_attrs)
                holder.rvTags.layoutManager = WrapContentGridLayoutManager(1, RecyclerView.HORIZONTAL)
                holder.rvTags.adapter = sectAdapter
            }
        } else {
            holder.rvTags.visibility = View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.setting_friend_item, parent, false)
        return ViewHolder(view)
    }

    // Looks up every row view once when the holder is created, so later binds reuse the
    // references.
    inner class ViewHolder internal constructor(var view: View) : RecyclerView.ViewHolder(view) {
        var userName: TextView = view.findViewById(R.id.user_name)
        var ltvLabel: TextView = view.findViewById(R.id.ltv_label)
        var userHead: ImageView = view.findViewById(R.id.user_head)
        var userVip: TextView = view.findViewById(R.id.user_vip)
        var userGrade: TextView = view.findViewById(R.id.user_grade)
        var userRelationship: TextView = view.findViewById(R.id.user_relationship)
        var selectSwitch: ImageView = view.findViewById(R.id.select_switch)
        var userSex: ImageView = view.findViewById(R.id.user_sex)
        var rvTags: RecyclerView = view.findViewById(R.id.rv_tags)
    }
}
