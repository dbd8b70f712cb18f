/*
 * Empty interface in the store package; it declares no constants.
 */
package cybemex.project.store;

public interface FileConstants {

}
