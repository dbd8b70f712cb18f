import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import os,re,json,pickle,collections,sys
sys.path.insert(0,RT+'')
import analyze as A   # re-runs analysis (fast enough) and gives helpers
fl,fi=A.files_layouts,A.files_ids
ROOT=A.ROOT
TXT={fq:open(p,encoding='utf-8',errors='replace').read() for fq,p in A.classes.items()}
def snake(c): return re.sub(r'(?<=[a-z0-9])([A-Z])',r'_\1',c).lower()
extra=set()   # (pkg,type,name) additional references
layouts=collections.defaultdict(lambda:{'root':None,'ids':{},'nest':collections.defaultdict(dict)})
conflicts=[]
def addid(L,i,t):
    d=layouts[L]['ids']
    if i not in d or (d[i] in (None,'View') and t): d[i]=t
    elif t and t!='View' and d[i]!=t:
        if d[i] in A.chain(t): d[i]=t
        elif t not in A.chain(d[i]): conflicts.append((L,i,d[i],t))
def first_screen(ls):
    scr=[L for L in ls if re.match(r'(activity|fragment|dialog|layout_activity|layout_fragment|layout_dialog)',L)]
    return sorted(scr or ls)[0]
for f,ls in fl.items():
    for L in ls: layouts[L]
    il=A.files_idlays.get(f)
    for i,t in fi[f].items():
        if not il: targets=ls
        else:
            targets={(L if L else first_screen(ls)) for L in il.get(i,{None})}
        for L in targets: addid(L,i,t)
# module R package of a file
def rpkg_of(path):
    s=open(path,encoding='utf-8',errors='replace').read()
    m=re.search(r'^\s*import\s+([\w.]+)\.R\s*;?\s*$',s,re.M)
    if m: return m.group(1)
    return re.search(r'^\s*package\s+([\w.]+)',s,re.M).group(1)
# bindings
for fq,p in A.classes.items():
    if '.databinding.' not in fq or not fq.endswith('Binding'): continue
    name=fq.split('.')[-1][:-len('Binding')]; L=snake(name)
    mod=fq.split('.databinding.')[0]
    s=open(p,encoding='utf-8',errors='replace').read()
    imp,wild=A.imports(s); pk=fq.rsplit('.',1)[0]
    rp=rpkg_of(p) if re.search(r'import\s+[\w.]+\.R\s*;',s) else mod
    extra.add((rp,'layout',L)); layouts[L]
    m=re.search(r'final\s+([A-Z]\w*)\s+rootView\s*;',s)
    if m and m.group(1) not in ('View',):
        r=A.resolve(m.group(1),imp,wild,pk); layouts[L]['root']=A.tag_for(r) if r else None
    var2id={}
    for m in re.finditer(r'id\s*=\s*R\.id\.(\w+)\s*;\s*(?://[^\n]*\s*)*([A-Z][\w.]*)\s+(\w+)\s*=\s*(?:\(\w+\)\s*)?ViewBindings\.\w+\(\s*id\s*,\s*(\w+)\s*\)',s):
        i,T,var,par=m.groups(); var2id[var]=i
        r=A.resolve(T,imp,wild,pk); t=A.tag_for(r) if r else 'View'
        inc=re.search(r'(\w+)Binding\s+\w+\s*=\s*\1Binding\.bind\(\s*%s\s*\)'%var,s)
        if inc: layouts[L].setdefault('include',{})[i]=snake(inc.group(1))
        if par!='rootView' and par in var2id:
            layouts[L]['nest'][var2id[par]][i]=t
        else: addid(L,i,t)
    # a view that bind() only checks for, with a cast: if ((T) ViewBindings.x(id, parent) == null)
    for m in re.finditer(r'id\s*=\s*R\.id\.(\w+)\s*;\s*(?://[^\n]*\s*)*if\s*\(\s*\(\s*([A-Z][\w.]*)\s*\)\s*ViewBindings\.\w+\(\s*id\s*,\s*(\w+)\s*\)',s):
        i,T,par=m.groups()
        r=A.resolve(T,imp,wild,pk); t=A.tag_for(r) if r else 'View'
        if par!='rootView' and par in var2id: layouts[L]['nest'][var2id[par]][i]=t
        else: addid(L,i,t)
    # users of the binding
    bn=fq.split('.')[-1]
    for fq2,p2 in A.classes.items():
        if fq2==fq or 'R.id.' in s: continue
        s2=TXT[fq2]
        if bn not in s2: continue
        if not re.search(r'\b%s\b'%bn,s2): continue
        vars_=set(re.findall(r'(\w+)\s*:\s*%s\b'%bn,s2))|set(re.findall(r'(\w+)\s*=\s*%s\.(?:inflate|bind)'%bn,s2))|set(re.findall(r'%s\s+(\w+)\s*[;=]'%bn,s2))
        for v in vars_:
            for m in re.finditer(r'\b%s\??\.(\w+)(\??\.\s*(\w+))?'%re.escape(v),s2):
                fld=m.group(1)
                if fld in ('root','getRoot','inflate','bind','apply','let','also','run'): continue
                use=m.group(3) or ''
                t='View'
                if use in ('text','setText','hint','setHint','textSize','setTextColor','setTextSize','typeface'): t='TextView'
                elif use in ('setImageResource','setImageDrawable','setImageBitmap','setImageURI'): t='ImageView'
                elif use in ('adapter','layoutManager','scrollToPosition','addItemDecoration','smoothScrollToPosition'): t='androidx.recyclerview.widget.RecyclerView'
                elif use in ('isChecked','setChecked'): t='CheckBox'
                elif use in ('loadUrl',): t='WebView'
                elif use in ('addView','removeAllViews'): t='FrameLayout'
                elif use in ('progress','max','setProgress'): t='SeekBar'
                i=snake(fld)
                if fld[:1].isupper(): continue
                extra.add((rp,'id',i))
                addid(L,i,t)
