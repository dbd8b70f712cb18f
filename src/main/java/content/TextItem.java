/*
 * Plain holder for a single public text string.
 */
package content;

public class TextItem {
  public String text;
}
