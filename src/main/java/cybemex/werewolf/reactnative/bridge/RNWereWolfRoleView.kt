/*
 * A subclass of ImageView that adds no behaviour, giving the view its own type.
 */
package cybemex.werewolf.reactnative.bridge

import android.content.Context
import android.widget.ImageView

class RNWereWolfRoleView(context: Context) : ImageView(context)
