package cybemex.relationship

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garteria.transport.TransportHelper
import cybemex.project.common.activity.SafeActivity
import cybemex.relationship.dailogfragment.RelationshipMemorabiliaDailogFragment

/**
 * Shows the memorabilia (the couple's dates and major events) of one relationship. The relationship id
 * comes through TransportHelper under this class's simple name and is handed on to the list dialog
 * under its own key; closing the dialog closes this screen.
 */
class IntimateDateActivity : SafeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intimateId = TransportHelper.getTransport<Any>(IntimateDateActivity::class.java.simpleName) as String?
        TransportHelper.putTransportable("RelationshipMemorabiliaDailogFragment", intimateId)
        val dialog = RelationshipMemorabiliaDailogFragment(com.R.style.RelationshipDialogStyle, null)
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) finish()
        })
        dialog.showSafe(supportFragmentManager, "voice_on_relationship_memorabilia")
    }
}
