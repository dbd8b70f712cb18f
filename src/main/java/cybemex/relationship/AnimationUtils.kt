package cybemex.relationship

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.garteria.picture.ImageLoader

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.vap.VapViewGroup
import cybemex.project.common.view.HeadDecorView

/**
 * Background helpers of the intimate space: the relationship manifest's animation for a
 * background id plays in the group; with none the group is hidden.
 */
object AnimationUtils {

    @JvmStatic
    fun loadBgByIid(id: String, group: VapViewGroup?) {
        val anim = EffectsMainFestManager.getRelationshipBackground(id)?.anim
        if (TextUtils.isEmpty(anim)) {
            group?.visibility = View.GONE
            return
        }
        group?.visibility = View.VISIBLE
        group?.playWithSize(EffectsMainFestManager.GetImageRelationshipFilePath(anim), group)
    }
}

/** Shows the drawable of that name; a name the app does not hold clears the image. */
fun ImageView.loadResourceImg(resources: Resources, name: String) {
    setImageResource(resources.getIdentifier(name, "drawable", context.packageName))
}

/** Loads an image path or url, with the placeholder shown until it is there. */
fun ImageView.setImagePath(path: String?, placeholder: Int) {
    ImageLoader.loadWithPlaceholder(context, path, this, placeholder)
}

/** The user's photo, the default head while it loads or when there is none, and the sex badge. */
fun HeadDecorView.setImagePathWithDefault(photo: String, uid: String?, sex: Int?) {
    setUserHeadImageUrl(photo)
    setUserSex(sex ?: HeadDecorView.NONE_SEX)
}
