/*
 * Hosts pet animations inside React Native container views, keeping every piece of state in maps
 * keyed by the container id that the setPet prop supplies. A pet flagged is_new is drawn by a
 * PetWebGLView held per container; any other pet goes through a GdxViewController built on a
 * GdxAttach, and setRoleState adds, updates, grows or reskins the role in that controller. The
 * home container is special: its pet is cached and only added by resumeRunnable, which
 * GdxAttachManager state changes and initController schedule on the main-looper handler. Pet
 * events arrive through RxToolKit subscriptions made in init, and dialog operations are reported
 * back to React Native through UnifiedBridge commands.
 */
package cybemex.project.common.bridge.pet

import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.badlogic.gdx.SkinHelper
import com.esotericsoftware.spine.AnimationState
import com.nornedex.GlobalUserState
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.quavonor.gdxkit.gdx.GdxAttach
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.gdx.PetConstant
import com.quavonor.gdxkit.gdx.role.PetRole
import com.quavonor.gdxkit.util.OnPetClickListener
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.union.RNNativeEvent
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.gdx.PetWebGLView
import cybemex.project.gdx.dialog.PetInfoDialog
import cybemex.project.gdx.event.PetClickEvent
import cybemex.project.gdx.event.PetRemoveEvent
import cybemex.project.gdx.event.PetSkinEvent
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.manifest.skin.SkinChildConfigManager
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetOperation
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import unnamed.CommonHelper
import unnamed.LogStringUtils
import unnamed.PetEventAction
import unnamed.TaskRunnable
import java.util.Stack

/**
 * One manager instance serves every GdxRNContainer it creates, so the maps below hold entries for
 * all live containers at once; each entry is added by setPet or addRole and removed again in
 * onDropViewInstance.
 */
class PetAnimViewManager : SimpleViewManager<GdxRNContainer>() {

    companion object {
        /**
         * Returned by getName as the view name React Native registers, as well as used as the log
         * tag, so renaming it changes the component name the JavaScript side must use.
         */
        private const val TAG = "GdxRNContainer"
    }

    /**
     * 存放controller
     */
    private val controllerMap = HashMap<String, GdxViewController>()
    /**
     * Container id to view; filled in setPet and emptied in onDropViewInstance, and checkPetRole
     * stops polling once its id is gone from here.
     */
    internal val containerMap = HashMap<String, GdxRNContainer>()
    /**
     * Container id to the entity last passed to addRole for that container, which
     * handlePetClickEvent reads to decide whose pet was tapped.
     */
    private val entityInfoMap = HashMap<String, PetInfoEntity>()
    /**
     * Container id to WebGL view, created only for is_new pets; a removed or destroyed pet can
     * leave its view in the map until the container is dropped.
     */
    private val webGLPetMap = HashMap<String, PetWebGLView>()
    /**
     * Keyed by pet _id rather than container id, so setPet looks it up with bridge.petId and every
     * WebGL view showing the same pet shares one entry.
     */
    private val webGLPetEntityInfoMap = HashMap<String, PetInfoEntity>();
    private var mainRnContainerId = ""          //标记首页的容器Id
    /**
     * Containers are pushed in createViewInstance and removed on drop, so the last element is the
     * most recently created container that is still alive; handlePetOperation acts on it.
     */
    private var rnPageStack: Stack<GdxRNContainer> = Stack()
    /**
     * Set by initController for the home container; checkMainPagePetCache will not add the cached
     * pet while this attach reports paused.
     */
    var mainGdxAttach: GdxAttach? = null
    /**
     * Bound to the main looper, so the resume and pause runnables and checkPetRole polling run on
     * the UI thread.
     */
    private val safeHandler: SafeHandler = SafeHandler(Looper.getMainLooper())
    /**
     * Holds the home page entity between prepareAddRole and the moment resumeRunnable adds the
     * role; the addRole callback sets it back to null so the pet is not added twice.
     */
    private var mainPetInfoCache: PetInfoEntity? = null
    /**
     * Set when the home role finishes adding and used by checkMainPageSkinChanged as the key into
     * SkinHelper.currentSkinMap.
     */
    private var mainPetId = ""                  // 缓存首页petId
    /**
     * Taken from the context of the latest createViewInstance; controllers are not built and
     * dialogs are not shown while it is null.
     */
    private var currentActivity: AppCompatActivity? = null

    /**
     * Adds the cached home pet if it is still pending, then restores full opacity on every
     * controller view dimmed by pauseRunnable.
     */
    var resumeRunnable: Runnable = Runnable {
        checkMainPagePetCache()
        for (controller in controllerMap.values) {
            // A controller with no content view counts as alpha 1.0 and is left alone.
            if ((controller.contentView?.alpha ?: 1.0F) < 1.0F) {
                controller.contentView?.alpha = 1.0F
            }
        }
    }
    /**
     * Dims only the home controller view, to 0.01 rather than 0; resumeRunnable restores any alpha
     * below 1.0.
     */
    var pauseRunnable: Runnable = Runnable {
        controllerMap[mainRnContainerId]?.contentView?.alpha = 0.01F
    }

