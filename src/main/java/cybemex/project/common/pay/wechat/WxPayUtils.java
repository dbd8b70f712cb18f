/*
 * Declares a public class with no fields, constructors or methods.
 */
package cybemex.project.common.pay.wechat;

public class WxPayUtils {
}
