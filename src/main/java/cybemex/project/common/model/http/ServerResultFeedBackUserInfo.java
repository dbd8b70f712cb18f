/*
 * A user's name, image, sex and id, with sex defaulting to 1 when it is not set.
 */
package cybemex.project.common.model.http;

import com.mirezo.action.Keepable;

/**
 * 反馈表里的反馈上传
 */
public class ServerResultFeedBackUserInfo implements Keepable {
    public String name;
    public String image;
    public int sex = 1;
    public String id;
}
