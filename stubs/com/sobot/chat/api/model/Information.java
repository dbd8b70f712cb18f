// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): the user and settings of one support chat, kept as they are set.
package com.sobot.chat.api.model;

public class Information {
    public String app_key;
    public String partnerid;
    public String user_name;
    public String user_nick;
    public String face;
    public boolean useRobotVoice;
    public boolean useVoice;
    public boolean hideTicketCameraBtn;
    public String remark;
    public String qq;
    public int service_mode;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setUseRobotVoice(boolean useRobotVoice) {
        this.useRobotVoice = useRobotVoice;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setHideTicketCameraBtn(boolean hideTicketCameraBtn) {
        this.hideTicketCameraBtn = hideTicketCameraBtn;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setService_mode(int service_mode) {
        this.service_mode = service_mode;
    }
}
