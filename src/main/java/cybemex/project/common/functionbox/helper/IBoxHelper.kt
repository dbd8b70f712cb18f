/*
 * Room box operations: propaganda, red packets, and notice, message and reset callbacks.
 */
package cybemex.project.common.functionbox.helper

/*
    Des:房间盒子Helper
*/
interface IBoxHelper {
    fun openPropaganda()
    fun sendRedPacket()
    fun onNotice(resumeToken: String?)
    fun onMessage(roomType: String?, roomId: String?, email: String?)
    fun onReset()

}