# dynamic id families
dyn={'com.quavonor.view.GameMainView':[('member_%d'%i,'FrameLayout') for i in range(1,13)],
     'com.quavonor.element.GameChair':[('member_%d_chair_%s'%(i,k),'ImageView') for i in range(1,13) for k in ('lock','unlock')],
     'cybemex.project.voice.dialog.VoiceGameScoreDialog':[('tv_num_%d'%i,'TextView') for i in range(1,10)],
     'cybemex.project.voice.component.VoiceMainView':[('voice_member%d'%i,'FrameLayout') for i in range(0,17)],
     'cybemex.project.voice.lobby.component.LobbyMainView':[('voice_member%d'%i,'FrameLayout') for i in range(0,17)],
     'cybemex.project.hig.sud.view.EightPeopleWarView':[('uhv_people_war_%d'%i,'cybemex.project.hig.sud.view.PeopleWarView') for i in range(0,15)]+[('view%d'%i,'View') for i in range(1,23)],
     # seats and ranking rows that the code looks up by their id's name (R.id's field by reflection)
     'cybemex.project.fmroom.ui.FMGuestView':[('item_guest_%d'%i,'androidx.constraintlayout.widget.ConstraintLayout') for i in range(0,7)]+[('item_audience_%d'%i,'androidx.constraintlayout.widget.ConstraintLayout') for i in range(7,25)],
     'com.cybemex.room_robsing.dialog.RobSingRankingDialog':[('lcl_rob_sing_ranking%d'%i,'androidx.constraintlayout.widget.ConstraintLayout') for i in range(1,7)],
     'cybemex.project.whisperroom.WhisperRoomMember':[('member_%d_%s'%(i,k),t) for i in (0,1) for k,t in (('head','cybemex.project.common.view.HeadDecorView'),('name','cybemex.project.common.view.VipNameView'),('sex','View'),('anim','ImageView'),('grade','cybemex.project.common.view.GradeView'))]}
for fq,l in dyn.items():
    p=A.classes[fq]; rp=rpkg_of(p)
    for i,t in l:
        extra.add((rp,'id',i)); fi.setdefault(fq,{})[i]=t
        for L in fl.get(fq,[]): addid(L,i,t)
