/*
 * Pairs a VoiceTopicManager sidebar button config with a source string.
 */
package cybemex.project.gdx.xiuxian;

import com.mirezo.action.Keepable;

import cybemex.project.voice.manager.VoiceTopicManager;

public class RNUnityGameEnter implements Keepable {
    public VoiceTopicManager.Params.SidebarButton app_config;
    public String source;
}
