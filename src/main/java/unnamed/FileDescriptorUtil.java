package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/**
 * Opens a content URI read-only through the given resolver with no cancellation signal; a missing
 * target surfaces as FileNotFoundException.
 */
public abstract class FileDescriptorUtil {
  public static AssetFileDescriptor openAssetFileDescriptor(ContentResolver resolver , Uri uri) throws FileNotFoundException {
    return resolver.openAssetFileDescriptor(uri , "r" , null);
  }
}
