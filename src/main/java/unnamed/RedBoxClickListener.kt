/*
 * Handles the buttons of a React Native red box error view by action code: 0 starts a report, 1
 * calls view.a.s(), and any other code calls view.a.d().
 */
package unnamed

import android.view.View
import com.facebook.react.devsupport.RedBoxContentView

class RedBoxClickListener(val view:RedBoxContentView,val action: Int):View.OnClickListener{
    override fun onClick(view: View) {
        when (action){
            0 -> {
                val reporter = this.view.b
                val mDevSupportManager = this.view.a
                // h is set before reporting starts, so repeated taps start no second report while
                // it stays true; the report button is disabled as well.
                if (reporter != null && reporter.a() && !this.view.h) {
                    this.view.h = true
                    this.view.reportTextView.setText("Reporting...")
                    this.view.reportTextView.setVisibility(View.VISIBLE)
                    this.view.loadingIndicator.setVisibility(View.VISIBLE)
                    this.view.lineSeparator.setVisibility(View.VISIBLE)
                    this.view.reportButton.setEnabled(false)
                    checkNotNull(mDevSupportManager.a())
                    checkNotNull(mDevSupportManager.q())
                    checkNotNull(mDevSupportManager.j())
                    reporter.b()
                }
            }

            1 -> this.view.a.s()

            else -> this.view.a.d()
        }
    }
}
