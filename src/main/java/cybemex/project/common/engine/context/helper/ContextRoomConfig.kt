/*
 * Plain Java-visible fields: enabled (default false) and maxSize (default 0).
 */
package cybemex.project.common.engine.context.helper

class ContextRoomConfig {
    @JvmField
    var enabled = false;
    @JvmField
    var maxSize: Int = 0;
}
