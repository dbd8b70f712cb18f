// Stand-in for a helper of the Sud mini-game SDK (a game host, not served here and not rebuilt),
// under the shrunk package and class name that the app's files import (unnamed/MessageFormatUtil,
// ShareTask2, DownloadVerifyTask, MultiTaskRunnable4): it starts a log message's StringBuilder
// with the given text.
package Suddo;

public class Sudint_2 {
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
