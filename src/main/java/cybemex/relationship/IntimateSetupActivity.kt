package cybemex.relationship

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garteria.transport.TransportHelper
import cybemex.project.common.activity.SafeActivity
import cybemex.relationship.bean.RelationshipDetailsBean

/**
 * Settings of one relationship's intimate space: change the space background or dissolve the
 * relationship. The details come through TransportHelper under this class's simple name and the
 * relationship id under "IntimateSetupActivity_id".
 */
class IntimateSetupActivity : SafeActivity() {
    private var details: RelationshipDetailsBean? = null
    private var intimateId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_intimacies_setup)
        initFulScreenWindow()
        details = TransportHelper.getTransport<Any>(IntimateSetupActivity::class.java.simpleName) as RelationshipDetailsBean?
        intimateId = TransportHelper.getTransport<Any>("IntimateSetupActivity_id") as String?

        findViewById<View>(R.id.back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.ltv_modify_bg)?.let {
            it.setText(R.string.str_dissolution_modify_space_background)
            it.setOnClickListener {
                // The background list reads this key to know which relationship to load.
                TransportHelper.putTransportable("IntimateBgActivity", intimateId)
                startActivity(Intent(this, IntimateBgActivity::class.java))
            }
        }
        findViewById<TextView>(R.id.ltv_dissolution)?.let {
            it.setText(R.string.str_dissolution_of_relationship_intimacy)
            it.setOnClickListener {
                DissolutionRelationshipActivity.start(this, details, intimateId, false)
            }
        }
    }
}
