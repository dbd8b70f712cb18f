/*
 * Turns app events into analytics reports through a single enum instance. Each named method passes
 * one fixed event ID string to report(), which sends it to Umeng's MobclickAgent using the context
 * held by the application's UmengReporter. reportNormalError hands an exception and an event name
 * to that same reporter instead. Both paths reach the reporter through
 * SytarexApplication.getInstance(), and both catch any exception and print it, so reporting never
 * throws into the caller. That includes the NullPointerException raised when they are called
 * before the application has attached or before onCreate has created the reporter.
 */
package cn.sytarex.support;

import cn.sytarex.service.SytarexApplication;

import com.umeng.analytics.MobclickAgent;

/**
 * 包含了 app 中btn的基本 click 曝光数量<br/>
 * 基础数据的记录
 */
public enum ReportRobot {
    /**
     * The only enum constant; callers use ReportRobot.robot, which gives one shared instance
     * without any locking. The private constants below are sent only through this enum's own
     * report methods. The string value is what reaches analytics, not the field name, so renaming
     * a field is harmless but editing a value changes the recorded event.
     */
    robot;

    //AUDIO
    private final String AUDIO_RECORD_INIT_FAIL = "AUDIO_RECORD_NO_PERMISSION";
    private final String AUDIO_RECORD_RELEASE = "AUDIO_RECORD_RELEASE";
    private final String AUDIO_RECORD_INIT_NORMAL = "AUDIO_RECORD_INIT_NORMAL";
    private final String AUDIO_ERROR_NO_PERMISSIONS = "AUDIO_ERROR_NO_PERMISSIONS";
    private final String AUDIO_ERROR_X86 = "AUDIO_ERROR_X86";
    private final String CREATE_MEDIA_STREAM_NORMAL = "CREATE_MEDIA_STREAM_NORMAL";
    private final String CREATE_MEDIA_STREAM_DANGER = "CREATE_MEDIA_STREAM_DANGER";

    private final String CREATE_FACTORY = "CREATE_FACTORY";
    private final String RELEASE_FACTORY = "RELEASE_FACTORY";

    private final String CREATE_PEERCONNECTION = "CREATE_PEERCONNECTION";
    private final String RELEASE_PEERCONNECTION = "RELEASE_PEERCONNECTION";

    private final String RELEASE_AUDIO_TRACKER = "RELEASE_AUDIO_TRACKER";
    private final String RELEASE_VIDEO_TRACKER = "RELEASE_VIDEO_TRACKER";

    private final String CREATE_AUDIO_SOURCE = "CREATE_AUDIO_SOURCE";
    private final String RELEASE_AUDIO_SOURCE = "RELEASE_AUDIO_SOURCE";

    private final String CREATE_VIDEO_SOURCE = "CREATE_VIDEO_SOURCE";
    private final String RELEASE_VIDEO_SOURCE = "RELEASE_VIDEO_SOURCE";

    private final String RECEIVE_ROOM_INFO = "RECEIVE_ROOM_INFO";

    private final String CREATE_OFFER = "CREATE_OFFER";

    private final String LEAN_CLOUD_OPEN_SUCCESS = "LEAN_CLOUD_OPEN_SUCCESS";
    private final String LEAN_CLOUD_OPEN_FAIL = "LEAN_CLOUD_OPEN_FAIL";

    private final String LEAN_CLOUD_OPEN_FAIL_USER_ID_IS_NULL = "LEAN_CLOUD_OPEN_FAIL_USER_ID_IS_NULL";

    /**
     * Public constants are instance fields of robot, so other classes read them as
     * ReportRobot.robot.VOICE_BUTTON_PK and pass them to report(ev), usually from button or menu
     * handlers. Only the UDP pair has a dedicated method in this enum.
     */
    public final String UDP_AVAILABLE = "UDP_AVAILABLE";
    public final String UDP_UNAVAILABLE = "UDP_UNAVAILABLE";

