package cybemex.project.dialog

import cybemex.project.common.effect.medal.NMedalDressBean

/**
 * Receives the medals a user wears, for UserProfileNMedalView. CallbackDispatcher7 kind 3 parses
 * the response body and calls onResult with a null error; a body that fails to parse calls
 * nothing.
 */
class DressMedalCallback(private val block: (NMedalDressBean?, Exception?) -> Unit) {

    fun onResult(e: Exception?, bean: NMedalDressBean?) {
        block(bean, e)
    }
}
