import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import json,os,re
c=json.load(open(RT+'/components.json'))
perms=['INTERNET','ACCESS_NETWORK_STATE','VIBRATE','MODIFY_AUDIO_SETTINGS','RECORD_AUDIO','CAMERA','READ_PHONE_STATE','BLUETOOTH_CONNECT',
 'ACCESS_COARSE_LOCATION','ACCESS_FINE_LOCATION','READ_EXTERNAL_STORAGE','WRITE_EXTERNAL_STORAGE','READ_MEDIA_IMAGES','READ_MEDIA_VIDEO','READ_MEDIA_AUDIO',
 'READ_MEDIA_VISUAL_USER_SELECTED','SYSTEM_ALERT_WINDOW','REQUEST_INSTALL_PACKAGES','FOREGROUND_SERVICE','FOREGROUND_SERVICE_MEDIA_PLAYBACK','FOREGROUND_SERVICE_MICROPHONE']
L=[]
L.append('<?xml version="1.0" encoding="utf-8"?>')
# the version that the code names (HeaderDecorate's "v" and "version", MainApplication's crash report)
L.append('<manifest xmlns:android="http://schemas.android.com/apk/res/android"\n    package="cn.cybemex.werewolf"\n    android:versionCode="202612010"\n    android:versionName="9.19.1201">\n')
L.append('    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="34" />\n')
for p in perms: L.append('    <uses-permission android:name="android.permission.%s" />'%p)
L.append('''
    <application
        android:name="cybemex.project.MainApplication"
        android:allowBackup="false"
        android:icon="@mipmap/ic_launcher"
        android:label="@string/app_name"
        android:theme="@style/AppTheme">

        <!-- read by cn.sytarex.support.AppUtil.getChannel -->
        <meta-data android:name="CHANNEL" android:value="official" />
''')
# the video room's full screen and a landscape mini game turn the device and move their own views: the turn must not recreate them
TURN=' android:configChanges="orientation|screenSize|screenLayout"'
# screens that only hold a share sheet show it over the screen that opened them
SHEET=' android:theme="@style/AppTheme.Translucent"'
EXTRA={'cybemex.project.voice.activity.VoiceSlideActivity':' android:launchMode="singleTop"'+TURN,
       'cybemex.project.minigame.MiniGameActivity':TURN,
       'com.quavonor.share.WereWolfShareActivity':SHEET,'com.quavonor.share.ShareUtilsActivity':SHEET,
       'com.quavonor.share.FMRoomShareActivity':SHEET,'com.quavonor.share.VoiceShareActivity':SHEET,
       'cybemex.relationship.IntimateTaskActivity':' android:theme="@style/AppTheme.Translucent"',
       'cybemex.relationship.IntimateDateActivity':' android:theme="@style/AppTheme.Translucent"',
       # a page that reopens itself on each finished load (ShowWebViewVisibilityTask), and the kept pages
       # that ACTION_SWITCH_CONTROLLER brings back to the front by component (UnifiedBridgeFilterImpl)
       'cybemex.project.common.web.ShowWebViewActivity':' android:launchMode="singleTop"',
       'cybemex.project.common.web.WebViewSingleInstanceActivity':' android:launchMode="singleInstance"',
       'cybemex.project.common.web.ServerNotifyWebViewSingleInstanceActivity':' android:launchMode="singleInstance"'}
LAUNCHER='com.quavonor.MainActivity'
# one that draws under a transparent status bar itself (BarUtils.setTransparentStatusBar, or the decor not fitting the
# system windows) has its own title views at its top, so it has no action bar either
EDGE=re.compile(r'BarUtils\.setTransparentStatusBar\s*\(|setDecorFitsSystemWindows\s*\(\s*window\s*,\s*false')
def edge(a):
    for ext in ('.kt','.java'):
        f=REPO+'/src/main/java/'+a.replace('.','/')+ext
        if os.path.exists(f): return bool(EDGE.search(open(f).read()))
    return False
for a in c['Activity']:
    if a == LAUNCHER:
        L.append('        <activity android:name="%s" android:exported="true">\n            <intent-filter>\n                <action android:name="android.intent.action.MAIN" />\n                <category android:name="android.intent.category.LAUNCHER" />\n            </intent-filter>\n        </activity>'%a)
        continue
    ex=EXTRA.get(a,'')
    # a full-screen activity has no action bar, whatever else its entry sets (VoiceSlideActivity's launch mode)
    if (a in c.get('FullScreen',()) or edge(a)) and 'android:theme' not in ex: ex+=' android:theme="@style/AppTheme_NoActionBar"'
    L.append('        <activity android:name="%s"%s />'%(a,ex))
L.append('')
for s in c['Service']:
    if s.endswith('.GlobalService'):
        L.append('        <service android:name="%s" android:foregroundServiceType="mediaPlayback" />'%s)
    else:
        L.append('        <service android:name="%s" />'%s)
L.append('')
for r in c['Receiver']:
    L.append('        <receiver android:name="%s" />'%r)
L.append('''
        <provider
            android:name="androidx.core.content.FileProvider"
            android:authorities="cn.cybemex.werewolf.provider"
            android:exported="false"
            android:grantUriPermissions="true">
            <meta-data
                android:name="android.support.FILE_PROVIDER_PATHS"
                android:resource="@xml/provider_paths" />
        </provider>
    </application>
</manifest>''')
open(REPO+'/src/main/AndroidManifest.xml','w').write('\n'.join(L)+'\n')
