package cybemex.project.chat.task;

/**
 * 音频文件下载任务
 */
public class ConversationAudioFileDownloadTask {
}
