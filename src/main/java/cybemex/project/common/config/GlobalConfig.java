/*
 * Declares a public class GlobalConfig that has no fields or methods.
 */
package cybemex.project.common.config;

public class GlobalConfig {

}
