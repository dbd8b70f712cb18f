/*
 * Shows trust users as rows of layout_trust_user_item, each with an avatar thumbnail that falls
 * back to default_head, the name, the shown id and a sex icon. The users property is a var, so a
 * caller can swap in a new list, and the item count follows whatever list it holds. Each holder
 * wires its remove view to an ArgClickListener that carries code 29, the holder and the adapter.
 */
package cybemex.project.voice.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import cybemex.project.common.tool.UserRolesTools
import unnamed.ArgClickListener

class TrustUserAdapter(users: ArrayList<TrustUserList.TrustUser>) : RecyclerView.Adapter<TrustUserAdapter.VH>() {

    var users: List<TrustUserList.TrustUser> = users

    val tag: String = "TrustUserAdapter"

    override fun getItemCount(): Int {
        return users.size
    }


    override fun onBindViewHolder(holder: VH, position: Int) {
        var vh = holder
        // With an empty list, getItemCount is 0 and no binding happens; the guard keeps an empty
        // list from being indexed.
        if (users.isNotEmpty()) {
            var user = users[position]
            PicassoUtils.loadThumbnail(vh.ivHead.context, user.image, vh.ivHead, R.mipmap.default_head)
            vh.tvName.text = user.name
            // For example, a showUid of 1234 shows as "ID:1234".
            vh.tvUid.text = "ID:" + user.showUid
            UserRolesTools.setSexIcon(vh.ivSex, user.sex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_trust_user_item, parent, false)
        return VH(view!!)
    }


    inner class VH : RecyclerView.ViewHolder {
        val ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        val ivSex: ImageView = itemView.findViewById(R.id.sex)
        val tvName: TextView = itemView.findViewById(R.id.name)
        val tvUid: TextView = itemView.findViewById(R.id.uid)
        private val ivRemove: TextView = itemView.findViewById(R.id.item_remove)

        constructor(itemView: View) : super(itemView) {
            // The holder and the adapter go to the listener along with code 29, so the click
            // handler gets both the row and its adapter.
            ivRemove.setOnClickListener(ArgClickListener(29, this@VH, this@TrustUserAdapter))
        }
    }


}
