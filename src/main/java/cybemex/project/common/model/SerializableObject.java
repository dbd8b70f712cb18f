package cybemex.project.common.model;

import java.util.HashMap;

/**
 * A JSON object of the server's kept whole (its keys and values as parsed), so that the model
 * holding it stays Serializable.
 */
public class SerializableObject extends HashMap<String, Object> {
}
