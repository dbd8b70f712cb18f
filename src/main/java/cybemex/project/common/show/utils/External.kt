/*
 * Typed findViewById lookup returning null when no view has the id.
 */
package cybemex.project.common.show.utils

import android.view.View

import androidx.annotation.IdRes

inline fun <reified T : View> View.findViewOptional(@IdRes id: Int): T? = findViewById(id)
