package unnamed

import com.facebook.react.internal.ChoreographerProvider
import com.facebook.react.modules.core.ReactChoreographer
import com.google.android.exoplayer2.util.NetworkTypeObserver
import cybemex.project.common.exhibition.gift.wall.model.GiftWallShowList
import cybemex.project.common.view.NameDecorView
import cybemex.project.gdx.dialog.PetListDialog
import cybemex.project.gdx.model.PetInfoEntity
import android.graphics.Bitmap
import android.view.View
import cybemex.project.common.activity.PersonalInfoActivity

/**
 * Cases 4, 6, 15, 16, 18, 19, 23 and 28 of DispatchRunnable20, moved aside: no
 * caller reaches these kinds (callers pass 3, 9 and 10-13 and 21-22), and their
 * bodies read classes and members that exist nowhere in the program: named members of
 * NameDecorateImageView (4), PersonalInfoActivity (15, 16, 18, 19) and PetListDialog (23),
 * and shrunk internals of ExoPlayer (6) and React Native's choreographer (28).
 */
object DispatchRunnable20Aside {
    fun case4(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            4 -> {
                NameDecorView.NameDecorateImageView.applyStaticRingBitmap(
                    target as NameDecorView.NameDecorateImageView,
                    payload as Bitmap
                )
            }

        }
    }

    fun case6(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            6 -> {
                val observer = target as NetworkTypeObserver
                (payload as com.google.android.exoplayer2.upstream.b_2).a(observer.c())
            }

        }
    }

    fun cases15to16(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            15 -> {
                PersonalInfoActivity.onRemarkConfirmed(
                    target as PersonalInfoActivity,
                    payload as String
                )
            }

            16 -> {
                PersonalInfoActivity.applyPetResult(
                    target as PersonalInfoActivity,
                    payload as PetInfoEntity
                )
            }

        }
    }

    fun cases18to19(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            18 -> {
                PersonalInfoActivity.onGiftWallLoaded(
                    target as PersonalInfoActivity,
                    payload as GiftWallShowList
                )
            }

            19 -> {
                PersonalInfoActivity.onGiftTabClick(
                    target as PersonalInfoActivity,
                    payload as View
                )
            }

        }
    }

    fun case23(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            23 -> {
                PetListDialog.handlePetInfo(
                    target as PetListDialog,
                    payload as PetInfoEntity
                )
            }

        }
    }

    fun case28(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            28 -> {
                (target as ReactChoreographer).a =
                    (payload as ChoreographerProvider).a()
            }

        }
    }
}
