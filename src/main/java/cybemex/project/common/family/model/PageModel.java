/*
 * Pairs a page number with a page size, both plain ints starting at zero.
 */
package cybemex.project.common.family.model;

public class PageModel {
    public int pageNum;
    public int pageSize;
}
