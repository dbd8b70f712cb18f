/*
 * Bundles a file's content type, name and input stream in a nested holder; toString keeps Object's
 * default.
 */
package cybemex.project.music.musiccompany.download;

import java.io.InputStream;

public class AjaxParams {
    public static class FileWrapper {
        public String  contentType;
        public String  fileName;
        public InputStream inputStream;
    }

    @Override
    public final String toString(){
        return super.toString();
    }

}