    //消息按钮
    public final String VOICE_BUTTON_XISHUO = "VOICE_BUTTON_XISHUO";
    public final String VOICE_BUTTON_XIAOXI = "VOICE_BUTTON_XIAOXI";
    public final String VOICE_BUTTON_FATU = "VOICE_BUTTON_FATU";
    public final String VOICE_BUTTON_PK = "VOICE_BUTTON_PK";
    public final String VOICE_BUTTON_TIAOYINTAI = "VOICE_BUTTON_TIAOYINTAI";
    public final String VOICE_BUTTON_PIAOPING = "VOICE_BUTTON_PIAOPING";
    public final String VOICE_BUTTON_YULEDAOJU = "VOICE_BUTTON_YULEDAOJU";
    public final String VOICE_BUTTON_MOFABIAOQING = "VOICE_BUTTON_MOFABIAOQING";
    public final String VOICE_BUTTON_FAHONGBAO = "VOICE_BUTTON_FAHONGBAO";
    public final String VOICE_BUTTON_SONGLI = "VOICE_BUTTON_SONGLI";
    public final String VOICE_BUTTON_FANGJIANDIANZAN = "VOICE_BUTTON_FANGJIANDIANZAN";

    //全屏按钮
    public final String FM_BUTTON_LIANMAI = "FM_BUTTON_LIANMAI";
    public final String FM_BUTTON_XIAOXI = "FM_BUTTON_XIAOXI";
    public final String FM_BUTTON_FATU = "FM_BUTTON_FATU";
    public final String FM_BUTTON_TIAOYINTAI = "FM_BUTTON_TIAOYINTAI";
    public final String FM_BUTTON_PIAOPING = "FM_BUTTON_PIAOPING";
    public final String FM_BUTTON_YULEDAOJU = "FM_BUTTON_YULEDAOJU";
    public final String FM_BUTTON_MOFABIAOQING = "FM_BUTTON_MOFABIAOQING";
    public final String FM_BUTTON_FAHONGBAO = "FM_BUTTON_FAHONGBAO";
    public final String FM_BUTTON_SONGLI = "FM_BUTTON_SONGLI";
    public final String FM_BUTTON_FANGJIANDIANZAN = "FM_BUTTON_FANGJIANDIANZAN";
    public final String FM_BUTTON_DOUTU = "FM_BUTTON_DOUTU";
    public final String FM_BUTTON_PK = "FM_BUTTON_PK";

    //娱乐道具
    public final String YULEDAOJU_GAOSHI = "YULEDAOJU_GAOSHI";
    public final String YULEDAOJU_SHUIGUOJI = "YULEDAOJU_SHUIGUOJI";
    public final String YULEDAOJU_ZHANGYUJI = "YULEDAOJU_ZHANGYUJI";
    public final String YULEDAOJU_CHOUMAIXU = "YULEDAOJU_CHOUMAIXU";
    public final String YULEDAOJU_SHAIZI = "YULEDAOJU_SHAIZI";
    public final String YULEDAOJU_LIANGDENG = "YULEDAOJU_LIANGDENG";
    public final String YULEDAOJU_CAIQUAN = "YULEDAOJU_CAIQUAN";
    public final String YULEDAOJU_CHOUWANFA = "YULEDAOJU_CHOUWANFA";
    public final String YULEDAOJU_PUKEPAI = "YULEDAOJU_PUKEPAI";
    public final String YULEDAOJU_CHUINIU = "YULEDAOJU_CHUINIU";
    public final String YULEDAOJU_DAFEN = "YULEDAOJU_DAFEN";
    public final String YULEDAOJU_PAOYINGBI = "YULEDAOJU_PAOYINGBI";
    public final String YULEDAOJU_LIWUDANLAN = "YULEDAOJU_LIWUDANLAN";
    public final String YULEDAOJU_LUWUDANFEN = "YULEDAOJU_LUWUDANFEN";
    public final String YULEDAOJU_JUSHOU = "YULEDAOJU_JUSHOU";
    public final String YULEDAOJU_GUZHANG = "YULEDAOJU_GUZHANG";
    public final String YULEDAOJU_QIULIWU = "YULEDAOJU_QIULIWU";
    public final String YULEDAOJU_LONGZHU = "YULEDAOJU_LONGZHU";

    //闭麦
    public final String EVENT_SILENCE_SHOW = "EVENT_SILENCE_SHOW";
    public final String EVENT_SILENCE_CONFIRM = "EVENT_SILENCE_CONFIRM";
    public final String EVENT_SILENCE_CANCEL = "EVENT_SILENCE_CANCEL";

    //ANIMATION
    public final String EVENT_EMOTION = "EVENT_EMOTION";

    //RXJAVA
    public final String EVENT_RXJAVA_ERROR = "EVENT_RXJAVA_ERROR";

    //login
    public void reportWeXinLogin(){}
    public void reportFBLogin(){}
    public void reportPhoneLogin(){}
    public void reportGoogleLogin(){}

    //setting
    public void reportToMarket(){}
    public void reportFeedback(){}

