package com.cybemex.family.utils;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes the web addresses in a text view's text open when tapped. One shared instance, made
 * lazily by its callers.
 */
public class SpanUtils {

    public static volatile SpanUtils instance;

    public final Context context;

    public SpanUtils(Context context) {
        this.context = context;
    }

    public void applyUrlSpan(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
