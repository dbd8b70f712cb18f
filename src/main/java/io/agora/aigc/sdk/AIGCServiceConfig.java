/*
 * Plain mutable settings holder passed to AIGCService.initialize. It covers the context, app and
 * user identity, the callback, input and output scene modes, speech recognition tuning and feature
 * switches. Every field is public with no initializers, so unset booleans are false, ints are 0
 * and references are null.
 */
package io.agora.aigc.sdk;

import android.content.Context;

import io.agora.aigc.sdk.constants.NoiseEnvironment;
import io.agora.aigc.sdk.constants.SpeechRecognitionCompletenessLevel;
import io.agora.aigc.sdk.model.SceneMode;

public class AIGCServiceConfig {
    public Context context;
    public String appId;
    public String logFilePath;
    // User
    public String userId;
    public String userName;
    public String rtmToken;
    public AIGCServiceCallback callback;

    // input
    public SceneMode input;
    // output
    public SceneMode output;

    public NoiseEnvironment noiseEnvironment;
    public int speechRecognitionFiltersLength;

    public SpeechRecognitionCompletenessLevel speechRecognitionCompletenessLevel;

    public boolean enableChatIdleTip;
    public boolean enableConsoleLog;
    public boolean enableSaveLogToFile;
    public boolean enableMultiTurnShortTermMemory;
}
