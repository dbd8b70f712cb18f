/*
 * Switches the bounty events screen between its two tabs. Kind 0 highlights titleCurrently and
 * shows page 0 of the fragment's ViewPager2, and any other kind highlights titleEnded and shows
 * page 1. The chosen title gets the tab background and color_FFFFFF text, while the other title
 * loses its background and takes color_8fd6ff.
 */
package unnamed

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.R

import cybemex.project.hig.bounty.fragment.BountyEventsFragment

class BountyTabClickListener(val fragment: BountyEventsFragment,
    val kind: Int) : View.OnClickListener {
  override fun onClick(p1: View) {
    when(kind) {
      0 -> {
        (fragment.titleCurrently)?.setBackgroundResource(R.drawable.ic_bounty_enents_title)
        (fragment.titleEnded)?.setBackground(null)
        (fragment.titleCurrently)?.setTextColor(ContextCompat.getColor(fragment.titleCurrently!!.context,
            R.color.color_FFFFFF))
        // This uses titleCurrently's context even for titleEnded, so titleCurrently must be
        // non-null here or the !! throws; the same holds in the else branch.
        fragment.titleEnded?.setTextColor(ContextCompat.getColor(fragment.titleCurrently!!.context,
            R.color.color_8fd6ff))
        fragment.viewPager?.setCurrentItem(0)
      }
      else -> {
        (fragment.titleEnded)?.setBackgroundResource(R.drawable.ic_bounty_enents_title)
        (fragment.titleCurrently)?.setBackground(null)
        (fragment.titleCurrently)?.setTextColor(ContextCompat.getColor(fragment.titleCurrently!!.context,
            R.color.color_8fd6ff))
        fragment.titleEnded?.setTextColor(ContextCompat.getColor(fragment.titleCurrently!!.context,
            R.color.color_FFFFFF))
        fragment.viewPager?.setCurrentItem(1)
      }
    }
  }
}
