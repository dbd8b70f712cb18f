/*
 * Declares a ViewModel subclass that holds no state and defines no members.
 */
package cybemex.project.gdx.viewmodel

import androidx.lifecycle.ViewModel

class PetInfoViewModel:ViewModel() {
}