# orphans: view classes nest their ids; others go flat into layouts of files that name them
VG=('FrameLayout','LinearLayout','RelativeLayout','ViewGroup','ScrollView','HorizontalScrollView','GridLayout','TableLayout','RadioGroup','ConstraintLayout','CoordinatorLayout','CardView','ViewFlipper','ViewAnimator','AbsoluteLayout','Toolbar','SwipeRefreshLayout','NestedScrollView','DrawerLayout','AppBarLayout','MotionLayout')
def is_vg(fq,depth=0):
    if fq is None or depth>8: return False
    n=fq.split('.')[-1]
    if n in VG: return True
    p=A.classes.get(fq)
    if not p: return False
    s=open(p,encoding='utf-8',errors='replace').read()
    m=re.search(r'class\s+%s\b[^{]*?\bextends\s+([\w.]+)'%n,s) or re.search(r'class\s+%s\b[^{]*?\)\s*:\s*([\w.]+)'%n,s) or re.search(r'class\s+%s\s*:\s*([\w.]+)'%n,s)
    if not m: return False
    imp,wild=A.imports(s); sup=A.resolve(m.group(1),imp,wild,fq.rsplit('.',1)[0])
    return is_vg(sup,depth+1)
def main_layout(f2):
    # the screen layout of a file: an activity/fragment/dialog layout if it has one, else its largest
    ls=fl[f2]
    scr=[L for L in ls if re.match(r'(activity|fragment|dialog|layout_activity|layout_fragment|layout_dialog|layout_\w*(room|main|view))',L)]
    return max(scr or ls,key=lambda L:(len(layouts[L]['ids']),L))
# a class makes another when it constructs it (new N(, N( in Kotlin, or : N( as its superclass);
# only naming it (an import, a type, a static call) hands it no view
def makes(cn,s2):
    return any(not re.search(r'\b(class|fun|interface|object)\s*$',s2[max(0,m.start()-12):m.start()]) for m in re.finditer(r'(?<![\w.$@])%s\s*(?:<[^(){};]*>)?\s*\('%cn,s2))
# a file names class f when it imports it or shares its package, and declares no class of that name itself
# (GroupChatListAdapter's own inner ViewHolder is not the voice component's ViewHolder)
def names(f,f2):
    n=f.split('.')[-1]; pk=f.rsplit('.',1)[0]; s2=TXT[f2]
    if re.search(r'\b(?:class|interface|object)\s+%s\b'%n,s2): return False
    return pk==f2.rsplit('.',1)[0] or bool(re.search(r'^\s*import\s+(?:%s\b|%s\.\*)'%(re.escape(f),re.escape(pk)),s2,re.M)) or f in s2
orph=[f for f in fl if not fl[f] and fi.get(f)]
# a helper's lookup through another class's finder (findDatingViewById) of an id that the overrides
# place in a layout goes to that layout alone (VoiceRoomDating's views are in the dating layout that
# the seats' manager adds to the page)
OV=json.load(open(RT+'/layout_overrides.json'))
placed=collections.defaultdict(set)
for L0,o in OV.items():
    for j in list(o.get('ids',{}))+[j for k in o.get('nest',{}).values() for j in k]: placed[j].add(L0)
def lend_to(f,L,pairs):
    s=TXT[f]
    other=lambda j: re.search(r'\.find(?!ViewById)\w+ById\s*\(\s*[\w.]*\.id\.%s\b'%j,s) and not re.search(r'findViewById\w*\s*\(\s*[\w.]*\.id\.%s\b'%j,s)
    return [(j,tt) for j,tt in pairs if j not in placed or L in placed[j] or not other(j)]
nested=0; flat=0
# a fragment host that a helper adds or replaces a fragment into is the host of a screen: it goes only
# to the layouts of the activities and fragments that make the helper, not to every row or view that does
# (a dispatcher of several kinds: only to the screen that the host's own case casts its argument to)
def lent(f,f2):
    s=TXT[f]; owners=collections.defaultdict(set)
    for m in re.finditer(r'\b(?:add|replace)\s*\(\s*(?:(?!android\.R\b)[\w.]*R\.id|(?:AppResources\.)?IdRes)\.(\w+)\s*,',s):
        labels=[c.start() for c in re.finditer(r'(?m)^\s*(?:\d+\s*->|case\s+\d+\s*:)',s[:m.start()])]
        casts=re.findall(r'\bas\??\s+([A-Z]\w*(?:Activity|Fragment))\b|\(\s*([A-Z]\w*(?:Activity|Fragment))\s*\)\s*\w+',s[labels[-1] if labels else max(0,m.start()-1500):m.start()])
        owners[m.group(1)]|={(casts[-1][0] or casts[-1][1])} if casts else set()
    n2=f2.split('.')[-1]
    screen=re.search(r'(Activity|Fragment)$',n2)
    return [(j,tt) for j,tt in fi[f].items() if j not in owners or (n2 in owners[j] if owners[j] else screen)]
