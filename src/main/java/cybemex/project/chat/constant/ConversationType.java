/*
 * Holds the integer conversation list type codes 1, 2 and 5 as static constants.
 */
package cybemex.project.chat.constant;

import com.mirezo.action.Keepable;

/**
 * 会话列表Type
 */
public class ConversationType implements Keepable {

    public static final int P2P = 0x001;

    public static final int P2G = 0x002;

    public static final int P2GC = 0x005;
}
