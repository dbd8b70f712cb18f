import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import re,os,sys,json,collections
sys.path.insert(0,RT+'')
import analyze as A
BASES={'Activity':['android.app.Activity','androidx.appcompat.app.AppCompatActivity','androidx.fragment.app.FragmentActivity','androidx.activity.ComponentActivity','androidx.core.app.ComponentActivity','android.app.ListActivity','android.app.TabActivity','com.facebook.react.ReactActivity','android.support.v7.app.AppCompatActivity','android.app.NativeActivity','android.app.ExpandableListActivity','android.preference.PreferenceActivity'],
 'Service':['android.app.Service','android.app.IntentService','androidx.core.app.JobIntentService','android.app.job.JobService','com.google.firebase.messaging.FirebaseMessagingService','android.service.notification.NotificationListenerService','android.accessibilityservice.AccessibilityService','androidx.lifecycle.LifecycleService','com.facebook.react.HeadlessJsTaskService','android.inputmethodservice.InputMethodService','android.service.wallpaper.WallpaperService'],
 'Receiver':['android.content.BroadcastReceiver','android.appwidget.AppWidgetProvider'],
 'Provider':['android.content.ContentProvider','androidx.core.content.FileProvider','android.support.v4.content.FileProvider','androidx.startup.InitializationProvider']}
sup={}; abstract=set(); src={}
for fq,p in A.classes.items():
    s=open(p,encoding='utf-8',errors='replace').read(); src[fq]=s
    n=fq.split('.')[-1]
    m=re.search(r'class\s+%s\b(?:\s*<[^{]*?>)?[^{]*?\bextends\s+([\w.]+)'%n,s) or re.search(r'class\s+%s\b[^{]*?\)\s*:\s*([\w.]+)'%n,s) or re.search(r'class\s+%s\s*(?:<[^>]*>)?\s*:\s*([\w.]+)'%n,s)
    if m:
        imp,wild=A.imports(s); r=A.resolve(m.group(1),imp,wild,fq.rsplit('.',1)[0])
        if r is None and m.group(1) in ('Activity','Service','BroadcastReceiver','ContentProvider','IntentService'):
            r={'Activity':'android.app.Activity','Service':'android.app.Service','BroadcastReceiver':'android.content.BroadcastReceiver','ContentProvider':'android.content.ContentProvider','IntentService':'android.app.IntentService'}[m.group(1)]
        sup[fq]=r or m.group(1)
    if re.search(r'\babstract\s+(?:\w+\s+)*class\s+%s\b'%n,s) or re.search(r'\b(interface|object)\s+%s\b'%n,s): abstract.add(fq)
def kind(fq,d=0):
    if d>15 or fq is None: return None
    for k,b in BASES.items():
        if fq in b: return k
    return kind(sup.get(fq),d+1)
# a class that the build leaves out (build/left-out.txt) gets no manifest entry
import fnmatch
lo=[l.split('#')[0].strip() for l in open(REPO+'/build/left-out.txt') if l.split('#')[0].strip()]
def left_out(fq):
    p=A.classes[fq]
    for root in (A.ROOT,REPO+'/stubs/'):
        if p.startswith(root): return any(fnmatch.fnmatch(p[len(root):],pat) for pat in lo)
    return False
out=collections.defaultdict(list)
for fq in A.classes:
    if fq in abstract or left_out(fq): continue
    k=kind(sup.get(fq))
    if k and '$' not in fq: out[k].append(fq)
for k in out: out[k].sort()
# activities that lay their content out under the status bar (full screen, or the flag that does it) have no action bar, which
# would stand over their content
BASE=r'(?:initFulScreenWindow|setImmersionBar|setNavigationBarHeightView)'
FULL=re.compile(BASE+r'\s*\(\s*\)|makeStatusBarTransparent\s*\(|SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN')
def full(fq,d=0):
    if d>15 or fq not in src: return False
    t=src[fq]
    # the base class that defines initFulScreenWindow or setImmersionBar (with the flag; setNavigationBarHeightView
    # calls it) is full only where a subclass calls one
    if re.search(r'(void|fun)\s+'+BASE,t): t=re.sub(BASE+r'\s*\(\s*\)','',t.replace('SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN',''))
    # (or the flags by number: setSystemUiVisibility(1280), LAYOUT_STABLE|LAYOUT_FULLSCREEN, holds 1024)
    return bool(FULL.search(t)) or any(int(n)&1024 for n in re.findall(r'setSystemUiVisibility\s*\(\s*(\d+)\s*\)',t)) or full(sup.get(fq),d+1)
out['FullScreen']=[a for a in out['Activity'] if full(a)]
json.dump(out,open(RT+'/components.json','w'),indent=1)
print({k:len(v) for k,v in out.items()})
for k in ('Service','Receiver','Provider'): print(k,out[k])
