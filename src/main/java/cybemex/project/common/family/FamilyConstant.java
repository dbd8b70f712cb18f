/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package cybemex.project.common.family;

public class FamilyConstant {
}
