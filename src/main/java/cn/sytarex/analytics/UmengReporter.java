/*
 * Sends caught exceptions to the Umeng analytics service through MobclickAgent and tags each
 * report with the current user's identity. The reporter keeps the Android context it was built
 * with. It reads the user from UserManager each time it reports, so a user set after construction
 * is still used. Every exception thrown while building or sending the report is swallowed.
 */
package cn.sytarex.analytics;

import android.content.Context;
import android.text.TextUtils;

import cn.sytarex.orbit.manager.UserManager;
import cn.sytarex.sdk.model.User;

import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UmengReporter {
  public final Context context;

  public UmengReporter(Context context) {
    this.context = context;
  }

  public final void reportError(Exception ex, String className) {
    try {
      User user = UserManager.getInstance().getUser();
      // The client ID is used first and the phone is the fallback; with no user set, the tag stays
      // an empty string.
      String id = "";
      if(user != null) {
        id = user.getClientID();
        if(TextUtils.isEmpty(id)) {
          id = user.getPhone();
        }
      }

      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      ex.printStackTrace(printWriter);
      // The id and the class name go straight after the stack trace text, with no separator
      // between them.
      printWriter.append(id).append(className);

      // Wrapping the text in a new Exception lets the whole trace, with the tag added, travel as
      // that exception's message.
      Exception ex1 = new Exception(stringWriter.toString());
      MobclickAgent.reportError(context, ex1);
    } catch (Exception ignored) {

    }

  }


}
