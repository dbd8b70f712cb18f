/*
 * Applies one message to a PetWebGLView by type: type 2 loads it as a URL, type 3 parses it as a
 * PetWebAction and reacts to its action, and every other type stores it as the local host and
 * loads its index.html. Type 3 drives the pet through init, config, show, recall and animation
 * steps.
 */
package unnamed

import android.text.TextUtils
import android.widget.FrameLayout
import cybemex.project.common.tool.GsonParser
import cybemex.project.gdx.PetWebGLView
import cybemex.project.gdx.model.PetWebAction

class PetWebGLTask(val message: String,val view: PetWebGLView,val type: Int) : Runnable {
    constructor(view: PetWebGLView, message: String, type: Int) : this(message, view, type)

    override fun run() {
        if(type == 1){
            view.mLocalHost = message
            view.loadRoomGameUrl(message + "index.html")
        } else if(type == 2) {
            view.mPetWebView?.loadUrl(message)
        } else if(type == 3){
            try {
                val petWebAction = GsonParser.getGson().fromJson(message, PetWebAction::class.java)
                // Only error code 0 is acted on; a null parse result or another code does nothing,
                // and any exception here, such as a missing payload width or height, is printed
                // and dropped.
                if (petWebAction?.errorcode == 0) {
                    if (TextUtils.equals(petWebAction.action, view.UNITY_INITED)) {
                        view.sendActionInitConfig()
                        // Height keeps the page's aspect ratio at the current width with integer
                        // division: mWidth 1080, payload height 1920 and width 1080 give 1080 *
                        // 1920 / 1080 = 1920.
                        view.mHeight = view.mWidth * (petWebAction.payload?.get("height") as Number).toInt() / (petWebAction.payload?.get("width") as Number).toInt()
                        view.mPetWebView?.layoutParams = FrameLayout.LayoutParams(view.mWidth, view.mHeight);
                    } else if (TextUtils.equals(petWebAction.action, view.INIT_CGF)) {
                        view.sendActionCallPet()
                    } else if (TextUtils.equals(petWebAction.action, view.SHOW_PET)) {
                        if (petWebAction.payload?.get("callbackMoment") == "start") {
                            //呼唤动画开始
                            view.showPetWebView()
                        }
                        if (petWebAction.payload?.get("callbackMoment") == "end") {
                            view.sendActionPlayAnimPet(if (view.isWeak) "weak" else "await_01")
                        }

                    } else if (TextUtils.equals(petWebAction.action, view.RECALL_PET)) {
                        if (petWebAction.payload?.get("callbackMoment") == "end") {
                            view.removePet()
                        }

                    } else if (TextUtils.equals(petWebAction.action, view.PET_PLAY_ANIMATION)) {
                        //js动画完成
                        if (petWebAction.payload?.get("playOver") == true) {
                            view.currentAnim = ""
                            if (view.animCache.size > 0 && view.currentAnim != null) {
                                // When an animation finishes, the oldest queued one in animCache
                                // plays next.
                                view.tryToPlayAnim(view.animCache.removeAt(0))
                            }
                        } else {
                            //动画开始了
                            view.currentAnim = petWebAction.payload?.get("animateEvent").toString()
                            // The weak and await_01 idle animations are not kept as current, so
                            // they count as nothing playing.
                            if (TextUtils.equals(view.currentAnim, "weak") || TextUtils.equals(view.currentAnim, "await_01")) {
                                view.currentAnim = ""
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else{
            view.mLocalHost = message
            view.loadRoomGameUrl(message + "index.html")
        }

    }
}
