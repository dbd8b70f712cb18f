package cybemex.project.common.functionbox.helper;

/***
 * 功能类型管理
 */
public class DrawerType {
}