for f in orph:
    n=f.split('.')[-1]
    if '.databinding.' in f: continue
    hit=False
    if is_vg(f):
        # a view class that is the root of a layout finds its ids among its own children there
        for L,t in A.roots.items():
            if t==f and L in layouts:
                for j,tt in fi[f].items(): addid(L,j,tt)
                hit=True
        for L,d in layouts.items():
            for i,t in list(d['ids'].items()):
                if t==f:
                    for j,tt in fi[f].items(): d['nest'][i].setdefault(j,tt)
                    hit=True
    if hit: nested+=1; continue
    for f2,ls in fl.items():
        if not ls or f2==f: continue
        s2=TXT[f2]
        if n in s2 and makes(n,s2) and names(f,f2):
            L=main_layout(f2)
            for j,tt in lend_to(f,L,lent(f,f2)): addid(L,j,tt)
            hit=True
    if not hit:
        # reach a layout through the classes that make this one (up to three steps)
        front=[f]; seen_c={f}
        for step in range(3):
            nxt=[]
            for fc in front:
                cn=fc.split('.')[-1]
                for f2,s2 in TXT.items():
                    if f2 in seen_c or cn not in s2 or not makes(cn,s2) or not names(fc,f2): continue
                    seen_c.add(f2)
                    if fl.get(f2):
                        L=main_layout(f2)
                        for j,tt in lend_to(f,L,lent(f,f2)): addid(L,j,tt)
                        hit=True
                    else: nxt.append(f2)
            if hit or not nxt: break
            front=nxt[:40]
    if hit: flat+=1
print('orphans',len(orph),'nested',nested,'flat',flat)
# synthetic imports
for fq,p in A.classes.items():
    s=open(p,encoding='utf-8',errors='replace').read()
    for m in re.finditer(r'import kotlinx\.android\.synthetic\.main\.(\w+)',s):
        L=m.group(1)
        for mm in re.finditer(r'(?<![.\w])([a-z]+_[a-z0-9_]+)\.(\w+)',s):
            ident=mm.group(1); use=mm.group(2)
            t='EditText' if 'txt' in ident or 'edit' in ident else ('ImageView' if ident.startswith(('iv_','img_')) else 'View')
            if ident.startswith('btn'): t='Button'
            addid(L,ident,t); extra.add((rpkg_of(p),'id',ident))
for L,t in A.roots.items():
    if t and t!='View' and L in layouts and not layouts[L]['root']: layouts[L]['root']=t
out={}
for L,d in layouts.items():
    out[L]={'root':d['root'],'ids':d['ids'],'nest':{k:dict(v) for k,v in d['nest'].items()},'include':d.get('include',{})}
json.dump(out,open(RT+'/layouts.json','w'),indent=0,sort_keys=True)
# pages of a ViewPager2 (a Banner pages through one; not a RecyclerViewAtViewPager2, a list) must fill it: the row layouts that such a file
# inflates, or that the adapters it makes inflate, keep a full-size root (layoutgen's row rule skips them)
ROW=re.compile(r'(^item_|_item$|_item_|viewholder)')
rowlays=lambda s2:{L for L in re.findall(r'R\.layout\.(\w+)',s2) if ROW.search(L)}
pages=set()
for fq,s2 in TXT.items():
    if re.search(r'\bViewPager2\b',s2) or re.search(r'\bBanner\b',s2):
        pages|=rowlays(s2)
        for X in set(re.findall(r'\b([A-Z]\w*Adapter)\s*[(<]',s2)):
            for fq2 in A.simple.get(X,[]): pages|=rowlays(TXT.get(fq2,''))
