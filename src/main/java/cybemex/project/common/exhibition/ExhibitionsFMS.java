package cybemex.project.common.exhibition;

/**
 * Declares no members; only the type itself exists.
 */
public class ExhibitionsFMS {
}
