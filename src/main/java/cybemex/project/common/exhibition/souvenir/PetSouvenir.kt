/*
 * Declares a Souvenir subtype that adds nothing of its own and passes both constructor forms to
 * Souvenir.
 */
package cybemex.project.common.exhibition.souvenir

class PetSouvenir : Souvenir {

    constructor(title: String, type: Int, price: String) : super(title, type, price)
    constructor(
        title: String,
        type: Int,
        price: String,
        tab: String,
        animation: String
    ) : super(title, type, price, tab, animation)
}