json.dump(sorted(pages),open(RT+'/pages.json','w'))
# rows of a horizontal list (an adapter made just after a HORIZONTAL layout manager is set up) are as
# wide as their content, so that the strip shows more than its first row
hrows=set()
for fq,s2 in TXT.items():
    for m in re.finditer(r'\bHORIZONTAL\b',s2):
        for X in set(re.findall(r'\b([A-Z]\w*Adapter)\s*[(<]',s2[m.end():m.end()+600])):
            for fq2 in A.simple.get(X,[]): hrows|=rowlays(TXT.get(fq2,''))
json.dump(sorted(hrows-pages),open(RT+'/hrows.json','w'))
print('horizontal rows',len(hrows-pages))
print('pages',len(pages))
json.dump(sorted(extra),open(RT+'/extra_refs.json','w'))
print(len(out),'layouts',sum(len(d['ids']) for d in out.values()),'ids placed')

# fragment hosts: the ids that the code adds or replaces a fragment into hold a page each
hosts=set()
for s2 in TXT.values():
    hosts|=set(re.findall(r'\b(?:add|replace)\s*\(\s*(?:(?!android\.R\b)[\w.]*R\.id|(?:AppResources\.)?IdRes)\.(\w+)\s*,',s2))
json.dump(sorted(hosts),open(RT+'/hosts.json','w'))
# the screens: layouts that an activity sets as its content (setContentView, getLayoutId, a binding's inflate)
screens=set()
for fq,s2 in TXT.items():
    if not fq.endswith('Activity'): continue
    screens|=set(re.findall(r'setContentView\s*\(\s*(?:this\s*,\s*)?(?:[\w.]*R\.layout|(?:AppResources\.)?LayoutRes)\.(\w+)',s2))
    screens|=set(re.findall(r'fun\s+get\w*Layout\w*\s*\(\s*\)\s*(?::\s*Int\s*)?(?:=|\{\s*return)\s*(?:[\w.]*R\.layout|(?:AppResources\.)?LayoutRes)\.(\w+)',s2))
    screens|=set(re.findall(r'int\s+get\w*Layout\w*\s*\(\s*\)\s*\{\s*return\s+(?:[\w.]*R\.layout|(?:AppResources\.)?LayoutRes)\.(\w+)',s2))
    if 'setContentView' in s2: screens|={snake(b) for b in re.findall(r'\b([A-Z]\w*)Binding\.inflate\s*\(',s2)}
    # a view inflated from a layout and then set as the content (setContentView(contentView))
    for v,L in re.findall(r'(\w+)\s*=\s*[^;\n]*?inflate\([^;\n]*?(?:[\w.]*R\.layout|(?:AppResources\.)?LayoutRes)\.(\w+)',s2):
        if re.search(r'setContentView\s*\(\s*%s\s*[,)]'%v,s2): screens.add(L)
    screens|=set(re.findall(r'setContentView\s*\(\s*[\w.]*inflate\([^;\n]*?(?:[\w.]*R\.layout|(?:AppResources\.)?LayoutRes)\.(\w+)',s2))
json.dump(sorted(screens),open(RT+'/screens.json','w'))
# the layouts that a view class inflates into itself stand as high as their content
json.dump(sorted({L for f,ls in fl.items() if ls and '.databinding.' not in f and is_vg(f) for L in ls}),open(RT+'/viewlays.json','w'))
print('hosts',len(hosts),'screens',len(screens))
# the views that the code taps (a click listener on the view that it looks up or binds): a text or an
# empty container among them gets a word from its id, so that the control shows
FVB=r'(\w+)\s*(?::\s*[\w.<>]+\??)?\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?[\w.?!()]*?findViewById\w*\s*(?:<[^<>()]*>)?\s*\(\s*[\w.]*R\.id\.(\w+)\s*\)'
# a field that one file looks up (mBag = findViewById(R.id.bag)) and another reaches through its owner
# (lobbyView?.mBag?.setOnClickListener): the one id that the name is given anywhere
# (of a name that several classes give, the id that the class named in the file gives)
fields=collections.defaultdict(lambda:collections.defaultdict(set))
for fq,s2 in TXT.items():
    for m in re.finditer(FVB,s2): fields[m.group(1)][m.group(2)].add(fq.split('.')[-1])
