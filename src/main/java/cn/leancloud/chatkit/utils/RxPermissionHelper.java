/*
 * An enum singleton holding one RxPermissions reference. getPermissions returns null until
 * setPermissions is called, and each later set replaces it.
 */
package cn.leancloud.chatkit.utils;

import com.tbruyelle.rxpermissions.RxPermissions;

public enum RxPermissionHelper {
    INSTANCE;

    private RxPermissions permissions;

    public RxPermissions getPermissions(){
        return this.permissions;
    }

    public void setPermissions(RxPermissions permissions){
        this.permissions = permissions;
    }

    public static RxPermissionHelper IMPL(){
        return INSTANCE;
    }
}
