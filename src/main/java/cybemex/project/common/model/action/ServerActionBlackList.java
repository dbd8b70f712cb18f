/*
 * Carries the black list users as VoiceBlackListMode entries.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.voice.model.VoiceBlackListMode;

public class ServerActionBlackList implements Keepable {

    public List<VoiceBlackListMode> users;
}
