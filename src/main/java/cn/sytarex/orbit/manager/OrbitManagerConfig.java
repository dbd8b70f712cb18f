/*
 * Collects media settings with defaults of 480x640 video at 15 fps, a video start bitrate of 300,
 * and VP8 and OPUS codecs. createVideoParameters turns a subset of these into a
 * PeerConnectionParameters object. It copies the current values into a new object on each call, so
 * setters affect a connection only if they run before that call. This class does not read the
 * audio manager flag, recorder plugin, recorder switch, orientation or max bitrate itself; it only
 * exposes them through getters.
 */
package cn.sytarex.orbit.manager;

import org.appspot.apprtc.PeerConnectionClient;
import org.webrtc.voiceengine.CustomRecorder;

public class OrbitManagerConfig {
	
	public OrbitManagerConfig() {}
	
	private int videoWidth = 480, videoHeight = 640;

    private int videFps = 15;

    private int audioStartBitrate = 0;

    private int videoStartBitrate = 300;
    
    private int videoMaxBitrate = 512;

    private boolean videoEnable = true;

    private String videoCodec = "VP8", audioCodec = "OPUS";

    private boolean needInitAudioManager = true;
    
    private boolean isUseCustomRecorder = false;
    
    /**
     * Null until setCustomRecorderPlugin is called, and stored independently of
     * isUseCustomRecorder, so setting one does not change the other.
     */
    private Class<? extends CustomRecorder> mRecorderClass=null;

	private int changeDeviceOrientaion = -1;
    
    /**
     * Only these fields come from this object: videoEnable, the dimensions, fps, video start
     * bitrate, video codec, audio start bitrate and audio codec. Every other argument is a fixed
     * literal, so changing videoMaxBitrate or the other options has no effect on the returned
     * parameters.
     */
    public PeerConnectionClient.PeerConnectionParameters createVideoParameters(){
    	return new PeerConnectionClient.PeerConnectionParameters(
                videoEnable, false, false,
                false, videoWidth, videoHeight, videFps, videoStartBitrate, videoCodec,
                false, false, audioStartBitrate,
                audioCodec, false, false,
                false, false, false, false, true, true);
    }

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	public int getVideFps() {
		return videFps;
	}

	public void setVideFps(int videFps) {
		this.videFps = videFps;
	}

	public int getAudioStartBitrate() {
		return audioStartBitrate;
	}

	public void setAudioStartBitrate(int audioStartBitrate) {
		this.audioStartBitrate = audioStartBitrate;
	}

	public int getVideoMaxBitrate() {
		return videoMaxBitrate;
	}

	public void setVideoMaxBitrate(int videoMaxBitrate) {
		this.videoMaxBitrate = videoMaxBitrate;
	}

	public boolean isVideoEnable() {
		return videoEnable;
	}

	public void setVideoEnable(boolean videoEnable) {
		this.videoEnable = videoEnable;
	}

	public String getVideoCodec() {
		return videoCodec;
	}

	public void setVideoCodec(String videoCodec) {
		this.videoCodec = videoCodec;
	}

	public String getAudioCodec() {
		return audioCodec;
	}

	public void setAudioCodec(String audioCodec) {
		this.audioCodec = audioCodec;
	}
    
	public boolean isNeedInitAudioManager() {
		return needInitAudioManager;
	}

	public void setNeedInitAudioManager(boolean needInitAudioManager) {
		this.needInitAudioManager = needInitAudioManager;
	}

	/**
	 * 添加录制插件
     */
    public void setCustomRecorderPlugin(Class<? extends CustomRecorder> mRecorderClass){
        this.mRecorderClass=mRecorderClass;
    }
    
    public Class<? extends CustomRecorder> getCustomRecorderPlugin(){
        return this.mRecorderClass;
    }

	/**
	 * 设置是否使用外部录制插件
	 */
    public void setUseCustomRecorder(boolean useCustomRecorder){
        this.isUseCustomRecorder=useCustomRecorder;
    }

	public boolean getIsUseCustomRecorder(){
        return this.isUseCustomRecorder;
    }

	/**
	 * 设置设备方向
	 * @param orientaion 默认为-1
     */
	public void setChangeDeviceOrientaion(int orientaion){
		this.changeDeviceOrientaion = orientaion;
	}

	public int getChangeDeviceOrientaion(){
		return this.changeDeviceOrientaion;
	}
	
}
