/*
 * Acts as a transparent launcher activity that checks and routes each request to enter a room or
 * start a mini game. Static start methods test a process-wide lock (and, for most of them, the
 * user's gaming state) and pack a type plus room or game data into the intent. onCreate takes the
 * lock, builds a LaunchCallback that blocks other UI actions, and calls checkAndLaunch. From there
 * control runs through a no-play-time check, a float-window check (re-enter the same room or ask
 * to switch), a dispatch on the intent type and a UserInfoApi request, and ends by joining a room
 * or starting MiniGameActivity. The callback's success, cancel and error methods dismiss the
 * loading dialog, finish the activity and restore global state, and finish and onDestroy release
 * the lock through moveToFloatWindow.
 */
package cybemex.project.common.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sytarex.support.JsonParser;
import cn.sytarex.support.NetworkHelper;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.MainApplication;
import cybemex.project.common.RNActivityManager;
import cybemex.project.common.UserInfoUpdater;
import cybemex.project.common.api.UserInfoApi;
import cybemex.project.common.db.MiniGameLaunchRecordDaoHelper;
import cybemex.project.common.dialog.EnterLoadingDialog;
import cybemex.project.common.engine.context.EngineContextManager;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.system.SystemController;
import cybemex.project.common.system.SystemMessage;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.game.dialog.SystemMessageDialog;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.RoomPasswordDialog;
import cybemex.project.voice.dialog.VoiceTurnRoomDialog;
import cybemex.project.voice.manager.VoiceRoomCommander;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.privateroom.PrivateRoomContext;

/*
* 项目的召唤台，目标是集中式处理各种情况
* */

public class LaunchActivity extends SafeActivity {

    private static final String TAG = "LaunchActivity";
    /**
     * Process-wide lock shared by every instance and by the static start methods. onCreate and
     * onNewIntent set it, and only moveToFloatWindow clears it. While it is true, canLaunch
     * refuses new starts and a second onCreate does nothing past super.onCreate.
     */
    private static boolean launched = false;
    private static boolean isLaunched() {
        return launched;
    }

