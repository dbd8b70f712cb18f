/*
 * Packs five unrelated click or confirm actions into one Function0, with kind saying how to cast
 * holder, item and host and what to run. Kinds 0 and 2 show a dialog built from a view's context
 * and return Unit. Kinds 1 and 3 return whatever the called method returns. The default branch
 * updates a championship view from a table map. If kind and argument types do not match, the first
 * cast throws ClassCastException.
 */
package unnamed

import android.widget.EditText
import com.android.firefox.dialog.FireFoxShieldDialog
import com.android.firefox.model.FireFoxLobbyUserInfo
import kotlin.jvm.internal.Ref
import cybemex.couple.adapter.CoupleAchievementAdapter
import cybemex.couple.dialog.CoupleAchievementDialog
import cybemex.couple.model.CoupleAchievement
import cybemex.project.common.exhibition.gift.wall.GiftWallItemDialog
import cybemex.project.common.exhibition.gift.wall.adapter.GiftWallAdapter
import cybemex.project.common.model.UserInfoResult
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.hig.sud.view.SudRoomView
import cybemex.project.voice.video.dialog.IptvAddChannelDialog

class SwitchFunction0(val holder: Any?, val kind: Int, val item: Any?, val host: Any?) : kotlin.jvm.functions.Function0<Any?> {


    override fun invoke(): Any? {
        return when (kind) {
            0 ->{
                holder as CoupleAchievementAdapter.ViewHolder
                item as CoupleAchievement.Achievement
                host as CoupleAchievementAdapter
                // clickEnabled is read when the function runs, so the dialog gets the adapter's
                // value at click time.
                CoupleAchievementDialog(holder.image.context, item, host.clickEnabled).show()
                Unit
            }
            1 ->{
                holder as Ref.IntRef
                item as FireFoxShieldDialog
                host as FireFoxLobbyUserInfo.EnergyInfo
                // Passes the IntRef's count as it is when invoked, not when this function was
                // built.
                item.onShieldCountConfirm(holder.element, host)
            }
            2 ->{
                holder as GiftWallAdapter.ViewHolder
                item as UserInfoResult.GiftItem
                host as GiftWallAdapter
                // The adapter's current title is passed to the dialog along with the clicked gift.
                GiftWallItemDialog(holder.itemView.context, item, host.title).show()
                Unit
            }
            3 ->{
                holder as IptvAddChannelDialog
                item as EditText
                host as EditText
                // Passes both fields in order, item first and host second, and returns whatever
                // submit returns.
                holder.submit(item, host)
            }
            else -> {
                holder as Map<*, *>
                item as ChampionshipsEvent.ChampionshipsWatch
                host as SudRoomView
                // The map is keyed by the watch event's id. A missing key and a status other than
                // 1 both clear the championship info, and a null practiceContext skips that call.
                val bean = holder[item.id] as TableInfoChampionshipsBean?
                if (bean == null || bean.status != 1) {
                    host.practiceContext?.updateChampionshipInfo(null)
                }
                Unit
            }
        }
    }
}
