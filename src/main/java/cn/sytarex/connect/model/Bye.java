/*
 * Model whose action field is fixed to "bye"; everything else comes from BaseModel.
 */
package cn.sytarex.connect.model;

public class Bye extends BaseModel {
  private String action = "bye";
}