    /**
     * Created in onCreate and shown while a server request or room join is in flight.
     */
    private EnterLoadingDialog loadingDialog;
    /**
     * Created only when the server reports that a room needs a password and the payload has none.
     */
    private RoomPasswordDialog passwordDialog;
    /**
     * Guards against a second fetch while one is running. handleAmusement and handleRoomFromRn set
     * it, and only joinRoom's result handlers clear it.
     */
    private boolean requesting = false;
    /**
     * Set once by moveToFloatWindow. From then on the show and dismiss helpers and the error toast
     * do nothing, so no dialog is touched on a finishing activity.
     */
    private boolean finishedFlag = false;
    /**
     * Built in onCreate and set to null in finish, so async results that arrive after finishing
     * are dropped by the callback != null checks.
     */
    private LaunchCallback callback = null;
    //launch static method
    private static boolean canLaunch( boolean gamingCheck ) {
        if ( !isLaunched() ) {
            if ( !gamingCheck ) {
                return true;
            } else if ( !GlobalUserState.getGlobalState().isGaming() ) {
                return true;
            } else {
                ToastToolKit.showToast( MessageUtils.getString( R.string.mini_game_enter_error ) );
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Passes false to canLaunch, so the gaming state is checked later, in the type handlers that
     * dispatchByIntentType picks.
     */
    public static void startWithPayload( Context context , String type , EnterRoomPayload enterRoomPayload ) {
        if ( canLaunch( false ) ) {
            Intent intent = new Intent( context , LaunchActivity.class );
            IntentDataHelper.setIntentType( intent , type );
            IntentDataHelper.setEnterRoomPayload( intent , enterRoomPayload );
            context.startActivity( intent );
        }
    }

    public static void startWithRoom( Context context , String type , String room , String gameType ) {
        // An empty password lets fetchRoomAndEnter prompt for one if the server says the room
        // needs it.
        startWithRoomAndPassword( context , type , room , gameType , "" );
    }

    public static void startWithRoomAndPassword( Context context , String type , String room , String gameType , String password ) {
        if ( canLaunch( true ) ) {
            // Builds the payload from the separate room, game type and password arguments and
            // attaches it as a single extra, the same shape startWithPayload uses.
            EnterRoomPayload payload = EnterRoomPayload.CreateSimplePayload( room , gameType , password );
            Intent intent = new Intent( context , LaunchActivity.class );
            IntentDataHelper.setIntentType( intent , type );
            IntentDataHelper.setEnterRoomPayload( intent , payload );
            context.startActivity( intent );
        }
    }

    /**
     * Stores the room and game type as separate extras rather than a payload. handleAmusement
     * reads them back, and an empty room makes the server pick by game type alone.
     */
    public static void startAmusementRoom( Context context , String room , String gameType ) {
        if ( canLaunch( true ) ) {
            Intent intent = new Intent( context , LaunchActivity.class );
            IntentDataHelper.setIntentType( intent , "TYPE_EVENT_AMUSEMENT_ACTIVITY" );
            IntentDataHelper.setRoomId( intent , room );
            IntentDataHelper.setGameType( intent , gameType );
            context.startActivity( intent );
        }
    }

    public static void startAmusement( Context context , String gameType ) {
        startAmusementRoom( context , "" , gameType );
    }

    public static void startConsole( Context context , String gameType ) {
        if ( canLaunch( true ) ) {
            Intent intent = new Intent( context , LaunchActivity.class );
            IntentDataHelper.setIntentType( intent , "TYPE_EVENT_AMUSEMENT_ACTIVITY" );
            IntentDataHelper.setGameType( intent , gameType );
            // A non-empty sub-type sends handleAmusement to launchMiniGameById instead of a room
            // fetch.
            IntentDataHelper.setType( intent , "console" );
            context.startActivity( intent );
        }
    }

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        // super.onCreate runs first in every case. When the lock is already held, this instance
        // builds no dialog or callback and starts no flow.
        super.onCreate( savedInstanceState );
        /*
        * 上锁，防止多次开启新的房间
        * */
        if ( !launched ) {
            launched = true;
            Utils.setWindowStatusBarColor( this , android.R.color.transparent );
            loadingDialog = new EnterLoadingDialog( this );
            // Captured before any server call so that the cancel and error paths can restore the
            // game type that onGameTypeChanged overwrites.
            final String curGameType = GlobalUserState.getGlobalState().getCurGameType();
            callback = new LaunchCallback() {
                @Override
                public void onLaunchStart() {
                    /*
                    * 防止异步操作的时候有其他的点击操作.
                    * */
                    GlobalUserState.getGlobalState().setActionBlock( true );
                }

                @Override
                public void onFetchStart() {

                }

                @Override
                public void onGameTypeChanged( String origin , String type ) {
                    PLog.debug( TAG , "old type is " + curGameType );
                    PLog.debug( TAG , "new type is " + type );
                    // Makes the server-reported type the global current type. The cancel and error
                    // paths roll it back to curGameType.
                    GlobalUserState.getGlobalState().setCurGameType( type );
                }

                @Override
                public void onJoinStart() {

                }

                @Override
                public void onLaunchCancelled() {
                    // The loading dialog is dismissed before finish, because finish runs
                    // moveToFloatWindow, which sets finishedFlag, and after that dismissLoading
                    // does nothing.
                    dismissLoading();
                    // finish sets the callback field to null, but this method keeps running to the
                    // end, so the global state below is still reset.
                    finish();
                    GlobalUserState.getGlobalState().setGaming( false );
                    GlobalUserState.getGlobalState().setCurGameType( curGameType );
                    GlobalUserState.getGlobalState().setActionBlock( false );
                }

                @Override
                public void onLaunchSuccess() {
                    // Success keeps the gaming flag and game type as they are and only unblocks
                    // the UI.
                    dismissLoading();
                    finish();
                    GlobalUserState.getGlobalState().setActionBlock( false );
                }

                @Override
                public void onLaunchError( String msg ) {
                    dismissLoading();
                    // Toasts the message while finishedFlag is still false and then finishes. The
                    // later lines restore the gaming flag and game type as on cancel.
                    showErrorAndFinish( msg );
                    GlobalUserState.getGlobalState().setGaming( false );
                    GlobalUserState.getGlobalState().setCurGameType( curGameType );
                    GlobalUserState.getGlobalState().setActionBlock( false );
                }
            };
            // Starts the flow only for the instance that took the lock.
            checkAndLaunch();
        }
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
        // Runs only when the lock was released while this instance stayed alive. setIntent is not
        // called here, so getIntent() further on still returns the intent this activity was
        // created with.
        if ( !launched ) {
            launched = true;
            checkAndLaunch();
        }
    }

    //check current status and to next step(launch)
    private void checkAndLaunch() {
        // The UI is blocked first, so taps made while the checks and requests below run cannot
        // start another action.
        if ( callback != null ) callback.onLaunchStart();
        FloatWindowCommander.HideFloatWindow();
        // SystemController returns a message when the user may not play at the current time. In
        // that case the flow stops at a dialog and routeLaunch is never reached.
        SystemMessage message = SystemController.isInNoPlayTime( GlobalUserState.getGlobalState().getUserId() , System.currentTimeMillis() );
        if ( message != null ) {
            showSystemMessage( message );
        } else {
            routeLaunch();
        }
    }

    //show system message
    private void showSystemMessage( SystemMessage message ) {
        // Closing the dialog cancels the launch, which finishes this activity and restores the
        // saved game type.
        SystemMessageDialog systemMessageDialog = new SystemMessageDialog( this , () -> {
            if ( callback != null ) callback.onLaunchCancelled();
        } );
        systemMessageDialog.setTitle( message.getTitle() );
        systemMessageDialog.setContent( message.getContent() );
        systemMessageDialog.show();
    }

    //route
    private void routeLaunch() {
        // Every route starts with the float-window check, which either re-enters the current room
        // or goes on to dispatchByIntentType.
        handleFloatWindow();
    }

    /*
    * 把当前的 intent 转交给 react-native Activity 处理
    * */
    private void startRnActivity() {
        try {
            // Re-targets this activity's own intent, extras included, to the class of the activity
            // RNActivityManager returns, so that activity receives the same type and data.
            getIntent().setComponent( new ComponentName( this , RNActivityManager.INSTANCE.GetRNActivity().getClass() ) );
            getIntent().addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION );
            startActivity( getIntent() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // Reported as success even when starting the activity threw, so this activity finishes in
        // both cases.
        if ( callback != null ) callback.onLaunchSuccess();
    }

    public void showLoading() {
        // Shows the dialog only when it exists, is not already showing and the activity has not
        // finished. The three helpers below use the same guard.
        if ( loadingDialog != null && !loadingDialog.isShowing() && !finishedFlag ) {
            loadingDialog.show();
        }
    }

    private void showPasswordDialog() {
        if ( passwordDialog != null && !passwordDialog.isShowing() && !finishedFlag ) {
            passwordDialog.show();
        }
    }

    private void dismissPasswordDialog() {
        if ( passwordDialog != null && passwordDialog.isShowing() && !finishedFlag ) {
            passwordDialog.dismiss();
        }
    }

    private void dismissLoading() {
        if ( loadingDialog != null && loadingDialog.isShowing() && !finishedFlag ) {
            loadingDialog.dismiss();
        }
    }

    private void showErrorAndFinish( String message ) {
        finishWithToast( message , true );
    }

    /**
     * The toast appears only when success is true and the activity has not finished.
     * showErrorAndFinish always passes true, so an error message is shown once. finish is called
     * in every case.
     */
    private void finishWithToast( String message , boolean success ) {
        if ( success && !finishedFlag ) {
            Toast.makeText( this , message , Toast.LENGTH_SHORT ).show();
        }
        finish();
    }

    private void handleFloatWindow() {
        // When a float window is open, the payload's room is compared in turn with the private
        // room context, the engine's current context and VoiceRoomConfig. The first match
        // re-enters that room and reports success without any new request.
        if ( FloatWindowCommander.IsFloatWindowOpen() ) {
            try {
                EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload( getIntent() );
                // The first two checks each have their own try, so a failure in one falls through
                // to the next check instead of ending the launch.
                try {
                    PrivateRoomContext context = VoiceRoomCommander.ContextManager.INSTANCE.GetPrivateRoomContext();
                    //在房间内,如果是同一个房间,进入
                    if ( context != null && !TextUtils.isEmpty( context.getRoomId() ) && TextUtils.equals( payload.roomId , context.getRoomId() ) ) {
                        FloatWindowCommander.ReEnterRoom();
                        if ( callback != null ) callback.onLaunchSuccess();
                        return;
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                try {
                    IFMRoomContext fmRoomContext = EngineContextManager.INSTANCE.getCurrentContext();
                    if ( fmRoomContext != null && TextUtils.equals( payload.roomId , fmRoomContext.getRoomId() ) ) {
                        FloatWindowCommander.ReEnterRoom();
                        if ( callback != null ) callback.onLaunchSuccess();
                        return;
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }

                //如果房间号相同,直接进入
                if ( !TextUtils.isEmpty( VoiceRoomConfig.getRoomId() ) && TextUtils.equals( payload.roomId , VoiceRoomConfig.getRoomId() ) ) {
                    FloatWindowCommander.ReEnterRoom();
                    if ( callback != null ) callback.onLaunchSuccess();
                    return;
                } else {
                    //不同,询问是否切换房间,又涉及到是否提供密码的问题.
                    VoiceTurnRoomDialog dialog = new VoiceTurnRoomDialog( this );
                    dialog.setWhenTurn( () -> {
                        dispatchByIntentType();
                        if ( dialog != null )
                            dialog.dismiss();
                    } );
                    dialog.setParentDestroy( () -> {
                        if ( callback != null ) callback.onLaunchCancelled();
                    } );
                    dialog.show();
                }
            } catch ( Exception e ) {
                if ( callback != null ) callback.onLaunchCancelled();
            }
        } else {
            //没有小窗,先清除服务,再进行新的房间的创建.
            FloatWindowCommander.StopService( this , null );
            dispatchByIntentType();
        }
    }

    private void dispatchByIntentType() {
        // Both room-from-RN types share one handler. An unknown or missing type cancels the
        // launch.
        String type = IntentDataHelper.getIntentType( getIntent() );
        if ( TextUtils.equals( type , "TYPE_ENTER_ROOM_FROM_RN" ) ) {
            handleRoomFromRn();
        } else if ( TextUtils.equals( type , "TYPE_EVENT_ROOM_FROM_CHAT" ) ) {
            handleRoomFromRn();
        } else if ( TextUtils.equals( type , "TYPE_NOTIFACTION_FROM_SYTAREX" ) ) {
            handleNotification();
        } else if ( TextUtils.equals( type , "TYPE_EVENT_AMUSEMENT_ACTIVITY" ) ) {
            handleAmusement();
        } else {
            if ( callback != null ) callback.onLaunchCancelled();
        }
    }

    private void enterRoom( EnterRoomPayload payload ) {
        if ( payload != null ) {
            // For audio rooms the topic list for that room is requested before joining. A null
            // payload skips this but is still passed to joinRoom.
            if ( TextUtils.equals( payload.gameType , "audio" ) ) {
                VoiceTopicManager.getInstance().getTopicList( payload.roomId );
            }
        }
        joinRoom( payload );
    }

    private void joinRoom( EnterRoomPayload payload ) {
        if ( callback != null ) callback.onJoinStart();
        // Both results are posted to the UI thread, and both clear requesting before any callback,
        // so a later launch on this instance can fetch again.
        MainApplication.getInstance().getRoomManager().joinRoom( this , payload ,
                results -> runOnUiThreadSafely( () -> {
                    requesting = false;
                    if ( callback != null ) callback.onLaunchSuccess();
                } ) ,
                exceptions -> runOnUiThreadSafely( () -> {
                    requesting = false;
                    // The first exception's toString becomes the error message. A null or empty
                    // exception array counts as a cancel, not an error.
                    if ( exceptions != null && exceptions.length > 0 ) {
                        if ( callback != null ) callback.onLaunchError( exceptions[ 0 ].toString() );
                    } else {
                        if ( callback != null ) callback.onLaunchCancelled();
                    }
                } ) );
    }

    private void moveToFloatWindow() {
        // Runs at most once per instance. finish and onDestroy both call it, and the second call
        // does nothing once finishedFlag is set. It releases the process-wide lock, so the next
        // start method can launch again.
        if ( !finishedFlag ) {
            dismissLoading();
            FloatWindowCommander.ShowFloatWindow();
            finishedFlag = true;
            launched = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // super.finish runs first, then the float window is restored and the lock released. The
        // callback is dropped last, so results that arrive after this are ignored.
        moveToFloatWindow();
        if ( callback != null ) callback = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a destroy that did not go through this class's finish, so the lock is still
        // released and the float window shown.
        moveToFloatWindow();
    }

    /*
    * 处理娱乐活动类型的请求
    * */
    private void handleAmusement() {
        // Refuses with an error if the user is already gaming, before requesting is set.
        if ( GlobalUserState.getGlobalState().isGaming() ) {
            if ( callback != null ) callback.onLaunchError( MessageUtils.getString( R.string.str_you_has_in_room ) );
            return;
        }
        // A second amusement request while one is pending cancels instead of sending another
        // request.
        if ( !requesting ) {
            requesting = true;
            showLoading();
            String roomId = IntentDataHelper.getRoomID( getIntent() );
            String gameType = IntentDataHelper.getGameType( getIntent() );
            String type = IntentDataHelper.getType( getIntent() );
            // An empty sub-type means a room or game-type launch, and any non-empty sub-type, such
            // as "console" from startConsole, means a mini game by type. Example: roomId null goes
            // to the first branch and is sent as "".
            if ( TextUtils.isEmpty( type ) ) {
                /*
                * 区分开是房间号，还是游戏名
                * */
                if ( TextUtils.isEmpty( roomId ) ) {
                    fetchAndLaunchRoom( "" , gameType );
                } else {
                    fetchAndLaunchRoom( roomId , gameType );
                }
            } else {
                launchMiniGameById( gameType );
            }
        } else {
            if ( callback != null ) callback.onLaunchCancelled();
        }
    }

    private void handleNotification() {
        // Refuses with an error if the user is already gaming. This handler sets no requesting
        // guard and shows no loading dialog.
        if ( GlobalUserState.getGlobalState().isGaming() ) {
            if ( callback != null ) callback.onLaunchError( MessageUtils.getString( R.string.str_you_has_in_room ) );
            return;
        }
        // With an empty token the intent is passed unchanged to the activity from
        // RNActivityManager instead of being fetched.
        if ( TextUtils.isEmpty( GlobalUserState.getGlobalState().getToken() ) ) {
            startRnActivity();
            return;
        }
        // The game type is left empty because fetchRoomAndEnter takes the type from the server
        // reply.
        EnterRoomPayload payload = EnterRoomPayload.CreateSimplePayload( IntentDataHelper.getRoomID( getIntent() ) , "" , IntentDataHelper.getRoomPassword( getIntent() ) );
        fetchRoomAndEnter( payload );
    }

    /*
    * 处理Rn房间请求.
    * */
    private void handleRoomFromRn() {
        // The payload is read before the gaming check. A null payload or a request already in
        // flight both end in a cancel, not an error.
        EnterRoomPayload payload = IntentDataHelper.getEnterRoomPayload( getIntent() );
        if ( GlobalUserState.getGlobalState().isGaming() ) {
            if ( callback != null ) callback.onLaunchError( MessageUtils.getString( R.string.str_you_has_in_room ) );
            return;
        }
        if ( payload != null && !requesting ) {
            requesting = true;
            showLoading();
            fetchRoomAndEnter( payload );
        } else {
            if ( callback != null ) callback.onLaunchCancelled();
        }
    }

    /*启动小游戏*/
    private void launchMiniGameById( final String gameType ) {
        // When NetworkHelper reports no usable network, the launch uses the copy saved by an
        // earlier successful fetch instead of asking the server.
        if ( !NetworkHelper.isNetworkAvailable( this , true , true ) ) { //网络很差，直接取本地的
            launchCachedMiniGame( gameType );
        } else { //网络很好，去服务器取结果
            // Sent with empty room and location, so the server answers by game type alone.
            UserInfoApi.requestServerGet( gameType , "" , GlobalUserState.getGlobalState().getUserId() , "" ,
                    ( get , ex ) -> runOnUiThreadSafely( () -> {
                        if ( ex == null ) {
                            ServerGet.ServerGetMiniGame mini_game = get.mini_game;
                            // A reply without mini_game data is an error and does not fall back to
                            // the cache.
                            if ( mini_game == null ) {
                                if ( callback != null )
                                    callback.onLaunchError( MessageUtils.getString( R.string.network_is_unavailable ) );
                            } else {
                                try {
                                    // Saves the reply as JSON keyed by user and game type for
                                    // launchCachedMiniGame. A storage failure is only printed, so
                                    // the launch goes on.
                                    MiniGameLaunchRecordDaoHelper helper = MainApplication.getInstance().getMiniGameDaoHelper();
                                    if ( helper != null )
                                        helper.insertOrUpdateLaunch( GlobalUserState.getGlobalState().getUserId() , gameType , JsonParser.getGson().toJson( mini_game ) );
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                MiniGameLaunch config = new MiniGameLaunch.Builder()
                                        .gameType( get.type ).server( "" )
                                        .roomId( "" ).launchType( "console" )
                                        .name( mini_game.name ).icon( mini_game.icon ).url( mini_game.url )
                                        .singleUrl( mini_game.single_url ).download( mini_game.download )
                                        .landscape( mini_game.landscape ).extraData( "" ).password( "" )
                                        .userImages( new ArrayList<String>() ).tips( mini_game.tips )
                                        .build();
                                // UserInfoUpdater may veto the launch, and a veto counts as a
                                // cancel, not an error.
                                boolean except = UserInfoUpdater.shouldBlockLaunch( this , config );
                                if ( !except ) {
                                    MiniGameActivity.start( this , config );
                                    if ( callback != null ) callback.onLaunchSuccess();
                                } else {
                                    if ( callback != null ) callback.onLaunchCancelled();
                                }
                            }
                        } else {
                            if ( ex instanceof ApiFailedException ) {
                                // Code 1009 shows a system message dialog with the server's
                                // message. Any other failed reply, and any other exception, falls
                                // back to the cached copy.
                                if ( ( (ApiFailedException) ex ).getCode() == 1009 ) {
                                    showSystemMessage( new SystemMessage( MessageUtils.getString( R.string.system_hint_dialog_title_noplay ) , ex.getMessage() ) );
                                } else {
                                    launchCachedMiniGame( gameType );
                                }
                            } else {
                                launchCachedMiniGame( gameType );
                            }
                        }
                    } ) );
        }
    }

    /**
     * Reads the JSON saved by launchMiniGameById. Unlike the online path it takes the game type
     * from the argument, not from the server.
     */
    private void launchCachedMiniGame( String gameType ) {
        try {
            MiniGameLaunchRecordDaoHelper helper = MainApplication.getInstance().getMiniGameDaoHelper();
            if ( helper != null ) {
                String game = helper.getLaunch( GlobalUserState.getGlobalState().getUserId() , gameType );
                // A missing cache entry and a missing DAO helper both end in the
                // network-unavailable error.
                if ( !TextUtils.isEmpty( game ) ) {
                    ServerGet.ServerGetMiniGame miniGame = JsonParser.getGson().fromJson( game , ServerGet.ServerGetMiniGame.class );
                    MiniGameLaunch config = new MiniGameLaunch.Builder()
                            .gameType( gameType ).server( "" )
                            .roomId( "" ).launchType( "console" )
                            .name( miniGame.name ).icon( miniGame.icon ).url( miniGame.url )
                            .singleUrl( miniGame.single_url ).download( miniGame.download )
                            .landscape( miniGame.landscape ).extraData( "" ).password( "" )
                            .userImages( new ArrayList<String>() ).tips( miniGame.tips )
                            .build();
                    boolean except = UserInfoUpdater.shouldBlockLaunch( this , config );
                    if ( !except ) {
                        MiniGameActivity.start( this , config );
                        if ( callback != null ) callback.onLaunchSuccess();
                    } else {
                        if ( callback != null ) callback.onLaunchCancelled();
                    }
                } else {/*本地没有*/
                    if ( callback != null )
                        callback.onLaunchError( MessageUtils.getString( R.string.network_is_unavailable ) );
                }
            } else {
                if ( callback != null )
                    callback.onLaunchError( MessageUtils.getString( R.string.network_is_unavailable ) );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            if ( callback != null )
                callback.onLaunchError( MessageUtils.getString( R.string.network_is_unavailable ) );
        }
    }

    private void fetchAndLaunchRoom( String roomId , String gameType ) {
        // Sends the user's location along with the room and game type. The reply supplies the
        // server, room, extra data, password and user images for the config.
        UserInfoApi.requestServerGet( gameType , roomId , GlobalUserState.getGlobalState().getUserId() ,
                GlobalUserState.getGlobalState().getUserLocation() , ( get , ex ) -> {
                    runOnUiThreadSafely( () -> {
                        if ( ex == null ) {
                            try {
                                ServerGet.ServerGetMiniGame mini_game = get.mini_game;
                                // A null room_id becomes "". A null mini_game throws here and is
                                // caught below as a cancel.
                                MiniGameLaunch config = new MiniGameLaunch.Builder()
                                        .gameType( get.type ).server( get.server ).roomId( get.room_id == null ? "" : get.room_id )
                                        .name( mini_game.name ).icon( mini_game.icon ).url( mini_game.url )
                                        .singleUrl( mini_game.single_url ).download( mini_game.download )
                                        .landscape( mini_game.landscape ).extraData( get.extraData ).password( get.password )
                                        .userImages( get.user_images ).tips( mini_game.tips ).build();
                                boolean except = UserInfoUpdater.shouldBlockLaunch( this , config );
                                if ( !except ) {
                                    MiniGameActivity.start( this , config );
                                    if ( callback != null ) callback.onLaunchSuccess();
                                } else {
                                    if ( callback != null ) callback.onLaunchCancelled();
                                }
                            } catch ( Exception e ) {
                                e.printStackTrace();
                                if ( callback != null ) callback.onLaunchCancelled();
                            }
                        } else {
                            // Code 1009 shows a system message dialog. Other failed replies pass
                            // the server's message to onLaunchError, and any other exception gets
                            // the network-unavailable text.
                            if ( ex instanceof ApiFailedException ) {
                                if ( ( (ApiFailedException) ex ).getCode() == 1009 ) {
                                    showSystemMessage( new SystemMessage( MessageUtils.getString( R.string.system_hint_dialog_title_noplay ) , ex.getMessage() ) );
                                } else {
                                    if ( callback != null ) callback.onLaunchError( ex.getMessage() );
                                }
                            } else {
                                if ( callback != null )
                                    callback.onLaunchError( MessageUtils.getString( R.string.network_is_unavailable ) );
                            }
                        }
                    } );
                } );
    }

    /**
     * onFetchStart is reported before the request, and onGameTypeChanged follows once the reply
     * has arrived.
     */
    private void fetchRoomAndEnter( EnterRoomPayload enterRoomPayload ) {
        if ( callback != null ) callback.onFetchStart();
        UserInfoApi.requestServerGet( enterRoomPayload.gameType , enterRoomPayload.roomId , GlobalUserState.getGlobalState().getUserId() ,
                GlobalUserState.getGlobalState().getUserLocation() , ( get , ex ) -> runOnUiThreadSafely( () -> {
                    if ( ex == null ) {
                        try {
                            // The payload is updated in place with the server's game type and
                            // socket URL, so enterRoom and joinRoom use them.
                            enterRoomPayload.gameType = get.type;
                            enterRoomPayload.socketUrl = get.server;
                            if ( callback != null ) callback.onGameTypeChanged( get.room_id , get.type );
                            // Example: password_needed true with password "abc" joins at once.
                            // password_needed true with password "" opens the dialog.
                            // password_needed false joins, and any password in the payload is
                            // passed along unchanged.
                            if ( get.password_needed && !TextUtils.isEmpty( enterRoomPayload.password ) ) {
                                enterRoom( enterRoomPayload );
                            } else if ( get.password_needed && TextUtils.isEmpty( enterRoomPayload.password ) ) {
                                // Confirming stores the typed password in the payload, shows the
                                // loading dialog again and joins. Cancelling the dialog cancels
                                // the launch.
                                passwordDialog = new RoomPasswordDialog( MessageUtils.getString( R.string.werewolf_enter_password , enterRoomPayload.roomId ) , this , "" , ( password ) -> {
                                    dismissPasswordDialog();
                                    enterRoomPayload.password = password;
                                    showLoading();
                                    enterRoom( enterRoomPayload );
                                } , ( dialog ) -> {
                                    if ( callback != null ) callback.onLaunchCancelled();
                                } );
                                // The loading dialog is hidden first so it does not cover the
                                // password prompt.
                                dismissLoading();
                                showPasswordDialog();
                            } else {
                                enterRoom( enterRoomPayload );
                            }
                        } catch ( Exception e ) {
                            if ( callback != null ) callback.onLaunchCancelled();
                        }
                    } else {
                        // On a failed request the loading dialog is dismissed before any message
                        // dialog is shown.
                        dismissLoading();
                        if ( ex instanceof ApiFailedException ) {
                            if ( ( (ApiFailedException) ex ).getCode() == 1009 ) {
                                showSystemMessage( new SystemMessage( MessageUtils.getString( R.string.system_hint_dialog_title_noplay ) , ex.getMessage() ) );
                            } else {
                                if ( callback != null ) callback.onLaunchError( ex.getMessage() );
                            }
                        } else {
                            if ( callback != null )
                                callback.onLaunchError( MessageUtils.getString( R.string.network_is_unavailable ) );
                        }
                    }
                } ) );
    }


    /**
     * Gets this activity's launch events, in this order: onLaunchStart, onFetchStart and
     * onGameTypeChanged (room fetches only), onJoinStart (room joins only), then one of
     * onLaunchSuccess, onLaunchCancelled or onLaunchError.
     */
    public interface LaunchCallback {

        //启动开始,一般前置一些灰色钮,做一些操作,挡一些东西
        void onLaunchStart();

        //出错
        void onLaunchError( String msg );

        //游戏类型发生了改变,接口会去获取
        void onGameTypeChanged( String origin , String type );

        /**
         * Called by fetchRoomAndEnter just before its server request.
         */
        void onFetchStart();

        /**
         * 准备加入房间
         */
        void onJoinStart();

        /*启动取消*/
        void onLaunchCancelled();

        /*启动成功*/
        void onLaunchSuccess();
    }
}
