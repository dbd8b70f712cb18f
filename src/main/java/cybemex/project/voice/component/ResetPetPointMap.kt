/*
 * Empties any existing pet seat points, then rebuilds them through setUpPetPointMap.
 */
package cybemex.project.voice.component

fun VoiceMainViewNew2.resetPetPointMap(){
    this.petHelper?.seatPoints?.clear()
    this.setUpPetPointMap()
}
