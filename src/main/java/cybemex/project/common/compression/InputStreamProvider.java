/*
 * Describes an image source as a stream opener plus a path string.
 */
package cybemex.project.common.compression;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface InputStreamProvider {

    InputStream open() throws FileNotFoundException;

    String getPath();

}
