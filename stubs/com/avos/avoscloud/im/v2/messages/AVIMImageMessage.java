// Stand-in for the LeanCloud instant-messaging SDK (a chat service, not served here and not
// rebuilt): a message carrying a local file; the file must exist.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AVIMImageMessage extends AVIMTypedMessage {
    private final String localFilePath;

    public AVIMImageMessage(String localPath) throws IOException {
        if (localPath == null || !new File(localPath).isFile()) throw new FileNotFoundException(localPath);
        this.localFilePath = localPath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }
}
