/*
 * Key names for the network-confirm and connect-to-network configuration settings.
 */
package cn.sytarex.support;

/**
 * Config file defines.
 */
public class ConfigDefines {
    public static final String SHOW_NET_CONFIRM = "show_net_confirm";
    
    public static final String CONNECT_TO_NET = "connect_to_net";
    
}
