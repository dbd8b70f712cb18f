/*
 * Holds the Handler that EventDispatcher posts registry and dispatch work to.
 */
package com.mirezo.event;

import android.os.Handler;

public class EventThread {

    public Handler handler;

}
