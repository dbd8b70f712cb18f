/*
 * Holds app-wide display helpers: a lazily loaded icon font, a shared blacklist manager and a map
 * of per-user nickname overrides. The bind methods write either a user's override or the given
 * fallback name into views. setNickname is the only method here that changes the map, and
 * afterwards it calls every registered listener so that other screens can rebind.
 */
package cybemex.project.optimize

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.R

import cybemex.project.common.manager.BlackListManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.VipNameView

import cybemex.project.MainApplication

object AppLifecycleDataStore {

  // The icon font shipped in the app's assets.
  @JvmStatic
  val typeface: Typeface by lazy { Typeface.createFromAsset(MainApplication.getInstance().assets, "fonts/iconfont.ttf") }

  @JvmField
  val blackListManager = BlackListManager.getInstance()
  /**
   * Maps a user id to its override name; resolveName and bindVipName read it.
   */
  @JvmField
  var nameOverrides: MutableMap<String, String> = HashMap(1)
  /**
   * These run in insertion order after each setNickname call that gets past its early returns.
   */
  private val listeners = arrayListOf<() -> Any?>()

  @JvmStatic
  fun bindDisplayName(view: TextView?, userId: String?, fallback: String?) {
    // If any argument is null, the view is left unchanged.
    if (userId == null || view == null || fallback == null) return
    view.text = resolveName(userId, fallback)
  }

  /** The name some callers use for bindDisplayName. */
  @JvmStatic
  fun setReName(view: TextView?, userId: String?, fallback: String?) {
    bindDisplayName(view, userId, fallback)
  }

  @JvmStatic
  fun bindVipName(view: VipNameView?, sharing: VipNameView?, userId: String?, fallback: String?) {
    if (userId == null || view == null || sharing == null || fallback == null) return
    // With an override, the main view shows it and the sharing view shows the original name
    // through a format string. Without one, the sharing view is hidden.
    if (nameOverrides.containsKey(userId)) {
      view.text = resolveName(userId, fallback)
      sharing.visibility = View.VISIBLE
      sharing.text = MessageUtils.getString(R.string.str_voice_deed_share_nickname, fallback)
    } else {
      view.text = fallback
      sharing.visibility = View.GONE
    }
  }

  @JvmStatic
  fun bindPlainName(view: TextView?, userId: String?, fallback: String?) {
    if (userId == null || view == null || fallback == null) return
    view.text = resolveName(userId, fallback)
  }

  @JvmStatic
  fun setNickname(voiceName: VipNameView?, sharingName: VipNameView?, userId: String?, newName: String?, oldName: String?, nameChanged: Boolean) {
    if (userId == null || oldName == null) return
    // A change without newName returns before touching the map, the views or the listeners.
    if (nameChanged) {
      if (newName == null) return
      nameOverrides[userId] = newName
      voiceName?.text = newName
      sharingName?.visibility = View.VISIBLE
      sharingName?.text = MessageUtils.getString(R.string.str_voice_deed_share_nickname, oldName)
    } else {
      // Resetting drops the override, so resolveName falls back to the given name again.
      nameOverrides.remove(userId)
      voiceName?.text = oldName
      sharingName?.visibility = View.GONE
    }
    for (listener in listeners) {
      listener.invoke()
    }
  }

  @JvmStatic
  fun resolveName(userId: String, fallback: String?): String = when {
    nameOverrides.containsKey(userId) -> nameOverrides[userId].toString()
    fallback == null -> ""
    else -> fallback
  }

  @JvmStatic
  fun addListener(listener: (() -> Any?)?) {
    if (listener != null) {
      listeners.add(listener)
    }
  }

  @JvmStatic
  fun removeListener(listener: (() -> Any?)?) {
    if (listener != null) {
      listeners.remove(listener)
    }
  }
}
