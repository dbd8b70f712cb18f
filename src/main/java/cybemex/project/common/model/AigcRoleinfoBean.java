/*
 * Describes an open flag and a nested config that names the stt, llm and tts providers and a role
 * id, with tts pitch, volume and speed values.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class AigcRoleinfoBean implements Keepable {
    public boolean open;
    public AigcConfig config;

    /**
     * AigcConfig and TtsOption are inner classes, not static ones, so creating either with new
     * needs an enclosing AigcRoleinfoBean instance.
     */
    public class AigcConfig implements Keepable {
        public TtsOption ttsOption;
        public String sttProviderName;
        public String llmProviderName;
        public String ttsProviderName;
        public String roleId;


    }

    public class TtsOption implements Keepable {
        public int pitch;
        public int volume;
        public int speed;

    }

}
