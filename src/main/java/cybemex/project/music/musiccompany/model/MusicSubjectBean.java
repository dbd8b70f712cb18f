/*
 * Wraps a list of topics; toString passes the list and a closing '}' to
 * LogStringUtils.appendListAndChar.
 */
package cybemex.project.music.musiccompany.model;

import com.mirezo.action.Keepable;

import java.util.List;

import unnamed.LogStringUtils;

public class MusicSubjectBean implements Keepable {

    public List<MusicTopicBean.MusicTopic> subjects;

    @Override
    public String toString() {
        return "MusicSubjectBean{" +
                "subjects=" + LogStringUtils.appendListAndChar(new StringBuilder(), subjects, '}');
    }
}