    init {
        // 在后台线程预热 EGL
        if (!GdxAttach.nativesLoaded.get()) {
            val dummy = Thread(TaskRunnable(20), "gdx-egl-prewarm")
            dummy.isDaemon = true
            dummy.start()
        }
        // Five event types are subscribed with this manager as the owner, each bound through a
        // PetEventAction carrying this manager and its own index from 0 to 4.
        val removeBuilder = RxToolKit.forObject(PetRemoveEvent::class.java, this)
        removeBuilder.action = PetEventAction(this, 0)
        removeBuilder.subscribe()
        val clickBuilder = RxToolKit.forObject(PetClickEvent::class.java, this)
        clickBuilder.action = PetEventAction(this, 1)
        clickBuilder.subscribe()
        val skinBuilder = RxToolKit.forObject(PetSkinEvent::class.java, this)
        skinBuilder.action = PetEventAction(this, 2)
        skinBuilder.subscribe()
        val operationBuilder = RxToolKit.forObject(PetOperation::class.java, this)
        operationBuilder.action = PetEventAction(this, 3)
        operationBuilder.subscribe()
        val statusBuilder = RxToolKit.forObject(RNNativeEvent.RNGLPetStatusEvent::class.java, this)
        statusBuilder.action = PetEventAction(this, 4)
        statusBuilder.subscribe()
        // The listener is a single slot on GdxAttachManager, so constructing another manager
        // replaces this one for every container.
        GdxAttachManager.stateChangeListener = object : GdxAttachManager.OnStateChangeListener {
            override fun onStateChange(containerId: String, state: Int) {
                // State changes of any container other than the home one are ignored.
                if (!isMainPage(containerId)) return
                // state 为 1 时恢复首页显示，否则暂停
                if (state == 1) {
                    safeHandler.removeCallbacks(pauseRunnable)
                    safeHandler.postDelayed(resumeRunnable, 2000)
                } else {
                    safeHandler.removeCallbacks(resumeRunnable)
                    safeHandler.post(pauseRunnable)
                }
            }
        }
    }

    override fun getName(): String {
        return TAG
    }

    /**
     * Receives the container setup as JSON shaped like PetBridge and must run before the container
     * can get a controller, because it assigns rnId, the key of every map.
     */
    @ReactProp(name = "setPet")
    fun setPet(view: GdxRNContainer?, data: String) {
        LogStringUtils.logJoined("setPet: ", view?.rnId, ".........data is ", data, TAG)
        // Unparsable JSON returns here with nothing changed; a null view is checked only after
        // parsing.
        val bridge = GsonTurnToolKit.fromJsonOrFastjson(PetBridge::class.java, data) ?: return
        if (view == null) return
        view.from = bridge.from
        // A later container sent with from "home" replaces the earlier one as the home container.
        if (PetBridge.FROM_HOME == bridge.from) {
            mainRnContainerId = bridge.containerId
        }
        // The container is registered and sized before either branch, so both the WebGL and the
        // controller paths see world sizes in pixels.
        containerMap[bridge.containerId] = view
        view.rnId = bridge.containerId
        initWorld(view, bridge)
        if (bridge.is_new) {
            // May be null when petInfo has not yet been received for this pet; the null entity is
            // passed on to the WebGL view as is.
            val lastPetInfo = webGLPetEntityInfoMap[bridge.petId]
            if (webGLPetMap[view.rnId] == null) {
                val petWebGLView = PetWebGLView(view)
                petWebGLView.setRnPet(true)
                webGLPetMap[view.rnId] = petWebGLView
                petWebGLView.updatePetInfo(lastPetInfo)
                petWebGLView.addPet(lastPetInfo?.type, "PetH5", GdxMainFestManager.aManager.getPetWebGlUrl())
                // Weak status is on when the active count is below the wake max: count 2 with max
                // 5 gives true, while missing values give 0 < 0 and so false.
                if ((lastPetInfo?.active?.count ?: 0) < (lastPetInfo?.wake?.max ?: 0)) {
                    petWebGLView.updateWeakStatus(true)
                } else {
                    petWebGLView.updateWeakStatus(false)
                }
            } else {
                // An existing WebGL view is reused: its info is refreshed and the pet added again,
                // but weak status is left as it was.
                webGLPetMap[view.rnId]?.updatePetInfo(lastPetInfo)
                webGLPetMap[view.rnId]?.addPet(lastPetInfo?.type, "PetH5", GdxMainFestManager.aManager.getPetWebGlUrl())
            }
            // Width and height are given in dp and converted to pixels, while x and y are
            // truncated toward zero, so 12.7 becomes 12.
            webGLPetMap[view.rnId]?.setPetLayoutParams(ScreenUtils.dpToPx(bridge.width), ScreenUtils.dpToPx(bridge.height))
            webGLPetMap[view.rnId]?.setPetXY(bridge.x.toInt(), bridge.y.toInt())
            webGLPetMap[view.rnId]?.updateEnable(!bridge.disabled)
            PLog.logInfo(TAG, "setPet setPetXY")
        } else {
            // Only the non-WebGL path builds a controller, and initController does nothing if this
            // container already has one.
            initController(view)
        }
    }

