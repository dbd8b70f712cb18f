/*
 * Receiver of everything the service reports: event outcomes with a code and optional message,
 * speech state changes, and speech-to-text, LLM and text-to-speech results. Each of the three
 * result methods carries a ServiceCode and returns a HandleResult to the SDK, and the TTS result
 * also gives sample rate, channel count and total text size.
 */
package io.agora.aigc.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.agora.aigc.sdk.constants.HandleResult;
import io.agora.aigc.sdk.constants.ServiceCode;
import io.agora.aigc.sdk.constants.ServiceEvent;
import io.agora.aigc.sdk.constants.SpeechState;
import io.agora.aigc.sdk.model.Data;

public interface AIGCServiceCallback {
    void onEventResult(@NonNull ServiceEvent event, @NonNull ServiceCode code, @Nullable String msg);

    void onSpeechStateChange(SpeechState state);

    HandleResult onSpeech2TextResult(String base64SttConfig, Data<String> result, boolean isEnd, ServiceCode code);

    HandleResult onLLMResult(String assistantName, Data<String> result, boolean isEnd, int progress, ServiceCode code);

    HandleResult onText2SpeechResult(String base64AudioData, Data<byte[]> result, int sampleRate, int channels, int textTotalSize, ServiceCode code);
}
