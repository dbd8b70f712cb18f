/*
 * Holds the playlists of a fetched result; the list is empty until filled.
 */
package cybemex.project.music.entity

import com.mirezo.action.Keepable

class MusicListEntity : Keepable {
    var play_lists: ArrayList<MusicListInfo> = arrayListOf()
}
