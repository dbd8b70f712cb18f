/*
 * Icon and url pair; both fields can be reassigned after construction.
 */
package cybemex.project.voice.model

data class MultiFuncData(var icon: String, var url: String)
