/*
 * Mutable settings bundle for joining an audio room. The constructor fills every instance field
 * except soundTypeEnabled, which stays false; appId comes from ProjectConfig, identifier from the
 * global user state, and roomId, scene and extraInfo start empty. The two static volumes are
 * shared by all instances, and MusicPlayManager applies defaultAccompanyVolume each time it starts
 * a song.
 */
package cybemex.project.common.engine.gme;

import com.nornedex.GlobalUserState;

import cybemex.project.ProjectConfig;

public class GmeEngineConfig {
    public String appId;                //appid
    public String identifier;           //用户id
    public String roomId;               //房间id
    public int roomType;                //房间类型
    public int maxMixCount;             //最大混合帧数
    public String speakerType;          //流通道
    public String gmeVersion;           //gme版本
    public boolean defaultOpenMic;      //是否打开mic
    public int mixCount;                //混合个数
    public boolean forMedia;            //媒体侧推流
    public String scene;                //场景
    public String extraInfo;            //额外字段
    public boolean isGme30;             //是否使用腾讯3.0
    public boolean enableHeadset;
    /** The room's sound type switch (sound_type 1, or the user's stored audio type two). */
    public boolean soundTypeEnabled;
    public static int defaultMicVolume = 100;
    public static int defaultAccompanyVolume = 100;

    public GmeEngineConfig() {
        this.appId = ProjectConfig.APPID;
        // Read once at construction, so a later change of user does not update an existing config.
        this.identifier = GlobalUserState.getGlobalState().getUserUid();
        this.roomId = "";
        this.roomType = 1;
        this.maxMixCount = 3;
        this.speakerType = "2";
        this.gmeVersion = "9.19.1201";
        this.defaultOpenMic = false;
        this.mixCount = 3;
        this.forMedia = false;
        this.scene = "";
        this.extraInfo = "";
        this.isGme30 = false;
        this.enableHeadset = false;
    }

    @Override
    public final String toString() {
        // Leaves out appId, gmeVersion, scene, extraInfo, enableHeadset and soundTypeEnabled, so
        // logs built from this never show them.
        return "GmeEngineConfig{" +
                "indentifier='" + identifier + '\'' +
                ", roomID='" + roomId + '\'' +
                ", roomType='" + roomType + '\'' +
                ", maxMixCount=" + maxMixCount +
                ", speakerType='" + speakerType + '\'' +
                ", defaultOpenMic=" + defaultOpenMic +
                ", mix_count=" + mixCount +
                ", forMedia=" + forMedia +
                ", isGme30=" + isGme30 + '}';
    }
}
