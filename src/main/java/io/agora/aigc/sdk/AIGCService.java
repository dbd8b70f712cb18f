/*
 * Single public entry point of the SDK: a lazily created singleton whose mInternal core marks it
 * as initialized, while session data lives in the AIGCSessionState singleton and runtime work
 * lives in the VoiceChatEngine singleton. Every instance method except initialize first checks
 * mInternal. When it is null, the method logs "not initialized" and returns null, ERROR_GENERAL or
 * nothing. Calls are expected in this order: initialize, then role and vendor setup, then start,
 * then the push methods, then stop and destroy. The push methods and interrupt also need the
 * started flag, which start sets and which stop and destroy clear.
 */
package io.agora.aigc.sdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.agora.aigc.sdk.constants.STTMode;
import io.agora.aigc.sdk.constants.ServiceCode;
import io.agora.aigc.sdk.constants.ServiceEvent;
import io.agora.aigc.sdk.constants.Vad;
import io.agora.aigc.sdk.internal.core.AIVadNative;
import io.agora.aigc.sdk.internal.key.AIGCServiceKey;
import io.agora.aigc.sdk.internal.models.AIRoleInternal;
import io.agora.aigc.sdk.internal.models.license.prompts.Prompt;
import io.agora.aigc.sdk.model.AIRole;
import io.agora.aigc.sdk.model.ServiceVendor;
import io.agora.aigc.sdk.model.ServiceVendorGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AIGCService {
    /**
     * Shared instance, touched only by create and destroy, both under the class lock, so a create
     * racing a destroy sees either the old instance or none.
     */
    private static AIGCService mInstance = null;
    /**
     * Non-null only between initialize and destroy; its presence is the initialized check in the
     * public methods.
     */
    private AIGCServiceCore mInternal;

    private AIGCService() {
    }

    /**
     * Returns the same object until destroy clears mInstance; after that a fresh instance with no
     * core is built, so initialize must run again before any other call works.
     */
    public synchronized static AIGCService create() {
        if (mInstance == null) {
            mInstance = new AIGCService();
        }
        return mInstance;
    }

    /**
     * Tears down the engine through doDestroy before dropping the reference; a second call sees
     * null and does nothing. System.gc is only a request to the VM.
     */
    public synchronized static void destroy() {
        if (mInstance != null) {
            mInstance.doDestroy();
            mInstance = null;
            System.gc();
        }
    }

    /**
     * Releases everything reachable from the VoiceChatEngine singleton in a fixed order: session
     * state, key, VAD, engine, then the TTS, LLM and STT modules with their executors, then the
     * engine-level executors. Executors are shut down but not awaited, so tasks already queued may
     * still run after this returns. Does nothing when initialize never ran.
     */
    private void doDestroy() {
        AIGCServiceCore service = mInternal;
        if (service != null) {
            AIGCLogger.info("releaseEngine");
            // 设置为未启动状态，便于判断状态转移
            AIGCSessionState.getInstance().started.set(false);
            // 重置会话状态
            AIGCSessionState sessionState = AIGCSessionState.getInstance();
            // reset clears the session data, and the new empty config means the singleton no
            // longer holds the destroyed service's context or callback.
            sessionState.reset();
            sessionState.config = new AIGCServiceConfig();
            // 清理 Key
            AIGCServiceKey.destroy();
            // AIVad 释放资源
            AIVadNative.destroy();
            // VoiceChatEngine 清理资源
            VoiceChatEngine engine = VoiceChatEngine.getInstance();
            engine.release();
            // 置空相关对象
            engine.core = null;
            // 清理TTS相关：监听与线程 Executor
            TtsModule ttsModule = engine.ttsModule;
            if (ttsModule != null) {
                ttsModule.listener = null;
                ttsModule.callback = null;
                TtsEngine worker = ttsModule.worker;
                if (worker != null) {
                    // The casts require the concrete TtsSynthesizer, DefaultLlmClient and
                    // DefaultSttEngine types; any other implementation throws ClassCastException
                    // here.
                    TtsSynthesizer synthesizer = (TtsSynthesizer) worker;
                    synthesizer.listener = null;
                    ExecutorService taskExecutor = synthesizer.taskExecutor;
                    if (taskExecutor != null) {
                        // shutdown lets already submitted tasks finish but rejects new ones, so
                        // work in flight is not cut off.
                        taskExecutor.shutdown();
                    }
                    ExecutorService callbackExecutor = synthesizer.callbackExecutor;
                    if (callbackExecutor != null) {
                        callbackExecutor.shutdown();
                    }
                    ttsModule.worker = null;
                }
                engine.ttsModule = null;
            }
            // LLM 相关清理：监听与线程 Executor
            LlmModule llmModule = engine.llmModule;
            if (llmModule != null) {
                llmModule.callback = null;
                LlmClient client = llmModule.client;
                if (client != null) {
                    DefaultLlmClient llmClient = (DefaultLlmClient) client;
                    llmClient.listener = null;
                    ExecutorService requestExecutor = llmClient.requestExecutor;
                    if (requestExecutor != null) {
                        requestExecutor.shutdown();
                    }
                    ExecutorService responseExecutor = llmClient.responseExecutor;
                    if (responseExecutor != null) {
                        responseExecutor.shutdown();
                    }
                    llmModule.client = null;
                }
                engine.llmModule = null;
            }
            // STT 相关清理：监听与线程 Executor
            SttModule sttModule = engine.sttModule;
            if (sttModule != null) {
                sttModule.callback = null;
                SttEngine sttEngine = sttModule.engine;
                if (sttEngine != null) {
                    DefaultSttEngine defaultSttEngine = (DefaultSttEngine) sttEngine;
                    defaultSttEngine.listener = null;
                    ExecutorService recognizeExecutor = defaultSttEngine.recognizeExecutor;
                    if (recognizeExecutor != null) {
                        recognizeExecutor.shutdown();
                    }
                    ExecutorService resultExecutor = defaultSttEngine.resultExecutor;
                    if (resultExecutor != null) {
                        resultExecutor.shutdown();
                    }
                    sttModule.engine = null;
                }
                engine.sttModule = null;
            }
            // 各种线程 Executor 关闭
            ExecutorService executor = engine.executor;
            if (executor != null) {
                executor.shutdown();
            }
            ExecutorService tickExecutor = engine.tickExecutor;
            if (tickExecutor != null) {
                tickExecutor.shutdown();
            }
            ScheduledExecutorService scheduler = engine.scheduler;
            if (scheduler != null) {
                scheduler.shutdown();
                // Only the scheduler reference is nulled here; start calls prepareScheduledTask
                // before reading engine.scheduler.
                engine.scheduler = null;
            }
            // 单例 VoiceChatEngine 置空
            VoiceChatEngine.instance = null;

            // 日志清理
            AIGCLogger.release();

            // DESTROY is sent through the core before mInternal is cleared, and after the logger
            // has been released.
            service.notifyEvent(ServiceEvent.DESTROY, ServiceCode.SUCCESS, "");
            mInternal = null;
        }
    }

    /**
     * The first call builds the core from config. Later calls hand the new config to the existing
     * core, and when updateConfig returns true the role list is reloaded, the cache cleared and
     * the TTS vendor list fetched again. Only this re-initialize branch notifies INITIALIZE from
     * here.
     */
    public void initialize(AIGCServiceConfig config) {
        AIGCServiceCore service = mInternal;
        if (service == null) {
            mInternal = new AIGCServiceCore(config);
        } else {
            if (service.updateConfig(config)) {
                AIGCSessionState sessionState = AIGCSessionState.getInstance();
                sessionState.roles.clear();
                sessionState.loadRoles();
                sessionState.cache.clear();
                sessionState.getTtsVendors();
            }
            service.notifyEvent(ServiceEvent.INITIALIZE, ServiceCode.SUCCESS, "");
        }
    }

    /**
     * Builds a new group from the session's STT, LLM and TTS vendor lists on every call; returns
     * null before initialize.
     */
    public ServiceVendorGroup getServiceVendors() {
        if (mInternal != null) {
            AIGCSessionState sessionState = AIGCSessionState.getInstance();
            ServiceVendorGroup group = new ServiceVendorGroup();
            group.setSttList(sessionState.getSttVendors());
            group.setLlmList(sessionState.getLlmVendors());
            group.setTtsList(sessionState.getTtsVendors());
            return group;
        } else {
            AIGCLogger.warn("not initialized");
            return null;
        }
    }

    /**
     * Copies all three vendor choices into the current selection, null ones included, then
     * recomputes the role info and reloads the role in the engine so the change applies at once. A
     * null vendor object returns ERROR_INVALID_PARAMETER without touching state.
     */
    public int setServiceVendor(ServiceVendor vendor) {
        if (mInternal != null) {
            if (vendor == null) {
                return ServiceCode.ERROR_INVALID_PARAMETER.getCode();
            }
            AIGCSessionState sessionState = AIGCSessionState.getInstance();
            sessionState.currentServiceVendor.setSttVendor(vendor.getSttVendor());
            sessionState.currentServiceVendor.setLlmVendor(vendor.getLlmVendor());
            sessionState.currentServiceVendor.setTtsVendor(vendor.getTtsVendor());
            AIGCLogger.info("updateCurrentRoleInfo with mCurrentServiceVendor:" + sessionState.currentServiceVendor);
            sessionState.updateCurrentRoleInfo();
            VoiceChatEngine.getInstance().reloadRole();
            return ServiceCode.SUCCESS.getCode();
        } else {
            AIGCLogger.warn("not initialized");
            return ServiceCode.ERROR_GENERAL.getCode();
        }
    }

    /**
     * Returns a copy of each internal role cut down to id, name, description, profession and
     * gender. The result is null when the role list is null and an empty array when the list is
     * empty. Changing the returned objects does not change session state.
     */
    public AIRole[] getRoles() {
        if (mInternal != null) {
            AIRole[] roles = null;
            AIGCSessionState sessionState = AIGCSessionState.getInstance();
            List<AIRoleInternal> roleList = sessionState.roles;
            if (roleList != null) {
                roles = new AIRole[roleList.size()];
                for (int i = 0; i < sessionState.roles.size(); i++) {
                    roles[i] = new AIRole();
                    roles[i].setRoleId(sessionState.roles.get(i).getRoleId());
                    roles[i].setRoleName(sessionState.roles.get(i).getRoleName());
                    roles[i].setDescription(sessionState.roles.get(i).getDescription());
                    roles[i].setProfession(sessionState.roles.get(i).getProfession());
                    roles[i].setGender(sessionState.roles.get(i).getGender());
                }
                AIGCLogger.info(StringHelper.builder("getRoles aiRoles:").append(Arrays.toString(roles)).toString());
            } else {
                AIGCLogger.warn("getRoles error not roles");
            }
            return roles;
        } else {
            AIGCLogger.warn("not initialized");
            return null;
        }
    }

    /**
     * The engine reloads only when the session state's setRole returns true; otherwise the engine
     * is left as it is, and the caller gets no result either way.
     */
    public void setRole(String roleId) {
        if (mInternal != null) {
            // 先赋值角色
            if (AIGCSessionState.getInstance().setRole(roleId)) {
                // 加载角色信息内容
                VoiceChatEngine.getInstance().reloadRole();
            }
        } else {
            AIGCLogger.warn("not initialized");
        }
    }

    /**
     * Returns a detached copy of the current role, or null when no role is selected or before
     * initialize.
     */
    public AIRole getCurrentRole() {
        if (mInternal != null) {
            AIRole role = null;
            AIGCSessionState sessionState = AIGCSessionState.getInstance();
            if (sessionState.currentRole != null) {
                role = new AIRole();
                role.setRoleId(sessionState.currentRole.getRoleId());
                role.setRoleName(sessionState.currentRole.getRoleName());
                role.setDescription(sessionState.currentRole.getDescription());
                role.setProfession(sessionState.currentRole.getProfession());
                role.setGender(sessionState.currentRole.getGender());
            }
            return role;
        } else {
            AIGCLogger.warn("not initialized");
            return null;
        }
    }

    /**
     * The prompt is stored in session state even when no role is selected, and the engine's prompt
     * is refreshed in both cases.
     */
    public int setPrompt(String prompt) {
        if (mInternal != null) {
            AIGCLogger.info("setPrompt: prompt: " + prompt);
            AIGCSessionState sessionState = AIGCSessionState.getInstance();
            LogHelper.info("setPrompt prompt:", prompt);
            sessionState.prompt = prompt;
            if (sessionState.currentRole != null) {
                // A non-empty prompt replaces the role's prompt with a system-role Prompt tied to
                // this role id and its LLM vendor id. An empty or null prompt restores the default
                // found by findPrompt for that same pair.
                if (!TextUtils.isEmpty(prompt)) {
                    Prompt rolePrompt = new Prompt();
                    rolePrompt.setData(sessionState.prompt);
                    rolePrompt.setRoleId(sessionState.currentRole.getRoleId());
                    rolePrompt.setLlmId(sessionState.currentRole.getLlmVendor().getId());
                    rolePrompt.setPromptRole("system");
                    sessionState.currentRole.setPrompt(rolePrompt);
                } else {
                    // 提示词为空时恢复角色默认提示词
                    AIRoleInternal currentRole = sessionState.currentRole;
                    currentRole.setPrompt(sessionState.findPrompt(currentRole.getRoleId(), sessionState.currentRole.getLlmVendor().getId()));
                }
            }
            VoiceChatEngine.getInstance().refreshPrompt();
            return ServiceCode.SUCCESS.getCode();
        } else {
            AIGCLogger.warn("not initialized");
            return ServiceCode.ERROR_GENERAL.getCode();
        }
    }

    /**
     * started is set before the state checks, so even an ignored start leaves the push methods and
     * interrupt accepting calls.
     */
    public void start() {
        if (mInternal != null) {
            AIGCSessionState.getInstance().started.set(true);
            VoiceChatEngine engine = VoiceChatEngine.getInstance();
            AIGCLogger.info("startVoiceChat");
            // 2 is the serviceState this method sets below, so a second start is ignored while
            // that state holds.
            if (2 == AIGCSessionState.getInstance().serviceState) {
                AIGCLogger.warn("AI service is starting,ignore start ");
            } else if (AIGCSessionState.getInstance().currentRole == null) {
                AIGCLogger.warn("AI role is null,please check initialize state and ignore start");
            } else {
                AIVadNative.start();
                AIGCSessionState.getInstance().serviceState = 2;
                engine.initChatMessage = false;
                ServiceCode code = ServiceCode.SUCCESS;
                // The role's welcome message goes out first, as a finished LLM result with
                // progress 0.
                engine.notifyLLMResult("", code.getCode(), AIGCSessionState.getInstance().currentRole.getWelcomeMessage(), true, 0);
                engine.prepareScheduledTask();
                ScheduledExecutorService scheduler = engine.scheduler;
                EngineTickTask tickTask = new EngineTickTask(engine);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // Two periodic tasks run every 40 ms, which is 25 times a second, starting at
                // once. The first is the tick task. The second is the timer task, scheduled after
                // a second prepareScheduledTask call; engine.scheduler is read again for it, and
                // startTime is taken just before.
                scheduler.scheduleAtFixedRate(tickTask, 0L, 40L, unit);
                engine.prepareScheduledTask();
                engine.startTime = System.currentTimeMillis();
                engine.scheduler.scheduleAtFixedRate(new EngineTimerTask(engine), 0L, 40L, unit);
                Objects.toString(AIGCSessionState.getInstance().currentRole.getPrompt());
                String tag = AIGCLogger.TAG;
                // 提示词角色为 user 时，先发送初始化对话消息
                if (AIGCSessionState.getInstance().currentRole.getPrompt() != null
                        && "user".equals(AIGCSessionState.getInstance().currentRole.getPrompt().getPromptRole())) {
                    // For a user-role prompt, the engine first sends an empty text under a round
                    // id made of a fixed prefix plus a generated id. initChatMessage then blocks
                    // caller input, and handler message 2 is posted for 60000 ms (60 s) later.
                    engine.initChatMessage = true;
                    engine.handler.sendEmptyMessageDelayed(2, 60000L);
                    engine.pushText("", "00000000000000000000000000000000" + IdUtils.generateId());
                }
                // START is dispatched here only when no initial chat message was sent; otherwise
                // this method does not send it.
                if (!engine.initChatMessage) {
                    AIGCServiceCore core = engine.core;
                    if (core != null) {
                        core.dispatchEvent(ServiceEvent.START, code, "");
                    }
                }
            }
        } else {
            AIGCLogger.warn("not initialized");
        }
    }

    /**
     * started is cleared first, so push and interrupt calls return ERROR_INVALID_STATE from here
     * on. Teardown runs only when serviceState is 3, and it moves the state to 4. For any other
     * state the teardown is skipped, yet STOP with SUCCESS is notified in every branch.
     */
    public void stop() {
        AIGCServiceCore service = mInternal;
        if (service != null) {
            AIGCSessionState.getInstance().started.set(false);
            VoiceChatEngine engine = VoiceChatEngine.getInstance();
            AIGCLogger.info("stopVoiceChat");
            if (4 == AIGCSessionState.getInstance().serviceState) {
                AIGCLogger.info("AI service is stopping,ignore stop");
            } else if (3 != AIGCSessionState.getInstance().serviceState) {
                AIGCLogger.info("AI service is not started,ignore stop");
            } else {
                AIVadNative.stop();
                AIGCSessionState.getInstance().serviceState = 4;
                engine.stopChat();
                engine.release();
            }
            service.notifyEvent(ServiceEvent.STOP, ServiceCode.SUCCESS, "");
        } else {
            AIGCLogger.warn("not initialized");
        }
    }

    /**
     * 获取版本号
     */
    public static String getVersion() {
        return "1.3.0-alpha-7";
    }

    /**
     * Rejected with ERROR_INVALID_STATE until start sets started; otherwise the engine's own
     * result for the mask is returned unchanged.
     */
    public int interrupt(int interruptType) {
        if (mInternal != null) {
            AIGCLogger.info("interrupt, mask: " + interruptType);
            if (!AIGCSessionState.getInstance().started.get()) {
                AIGCLogger.warn("interrupt: not start");
                return ServiceCode.ERROR_INVALID_STATE.getCode();
            }
            return VoiceChatEngine.getInstance().interrupt(interruptType);
        } else {
            AIGCLogger.warn("not initialized");
            return ServiceCode.ERROR_GENERAL.getCode();
        }
    }

    /**
     * No started check, so the mode can be chosen before start; the engine uses the new value
     * wherever it next reads sttMode.
     */
    public int setSTTMode(STTMode sttMode) {
        if (mInternal != null) {
            AIGCLogger.info("setSTTMode: mode: " + sttMode);
            VoiceChatEngine engine = VoiceChatEngine.getInstance();
            AIGCLogger.info("setSTTMode sttMode:" + sttMode);
            engine.sttMode = sttMode;
            return ServiceCode.SUCCESS.getCode();
        } else {
            AIGCLogger.warn("not initialized");
            return ServiceCode.ERROR_GENERAL.getCode();
        }
    }

    /**
     * Returns SUCCESS once the frame is queued on the shared thread pool, not once it is
     * processed. A null buffer is accepted only as the last frame: (null, vad, true) passes, while
     * (null, vad, false) returns ERROR_INVALID_PARAMETER. vad is not used by this method.
     */
    public int pushSpeechDialogue(byte[] pcmData, Vad vad, boolean isLast) {
        if (mInternal != null) {
            if (!AIGCSessionState.getInstance().started.get()) {
                AIGCLogger.warn("pushSpeechDialogue: not start");
                return ServiceCode.ERROR_INVALID_STATE.getCode();
            }

            if (pcmData == null && !isLast) {
                AIGCLogger.warn("pushSpeechDialogue: data is null and not last frame");
                return ServiceCode.ERROR_INVALID_PARAMETER.getCode();
            }

            VoiceChatEngine engine = VoiceChatEngine.getInstance();
            // Unlike the text paths, this check is not made under the engine lock.
            if (engine.initChatMessage) {
                AIGCLogger.warn("Now init chat message and ignore pushPcmData bytes");
                return ServiceCode.ERROR_GENERAL.getCode();
            }
            // lastFrame is written on the caller thread before the task runs, so it reflects the
            // newest call, which may be ahead of the frame being processed.
            engine.lastFrame = isLast;
            // 控制模式下收到最后一帧后停止接收音频
            if (STTMode.CONTROLLED == engine.sttMode && isLast) {
                engine.sttInputActive = false;
            }
            ThreadPool.getInstance().executor.execute(new PushSpeechTask(engine, pcmData, isLast));
            return ServiceCode.SUCCESS.getCode();
        } else {
            AIGCLogger.warn("not initialized");
            return ServiceCode.ERROR_GENERAL.getCode();
        }
    }

    /**
     * The lock on engine makes the initChatMessage check and pushText a single step with respect
     * to other blocks that synchronize on the engine. An empty roundId is replaced by a generated
     * one.
     */
    public int pushTxtDialogue(String text, String roundId) {
        if (mInternal != null) {
            AIGCLogger.info("pushTxtDialogue: text: " + text + ", roundId: " + roundId);
            if (!AIGCSessionState.getInstance().started.get()) {
                AIGCLogger.warn("pushTxtDialogue: not start");
                return ServiceCode.ERROR_INVALID_STATE.getCode();
            }
            VoiceChatEngine engine = VoiceChatEngine.getInstance();
            synchronized (engine) {
                if (engine.initChatMessage) {
                    AIGCLogger.info("Now init chat message and ignore pushText text:" + text);
                    return ServiceCode.ERROR_GENERAL.getCode();
                } else if (TextUtils.isEmpty(text)) {
                    AIGCLogger.warn("pushText message is empty,ignore pushTextToLLM");
                    return ServiceCode.ERROR_INVALID_PARAMETER.getCode();
                } else {
                    engine.pushText(text, TextUtils.isEmpty(roundId) ? IdUtils.generateId() : roundId);
                    return ServiceCode.SUCCESS.getCode();
                }
            }
        } else {
            AIGCLogger.warn("not initialized");
            return ServiceCode.ERROR_GENERAL.getCode();
        }
    }

    /**
     * Sends text straight to the TTS module, without the LLM. The method returns
     * ERROR_INVALID_STATE when the engine has no TTS module, and an empty roundId gets a generated
     * id.
     */
    public int pushTxtToTTS(String text, String roundId) {
        if (mInternal != null) {
            AIGCLogger.info("pushTxtToTTS: text: " + text + ", roundId: " + roundId);
            if (!AIGCSessionState.getInstance().started.get()) {
                AIGCLogger.warn("pushTxtToTTS: not start");
                return ServiceCode.ERROR_INVALID_STATE.getCode();
            }

            if (TextUtils.isEmpty(text)) {
                AIGCLogger.warn("pushTxtToTTS: text is empty");
                return ServiceCode.ERROR_INVALID_PARAMETER.getCode();
            }

            VoiceChatEngine engine = VoiceChatEngine.getInstance();
            synchronized (engine) {
                if (engine.initChatMessage) {
                    AIGCLogger.warn("Now init chat message and ignore pushTxtToTTS text:" + text);
                    return ServiceCode.ERROR_GENERAL.getCode();
                } else if (TextUtils.isEmpty(text)) {
                    AIGCLogger.warn("pushTxtToTTS text is empty");
                    return ServiceCode.ERROR_INVALID_PARAMETER.getCode();
                } else if (engine.ttsModule != null) {
                    String ttsRoundId = TextUtils.isEmpty(roundId) ? IdUtils.generateId() : roundId;
                    engine.ttsModule.synthesize(text, ttsRoundId);
                    return ServiceCode.SUCCESS.getCode();
                } else {
                    AIGCLogger.warn("TTS module is not ready");
                    return ServiceCode.ERROR_INVALID_STATE.getCode();
                }
            }
        } else {
            AIGCLogger.warn("not initialized");
            return ServiceCode.ERROR_GENERAL.getCode();
        }
    }

    /**
     * pushMessagesToLLM
     *
     * @param messageJson example
     *                     [
     *                     {"content":"我想听猫咪发出的声音","role":"user","name":"小明"},
     *                     {"content":"小朋友，你知道吗，小猫咪小时候叫喵星人哦。","role":"assistant","name":"老奶奶"},
     *                     {"content":"小猫咪最喜欢玩滚绒球游戏，我们一起去给它拿一个绒球吧","role":"user","name":"小明"}
     *                     ]
     * @param extraInfo   {"test":"a","value":"b","id":12,"ttt":{"test":"a","value":"b"}}
     * @param roundId     the roundId of message
     */
    public int pushMessagesToLLM(String messageJson, String extraInfo, String roundId) {
        // Replaces the LLM history with the given messages and sends one chat request under
        // roundId. A parse error, a non-object entry or a missing LLM module is caught and
        // reported as ERROR_INVALID_PARAMETER. With no LLM client, nothing is sent but SUCCESS is
        // still returned.
        if (mInternal != null) {
            AIGCLogger.info("pushMessagesToLLM: messagesJsonArray: " + messageJson + ", extraInfoJson" + extraInfo + ",roundId:" + roundId);
            if (!AIGCSessionState.getInstance().started.get()) {
                AIGCLogger.warn("pushMessagesToLLM: not start");
                return ServiceCode.ERROR_INVALID_STATE.getCode();
            }

            VoiceChatEngine engine = VoiceChatEngine.getInstance();
            if (TextUtils.isEmpty(messageJson)) {
                AIGCLogger.warn("pushMessagesToLLM messagesJsonArray is empty and ignore pushMessagesToLLM");
                return ServiceCode.ERROR_INVALID_PARAMETER.getCode();
            }
            if (TextUtils.isEmpty(roundId)) {
                roundId = IdUtils.generateId();
            }
            LlmModule llmModule = engine.llmModule;
            try {
                LlmClient client = llmModule.client;
                if (client != null) {
                    ((DefaultLlmClient) client).assistantName = "";
                    // The history and the assistant name are reset on each call, so this array
                    // fully replaces the earlier context. When several assistant entries carry a
                    // name, the last one sets it.
                    llmModule.messages.clear();
                    JSONArray requestArray = JSON.parseArray(messageJson);
                    boolean allValid = true;
                    for (int i = 0; i < requestArray.size(); i++) {
                        JSONObject jsonObject = requestArray.getJSONObject(i);
                        String role = jsonObject.getString("role");
                        String name = jsonObject.getString("name");
                        String content = jsonObject.getString("content");
                        // An entry without a role or content ends the loop; the entries before it
                        // stay added to the history.
                        if (TextUtils.isEmpty(role) || TextUtils.isEmpty(content)) {
                            allValid = false;
                            break;
                        }
                        if ("assistant".equals(role) && !TextUtils.isEmpty(name)) {
                            ((DefaultLlmClient) llmModule.client).assistantName = name;
                        }
                        llmModule.addMessage(role, name, content);
                    }
                    // Only a fully valid array is rebuilt by buildRequestMessages; otherwise the
                    // raw parsed array is sent as given. For example, with three entries where the
                    // second lacks content, one message is added, allValid is false, and all three
                    // raw entries are requested.
                    if (allValid) {
                        requestArray = llmModule.buildRequestMessages();
                    }
                    // An empty request array is logged and not sent, but the method still returns
                    // SUCCESS.
                    if (!requestArray.isEmpty()) {
                        LlmClient requestClient = llmModule.client;
                        ((DefaultLlmClient) requestClient).extraInfo = extraInfo;
                        // extraInfo is set on the client just before the request, replacing the
                        // previous call's value even when the new one is null.
                        requestClient.requestChat(requestArray, true, roundId);
                    } else {
                        AIGCLogger.warn("requestChatWithMessages requestJsonArray is empty");
                    }
                }
                return ServiceCode.SUCCESS.getCode();
            } catch (Exception e) {
                ExceptionLogger.log(e, ExceptionMessages.format(e, "requestChatWithMessages error:"));
                return ServiceCode.ERROR_INVALID_PARAMETER.getCode();
            }
        } else {
            AIGCLogger.warn("not initialized");
            return ServiceCode.ERROR_GENERAL.getCode();
        }
    }
}
