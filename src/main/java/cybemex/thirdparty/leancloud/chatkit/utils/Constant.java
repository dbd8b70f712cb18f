/*
 * Declares no fields, constants or methods.
 */
package cybemex.thirdparty.leancloud.chatkit.utils;

public class Constant {
}
