/*
 * Holds a round result: two lists of simple users, the good and spy words, a victory flag and an
 * isSpy flag.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class VoiceSAFBean implements Serializable, Keepable {

    /**"first":[2<玩家位置>,7],"goodWord":"lobster衣服","second":[1,4,6],"spyWord":"衣服","victory":false,"isSpy":true*/

    public List<VoiceSimpleUserBean> first;
    public String goodWord;
    public List<VoiceSimpleUserBean> second;
    public String spyWord;
    public boolean victory;
    public boolean isSpy;

}
