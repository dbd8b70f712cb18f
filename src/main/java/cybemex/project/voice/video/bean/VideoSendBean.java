/*
 * Wraps a list of VideoInFoBean entries under the field name video_list.
 */
package cybemex.project.voice.video.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class VideoSendBean implements Keepable {

    public ArrayList<VideoInFoBean> video_list;

}