def field_id(name,s2):
    ids=[i for i,cs in fields.get(name,{}).items() if len(fields[name])==1 or any(re.search(r'\b%s\b'%c,s2) for c in cs)]
    return ids[0] if len(ids)==1 else None
allids={i for d in out.values() for i in list(d['ids'])+[k for n in d['nest'].values() for k in n]}
def view_id(name,var,s2,use=r'setOnClick'):
    # (a binding's field, binding.backImage, is the id back_image)
    if name in var: return var[name]
    bound=name[:1].islower() and re.search(r'\.\s*%s\s*(?:!!|\?)?\s*\.\s*%s'%(name,use),s2)
    if bound and snake(name) in allids: return snake(name)
    if re.search(r'\.\s*%s\b'%name,s2) and field_id(name,s2): return field_id(name,s2)
    return snake(name) if bound else None
taps=set()
# the image that the code sets on a view (setImageResource(R.mipmap.x), a background, a loader's placeholder):
# a tapped view that the layout leaves blank shows it from the start
named={}
for fq,s2 in sorted(TXT.items()):
    var={m.group(1):m.group(2) for m in re.finditer(FVB,s2)}
    for m in re.finditer(r'(?:\bR\.id\.(\w+)\s*\)|\b(\w+))\s*(?:!!|\?)?\s*\.\s*(?:set(?:ImageResource|BackgroundResource|ImageDrawable|Background(?:Drawable)?)\s*\(|(?:background|imageResource)\s*=)([^;\n]{0,120})',s2):
        i=m.group(1) or view_id(m.group(2),var,s2,r'(?:set|background|image)')
        r=re.search(r'(?<![\w.])(?:[\w.]*\.)?R\.(mipmap|drawable)\.(\w+)',m.group(3))
        if i and r: named.setdefault(i,'@%s/%s'%r.groups())
    for m in re.finditer(r'(?<![\w.])(?:[\w.]*\.)?R\.(mipmap|drawable)\.(\w+)\s*,\s*(\w+)\s*[,)]',s2):
        if m.group(3) in var: named.setdefault(var[m.group(3)],'@%s/%s'%m.groups()[:2])
    # a row's view that the list's adapter taps (addOnItemChildClickListener(R.id.x, ...))
    taps|=set(re.findall(r'(?:addOnItemChildClickListener|addChildClickViewIds)\s*\(\s*[\w.]*R\.id\.(\w+)',s2))
    if 'OnClickListener' not in s2 and 'setOnClick' not in s2: continue
    for m in re.finditer(r'(?:\bR\.id\.(\w+)\s*\)|\b(\w+))\s*(?:!!|\?)?\s*\.\s*setOnClick\w*',s2):
        i=m.group(1) or view_id(m.group(2),var,s2)
        if i: taps.add(i)
    # a block on the view that taps it (x?.apply { setOnClickListener(..) }, x?.let { it.setOnClickListener(..) })
    for m in re.finditer(r'\b(\w+)\s*(?:!!|\?)?\s*\.\s*(apply|run|let|also)\s*\{\s*(?:(\w+)\s*->)?([^{}]*)',s2):
        me=r'(?<![\w.])' if m.group(2) in ('apply','run') else r'\b%s\s*(?:!!|\?)?\s*\.\s*'%(m.group(3) or 'it')
        if re.search(me+r'setOnClick\w*',m.group(4)) and view_id(m.group(1),var,s2,r'(?:apply|run|let|also)'): taps.add(view_id(m.group(1),var,s2,r'(?:apply|run|let|also)'))
    # ids in an array that the file looks views up by and taps (seatIds[i] -> findViewById -> setOnClickListener)
    for m in re.finditer(r'\b(\w+)\s*(?::[^=\n]*)?=\s*(?:intArrayOf|arrayOf|listOf|new\s+int\s*\[\s*\]\s*)\s*[({]([^)}]*)',s2):
        if re.search(r'findViewById\w*\s*(?:<[^<>()]*>)?\s*\(\s*%s\s*\[[^;\n]*\n?[^\n]*setOnClick'%m.group(1),s2):
            taps|=set(re.findall(r'R\.id\.(\w+)',m.group(2)))
    # a helper of the file that sets a click listener on the view that it looks up by its parameter
    # (setClick(R.id.x, action)) taps each id that the file hands to it
    for m in re.finditer(r'(?:\bfun|\bvoid)\s+(\w+)\s*\(\s*(?:(\w+)\s*:\s*Int\b|int\s+(\w+))[^)]*\)[^{]*\{([^}]*)',s2):
        if re.search(r'findViewById\w*\s*(?:<[^<>()]*>)?\s*\(\s*%s\s*\)\s*(?:!!|\?)?\s*\.\s*setOnClick'%(m.group(2) or m.group(3)),m.group(4)):
            taps|=set(re.findall(r'(?<![\w.])%s\s*\(\s*[\w.]*R\.id\.(\w+)'%m.group(1),s2))
