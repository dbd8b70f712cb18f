// Stand-in for the LINE SDK (a sign-in service, not served here and not rebuilt): its login
// button, with the shrunk names of its click steps that the app's dispatchers
// (unnamed/ClickDispatcher4, ViewClickDispatcher) call. The app's own click listener still runs;
// no LINE login starts here, so the user stays signed out.
package com.linecorp.linesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class LoginButton extends Button {
    public LoginButton(Context context) {
        super(context);
    }

    public static void f(LoginButton button, View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
        e(button, view);
    }

    public static void e(LoginButton button, View view) {
    }
}
