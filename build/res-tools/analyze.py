import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import os,re,json,collections,pickle
ROOT=REPO+'/src/main/java/'
FW={'View':'View','ViewGroup':'FrameLayout','TextView':'TextView','ImageView':'ImageView','Button':'Button','EditText':'EditText',
 'LinearLayout':'LinearLayout','RelativeLayout':'RelativeLayout','FrameLayout':'FrameLayout','ScrollView':'ScrollView','HorizontalScrollView':'HorizontalScrollView',
 'ListView':'ListView','GridView':'GridView','ProgressBar':'ProgressBar','SeekBar':'SeekBar','CheckBox':'CheckBox','RadioButton':'RadioButton',
 'RadioGroup':'RadioGroup','ImageButton':'ImageButton','Switch':'Switch','ToggleButton':'ToggleButton','WebView':'WebView','SurfaceView':'SurfaceView',
 'TextureView':'TextureView','ViewStub':'ViewStub','ViewFlipper':'ViewFlipper','Chronometer':'Chronometer','RatingBar':'RatingBar','Spinner':'Spinner',
 'TableLayout':'TableLayout','TableRow':'TableRow','CompoundButton':'CheckBox','AbsListView':'ListView','AdapterView':'ListView','ExpandableListView':'ExpandableListView',
 'VideoView':'VideoView','CheckedTextView':'CheckedTextView','AutoCompleteTextView':'AutoCompleteTextView','ViewAnimator':'ViewAnimator','ViewSwitcher':'ViewSwitcher',
 'TextSwitcher':'TextSwitcher','ImageSwitcher':'ImageSwitcher','GridLayout':'GridLayout','Space':'Space','AbsoluteLayout':'AbsoluteLayout','NumberPicker':'NumberPicker',
 'TabHost':'TabHost','TabWidget':'TabWidget','DatePicker':'DatePicker','TimePicker':'TimePicker','CalendarView':'CalendarView','Toolbar':'Toolbar','SearchView':'SearchView'}
# index tree classes
classes={}  # fqn -> path
simple=collections.defaultdict(list)
for base in (ROOT,REPO+'/stubs/'):
  for d,_,fs in os.walk(base):
    for f in fs:
        if f.endswith(('.java','.kt')) and '.' not in f[:-5 if f.endswith('.java') else -3]:
            n=f.rsplit('.',1)[0]; pkg=os.path.relpath(d,base).replace('/','.')
            if base!=ROOT and pkg+'.'+n in classes: continue
            classes[pkg+'.'+n]=os.path.join(d,f); simple[n].append(pkg+'.'+n)
TYPES='id|layout'
def imports(s):
    imp={}; wild=[]
    for m in re.finditer(r'^\s*import\s+([\w.]+?)(\.\*)?(?:\s+as\s+(\w+))?\s*;?\s*$',s,re.M):
        if m.group(2): wild.append(m.group(1))
        else:
            fq=m.group(1); imp[m.group(3) or fq.split('.')[-1]]=fq
    return imp,wild
def resolve(t,imp,wild,pkg):
    t=t.strip().rstrip('?!')
    t=re.sub(r'<.*','',t)
    if '.' in t and t.split('.')[0][0].islower(): return t
    if '.' in t:  # Outer.Inner
        o=t.split('.')[0]; r=resolve(o,imp,wild,pkg); return (r+'.'+'.'.join(t.split('.')[1:])) if r else None
    if t in imp: return imp[t]
    if pkg+'.'+t in classes: return pkg+'.'+t
    for w in wild:
        if w+'.'+t in classes: return w+'.'+t
    if t in FW: return t
    return None
def fw_from_fqn(fq):
    if fq.startswith(('android.widget.','android.view.','android.webkit.')):
        n=fq.split('.')[-1]; return FW.get(n,fq)
    return fq