# the ids that the code holds in a field or variable named as a row (uploadImageLayout = findViewById(R.id.id_family_upload_image)),
# not one that the code fills with views under that name (addView, or a view that it makes with the container, which adds itself)
filled={m.group(1) or m.group(2) for s2 in TXT.values() for m in re.finditer(r'\b(\w+Layout)\s*(?:!!|\?)?\s*\.\s*(?:addView|removeAllViews)\b|new\s+\w+\s*\([^;]*\b(\w+Layout)\s*\)',s2)}
json.dump(sorted({m.group(2) for s2 in TXT.values() for m in re.finditer(FVB,s2) if re.search(r'[a-z0-9]Layout$',m.group(1)) and m.group(1) not in filled}),open(RT+'/rowvars.json','w'))
json.dump({i:d for i,d in named.items() if i in taps},open(RT+'/named.json','w'),indent=0,sort_keys=True)
json.dump(sorted(taps),open(RT+'/taps.json','w'))
print('taps',len(taps))

json.dump(conflicts,open(RT+'/conflicts.json','w'),indent=0)
print('conflicts',len(conflicts))
tags=set()
for d in out.values():
    tags|={t for t in d['ids'].values() if t}; tags|={t for n in d['nest'].values() for t in n.values() if t}
    if d['root']: tags.add(d['root'])
json.dump({t:is_vg(t) for t in tags if '.' in t},open(RT+'/vg.json','w'),indent=0)
# view classes of the tree that extend View itself (they draw themselves, and measure as View does)
json.dump(sorted(t for t in tags if t in A.classes and A.chain(t)[1:2]==['View']),open(RT+'/plainviews.json','w'),indent=0)
# view classes of the tree that are lists (they extend a RecyclerView or a ListView)
json.dump(sorted(t for t in tags if t in A.classes and any(re.search(r'(RecyclerView|ListView)$',c) for c in A.chain(t)[1:])),open(RT+'/lists.json','w'),indent=0)
# view classes of the tree that take their text from their own styleable attrs (WereWolfDialogButton's
# button_text, read in its constructor, which overwrites android:text): the attrs that it reads as a
# string, as a text size and as a text colour, for the layouts to give
selfattrs={}
for o in OV.values():
    tags|={t for t in list(o.get('ids',{}).values())+list(o.get('types',{}).values())+[x for k in o.get('nest',{}).values() for x in k.values()] if t and '.' in t}
for t in tags:
    if t not in A.classes: continue
    s=TXT[t]; d={}
    for k,pat in (('text',r'get(?:String|Text)\s*\(\s*[\w.]*R\.styleable\.\w+?_(\w+)\s*\)'),
                  ('size',r'getDimension\w*\s*\(\s*[\w.]*R\.styleable\.\w+?_(\w*(?:[Ss]ize)\w*)\s*,\s*0'),
                  ('color',r'getColor\s*\(\s*[\w.]*R\.styleable\.\w+?_(\w*[Tt]ext_?[Cc]olor\w*)\s*,')):
        l=[]
        for a in re.findall(pat,s):
            if a not in l: l.append(a)
        if l: d[k]=l
    if 'text' in d: selfattrs[t]=d
