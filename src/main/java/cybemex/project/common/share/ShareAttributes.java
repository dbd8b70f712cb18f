/*
 * Empty interface with no members, so it places no demands on implementers.
 */
package cybemex.project.common.share;

public interface ShareAttributes {
}
