/*
 * Defines two callbacks: a cancel with no arguments, and a confirm that receives an untyped list
 * of purchases.
 */
package cybemex.project.common.pay.google

interface GooglePayManagerDialogObserver {

    fun onPayManagerDialogCancel()

    fun onPayManagerDialogConfirm(purchases: List<*>)
}
