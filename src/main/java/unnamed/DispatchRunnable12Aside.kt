package unnamed

import android.util.Log
import androidx.fragment.app.strictmode.Violation
import com.quavonor.gdxkit.gdx.PetAnimCacheEntity
import java.util.LinkedList
import com.quavonor.gdxkit.gdx.GdxStage

/**
 * Cases 14 and 23 of DispatchRunnable12, moved aside unchanged: no caller constructs these
 * commands (callers pass 0-3, 13, 15-19 and 24; the volume shortcut builds 1), and they read a
 * Fragment strict-mode Violation class that the Fragment library in use does not hold (14) and a
 * texture update of PetSkeletonActor that exists nowhere in the program (23).
 */
object DispatchRunnable12Aside {
    fun case14(commandId: Int, event: Any?, parent: Any?) {
        when (commandId) {
      14 -> {
        val tag = event as String
        val violation = parent as Violation
        Log.e(
          "FragmentStrictMode",
          "Policy violation with PENALTY_DEATH in " + tag,
          violation
        )
        // Rethrowing after logging lets the violation end the thread, as PENALTY_DEATH asks.
        throw violation
      }
        }
    }

    fun case23(commandId: Int, event: Any?, parent: Any?) {
        when (commandId) {
      23 -> {
        val petCacheQueue =
          event as LinkedList<PetAnimCacheEntity>
        val stage =
          parent as GdxStage
        // This loop drains the queue completely. Each entity is removed by poll, so none is
        // handled twice.
        while (petCacheQueue.size > 0) {
          val entity: PetAnimCacheEntity? = petCacheQueue.poll()
          CommonHelper.logConcatenated("get entity  ", entity?.animKey, "GdxStage")
          if (entity != null) {
            val key = entity.animKey
            val skeletonPath = entity.skeletonPath
            // The role text is set before the lookup so getRole can find the role for this
            // skeleton.
            stage.setRoleText(skeletonPath, entity.atlasPath)
            val role = stage.getRole(skeletonPath)
            if (role != null) {
              role.playAnimWithPriority(0, key, false)
            }
            val role2 = stage.getRole(skeletonPath)
            if (role2 != null) {
              role2.skeletonActor
                .updateTextures(0, entity.texturePath, entity.cacheKey)
            }
            // State keys join path and anim key directly, e.g. "a.skel" + "walk" gives
            // "a.skelwalk".
            stage.petStates.remove(skeletonPath + key)
            // This blocks the running thread one second per entity, so three queued entities hold
            // it at least three seconds.
            Thread.sleep(1000)
          }
        }
      }
        }
    }
}