json.dump(selfattrs,open(RT+'/selfattrs.json','w'),indent=0,sort_keys=True)
print('self-attr views',len(selfattrs))
# the views whose selected or enabled state the code sets (tab.isSelected = ..., x.setEnabled(..)), also
# through an array of the views that it looks up (tabs[0].isSelected, tabs.forEach { it.isSelected = .. }):
# where their art is missing, each state shows its own ground
ST=r'(isSelected|setSelected|isEnabled|setEnabled)\s*(?:=(?!=)|\()'
states=collections.defaultdict(set)
for fq,s2 in TXT.items():
    if not re.search(ST,s2): continue
    var={m.group(1):m.group(2) for m in re.finditer(FVB,s2)}
    for m in re.finditer(r'(?:\bR\.id\.(\w+)\s*\)|\b(\w+))\s*(?:!!|\?)?\s*\.\s*'+ST,s2):
        i=m.group(1) or (m.group(2) not in ('this','super','it') and view_id(m.group(2),var,s2,r'(?:isSelected|setSelected|isEnabled|setEnabled)'))
        if i: states[i].add('selected' if 'Selected' in m.group(3) else 'enabled')
    for m in re.finditer(r'\b(\w+)\s*(?::[^=\n]*)?=\s*(?:arrayOf|listOf|mutableListOf)\s*(?:<[^>]*>)?\s*\(((?:[^()]|\((?:[^()]|\([^()]*\))*\))*)\)',s2):
        k=re.search(r'\b%s\s*(?:\[[^\]]*\]\s*\.\s*|\.\s*forEach\w*\s*\{[^}]*\.\s*)%s'%(m.group(1),ST),s2)
        if k:
            for i in re.findall(r'R\.id\.(\w+)',m.group(2)): states[i].add('selected' if 'Selected' in k.group(1) else 'enabled')
json.dump({i:sorted(v) for i,v in states.items()},open(RT+'/states.json','w'),indent=0,sort_keys=True)
print('state views',len(states))
# the text views whose every text colour that the code sets is light (white, the gift wall's #AAAAAA, the gift
# price's #54AFFF) and that it gives no ground of its own, in the layouts of the files that set it: where the
# layout gives none, they stand on a dark one (in white until the code colours them); so does a VipNameView (which
# draws its name white, -1, unless handleVipInfo gives a colour), and one whose every colour is dark stands on a light
# one (a colour handed on in a field, handleVipInfo(info, nameColor), is the last that the file gives the field: the else)
import png as PNG
cols=collections.defaultdict(list); grounded=set()
for fq,s2 in TXT.items():
    var={m.group(1):m.group(2) for m in re.finditer(FVB,s2)}
    for use,pat in (('text',r'setTextColor\s*\(|textColor\s*=|handleVipInfo\s*\('),('ground',r'setBackground\w*\s*\(|background\w*\s*=')):
        for m in re.finditer(r'(?:\bR\.id\.(\w+)\s*\)|\b(\w+))\s*(?:!!|\?)?\s*\.\s*(?:%s)([^;\n]{0,160})'%pat,s2):
            i=m.group(1) or (m.group(2) not in ('this','super','it') and view_id(m.group(2),var,s2,'(?:%s)'%pat))
            f_=re.match(r'[^,]*,\s*(\w+)\s*\)',m.group(3)) if 'handleVipInfo' in m.group(0) else None
            a_=m.group(3) if 'handleVipInfo' not in m.group(0) or ',' in m.group(3).split(')')[0] else '-1)'
            for L in [L for L in fl.get(fq,[]) if i and L in out and (i in out[L]['ids'] or any(i in n for n in out[L]['nest'].values()))]:
                if use=='text': cols[(L,i)]+=[PNG.text_lum(c) for c in re.findall(r'\b%s\s*=\s*([^;\n]{0,160})'%f_.group(1),s2)][-1:] or [None] if f_ else [PNG.text_lum(a_)]
                else: grounded.add((L,i))
for (L,i),l in sorted(cols.items()):
    if None not in l and min(l)>0.3 and (L,i) not in grounded: out[L].setdefault('attrs',{})[i]={'android:background':'#222222','android:textColor':'#FFFFFF'}
    elif 'VipNameView' in str([out[L]['ids'].get(i)]+[n.get(i) for n in out[L]['nest'].values()]) and None not in l and max(l)<0.3: out[L].setdefault('attrs',{})[i]={'android:background':'#EEEEEE'}
json.dump(out,open(RT+'/layouts.json','w'),indent=0,sort_keys=True)
