/*
 * Uses the fields of RedPacketGrabBean as they are and declares nothing new.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.RedPacketGrabBean;

public class ServerActionRedpacketGrab extends RedPacketGrabBean implements Keepable {

}