# inflatability of tree classes
infl_cache={}
VIEWISH=re.compile(r'(View|Layout|Group|Button|Text|Image|Pager|Bar|Box|List|Picker|Banner|Spinner|Switch|Indicator|Toolbar|Tab\w*|Chronometer|Surface|Grid|Recycler\w*|Guideline|LayoutCompat)\d*$')
SUPPORT={'android.support.v7.widget.RecyclerView':'androidx.recyclerview.widget.RecyclerView','android.support.v4.view.ViewPager':'androidx.viewpager.widget.ViewPager',
 'android.support.v4.widget.SwipeRefreshLayout':'androidx.swiperefreshlayout.widget.SwipeRefreshLayout','android.support.design.widget.TabLayout':'com.google.android.material.tabs.TabLayout',
 'android.support.constraint.ConstraintLayout':'androidx.constraintlayout.widget.ConstraintLayout','android.support.v7.widget.AppCompatTextView':'androidx.appcompat.widget.AppCompatTextView',
 'android.support.v7.widget.AppCompatButton':'androidx.appcompat.widget.AppCompatButton'}
def tag_for(fq,depth=0):
    if fq is None: return 'View'
    fq=SUPPORT.get(fq,fq)
    if fq.startswith('android.') and not fq.startswith(('android.widget.','android.view.','android.webkit.','android.inputmethodservice.KeyboardView')): return 'View'
    if '.' in fq and fq not in classes and not VIEWISH.search(fq.split('.')[-1]) and not fq.startswith('android.'): return 'View'
    fq=fw_from_fqn(fq)
    if '.' not in fq: return FW.get(fq,fq)
    if fq in infl_cache: return infl_cache[fq]
    p=classes.get(fq)
    if not p:
        # library class: assume it inflates
        infl_cache[fq]=fq; return fq
    s=open(p,encoding='utf-8',errors='replace').read()
    name=fq.split('.')[-1]
    ok=('AttributeSet' in s) and not re.search(r'\babstract\s+class\s+%s\b'%name,s) and not re.search(r'\binterface\s+%s\b'%name,s) and not re.search(r'\bobject\s+%s\b'%name,s)
    if ok: r=fq
    else:
        m=re.search(r'class\s+%s\b[^{]*?\bextends\s+([\w.]+)'%name,s) or re.search(r'class\s+%s\b[^{]*?\)\s*:\s*([\w.]+)'%name,s) or re.search(r'class\s+%s\s*:\s*([\w.]+)'%name,s)
        imp,wild=imports(s); pk=fq.rsplit('.',1)[0]
        sup=resolve(m.group(1),imp,wild,pk) if m else None
        r=tag_for(sup,depth+1) if (sup and depth<8) else 'View'
    infl_cache[fq]=r; return r
