/*
 * The four PK link states; PKContextImpl maps 0 to 3 onto them.
 */
package cybemex.project.voice.pk.roompk

sealed class PKState {
    object HUNG : PKState()
    object CALLING : PKState()
    object ACCEPTING : PKState()
    object CALL : PKState()

}
