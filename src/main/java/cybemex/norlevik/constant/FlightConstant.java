/*
 * Declares an empty class with no constants, fields or methods.
 */
package cybemex.norlevik.constant;

public class FlightConstant {

}