GENERIC_T={'setText':'TextView','setTextColor':'TextView','setImageResource':'ImageView','setBackgroundResource':'View','replace':'FrameLayout','add':None}
files_layouts={}; files_ids={}; roots={}; files_idlays={}
# the framework's ids (android.R.id.content) are no ids of the app's layouts
rid=r'(?<![\w.])(?:(?:R|AppResources|(?!android\.R\b)[\w.]*\.R)\.id|(?:AppResources\.)?IdRes)\.(\w+)'
rlay=r'(?:(?:R|AppResources|[\w.]*\.R)\.layout|(?<![\w.])(?:AppResources\.)?LayoutRes|AppResources\.Layout)\.(\w+)'
for fq,p in classes.items():
    s=open(p,encoding='utf-8',errors='replace').read()
    if '.id.' not in s and '.layout.' not in s and 'IdRes.' not in s and 'LayoutRes.' not in s: continue
    imp,wild=imports(s); pkg=fq.rsplit('.',1)[0]
    lays=set(re.findall(rlay,s))
    ids={}
    # declared field types (Java: Type name; Kotlin: name: Type)
    decl={}
    for m in re.finditer(r'\b([A-Z][\w.]*(?:<[^<>;=()]*>)?)\s+(\w+)\s*[;=,)]',s): decl.setdefault(m.group(2),m.group(1))
    for m in re.finditer(r'\b(?:va[lr])\s+(\w+)\s*:\s*([A-Z][\w.]*)',s): decl.setdefault(m.group(1),m.group(2))
    def put(i,t):
        if i in ("class","this","super"): return
        if t and (i not in ids or ids[i] in (None,'View')): ids[i]=t
        elif i not in ids: ids[i]=None
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?findViewById\s*\(\s*'+rid,s): put(m.group(2),m.group(1))
    # a cast after the call names the type, whatever the call's type argument (findViewById<View>(..) as T)
    for m in re.finditer(r'findViewById\s*(?:<\s*[A-Z][\w.]*(?:<[^()]*>)?\??\s*>)?\s*\(\s*'+rid+r'\s*\)\s*as\??\s*([A-Z][\w.]*)',s): put(m.group(1),m.group(2))
    for m in re.finditer(r'findViewById\s*<\s*([A-Z][\w.]*)(?:<[^()]*>)?\??\s*>\s*\(\s*'+rid,s): put(m.group(2),m.group(1))
    # the receiver may be reached through ?. or !! (view?.findViewById, view!!.findViewById)
    for m in re.finditer(r'(\w+)\s*(?::\s*([A-Z][\w.]*)\??)?\s*=\s*(?:[\w.?!]*\.)?findViewById\s*\(\s*'+rid,s):
        t=m.group(2) or decl.get(m.group(1)); put(m.group(3),t)
    for m in re.finditer(r'\b(?:add|replace)\s*\(\s*'+rid+r'\s*,',s): put(m.group(1),'FrameLayout')
    for m in re.finditer(r'<\s*([A-Z][\w.]*)\s*>\s*\(\s*'+rid,s): put(m.group(2),m.group(1))
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.]*\w\s*\(\s*'+rid,s): put(m.group(2),m.group(1))
    for m in re.finditer(r'\w\s*\(\s*'+rid+r'\s*\)\s*as\??\s*([A-Z][\w.]*)',s): put(m.group(1),m.group(2))
    for m in re.finditer(r'(\w+)\s*(?::\s*([A-Z][\w.]*)\??)?\s*=\s*[\w.]*\w\s*\(\s*'+rid+r'\s*\)',s):
        t=m.group(2) or decl.get(m.group(1)); put(m.group(3),t)
    for m in re.finditer(r'\b(setText|setTextColor|setImageResource|replace)\s*\(\s*'+rid,s): put(m.group(2),GENERIC_T[m.group(1)])
    for m in re.finditer(r'new\s+([A-Z][\w.]*)\s*\[\s*\]\s*\{([^{}]*)\}',s):
        for mm in re.finditer(rid,m.group(2)): put(mm.group(1),m.group(1))
    for m in re.finditer(rid,s): put(m.group(1),None)
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*inflate\(\s*[\w.]*R\.layout\.(\w+)',s):
        r=resolve(m.group(1),imp,wild,pkg); roots[m.group(2)]=tag_for(r) if r else None
    for m in re.finditer(r'inflate\([^;\n]*?R\.layout\.(\w+)[^;\n]*?\)\s*as\??\s*([A-Z][\w.]*)',s):
        r=resolve(m.group(2),imp,wild,pkg); roots[m.group(1)]=tag_for(r) if r else None
    # an id that the file only gives to a view it makes (setId(R.id.x), .id = R.id.x) is not looked up
    for i in list(ids):
        given=len(re.findall(r'(?:setId\s*\(|\.id\s*=)\s*(?:R|AppResources|[\w.]*\.R)\.id\.%s\b'%i,s))
        if given and given==len(re.findall(r'\.id\.%s\b'%i,s)): del ids[i]
    # an id that the file only hands to an adapter's child-click listener is one of the adapter's rows
    for i in list(ids):
        rows=len(re.findall(r'addOnItemChildClickListener\s*\(\s*(?:R|[\w.]*\.R)\.id\.%s\b'%i,s))
        if rows and rows==len(re.findall(r'\.id\.%s\b'%i,s)): del ids[i]
    # an id that the file only hands to a constructor (VoiceSettingViewIntent(R.id.btn_deed, ...)) is a
    # value that names a view of another class, not a lookup
    def callee(pos):
        d=0
        for j in range(pos-1,max(0,pos-400),-1):
            c=s[j]
            if c in ')]}': d+=1
            elif c in '([{':
                if d==0:
                    m=re.search(r'(\w+)\s*(?:<[^<>()]*>)?\s*$',s[max(0,j-80):j]) if c=='(' else None
                    return m.group(1) if m else ''
                d-=1
            elif c==';' and d==0: return ''
        return ''
    for i in list(ids):
        refs=[m.start() for m in re.finditer(r'\.id\.%s\b'%i,s)]
        if refs and all(callee(p0) in simple and not re.search(r'(View|Layout|Binding|R)$',callee(p0)) for p0 in refs): del ids[i]
    rt={}
    for i,t in ids.items():
        if t:
            fqt=resolve(t,imp,wild,pkg)
            if fqt and (re.search(r'\.[A-Z]\w*\.[A-Z]',fqt) or '.R.' in fqt or re.search(r'\.[a-z]\w*$',fqt)): fqt=None
            rt[i]=tag_for(fqt) if fqt else 'View'
        else: rt[i]=None
    # AppResources only names the resources (its fields are no lookups)
    if fq=='com.AppResources': rt={}
    files_layouts[fq]=sorted(lays); files_ids[fq]=rt
    if len(lays)>1:
        # a page layout handed to a pager group (initResource(R.layout.x, ...)), or a list's empty-state
        # layout (setStateViewLayout(ctx, R.layout.x), setEmptyView(R.layout.x)), is inflated there, not
        # where the ids that follow it are looked up
        lpos=[(m.start(),m.group(1)) for m in re.finditer(rlay,s) if not re.search(r'(initResource\(|setStateViewLayout\([^,()]*,|setEmptyView\()\s*$',s[max(0,m.start()-40):m.start()])]
        # a class that is made from an inflated layout (Holder(inflate(R.layout.x ...))) looks its ids up
        # in that layout, wherever the inflate stands in the file
        made={}
        for m in re.finditer(r'(?<![\w.])(?:new\s+)?([A-Z]\w*)\s*\(\s*[^;\n]*?inflate\([^;\n]*?'+rlay,s): made.setdefault(m.group(1),set()).add(m.group(2))
        spans=[]
        for m in re.finditer(r'\bclass\s+(\w+)[^{;]*\{',s):
            if m.group(1) not in made: continue
            d=0; j=m.end()-1
            while j<len(s):
                d+=(s[j]=='{')-(s[j]=='}')
                if d==0: break
                j+=1
            spans.append((m.start(),j,made[m.group(1)]))
        # layouts inflated one after another into the same variable, or in the two branches of an
        # if/else, are alternatives: the ids looked up after them are in each
        var={}
        for m in re.finditer(r'(\w+)\s*=\s*[^;\n]*?inflate\([^;\n]*?'+rlay,s): var[m.end()]=m.group(1)
        def alts(pos):
            prev=[(p,L) for p,L in lpos if p<pos]
            if not prev: return {None}
            out={prev[-1][1]}
            vv=lambda p: next((v for e,v in var.items() if p<e<=p+len(prev[-1][1])+20),None)
            v=vv(prev[-1][0]); k=len(prev)-2
            while k>=0 and ((v and vv(prev[k][0])==v) or re.search(r'\}\s*else\b',s[prev[k][0]:prev[k+1][0]])) and not re.search(rid,s[prev[k][0]:prev[k+1][0]]):
                out.add(prev[k][1]); k-=1
            return out
        il=collections.defaultdict(set)
        for m in re.finditer(rid,s):
            inn=[sp for sp in spans if sp[0]<m.start()<sp[1]]
            if inn: il[m.group(1)]|=min(inn,key=lambda sp:sp[1]-sp[0])[2]
            else: il[m.group(1)]|=alts(m.start())
        files_idlays[fq]={i:v for i,v in il.items()}
pickle.dump((files_layouts,files_ids),open(RT+'/ana.pkl','wb'))
print(len(files_layouts), sum(len(v) for v in files_ids.values()))
FWSUP={'Button':'TextView','EditText':'TextView','CheckBox':'CompoundButton','RadioButton':'CompoundButton','CompoundButton':'Button','Switch':'CompoundButton','ToggleButton':'CompoundButton',
 'CheckedTextView':'TextView','AutoCompleteTextView':'EditText','Chronometer':'TextView','TextView':'View','ImageView':'View','ImageButton':'ImageView',
 'ProgressBar':'View','SeekBar':'ProgressBar','RatingBar':'ProgressBar','SurfaceView':'View','TextureView':'View','VideoView':'SurfaceView','ViewStub':'View',
 'FrameLayout':'ViewGroup','LinearLayout':'ViewGroup','RelativeLayout':'ViewGroup','ScrollView':'FrameLayout','HorizontalScrollView':'FrameLayout','RadioGroup':'LinearLayout',
 'ListView':'ViewGroup','GridView':'ViewGroup','WebView':'ViewGroup','ViewGroup':'View','Space':'View','TableLayout':'LinearLayout','TableRow':'LinearLayout','ViewFlipper':'FrameLayout',
 'androidx.appcompat.widget.AppCompatTextView':'TextView','androidx.appcompat.widget.AppCompatImageView':'ImageView','androidx.appcompat.widget.AppCompatButton':'Button',
 'androidx.appcompat.widget.AppCompatEditText':'EditText','androidx.appcompat.widget.AppCompatImageButton':'ImageButton','androidx.appcompat.widget.AppCompatCheckBox':'CheckBox',
 'androidx.appcompat.widget.AppCompatRadioButton':'RadioButton','androidx.appcompat.widget.AppCompatSeekBar':'SeekBar','de.hdodenhof.circleimageview.CircleImageView':'ImageView',
 'com.google.android.material.imageview.ShapeableImageView':'androidx.appcompat.widget.AppCompatImageView','androidx.constraintlayout.widget.ConstraintLayout':'ViewGroup',
 'androidx.recyclerview.widget.RecyclerView':'ViewGroup','androidx.viewpager.widget.ViewPager':'ViewGroup','androidx.viewpager2.widget.ViewPager2':'ViewGroup',
 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout':'ViewGroup','androidx.core.widget.NestedScrollView':'FrameLayout','androidx.cardview.widget.CardView':'FrameLayout',
 'androidx.constraintlayout.widget.Group':'View','com.google.android.material.tabs.TabLayout':'HorizontalScrollView'}
def chain(t,depth=0):
    out=[t]
    while t and depth<12:
        depth+=1
        if t in FWSUP: t=FWSUP[t]
        elif t in classes:
            s=open(classes[t],encoding='utf-8',errors='replace').read(); n=t.split('.')[-1]
            m=re.search(r'class\s+%s\b[^{]*?\bextends\s+([\w.]+)'%n,s) or re.search(r'class\s+%s\b[^{]*?\)\s*:\s*([\w.]+)'%n,s) or re.search(r'class\s+%s\s*:\s*([\w.]+)'%n,s)
            if not m: break
            imp,wild=imports(s); r=resolve(m.group(1),imp,wild,t.rsplit('.',1)[0])
            if not r: break
            t=fw_from_fqn(r)
        else: break
        out.append(t)
    return out
