/*
 * Empty type with no fields or methods, so it carries no data.
 */
package cybemex.project.dialog.gift;

public class GiftListBean {
}
