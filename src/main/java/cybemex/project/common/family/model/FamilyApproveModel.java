/*
 * View model for one family join application, holding the applicant's profile data, the
 * application details and a status code. updateStatus derives statusText and tipText from that
 * code using localized strings, and isPassed reports whether the code counts as passed.
 */
package cybemex.project.common.family.model;

import android.graphics.Color;

import com.R;
import com.nornedex.AvatarBox;
import com.nornedex.NameEffect;
import com.nornedex.UserVipInfo;

import cybemex.project.common.utils.MessageUtils;

public class FamilyApproveModel {

    public String userId;
    public String userName;
    public AvatarBox avatarBox;
    public String headImage;
    public UserVipInfo vipInfo;
    public NameEffect nameEffect;
    public String applicantId;
    public String applyTime;
    public String groupName;
    public String statusText;
    public String tipText;
    /**
     * The recognized codes are "1", "2", "3", "4", "-6" and "-2"; every other value is handled as
     * unrecognized.
     */
    public String status;
    public String joinReason;
    public String operUserName;
    public String remark;
    public String timeText;

    /**
     * Returns true only for status "1"; every other code, known or not, yields false. status must
     * be non-null, because equals is called on it.
     */
    public final boolean isPassed() {
        if (status.equals("1")) {
            return true;
        } else if (status.equals("2")) {
            return false;
        } else if (status.equals("3")) {
            return false;
        } else if (status.equals("4")) {
            return false;
        } else if (status.equals("-6")) {
            return false;
        } else if (status.equals("-2")) {
            return false;
        }
        return false;
    }

    /**
     * Assigns status first, then derives both texts from it. For "1" and for unrecognized codes,
     * both texts become empty. Codes "2", "3" and "-6" format groupName into the tip, so groupName
     * must be set before this call; codes "4" and "-2" reuse their status string as the tip. For
     * example, updateStatus("2") sets statusText to the reject string and tipText to the reject
     * tip with groupName filled in. A null argument throws.
     */
    public final void updateStatus(String statusConstant) {
        status = statusConstant;
        String status_text = "";
        if (!status.equals("1")) {
            if (status.equals("2")) {
                status_text = MessageUtils.getString(R.string.string_family_status_reject);
            } else if (status.equals("3")) {
                status_text = MessageUtils.getString(R.string.string_family_status_approve);
            } else if (status.equals("4")) {
                status_text = MessageUtils.getString(R.string.string_family_status_auto_reject);
            } else if (status.equals("-6")) {
                status_text = MessageUtils.getString(R.string.string_family_status_ignore);
            } else if (status.equals("-2")) {
                status_text = MessageUtils.getString(R.string.string_family_status_goto_other);
            }
        }
        statusText = status_text;
        String tip_text = "";
        if (!status.equals("1")) {
            if (status.equals("2")) {
                tip_text = MessageUtils.getString(R.string.string_family_reject_tip, groupName);
            } else if (status.equals("3")) {
                tip_text = MessageUtils.getString(R.string.string_family_approve_tip, groupName);
            } else if (status.equals("4")) {
                tip_text = MessageUtils.getString(R.string.string_family_status_auto_reject);
            } else if (status.equals("-6")) {
                tip_text = MessageUtils.getString(R.string.string_family_ignore_tip, groupName);
            } else if (status.equals("-2")) {
                tip_text = MessageUtils.getString(R.string.string_family_status_goto_other);
            }
        }
        tipText = tip_text;
        if (!status.equals("1")) {
            if (status.equals("2")) {
                Color.parseColor("#66FFFFFF");
            } else if (status.equals("3")) {
                Color.parseColor("#FFB050");
            } else if (status.equals("4")) {
                Color.parseColor("#66FFFFFF");
            } else if (status.equals("-6")) {
                Color.parseColor("#66FFFFFF");
            } else if (status.equals("-2")) {
                Color.parseColor("#FFB050");
            }
        }
    }
}
