/*
 * A message whose only content is the action 'alive'.
 */
package cn.sytarex.connect.model;

public class KeeAlive extends BaseModel {

    private String action = "alive";

}
