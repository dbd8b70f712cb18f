/*
 * Reads a downloaded model file into named float tensors, renames them through a key mapping,
 * builds a Model from them and schedules one ModelTaskRunner per queued handler. The file starts
 * with a 4-byte little-endian JSON length, then a JSON object that maps each weight name to its
 * shape, then raw little-endian float32 blocks, one per weight, in ascending name order. A short
 * file, a parse error, a null mapping target or a failing Model constructor ends onComplete early,
 * and no handler is scheduled. The same handlers list is also handed to RoomMembersDialog when a
 * tab is configured.
 */
package unnamed

import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.MTensor
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.ml.Utils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import kotlin.text.Charsets
import cybemex.project.online.RoomMembersDialog
import org.json.JSONObject

/**
 * As a download callback, handlers must hold only ModelManager.TaskHandler items; onComplete casts
 * each element and throws ClassCastException on any other type.
 */
class ModelFileLoader(
    private val handlers: ArrayList<*>
) : FileDownloadTask.Callback, TabLayoutMediator.TabConfigurationStrategy {
    override fun onComplete(file: File) {
        var result: HashMap<String, MTensor>? = null
        // If Utils is flagged as crashing, parsing is skipped entirely, result stays null and the
        // method returns.
        if (!CrashShieldHandler.isObjectCrashing(Utils::class.java)) {
            try {
                val fis = FileInputStream(file)
                // available() gives the bytes left in a freshly opened FileInputStream, so size is
                // taken as the whole file length, and readFully fills exactly that many bytes.
                val size = fis.available()
                val dis = DataInputStream(fis)
                val buffer = ByteArray(size)
                dis.readFully(buffer)
                dis.close()
                var offset = 0
                // read json string size
                if (size < offset + 4) {
                    result = null
                } else {
                    val jsonBuffer = ByteBuffer.wrap(buffer, offset, 4)
                    jsonBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    // For example, a header whose little-endian value is 16 means the JSON text
                    // occupies bytes 4 to 19.
                    val jsonSize = jsonBuffer.int
                    offset += 4

                    // read json string & weights
                    if (size < offset + jsonSize) {
                        // With the 4-byte header and jsonSize 16, the file needs at least 20
                        // bytes; a shorter file yields no weights.
                        result = null
                    } else {
                        val jsonStr = String(buffer, offset, jsonSize, Charsets.UTF_8)
                        val jsonObject = JSONObject(jsonStr)
                        offset += jsonSize
                        val weightKeys = jsonObject.names()
                        if (weightKeys == null) {
                            result = null
                        } else {
                            val length = weightKeys.length()
                            val weightKeysList: Array<String?> = arrayOfNulls(length)
                            for (i in 0 until length) {
                                weightKeysList[i] = weightKeys.getString(i)
                            }
                            // Sorting makes the read order independent of JSON key order, so the
                            // weight blocks in the file must be laid out in ascending name order.
                            if (length > 1) {
                                Arrays.sort(weightKeysList)
                            }
                            val tensors = HashMap<String, MTensor>()
                            result = tensors
                            for (key in weightKeysList) {
                                if (key != null) {
                                    val array = jsonObject.getJSONArray(key)
                                    // read shape of weights
                                    val arrayLength = array.length()
                                    // A shape of [2, 3] gives numElements 6 and byteSize 24; an
                                    // empty shape array leaves numElements at 1, so one float is
                                    // read.
                                    val dims = IntArray(arrayLength)
                                    var numElements = 1
                                    for (j in 0 until arrayLength) {
                                        dims[j] = array.getInt(j)
                                        numElements *= dims[j]
                                    }
                                    val byteSize = 4 * numElements

                                    // read weight data
                                    if (offset + byteSize > size) {
                                        // A block that runs past the end of the file discards the
                                        // whole partly filled map, not just this weight.
                                        result = null
                                        break
                                    }
                                    val weightBuffer = ByteBuffer.wrap(buffer, offset, byteSize)
                                    weightBuffer.order(ByteOrder.LITTLE_ENDIAN)
                                    val multiDimArray: MTensor = MTensor(dims)
                                    val floatBuffer = weightBuffer.asFloatBuffer()
                                    floatBuffer.get(multiDimArray.c, 0, numElements)
                                    // offset advances by each block's size, so every block must
                                    // start exactly where the previous one ended.
                                    offset += byteSize
                                    tensors.put(key, multiDimArray)
                                }
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                // Ordinary exceptions, such as malformed JSON, end silently; any other Throwable
                // is also reported to CrashShieldHandler against Utils.
                result = null
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, Utils::class.java)
                result = null
            }
        }
        if (result == null) {
            return
        }

        val weights = result
        var weightsWithUseCase: HashMap<String, MTensor?>? = null
        var valid = true
        if (weights != null) {
            weightsWithUseCase = HashMap()
            // mapping becomes null when Model is flagged as crashing or when reading Model.m
            // throws.
            val mapping: Map<String, String>? = if (!CrashShieldHandler.isObjectCrashing(Model::class.java)) {
                try {
                    Model.m
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(e, Model::class.java)
                    null
                }
            } else {
                null
            }
            for ((key, value) in weights) {
                // keys without a mapping entry are kept as they are
                var newKey: String? = key
                // With a mapping of {"x": "y"}, weight "x" is stored as "y"; a key mapped to null
                // marks the load invalid and drops every weight.
                if (mapping!!.containsKey(key)) {
                    newKey = mapping[key]
                    if (newKey == null) {
                        valid = false
                        break
                    }
                }
                weightsWithUseCase[newKey!!] = value
            }
        }
        if (!valid) {
            return
        }

        var model: Model? = null
        if (weightsWithUseCase != null) {
            try {
                // A constructor exception leaves model null, so no handler is scheduled.
                model = Model(weightsWithUseCase)
            } catch (e: java.lang.Exception) {
                model = null
            }
        }
        if (model == null) {
            return
        }
        for (item in handlers) {
            val task = item as ModelManager.TaskHandler
            // With task.a "x" and task.d "y" the key is "x_y_rule".
            val key = task.a + '_' +
                    task.d + "_rule"
            // Every handler shares the one Model instance built above, each wrapped in its own
            // ModelTaskRunner with the number 10.
            ModelManager.TaskHandler.b(
                task.c,
                key,
                ModelTaskRunner(10, task, model)
            )
        }
    }

    /**
     * Forwards the same handlers list to RoomMembersDialog, so in this role its element type is
     * whatever that method expects.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        RoomMembersDialog.configureTab(handlers, tab, i)
    }
    
}
