/*
 * An empty activity that adds nothing to AppCompatActivity's default behaviour.
 */
package cybemex.project.music.musiccompany

import androidx.appcompat.app.AppCompatActivity

class MusicStockActivity : AppCompatActivity() {
}
