/*
 * Declares an empty marker interface that UpgradeService implements; it adds no members.
 */
package cybemex.project.common.upgrade;

public interface IUpgradeServiceDefines {

}
