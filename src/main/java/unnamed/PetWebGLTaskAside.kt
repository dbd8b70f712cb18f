package unnamed

import cybemex.project.gdx.PetWebGLView

/**
 * Type 0 of PetWebGLTask, moved aside: no caller constructs this type (PetWebGLView constructs
 * 1-4), and it calls PetWebGLView.loadMiniGameForPet, which exists nowhere in the program.
 */
object PetWebGLTaskAside {
    fun case0(message: String, view: PetWebGLView, type: Int) {
        if(type == 0){
            PetWebGLView.loadMiniGameForPet(message, view)
        }
    }
}
