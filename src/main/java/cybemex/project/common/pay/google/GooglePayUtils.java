/*
 * Maps numeric error codes to localized user messages. Server codes 2001 to 2006 each pick their
 * own string and report a named event to ReportRobot. Any other server code falls back to the 2003
 * message and event. Google codes without a listed branch get the generic unknown message, and no
 * event is reported.
 */
package cybemex.project.common.pay.google;

import cn.sytarex.support.ReportRobot;

import com.R;

import cybemex.project.common.utils.MessageUtils;

public class GooglePayUtils {
    /**
     * for server error type.
     *
     * @param errorCode
     * @return
     */
    public static final String getServerErrorMessage(int errorCode) {
        String errorMessage;
        // Each case both sets the message and sends its event, so every call produces exactly one
        // report.
        switch (errorCode) {
            case 2001:
                errorMessage = MessageUtils.getString(R.string.pay_server_error_2001);
                ReportRobot.robot.report("SERVER_PAY_DOING");
                break;
            case 2002:
                errorMessage = MessageUtils.getString(R.string.pay_server_error_2002);
                ReportRobot.robot.report("SERVER_PAY_UPDATE_FAIL");
                break;
            case 2003:
                errorMessage = MessageUtils.getString(R.string.pay_server_error_2003);
                ReportRobot.robot.report("SERVER_PAY_SERVER_ERROR");
                break;
            case 2004:
                errorMessage = MessageUtils.getString(R.string.pay_server_error_2004);
                ReportRobot.robot.report("SERVER_PAY_FAIL");
                break;
            case 2005:
                errorMessage = MessageUtils.getString(R.string.pay_server_error_2005);
                ReportRobot.robot.report("SERVER_PAY_UNKNOWN_PRODUCT");
                break;
            case 2006:
                errorMessage = MessageUtils.getString(R.string.pay_server_error_2006);
                ReportRobot.robot.report("SERVER_PAY_VERIFY_FAIL");
                break;
            // Unknown server codes, including 0 and negative values, reuse the 2003 message and
            // the SERVER_PAY_SERVER_ERROR event.
            default:
                errorMessage = MessageUtils.getString(R.string.pay_server_error_2003);
                ReportRobot.robot.report("SERVER_PAY_SERVER_ERROR");
                break;
        }
        return errorMessage;
    }

    /**
     * Unlike the server mapping, this sends no report; it only reads a string resource.
     */
    public static String getGoogleErrorMessage(int errorCode) {
        String message;
        if (errorCode == 1) {
            message = MessageUtils.getString(R.string.pay_google_user_cancel);
        } else if (errorCode == 2) {
            message = MessageUtils.getString(R.string.pay_google_init_failed);
        } else if (errorCode == 3) {
            message = MessageUtils.getString(R.string.pay_google_service_unsupport);
        } else if (errorCode == 4) {
            message = MessageUtils.getString(R.string.pay_google_item_unavailable);
        } else if (errorCode == 5) {
            // Codes 5 and 6 share the generic unknown message with every unlisted code, for
            // example 9 or -3.
            message = MessageUtils.getString(R.string.pay_google_unknown);
        } else if (errorCode == 6) {
            message = MessageUtils.getString(R.string.pay_google_unknown);
        } else if (errorCode == 7) {
            message = MessageUtils.getString(R.string.pay_google_item_owned);
        } else if (errorCode == 8) {
            message = MessageUtils.getString(R.string.pay_google_not_owned);
        } else if (errorCode == -2) {
            message = MessageUtils.getString(R.string.pay_google_feature_not_support);
        } else if (errorCode == -1) {
            message = MessageUtils.getString(R.string.pay_google_service_connect_failed);
        } else {
            message = MessageUtils.getString(R.string.pay_google_unknown);
        }
        return message;
    }
}
