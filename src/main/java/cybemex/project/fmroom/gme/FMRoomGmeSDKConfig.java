/*
 * Holds the settings handed to the voice SDK when entering an FM room, with defaults filled in by
 * the constructor.
 */
package cybemex.project.fmroom.gme;

import com.nornedex.GlobalUserState;

import cybemex.project.ProjectConfig;

/**
 * Voice SDK settings. appId, maxMixCount, speakerType and sdkVersion are final and fixed here; the
 * other fields can be changed after construction.
 */
public class FMRoomGmeSDKConfig {

    public FMRoomGmeSDKConfig() {
        appId = ProjectConfig.API_KEY;
        roomType = "3"; // 房间模式
        maxMixCount = "3";
        speakerType = "2";
        sdkVersion = "9.19.1201";
        forMedia = false;
        enabled = false;
        // Read once at construction. If the global user changes later, this config keeps the old
        // uid until identifier is reassigned.
        identifier = GlobalUserState.getGlobalState().getUserUid();
        // Starts as an empty string rather than null, so string use of it does not fail before a
        // room is set.
        roomId = "";
    }

    public boolean forMedia;
    public boolean enabled;
    public final String appId;
    public String identifier;
    public String roomId;
    public String roomType;
    public final String maxMixCount;
    public final String speakerType;
    public final String sdkVersion;

    @Override
    public String toString() {
        // appId, sdkVersion and enabled are left out of this text.
        return "FMRoomGmeSDKConfig{" +
                "identifier='" + identifier + '\'' +
                ", roomId='" + roomId + '\'' +
                ", roomType='" + roomType + '\'' +
                ", maxMixCount='" + maxMixCount + '\'' +
                ", speakerType='" + speakerType + '\'' +
                ", forMedia=" + forMedia +
                '}';
    }
}
