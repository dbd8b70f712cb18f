/*
 * Holds nullable references to a game icon, name, subtitle and round progress bar. The constructor
 * looks none of them up, so each stays null until a caller sets it.
 */
package cybemex.project.voice.lobby.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cybemex.project.minigame.view.MiniGameRoundProgressBar

//自定义ViewHolder类，用于保存ui文件中的一些View子对象
class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var icon: ImageView? = null//游戏图标
    var name: TextView? = null//游戏名称
    var subtitle: TextView? = null
    var progressBar: MiniGameRoundProgressBar? = null
}
