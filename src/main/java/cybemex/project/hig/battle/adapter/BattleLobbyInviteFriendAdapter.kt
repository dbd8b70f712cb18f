/*
 * Shows friends who can be invited to a battle team and hides anyone already in teamMembers.
 * updateData replaces the list, filters it against member userIds, then redraws. Each bound row
 * shows an avatar, a display name and a check mark driven by FriendItem.hasCheck. The check toggle
 * gets the model, the holder and this adapter, so it can act on the row and on the list.
 */
package cybemex.project.hig.battle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import cybemex.project.common.model.FriendItem
import cybemex.project.common.view.UserHeadView
import cybemex.project.hig.battle.bean.SudBattleTeamBean
import cybemex.project.optimize.AppLifecycleDataStore
import unnamed.FriendItemClickListener
import unnamed.SwitchClickListener

class BattleLobbyInviteFriendAdapter(
        var context: Context?,
        val teamMembers: List<SudBattleTeamBean.Member>?
) :
        RecyclerView.Adapter<BattleLobbyInviteFriendAdapter.ViewHolder>() {

    /**
     * Holds the rows currently shown. Only updateData rewrites it, and it does so wholesale.
     */
    val items = ArrayList<FriendItem>()
    val selectedItems = ArrayList<FriendItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = items[position]

        holder.userHead.setUserHeadImageUrl(model.image)
        holder.userHead.setUserSex(model.sex)
        AppLifecycleDataStore.bindDisplayName(holder.name, model.id, model.name)
        // Visibility is set on every bind, so a recycled row never keeps the previous friend's
        // check mark.
        holder.intviufriendCheckConfirm.visibility =
                if (model.hasCheck) View.VISIBLE else View.GONE

        holder.userHead.setOnClickListener(FriendItemClickListener(model, 0))

        holder.intviufriendCheck.setOnClickListener(
                SwitchClickListener(
                        model,
                        2,
                        holder,
                        this
                )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The constructor context must be non-null by the time views are created, or the !!
        // throws.
        val view = LayoutInflater.from(context!!).inflate(
                R.layout.layout_intviufriend_battle_lobby_item,
                parent,
                false
        )
        return ViewHolder(view)
    }

    fun updateData(data: List<FriendItem>?) {
        // Null data keeps the current list and display unchanged. An empty list clears them.
        if (data != null) {
            items.clear()
            items.addAll(data)
            // friends already in the team are not offered for invitation
            val exclude = teamMembers?.mapNotNull { it.userId }?.toSet() ?: emptySet()
            if (exclude.isNotEmpty()) {
                // An explicit iterator lets rows be removed while walking the list without a
                // ConcurrentModificationException.
                items.iterator().let { iterator ->
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (exclude.contains(item.id) || exclude.contains(item.uid) || exclude.contains(item.user_id)) {
                            iterator.remove()
                        }
                    }
                }
            }
            // A full refresh is used because rows were both replaced and removed.
            notifyDataSetChanged()
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val userHead: UserHeadView = view.findViewById(R.id.intviufriend_ic)
        val name: TextView = view.findViewById(R.id.intviufriend_name)
        val intviufriendCheck: ImageView = view.findViewById(R.id.intviufriend_check)
        val intviufriendCheckConfirm: ImageView = view.findViewById(R.id.intviufriend_check_confirm)
    }
}
