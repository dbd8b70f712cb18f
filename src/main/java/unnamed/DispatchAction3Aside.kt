package unnamed

import android.os.Build
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.InvisibleFragment

/**
 * Case 7 of DispatchAction3, moved aside: no caller constructs this kind, and it reads members of
 * PermissionX's InvisibleFragment and PermissionBuilder that exist nowhere (r(), pb.f, pb.g, pb.h,
 * pb.i, pb.c; the library keeps pb and task private).
 */
object DispatchAction3Aside {
    fun case7(kind: Int, target: Any?, argument: Any?): Any? {
        return when (kind) {
            7 -> {
                (target as InvisibleFragment).run {
                    @Suppress("UNCHECKED_CAST")
                    val map = argument as Map<String, Boolean>
                    // When r() is false the result map is ignored and the task is not finished
                    // here.
                    if (this.r()) {
                        // f is rebuilt from this result alone, so earlier grants not present in
                        // the map are dropped.
                        this.pb.f.clear()
                        val permissionsShouldExplain: MutableList<String> = ArrayList<String>()
                        val permissionsForeverDenied: MutableList<String> = ArrayList<String>()
                        // Each key ends up in exactly one outcome. If granted, it goes to f and
                        // leaves g and h. If denied with a rationale to show, it goes to g.
                        // Otherwise it goes to h and leaves g.
                        for ((key, value) in map){
                            if (value) {
                                this.pb.f.add(key)
                                this.pb.g.remove(key)
                                this.pb.h.remove(key)
                            } else if (this.shouldShowRequestPermissionRationale(key)) {
                                permissionsShouldExplain.add(key)
                                this.pb.g.add(key)
                            } else {
                                permissionsForeverDenied.add(key)
                                this.pb.h.add(key)
                                this.pb.g.remove(key)
                            }
                        }
                        // From API 34 on, if the partial-media permission was granted, a denial of
                        // full image or video access is taken out of g or h and parked in i
                        // instead.
                        if (Build.VERSION.SDK_INT >= 34) {
                            if (this.pb.f.contains("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                                if (this.pb.g.contains("android.permission.READ_MEDIA_IMAGES")) {
                                    this.pb.g.remove("android.permission.READ_MEDIA_IMAGES")
                                    permissionsShouldExplain.remove("android.permission.READ_MEDIA_IMAGES")
                                    this.pb.i.add("android.permission.READ_MEDIA_IMAGES")
                                } else if (this.pb.h.contains("android.permission.READ_MEDIA_IMAGES")) {
                                    this.pb.h.remove("android.permission.READ_MEDIA_IMAGES")
                                    permissionsForeverDenied.remove("android.permission.READ_MEDIA_IMAGES")
                                    this.pb.i.add("android.permission.READ_MEDIA_IMAGES")
                                }
                                if (this.pb.g.contains("android.permission.READ_MEDIA_VIDEO")) {
                                    this.pb.g.remove("android.permission.READ_MEDIA_VIDEO")
                                    permissionsShouldExplain.remove("android.permission.READ_MEDIA_VIDEO")
                                    this.pb.i.add("android.permission.READ_MEDIA_VIDEO")
                                } else if (this.pb.h.contains("android.permission.READ_MEDIA_VIDEO")) {
                                    this.pb.h.remove("android.permission.READ_MEDIA_VIDEO")
                                    permissionsForeverDenied.remove("android.permission.READ_MEDIA_VIDEO")
                                    this.pb.i.add("android.permission.READ_MEDIA_VIDEO")
                                }
                            }
                        }
                        // g and h are copied first, so removing from g inside the loop does not
                        // disturb the iteration or change len.
                        val deniedPermissions: MutableList<String> = ArrayList<String>()
                        deniedPermissions.addAll(this.pb.g)
                        deniedPermissions.addAll(this.pb.h)
                        var len = deniedPermissions.size
                        var i = 0
                        while (i < len) {
                            val permission = deniedPermissions[i]
                            // Each denied entry is checked again against the live grant state. One
                            // granted meanwhile is added to f and dropped from g.
                            if (PermissionX.isGranted(requireContext(), permission)) {
                                this.pb.g.remove(permission)
                                this.pb.f.add(permission)
                            }
                            ++i
                        }
                        // Both branches finish the task. The only difference is that when f does
                        // not cover every entry of c, the parked entries in i go back to g and i
                        // is emptied.
                        if (this.pb.f.size == this.pb.c.size) {
                            this.task.finish()
                        } else {
                            for (permission in this.pb.i) {
                                this.pb.g.add(permission)
                            }
                            this.pb.i.clear()
                            this.task.finish()
                        }
                    }
                }
                Unit
            }
            else -> null
        }
    }
}
