/*
 * Declares a public class with no fields or methods, so it offers nothing beyond what Object
 * provides.
 */
package cybemex.project.common.service;

public class MiniGameModuleServicesHelper {
}
