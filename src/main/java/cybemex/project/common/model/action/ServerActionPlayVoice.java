/*
 * Points to an mp3 both by url and by file, plus a duration.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionPlayVoice implements Keepable {


    public String mp3_url;
    public String mp3_file;
    public int duration;


}