    /**
     * Records the event ev with no extra attributes. Any failure is caught here, such as a missing
     * application instance, a missing reporter or an error thrown by the analytics call. The
     * failure is only printed, so a lost event leaves no other trace.
     */
    public void report(String ev) {
        try {
            // The context comes from the reporter's context field, not from the Application
            // itself, so this line depends on onCreate having already built the reporter.
            MobclickAgent.onEvent(SytarexApplication.getInstance().getReporter().context, ev);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    public void reportRXJavaError() {
        report(EVENT_RXJAVA_ERROR);
    }

    /**
     * Sends an exception under an event label through UmengReporter.reportError. The exception
     * comes first and the label second in that call. Errors raised while reporting are caught and
     * printed, just as in report().
     */
    public void reportNormalError(String event, Exception e) {
        try {
            SytarexApplication.getInstance().getReporter().reportError(e, event);
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * The value sent here is "AUDIO_RECORD_NO_PERMISSION", the string held by
     * AUDIO_RECORD_INIT_FAIL. Analytics queries for this failure must look for that name.
     */
    public void reportAudioRecordInitFail() {
        report(AUDIO_RECORD_INIT_FAIL);
    }

    public void reportAudioRecordInitSuccess() {
        report(AUDIO_RECORD_INIT_NORMAL);
    }

    public void reportAudioRecordRelease() {
        report(AUDIO_RECORD_RELEASE);
    }


    public void reportReceiveRoomInfo(){
        report(RECEIVE_ROOM_INFO);
    }


    public void reportCreateFactory(){
        report(CREATE_FACTORY);
    }

    public void reportReleaseFactory(){
        report(RELEASE_FACTORY);
    }


    public void reportCreatePeerConnection(){
        report(CREATE_PEERCONNECTION);
    }

    public void reportReleasePeerConnection(){
        report(RELEASE_PEERCONNECTION);
    }


    public void reportAudioTrackerRelease(){
        report(RELEASE_AUDIO_TRACKER);
    }

    public void reportVideoTrackerRelease(){
        report(RELEASE_VIDEO_TRACKER);
    }


    public void reportCreateAudioSource(){
        report(CREATE_AUDIO_SOURCE);
    }

    public void reportReleaseAudioSource(){
        report(RELEASE_AUDIO_SOURCE);
    }


    public void reportCreateVideoSource(){
        report(CREATE_VIDEO_SOURCE);
    }

    public void reportReleaseVideoSource(){
        report(RELEASE_VIDEO_SOURCE);
    }


    public void reportLeanCloudOpenSuccess(){
        report(LEAN_CLOUD_OPEN_SUCCESS);
    }

    /**
     * This overload sends a plain event. The Exception overload below sends the same
     * LEAN_CLOUD_OPEN_FAIL name through reportNormalError, which carries the exception as well.
     */
    public void reportLeanCloudOpenFail(){
        report(LEAN_CLOUD_OPEN_FAIL);
    }

    public void reportLeanCloudOpenFail(Exception e){
        reportNormalError(LEAN_CLOUD_OPEN_FAIL,e);
    }

    /**
     * Kept apart from the general open failure so the case of a null user ID gets its own count.
     */
    public void reportLeanCloudOpenFailIdIsNULL(){
        report(LEAN_CLOUD_OPEN_FAIL_USER_ID_IS_NULL);
    }


    public void reportCreateOffer(){
        report(CREATE_OFFER);
    }


    public void reportAudioErrorNoPermission(){
        report(AUDIO_ERROR_NO_PERMISSIONS);
    }

    public void reportAudioErrorX86(){
        report(AUDIO_ERROR_X86);
    }


    public void reportSilenceShow(){
        report(EVENT_SILENCE_SHOW);
    }

    public void reportSilenceConfirm(){
        report(EVENT_SILENCE_CONFIRM);
    }

    public void reportSilenceCancel(){
        report(EVENT_SILENCE_CANCEL);
    }


    public void reportMediaStreamNormal(){
        report(CREATE_MEDIA_STREAM_NORMAL);
    }

    public void reportMediaStreamDanger(){
        report(CREATE_MEDIA_STREAM_DANGER);
    }

    /**
     * Reports whether UDP can be used, as two separate events rather than one event with a value.
     */
    public final void udpAvailable(){
        report(UDP_AVAILABLE);
    }

    public final void udpUnAvailable(){
        report(UDP_UNAVAILABLE);
    }

}
