/*
 * Plain serializable topic data: a type, title and URL, plus an optional nested theme holding a
 * background string and an integer version.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceTopicBean implements Serializable, Keepable {

    public String type;
    public String title;
    public String url;
    public Theme theme;


    public static class Theme implements Serializable, Keepable {
        public String background;
        public int version;
    }


}
