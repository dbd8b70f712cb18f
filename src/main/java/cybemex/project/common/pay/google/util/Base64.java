/*
 * Declares an empty Base64 class with no fields or methods.
 */
package cybemex.project.common.pay.google.util;

public class Base64 {}
