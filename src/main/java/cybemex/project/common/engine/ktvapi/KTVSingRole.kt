/*
 * Four singing roles, each tied to a fixed integer from 0 to 3.
 */
package cybemex.project.common.engine.ktvapi

enum class KTVSingRole(val value: Int) {
    SoloSinger(0),
    CoSinger(1),
    LeadSinger(2),
    Audience(3),
}
