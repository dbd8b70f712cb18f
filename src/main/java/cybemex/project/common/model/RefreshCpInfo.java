/*
 * An empty class: it declares no fields, methods or constructors.
 */
package cybemex.project.common.model;

public class RefreshCpInfo {
}
