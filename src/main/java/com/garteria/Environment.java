/*
 * Holds process-wide static state: the application object and a root path.
 */
package com.garteria;

import cybemex.project.MainApplication;

public class Environment {

    public static MainApplication app;
    public static String rootPath = "";

}
