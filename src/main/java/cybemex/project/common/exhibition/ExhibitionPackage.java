/*
 * Mutable holder with a single public title field and no behavior.
 */
package cybemex.project.common.exhibition;

public class ExhibitionPackage {
    public String title;
}