    /**
     * Exceptions from parsing or from the synchronous part of setRoleState are caught and printed;
     * retries that setRoleState posts run later, outside this try.
     */
    @ReactProp(name = "petInfo")
    fun setPetInfo(view: GdxRNContainer?, data: String) {
        PLog.logInfo(TAG, "setPetInfo: $data")
        try {
            view ?: return
            val entity = GsonTurnToolKit.fromJsonOrFastjson(PetInfoEntity::class.java, data) ?: return
            setRoleState(view, entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * WebGL pets are handled and cached at once; controller pets wait until the container's
     * controller reports a successful init, then get added, grown or refreshed.
     */
    private fun setRoleState(
        view: GdxRNContainer?,
        entity: PetInfoEntity?
    ) {
        if (entity?.is_new == true) {
            if (view != null) {
                // A container whose rnId is still empty gets no WebGL view here, but the entity is
                // still cached below.
                if (webGLPetMap[view.rnId] == null && view.rnId.isNotEmpty()) {
                    PLog.logInfo(TAG, "setPetInfo null${view.rnId}")
                    val petWebGLView = PetWebGLView(view)
                    petWebGLView.setRnPet(true)
                    webGLPetMap[view.rnId] = petWebGLView
                    petWebGLView.updatePetInfo(entity)
                    petWebGLView.addPet(entity.type, "PetH5", GdxMainFestManager.aManager.getPetWebGlUrl())
                    if ((entity.active?.count ?: 0) < (entity.wake?.max ?: 0)) {
                        petWebGLView.updateWeakStatus(true)
                    } else {
                        petWebGLView.updateWeakStatus(false)
                    }
                } else {
                    webGLPetMap[view.rnId]?.updatePetInfo(entity)
                    webGLPetMap[view.rnId]?.addPet(entity.type, "PetH5", GdxMainFestManager.aManager.getPetWebGlUrl())
                }
            }
            // Caching by pet id is what lets a later setPet with is_new find this entity through
            // bridge.petId.
            webGLPetEntityInfoMap[entity._id] = entity
            // Weak status is refreshed on every WebGL view showing this pet, including views in
            // other containers.
            webGLPetMap.forEach {
                if (TextUtils.equals(it.value.petInfo?._id, entity._id)) {
                    if ((entity.active?.count ?: 0) < (entity.wake?.max ?: 0)) {
                        it.value.updateWeakStatus(true)
                    } else {
                        it.value.updateWeakStatus(false)
                    }
                }
            }
            return
        }
        // Without an id, a controller or a finished init, the call repeats every 1000 ms on the
        // view until these are ready; with a null view it simply stops.
        if (TextUtils.isEmpty(view?.rnId) || getCurrentController(view) == null || getCurrentController(view)?.initSuccess() == false) {
            CommonHelper.logInfoConcatenated("pet setRoleState: fail ,rn id is ", view?.rnId, TAG)
            if (view != null) {
                view.postDelayed(Runnable { setRoleState(view, entity) }, 1000)
            }
            return
        }
        var currentRole: PetRole? = null
        if (entity != null) {
            // Roles are looked up by pet id, so the same entity sent again updates the existing
            // role instead of adding a second one.
            currentRole = getCurrentController(view)?.getRole(entity._id)
            val container = view!!
            PLog.logInfo(TAG, "pet setRoleState: ${entity._id}....rn is ${container.rnId}， current role is $currentRole")
            if (currentRole != null) {
                // During grow-up the default animation and skins are skipped; otherwise the idle
                // animation is reset, and skins are reapplied only on the home page and only when
                // they differ.
                if (!needGrowUp(currentRole, entity, container)) {
                    chooseDefaultAnim(entity, currentRole)
                    if (checkMainPageSkinChanged(container, entity.skinMap)) {
                        dealWithSkin(currentRole.skinName, entity.skinMap)
                    }
                }
            } else {
                // No role yet for this pet id, so it is added directly, or deferred if this is the
                // home container.
                prepareAddRole(container, entity)
            }
        }
    }

    fun handlePetRemoveEvent(value: PetRemoveEvent) {
        PLog.debug(TAG, "pet remove Event: ${value}")
        // Events for containers that are not registered are ignored.
        val nativeView = containerMap[value.containerId] ?: return
        // Removes the pet from both the WebGL view and the controller; the WebGL view itself stays
        // in its map.
        webGLPetMap[value.containerId]?.removePet()
        val controller = getCurrentController(nativeView)
        controller?.removeRole(value.petId)
        // Clearing mainPetId makes the next home skin check treat the skins as changed.
        if (isMainPage(nativeView.rnId)) {
            mainPetId = ""
        }
    }

    /**
     * Tourists get a toast and no dialog; otherwise one of three dialogs opens: for another user's
     * controller pet, for another user's WebGL pet, or for the current user's own pet.
     */
    fun handlePetClickEvent(value: PetClickEvent) {
        val containerId = value.containerId
        val petId = value.petId
        PLog.debug(TAG, "PetAnimViewManager: click ${containerId}...pet is ${petId}")
        if (GlobalUserState.getGlobalState().isTourist) {
            ToastToolKit.showRes(R.string.str_tourist_block)
            return
        }
        if (currentActivity == null) return
        val rnContainer = containerMap[containerId]
        val entityInfo = entityInfoMap[containerId]
        // The entity comes from the container, not from value.petId, so it is the last role added
        // to that container; a pet owned by the current user falls through to the later cases.
        if (entityInfo != null && !GlobalUserState.getGlobalState().isSelf(entityInfo.owner_id)) {
            val dialog: PetInfoDialog = PetInfoDialog.newInstance(
                entityInfo._id,
                CommonHelper.isCurrentUser(entityInfo.owner_id),
                "other",
                "FROM_MAIN_PAGE",
                "",
                rnContainer?.rnId ?: "",
                false,
                R.style.DarkDialog
            )
            dialog.petClickListener = object : OnPetClickListener<PetOperation> {
                override fun onPetClick(operation: PetOperation) {
                    sendMsgToRn(rnContainer, operation, entityInfo)
                    if (operation.isCompleted()) {
                        val controller = getCurrentController(rnContainer)
                        val active = operation.petInfo?.active
                        val wake = operation.petInfo?.wake
                        if (active != null && wake != null) {
                            // After a completed operation the role plays an await animation and
                            // then settles into "weak" when active.count is below wake.max (for
                            // example 1 < 3), else into "await_01".
                            val anim = if (active.count < wake.max) "weak" else "await_01"
                            val rolePetId = operation.petInfo?._id
                            if (rolePetId != null && controller != null) {
                                controller.getRole(rolePetId)?.playAwaitThenSquat(anim)
                            }
                        }
                    }
                }
            }
            dialog.setRoomType(entityInfo.ownerImg)
            dialog.showSafe(currentActivity!!.supportFragmentManager, "PetInfoDialog")
        } else {
            // WebGL pets are matched by pet id; when there is no entry, or the pet is the current
            // user's, control reaches the own-pet dialog below.
            val webGlPetInfoEntity = webGLPetEntityInfoMap[petId]
            webGlPetInfoEntity?.let {
                if (!GlobalUserState.getGlobalState().isSelf(it.owner_id)) {
                    val dialog: PetInfoDialog = PetInfoDialog.newInstance(
                        it._id,
                        CommonHelper.isCurrentUser(it.owner_id),
                        "other",
                        "FROM_MAIN_PAGE",
                        "",
                        rnContainer?.rnId ?: "",
                        false,
                        R.style.DarkDialog
                    )
                    dialog.petClickListener = object : OnPetClickListener<PetOperation> {
                        override fun onPetClick(operation: PetOperation) {
                            sendMsgToRn(rnContainer, operation, webGlPetInfoEntity)
                            if (operation.isCompleted()) {
                                EventBus.getDefault().post(PetConstant.PetAnimEvent("await_02", ""))
                            }
                        }
                    }
                    dialog.setRoomType(webGlPetInfoEntity.ownerImg)
                    dialog.showSafe(currentActivity!!.supportFragmentManager, "PetInfoDialog")
                    // Returning here keeps the own-pet dialog below from opening as well.
                    return
                }
            }
            // Own-pet case: the dialog is opened as the current user's pet, and its seventh
            // argument is true only when the tapped container came from the home page.
            val petID = value.petId
            val containerID = value.containerId
            val from = PetBridge.FROM_HOME
            val containerInfo = containerMap[containerId]
            val dialog = PetInfoDialog.newInstance(
                petID,
                true,
                "other",
                "FROM_MAIN_PAGE",
                "",
                containerID,
                from == containerInfo?.from,
                R.style.DarkDialog
            )
            // The room image is the current user's icon, since this pet is treated as the user's
            // own.
            dialog.setRoomType(GlobalUserState.getGlobalState().userIcon)
            dialog.petClickListener = object : OnPetClickListener<PetOperation> {
                override fun onPetClick(operation: PetOperation) {
                    sendMsgToRn(rnContainer, operation, operation.petInfo)
                    if (operation.isCompleted()) {
                        EventBus.getDefault().post(PetConstant.PetAnimEvent("await_02", ""))
                        val container = containerMap[value.containerId]
                        if (container != null) {
                            val controller = getCurrentController(container)
                            val active = operation.petInfo?.active
                            val wake = operation.petInfo?.wake
                            if (active != null && wake != null) {
                                val anim = if (active.count < wake.max) "weak" else "await_01"
                                val rolePetId = operation.petInfo?._id
                                if (rolePetId != null && controller != null) {
                                    controller.getRole(rolePetId)?.playAwaitThenSquat(anim)
                                }
                            }
                        }
                    }
                }
            }
            // On a completed operation this path posts the await_02 event and also replays the
            // role animation, which the other-user WebGL path does not do.
            dialog.showSafe(currentActivity!!.supportFragmentManager, "PetInfoDialog")
        }
    }

    fun handlePetSkinEvent(value: PetSkinEvent) {
        PLog.debug(TAG, "PetAnimViewManager: PetSkinEvent $value")
        // Skin events that arrive before any activity is known are dropped, not queued.
        if (currentActivity == null) return
        setRNPetSkin(value)
    }

    /**
     * Acts only on the most recently created live container, and only while its controller has a
     * GdxAttach that is not paused.
     */
    fun handlePetOperation(petOperation: PetOperation) {
        if (rnPageStack.isEmpty()) return
        val topRnKey = rnPageStack.lastElement().rnId
        val controller = controllerMap[topRnKey]
        if (controller?.gdxAttach != null) {
            if (controllerMap[topRnKey]?.gdxAttach?.paused == true) return
            sendMsgToRn(containerMap[topRnKey], petOperation, petOperation.petInfo)
            val currentController = getCurrentController(containerMap[topRnKey])
            if (currentController != null) {
                // A missing pet id is looked up as an empty string; the greeting gets the role's
                // own current idle animation.
                val role = currentController.getRole(petOperation.petInfo?._id ?: "")
                role?.playFriendlyGreeting(role.skeletonActor.idleAnim)
            }
        }
    }

    /**
     * Only containers holding a WebGL view react: status 1 re-sends the view's stored entity
     * through setRoleState, and any other status destroys the view but leaves it in webGLPetMap.
     */
    fun handlePetStatusEvent(value: RNNativeEvent.RNGLPetStatusEvent) {
        if (webGLPetMap[value.containerId] != null) {
            if (value.status == 1) {
                setRoleState(containerMap[value.containerId], webGLPetMap[value.containerId]?.petInfo)
            } else {
                webGLPetMap[value.containerId]?.destroy()
            }
        }
    }

    /**
     * Polls every 1000 ms, while the container is registered, until the role exists in that
     * container's controller, then applies the skins.
     */
    internal fun checkPetRole(containerId: String, petId: String, skinMap: HashMap<String, String>) {
        // A container that holds only a WebGL view has no controller, so for it the polling goes
        // on until the container is dropped.
        if (!containerMap.containsKey(containerId)) return
        if (controllerMap[containerId]?.getRole(petId) == null) {
            safeHandler.postDelaySafely(Runnable { checkPetRole(containerId, petId, skinMap) }, 1000)
        } else {
            dealWithSkin(petId, skinMap)
        }
    }

    /**
     * The manifest key joins type and step, for example type "cat" and step "2" give "cat_2"; the
     * slot maps of all listed skins are merged, with later skins overwriting earlier ones on the
     * same slot.
     */
    private fun setRNPetSkin(value: PetSkinEvent) {
        val petId = value.petId
        val petNewSkinMap = HashMap<String, String>()
        val petKey = LogStringUtils.concatThreeStrings(value.petType, "_", value.step)
        value.skin?.forEach {
            // A missing config, key or skin entry contributes an empty map, so that skin adds
            // nothing.
            val singleSkinMap = SkinChildConfigManager.getConfig()?.manifest?.get(petKey)?.get(it) ?: HashMap()
            petNewSkinMap.putAll(singleSkinMap)
        }
        checkPetRole(value.containerId, petId, petNewSkinMap)
    }

    /**
     * Called on every setPet, so layout params are replaced each time with the bridge size in
     * pixels.
     */
    private fun initWorld(view: GdxRNContainer, bridge: PetBridge) {
        view.worldWidth = ScreenUtils.dpToPx(bridge.width)
        view.worldHeight = ScreenUtils.dpToPx(bridge.height)
        view.layoutParams = ViewGroup.LayoutParams(view.worldWidth, view.worldHeight)
        view.disabled = bridge.disabled
    }

    /**
     * Creates at most one controller per container; without an activity it returns and waits for
     * the next setPet to try again.
     */
    private fun initController(view: GdxRNContainer) {
        if (getCurrentController(view) == null) {
            if (currentActivity == null) {
                return
            }
            val gdxAttach = GdxAttach()
            // The attach is registered under the container id in GdxAttachManager, which lets its
            // state changes be routed back through the listener installed in init.
            GdxAttachManager.attachMap[view.rnId] = gdxAttach
            if (currentActivity != null) {
                gdxAttach.activity = currentActivity!!
                gdxAttach.rootView = view
            }
            val controller = GdxViewController(view, gdxAttach)
            PLog.debug(TAG, "initController: $controller")
            controllerMap[view.rnId] = controller
            if (isMainPage(view.rnId)) {
                mainGdxAttach = gdxAttach
            }
            // Scheduling resumeRunnable here adds a cached home pet and restores alpha even if no
            // resume state change ever arrives.
            safeHandler.postDelaySafely(resumeRunnable, 2000)
        }
    }

    /**
     * 获取当前界面的controller
     */
    private fun getCurrentController(container: GdxRNContainer?): GdxViewController? {
        return controllerMap[container?.rnId]
    }

    /**
     * Needs level to be non-null, since level!! throws before the role is added; the role starts
     * at 0,0 and addRoleFinish moves it once the controller reports it ready.
     */
    private fun addRole(petInfoEntity: PetInfoEntity, container: GdxRNContainer?) {
        PLog.logInfo(TAG, "pet  addRole : ${petInfoEntity}" + " ----- " + petInfoEntity.scale)
        dealWithSkin(petInfoEntity._id, petInfoEntity.skinMap)// 等待addrole皮肤修改
        val controller = getCurrentController(container) ?: return

        if (container != null) {
            // Recorded before the add completes, so handlePetClickEvent already sees this entity
            // while the role is still loading.
            entityInfoMap[container.rnId] = petInfoEntity
        }
        controller.addRole(
            petInfoEntity._id,
            petInfoEntity.type,
            petInfoEntity.level!!.step,
            petInfoEntity.scale,
            0,
            0,
            object : OnPetClickListener<String> {
                override fun onPetClick(petId: String) {
                    if (isMainPage(container?.rnId)) {
                        mainPetId = petId
                        mainPetInfoCache = null //置空缓存
                    }
                    // If the container was dropped while the role loaded, its controller is gone
                    // and nothing more happens.
                    if (getCurrentController(container) == null) return
                    val petRole = addRoleFinish(container, petInfoEntity, petId)
                    setAnimListener(petRole, container)
                }
            })
    }

    /**
     * Puts the role at the right edge, its x being world width minus actor width minus 10 dp: with
     * a 300 px world, a 100 px actor and 30 px for 10 dp, x is 170. Needs active and wake to be
     * non-null.
     */
    private fun addRoleFinish(container: GdxRNContainer?, petInfoEntity: PetInfoEntity, petId: String): PetRole? {
        container?.roleId = petInfoEntity._id
        val petRole = getCurrentController(container)?.getRole(petId)
        petRole?.setPosition(
            container!!.worldWidth - petRole.skeletonActor.actorWidth - ScreenUtils.dpToPx(10F),
            ScreenUtils.dpToPx(10F)
        )
        if (petInfoEntity.active!!.count < petInfoEntity.wake!!.max && petRole != null) {
            // The weak animation loops on track 0 when active.count is below wake.max.
            petRole.playAnimWithPriority(0, "weak", true)
        }
        // Disabled containers show the pet but never register a click listener.
        if (container?.disabled == false) {
            prepareClick(container, petInfoEntity)
        }
        PLog.debug(TAG, "addRole finish : $petId" + "...." + petRole)
        PLog.debug(TAG, "addRoleFinish: ${petRole?.position?.x}.........${petRole?.position?.y}")
        return petRole
    }

    /**
     * The dialog forwards operations together with the entity captured when the role was added,
     * not the petInfo passed to the click.
     */
    private fun prepareClick(container: GdxRNContainer?, petInfoEntity: PetInfoEntity) {
        getCurrentController(container)?.addClickListener(petInfoEntity._id, petInfoEntity, object :
            OnPetClickListener<PetInfoEntity> {
            override fun onPetClick(petInfo: PetInfoEntity) {
                if (currentActivity == null) return
                // Tourists get no dialog; React Native is told through the tourist command and the
                // visit is reported.
                if (GlobalUserState.getGlobalState().isTourist) {
                    UnifiedBridgeHelper.sendTouristDestroyToRN()
                    ReportUtils.visitorsTo("宠物", "个人中心", null, null)
                    return
                }
                val dialog: PetInfoDialog = PetInfoDialog.newInstance(
                    petInfo._id,
                    CommonHelper.isCurrentUser(petInfo.owner_id),
                    "other",
                    "FROM_MAIN_PAGE",
                    "",
                    container?.rnId ?: "",
                    false,
                    R.style.DarkDialog
                )
                dialog.petClickListener = object : OnPetClickListener<PetOperation> {
                    override fun onPetClick(operation: PetOperation) {
                        sendMsgToRn(container, operation, petInfoEntity)
                        if (operation.isCompleted()) {
                            val controller = getCurrentController(container)
                            val active = operation.petInfo?.active
                            val wake = operation.petInfo?.wake
                            if (active != null && wake != null) {
                                val anim = if (active.count < wake.max) "weak" else "await_01"
                                val petId = operation.petInfo?._id
                                if (petId != null && controller != null) {
                                    controller.getRole(petId)?.playAwaitThenSquat(anim)
                                }
                            }
                        }
                    }
                }
                dialog.setRoomType(petInfoEntity.ownerImg)
                dialog.showSafe(currentActivity!!.supportFragmentManager, "PetInfoDialog")
            }
        })
    }

    /**
     * Only home page roles get the listener that drives grow-up.
     */
    private fun setAnimListener(petRole: PetRole?, container: GdxRNContainer?) {
        if (isMainPage(container?.rnId) && petRole != null) {
            petRole.addAnimationListener(object : AnimationState.AnimationStateAdapter() {
                override fun complete(entry: AnimationState.TrackEntry?) {
                    val anim = entry?.animation?.name
                    when (anim) {
                        "move_04" -> {
                            // When move_04 finishes, the role is replaced with the next step if
                            // needGrowUp stored one.
                            checkAndGrowUp(container, petRole)
                        }
                        "friendly" -> {//播完快乐动画播放走路动画
                            // A grow-up that needGrowUp put off because "friendly" was playing
                            // continues with a walk once it ends.
                            if (container?.needGrowUp == true) {
                                container?.needGrowUp = false
                                petRole?.playWalk()
                            }
                        }
                    }
                }
            })
        }
    }

    private fun isMainPage(rnId: String?): Boolean {
        return TextUtils.equals(rnId, mainRnContainerId)
    }

    /**
     * 处理升级
     */
    private fun needGrowUp(petRole: PetRole, petInfo: PetInfoEntity, container: GdxRNContainer): Boolean {
        val key = petRole.skinName
        val skeletonActor = petRole.skeletonActor
        if (key == petInfo._id &&
            !TextUtils.equals(petRole.petType, petInfo.level?.step) &&
            container.rnId == mainRnContainerId
        ) {
            container.petStep = petInfo.level?.step ?: ""
            PLog.debug(TAG, "needGrowUp: ${skeletonActor.currentAnim}....rn is ${container.rnId}")
            // A running "friendly" animation is not interrupted; the walk is deferred to the
            // listener in setAnimListener.
            if (TextUtils.equals(skeletonActor.currentAnim, "friendly")) {
                container.needGrowUp = true
            } else {
                petRole.playWalk()
            }
            return true
        } else {
            return false
        }
    }

    /**
     * The new step is kept in petStep, and the replacement role retreats and then loops the old
     * role's idle animation; the old skins are cancelled under the skin name.
     */
    private fun checkAndGrowUp(container: GdxRNContainer?, petRole: PetRole) {
        if (container?.petStep?.isNotEmpty() == true) {
            val skinName = petRole.skinName
            val idleAnim = petRole.skeletonActor.idleAnim
            getCurrentController(container)?.replaceRole(skinName, petRole, container?.petStep
                ?: "", object : OnPetClickListener<PetRole> {
                override fun onPetClick(value: PetRole) {
                    value.playRetreat()
                    value.skeletonActor.playAnim(idleAnim, true)
                }
            })
            SkinHelper.cancelSkin(skinName)
        }
    }

    /**
     * Returns true when nothing is cached for mainPetId, the sizes differ, or any slot value
     * differs: {hat: a} against {hat: b} is true. It is always false off the home page.
     */
    private fun checkMainPageSkinChanged(container: GdxRNContainer, skinMap: HashMap<String, String>): Boolean {
        if (!isMainPage(container.rnId)) {
            return false
        }
        val mainPageSkinMap = SkinHelper.currentSkinMap[mainPetId]
        if (mainPageSkinMap == null || skinMap.size != mainPageSkinMap.size) {
            return true
        } else {
            for (item in skinMap) {
                if (mainPageSkinMap[item.key] != item.value) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Only caches the entity; the role is added later by resumeRunnable through
     * checkMainPagePetCache.
     */
    private fun dealWithMainPagePet(value: PetInfoEntity?) {
        PLog.logInfo(TAG, "dealWithMainPagePet: $value")
        mainPetInfoCache = value
    }

    /**
     * Every active skin is cancelled first, so a slot missing from the new map ends up bare; a
     * null map only cancels.
     */
    private fun dealWithSkin(petId: String, skinMap: HashMap<String, String>?) {
        SkinHelper.cancelSkin(petId)
        skinMap?.keys?.forEach {
            val skinImage = GdxMainFestManager.aManager.findSkinImageByType(skinMap[it] ?: "")
            SkinHelper.activeSkin(petId, it, skinImage)
        }
    }

    /**
     * Needs active and wake to be non-null; count 3 with max 5 loops "weak", otherwise "await_01".
     */
    private fun chooseDefaultAnim(petInfo: PetInfoEntity, currentRole: PetRole) {
        var anim = "await_01"
        if (petInfo.active!!.count < petInfo.wake!!.max) {
            anim = "weak"
        }
        currentRole.skeletonActor.playAnim(anim, true)
    }

    /**
     * The cast is nullable, so a context without an activity leaves currentActivity null, while an
     * activity that is not an AppCompatActivity throws.
     */
    override fun createViewInstance(ctx: ThemedReactContext): GdxRNContainer {
        PLog.debug(TAG, "createViewInstance: ")
        val gdxRNContainer = GdxRNContainer(ctx)
        rnPageStack.push(gdxRNContainer)
        currentActivity = ctx.currentActivity as AppCompatActivity?
        return gdxRNContainer
    }

    /**
     * Tears down every piece of the container's state in turn: subscriptions, controller, attach,
     * maps, WebGL view, its cached entity by pet id, then the home state and the stack entry.
     */
    override fun onDropViewInstance(view: GdxRNContainer) {
        RxToolKit.removeSticky(view)
        super.onDropViewInstance(view)
        PLog.debug(TAG, "onDropViewInstance: ")
        if (getCurrentController(view) != null) {
            getCurrentController(view)?.destroy()
            controllerMap.remove(view.rnId)
        }
        GdxAttachManager.attachMap.remove(view.rnId)?.destroy()
        containerMap.remove(view.rnId)
        entityInfoMap.remove(view.rnId)
        val petWebGlView = webGLPetMap.remove(view.rnId)
        petWebGlView?.destroy()
        webGLPetEntityInfoMap.remove(petWebGlView?.petInfo?._id)
        clearMainPageState(view)
        rnPageStack.remove(view)
    }

    /**
     * Resets home state only when the dropped view is the home container, cancelling pending
     * runnables so none runs against the cleared state.
     */
    private fun clearMainPageState(view: GdxRNContainer) {
        if (TextUtils.equals(view.rnId, mainRnContainerId)) {
            val mainPage = containerMap[mainRnContainerId]
            if (mainPage != null && mainPage !== view) {
                return
            }
            safeHandler.removeCallbacks(resumeRunnable)
            safeHandler.removeCallbacks(pauseRunnable)
            mainRnContainerId = ""
            mainPetId = ""
            mainPetInfoCache = null
            mainGdxAttach = null
            CommonHelper.logConcatenated("clearMainPageState: ", view.rnId, TAG)
        }
    }

    /**
     * Adds the cached home pet only when one is pending, the home attach is absent or not paused,
     * and the home controller has no top role yet.
     */
    private fun checkMainPagePetCache() {
        if (mainPetInfoCache != null && (mainGdxAttach == null || !mainGdxAttach!!.paused)) {
            if (controllerMap[mainRnContainerId]?.topRole == null) {
                addRole(mainPetInfoCache!!, containerMap[mainRnContainerId])
            }
        }
    }

    /**
     * Reports an operation to React Native as ACTION_UPDATE_PETINFO: code 4 is checked before the
     * basic stage, then codes 2 and 5; any other operation sends nothing.
     */
    private fun sendMsgToRn(view: GdxRNContainer?, operation: PetOperation, petInfo: PetInfoEntity?) {
        petInfo ?: return
        view ?: return
        try {
            if (operation.operationCode == 4) {// unshow
                val json = JSONObject()
                json.put("petId", petInfo._id)
                json.put("type", "unexport")
                json.put("from", view.from)
                UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_PETINFO", json)
            } else if (operation.isBasicStage()) {// feed
                val json = JSONObject()
                json.put("petId", petInfo._id)
                json.put("type", "feed")
                json.put("from", view.from)
                // Needs operation.petInfo to be non-null; besides reporting the feed, it updates
                // the entity's active count, posts the shihao2 animation event and plays the
                // greeting.
                petInfo.active = operation.petInfo!!.active
                EventBus.getDefault().post(PetConstant.PetAnimEvent("shihao2", ""))
                showFriendly(view, petInfo)
                UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_PETINFO", json)
                return
            } else if (operation.operationCode == 2) {// treat gift
                val json = JSONObject()
                json.put("petId", petInfo._id)
                json.put("type", "gift")
                json.put("from", view.from)
                UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_PETINFO", json)
            } else if (operation.operationCode == 5) {// home_unshow
                val json = JSONObject()
                json.put("petId", petInfo._id)
                json.put("type", "home_unshow")
                json.put("from", view.from)
                UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_PETINFO", json)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Greets with "weak" when active.count is below wake.max, else "await_01"; missing fields
     * throw and are caught and printed.
     */
    private fun showFriendly(view: GdxRNContainer?, petInfo: PetInfoEntity?) {
        if (view == null || petInfo == null) {
            return
        }
        try {
            val anim = if (petInfo.active!!.count < petInfo.wake!!.max) "weak" else "await_01"
            val controller = getCurrentController(view)
            if (controller != null) {
                val role = controller.getRole(petInfo._id)
                if (role != null) {
                    role.playFriendlyGreeting(anim)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Home pets are only cached so that resumeRunnable adds them later; pets in other containers
     * are added at once.
     */
    private fun prepareAddRole(view: GdxRNContainer?, petInfo: PetInfoEntity) {
        LogStringUtils.logJoined(
            "pet pending addRole:container is  ",
            view?.rnId,
            "  and main is ",
            mainRnContainerId,
            TAG
        )
        if (isMainPage(view?.rnId)) {
            dealWithMainPagePet(petInfo)
        } else {
            addRole(petInfo, view)
        }
    }

    /**
     * JSON shape of the setPet prop: width and height are in dp, containerId becomes the
     * container's rnId, and from "home" marks the home container.
     */
    class PetBridge {

        var petId: String = ""
        var petType: String = ""
        var x: Float = 0F
        var y: Float = 0F
        var width: Float = 0F
        var height: Float = 0F
        var is_new: Boolean = false
        var disabled: Boolean = false
        var containerId: String = ""
        var from: String = ""

        companion object {
            var FROM_PROFILE = "person"
            var FROM_HOME = "home"
        }

        override fun toString(): String {
            return "PetBridge{" +
                    "petId='" + petId + '\'' +
                    ", petType='" + petType + '\'' +
                    ", x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", height=" + height +
                    '}'
        }
    }
}
