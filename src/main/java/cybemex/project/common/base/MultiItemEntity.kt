/*
 * Contract for items that report an integer type through getItemType.
 */
package cybemex.project.common.base

interface MultiItemEntity {
    fun getItemType(): Int
}
