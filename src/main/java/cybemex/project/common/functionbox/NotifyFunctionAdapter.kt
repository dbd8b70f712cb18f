/*
 * Redraws the shared function list, and does nothing while no functionAdapter is set.
 */
package cybemex.project.common.functionbox

/**
 * 刷新 functionAdapter
 *
 */
fun notifyFunctionAdapter() {
    FunctionBoxManager.functionAdapter?.notifyDataSetChanged()
}
