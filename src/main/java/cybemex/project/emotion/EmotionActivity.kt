/*
 * Hosts a view-less EmotionFragment and closes itself when an EmotionShowCaseEvent is posted. The
 * subscription is keyed by a per-instance tag and is removed in both finish and onDestroy.
 */
package cybemex.project.emotion

import android.os.Bundle
import com.garteria.RxToolKit
import cybemex.project.common.activity.SafeActivity
import cybemex.project.emotion.event.EmotionEvent
import cybemex.project.emotion.fragment.EmotionFragment

class EmotionActivity : SafeActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    val emotionFragment = EmotionFragment()
    private val fragmentTag = "EmotionActivity";
    /**
     * Appending the instance hash keeps each activity's subscription separate, so removing one
     * instance's tag leaves another's in place.
     */
    private val eventKey = fragmentTag + hashCode().toString();

    override fun onActivityWindowInitFinish() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the tagged fragment itself, so adding it
        // again would create a second copy.
        if (savedInstanceState == null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(emotionFragment, fragmentTag)
            ft.commit();
        }
        RxToolKit.forName(EmotionEvent.EmotionShowCaseEvent::class.java, eventKey)
                .action {
                    finish()
                }.subscribe()
    }


    override fun finish() {
        super.finish()
        RxToolKit.removeByTag(eventKey)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxToolKit.removeByTag(eventKey)
    }
}
