package unnamed

import cybemex.project.music.activity.MusicListManagerActivity

/**
 * Kind 0 of MusicListManagerClickListener, moved aside unchanged: no caller constructs this kind
 * (MusicListManagerActivity constructs only 2 and 3), and it calls MusicListViewModel.canSelectAll
 * and reads MusicListViewModel.allChecked, which exist nowhere in the program.
 */
object MusicListManagerClickListenerAside {
  fun case0(activity: MusicListManagerActivity, kind: Int) {
    when(kind) {
      0 -> {
        // The toggle applies only when the list has items and the view model allows selecting all.
        if ((activity.adapter!!.items.size != 0) && activity.viewModel!!.canSelectAll()) {
          // Assigned directly so the loop below reads the flipped value at once. postValue then
          // delivers the same value again on a later main-thread pass.
          activity.viewModel!!.allChecked.value = (activity.viewModel!!.allChecked.value)!!.not()
          activity.viewModel!!.allChecked.postValue(activity.viewModel!!.allChecked.value)
          val iterator = activity.adapter!!.items.iterator()
          while (iterator.hasNext()) {
            val it = iterator.next()
            // Every item takes the new flag, so this both checks and unchecks all items.
            it.setChecked((activity.viewModel!!.allChecked.value)!!)
          }

          activity.adapter!!.notifyDataSetChanged()
        }
      }
    }
  }
}
