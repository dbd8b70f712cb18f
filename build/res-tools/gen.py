import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
# Generates src/main/res, public.xml and the R-field additions from the R classes and the code's references.
import os,re,sys,json,pickle,collections,shutil,hashlib,struct,math
sys.path.insert(0,RT+'')
from parse import parse
import png as PNG
MAIN=REPO+''; ROOT=MAIN+'/src/main/java/'; RES=MAIN+'/src/main/res'
TYPEID={'anim':4,'array':3,'attr':1,'bool':5,'color':6,'dimen':7,'drawable':8,'id':0xa,'integer':0xb,'layout':0xd,'mipmap':0xf,'raw':0x11,'string':0x12,'style':0x13,'xml':0x15}
refs=pickle.load(open(RT+'/refs.pkl','rb'))
extra=json.load(open(RT+'/extra_refs.json')) if os.path.exists(RT+'/extra_refs.json') else []
for p,t,n in extra: refs.setdefault((p,t,n),set())
refs={k:v for k,v in refs.items() if k[2] not in ('class','this','super')}
aar=pickle.load(open(RT+'/aaridx.pkl','rb'))
aar_style_us={s.replace('.','_'):s for s in aar.get('style',())}
# tree R files
rfiles={}
for d,_,fs in os.walk(ROOT):
    if 'R.java' in fs:
        pkg,res=parse(os.path.join(d,'R.java')); rfiles[pkg]=(os.path.join(d,'R.java'),res)
held={}  # (type,name)->id
faults=[]
for pkg,(f,res) in rfiles.items():
    for c,n,k,v,l in res:
        if c=='styleable' or k!='int' or not isinstance(v,int): continue
        if (c,n) in held and held[(c,n)]!=v: faults.append('name %s/%s: %x vs %x (%s)'%(c,n,held[(c,n)],v,pkg))
        held.setdefault((c,n),v)
# previously allocated (public.xml of last run)
pub=RES+'/values/public.xml'
if os.path.exists(pub):
    for m in re.finditer(r'<public type="(\w+)" name="([\w.]+)" id="(0x[0-9a-f]+)"',open(pub).read()):
        t,n,v=m.group(1),m.group(2).replace('.','_'),int(m.group(3),16)
        held.setdefault((t,n),v)
# the attrs that the tree's styleables name: <Styleable>_<attr> = k names the attr at index k of the
# array, so that attr is declared and pinned at the id the array holds (else aapt gives the id to another attr)
def styleable_attrs(res,attrs):
    def tok(x):
        x=x.strip()
        if re.match(r'^-?(0x[0-9a-fA-F]+|\d+)$',x): return int(x,0)
        m=re.search(r'R\.attr\.(\w+)$',x)
        return attrs.get(m.group(1),0) if m and not x.startswith('android.') else 0
    arrs={n:[tok(x) for x in re.sub(r'new\s+int\[\]','',v).strip('{} ').split(',') if x.strip()] for c,n,k,v,l in res if c=='styleable' and k=='array' and v}
    for c,n,k,v,l in res:
        if c!='styleable' or k!='int' or not isinstance(v,int): continue
        cands=[a for a in arrs if n.startswith(a+'_') and v<len(arrs[a])]
        if not cands: continue
        a=max(cands,key=len); i=arrs[a][v]
        if i>>24==0x7f: yield n[len(a)+1:],i
held_ids=set(held.values())
attr_ids={n:v for (t,n),v in held.items() if t=='attr'}
for pkg,(f,res) in rfiles.items():
    for n,v in styleable_attrs(res,attr_ids):
        if ('attr',n) not in held and v not in held_ids: held[('attr',n)]=v; held_ids.add(v)
byval=collections.defaultdict(list)
for k,v in held.items(): byval[v].append(k)
for v,l in byval.items():
    if len(l)>1: faults.append('id %x for %s'%(v,l))
for (t,n),v in held.items():
    if (v>>16)&0xff!=TYPEID[t]: faults.append('type id %s/%s %x'%(t,n,v))
CAND={'IdRes':['id'],'id':['id'],'StringRes':['string'],'string':['string'],'ImageRes':['mipmap','drawable'],'ColorRes':['color'],'color':['color'],'Color':['color'],
 'DrawableRes':['drawable','mipmap'],'drawable':['drawable','mipmap'],'LayoutRes':['layout'],'layout':['layout'],'Layout':['layout'],'StyleRes':['style'],'style':['style'],
 'AnimRes':['anim'],'RawRes':['raw'],'DimenRes':['dimen','style'],'mipmap':['mipmap'],'dimen':['dimen'],'anim':['anim'],'raw':['raw'],'array':['array'],'attr':['attr'],'styleable':['styleable']}
comheld={(c,n) for c,n,k,v,l in rfiles['com'][1]}
appres={}
for (p,t,n) in list(refs):
    if not t.startswith('AR:'): continue
    nst=t[3:]; del refs[(p,t,n)]
    cands=CAND.get(nst)
    if not cands: print('unknown AppResources nested',nst); continue
    tt=next((c for c in cands if (c,n) in comheld),None) or next((c for c in cands if (c,n) in held),cands[0])
    appres[(nst,n)]=tt; refs.setdefault(('com',tt,n),set())
used=set()
for (p,t,n) in refs:
    if p=='android' or t=='styleable': continue
    if n in ("class","this","super","javaClass"): continue
    used.add((t,n))
maxid=collections.defaultdict(int)
for (t,n),v in held.items(): maxid[t]=max(maxid[t],v&0xffff)
new={}
for (t,n) in sorted(used):
    if (t,n) not in held:
        maxid[t]+=1; new[(t,n)]=0x7f000000|(TYPEID[t]<<16)|maxid[t]
allres=dict(held); allres.update(new)
# --- add missing fields to the tree's R classes
adds=collections.defaultdict(lambda:collections.defaultdict(set))
for (p,t,n) in refs:
    if p in rfiles and t!='styleable':
        have={(c,nm) for c,nm,k,v,l in rfiles[p][1]}
        if (t,n) not in have: adds[p][t].add(n)
for p,byt in adds.items():
    f=rfiles[p][0]; src=open(f,encoding='utf-8').read()
    hexstyle='0x7f' in src
    for t in sorted(byt):
        lines=''.join('        public static int %s = %s;\n'%(n,('0x%08x'%allres[(t,n)]) if hexstyle else str(allres[(t,n)])) for n in sorted(byt[t]))
        m=re.search(r'(public\s+)?(static\s+final|final\s+static)\s+class\s+%s\s*\{'%t,src)
        if m:
            # insert before the closing brace of that nested class
            depth=0;i=m.end()-1
            while True:
                ch=src[i]
                if ch=='{': depth+=1
                elif ch=='}':
                    depth-=1
                    if depth==0: break
                i+=1
            j=src.rfind('\n',0,i)+1
            src=src[:j]+lines+src[j:]
        else:
            i=src.rstrip().rfind('}')
            src=src[:i]+'\n    public static final class %s {\n'%t+lines+'    }\n'+src[i:]
    open(f,'w',encoding='utf-8').write(src)
print('added fields',{p:{t:len(s) for t,s in b.items()} for p,b in adds.items()})
# --- write res
if os.path.isdir(RES): shutil.rmtree(RES)
os.makedirs(RES+'/values')
def w(path,text):
    os.makedirs(os.path.dirname(path),exist_ok=True); open(path,'w',encoding='utf-8').write(text)
def vals(name,items):
    w(RES+'/values/'+name,'<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join('    '+i+'\n' for i in items)+'</resources>\n')
def defined_by_aar(t,n):
    if t=='style': return n in aar_style_us
    return n in aar.get(t,())
pubitems=[]
for (t,n),v in sorted(allres.items(),key=lambda x:x[1]):
    nm=aar_style_us.get(n,n) if t=='style' else n
    pubitems.append('<public type="%s" name="%s" id="0x%08x"/>'%(t,nm,v))
vals('public.xml',pubitems)
bytype=collections.defaultdict(list)
for (t,n) in sorted(allres):
    if not defined_by_aar(t,n): bytype[t].append(n)
# the manifest's label is the app's own name: an AAR's app_name must not stand for it
if 'app_name' not in bytype['string']: bytype['string'].append('app_name')
usedset=used
# grounds: a drawable named as one (_bg, background), one that the code sets as a view's background, or one
# that it sets on (or hands a loader for) a view named as a background (roomBgImageView, backgroundImage) has a
# light placeholder, so that the dark text that the layouts give reads on it
PNG.GROUNDS|={n for t in ('drawable','mipmap') for n in bytype[t] if re.search(r'(^|_)(bg|background)(_|$)',n)}
for d,_,fs in os.walk(ROOT):
    for f in fs:
        if not f.endswith(('.java','.kt')): continue
        s_=open(os.path.join(d,f),encoding='utf-8',errors='replace').read()
        if 'R.drawable.' not in s_ and 'R.mipmap.' not in s_: continue
        PNG.GROUNDS|=set(re.findall(r'(?:setBackgroundResource\s*\(|\bbackgroundResource\s*=)\s*[\w.]*R\.(?:drawable|mipmap)\.(\w+)',s_))
        PNG.GROUNDS|=set(re.findall(r'\w*(?:[Bb]g|[Bb]ackground)\w*\s*(?:!!|\?)?\s*\.\s*(?:setImageResource\s*\(|imageResource\s*=)\s*[\w.]*R\.(?:drawable|mipmap)\.(\w+)',s_))
        PNG.GROUNDS|=set(re.findall(r'\(\s*[\w.?!]*?\b\w*(?:[Bb]g|[Bb]ackground)\w*\s*,[^;\n()]*?R\.(?:drawable|mipmap)\.(\w+)\s*\)',s_))
        # (a ground that the code sets, also as the image of a view named as a background, the gift wall's tab bgIv:)
        for m_ in re.finditer(r'\b(\w+)\s*(?:!!|\?)?\s*\.\s*(?:setBackgroundResource\s*\(|backgroundResource\s*=|setImageResource\s*\()\s*[\w.]*R\.(?:drawable|mipmap)\.(\w+)',s_):
            if 'Image' in m_.group(0) and not re.search(r'[Bb]g|[Bb]ackground',m_.group(1)): continue
            near='\n'.join(s_[:m_.start()].split('\n')[-2:]+s_[m_.start():].split('\n')[:3])
            # (named by its colour, it keeps that colour, unless the code sets white text on that view beside it)
            if re.search(r'\b%s\s*(?:!!|\?)?\s*\.\s*(?:setTextColor\s*\(|textColor\s*=)[^;\n]{0,160}?(?:Color\.WHITE|FFFFFF|R\.color\.white\b)'%m_.group(1),near): PNG.WHITE_ON.add(m_.group(2))
            # (it is dark where the text colour that the code sets nearest to it on that view, else on the views in
            # the lines about it, is light)
            on=sorted([(abs(c.start()-m_.start()),PNG.text_lum(c.group(1))) for c in re.finditer(r'\b%s\s*(?:!!|\?)?\s*\.\s*(?:setTextColor\s*\(|textColor\s*=)([^;\n]{0,160})'%m_.group(1),s_)],key=lambda x:x[0])
            by=[PNG.text_lum(c) for c in re.findall(r'\.\s*(?:setTextColor\s*\(|textColor\s*=)([^;\n]{0,160})',near)]
            L=on[0][1] if on else (min(by) if by and None not in by else None)
            if L is not None and L>0.3: PNG.DARK[m_.group(2)]=min(L,PNG.DARK.get(m_.group(2),1))
print('grounds',len(PNG.GROUNDS),'dark',len(PNG.DARK),'by value',sorted(n for t in ('drawable','mipmap') for n in bytype[t] if PNG.value_of(n) and n in PNG.WHITE_ON))
def words(n):
    n=re.sub(r'^(str|string|text|txt)_','',n)
    s=n.replace('_',' ').strip()
    return (s[:1].upper()+s[1:]) if s else n
# ids
layout_spec=json.load(open(RT+'/layouts.json')) if os.path.exists(RT+'/layouts.json') else {}
overrides=json.load(open(RT+'/layout_overrides.json'))
# "*": {"retype": {old: new}} gives every view of type old the type new, in every layout (a view
# class that only a decompiled copy names, and that exists under another package)
retype=overrides.pop('*',{}).get('retype',{})
# a view class left out of the build (build/left-out.txt) is drawn by the class of the same name that is built
import fnmatch
lo=[l.split('#')[0].strip() for l in open(MAIN+'/build/left-out.txt') if l.split('#')[0].strip()]
def left_out(fq):
    for ext in ('.java','.kt'):
        f=fq.replace('.','/')+ext
        if os.path.exists(ROOT+f): return any(fnmatch.fnmatch(f,pat) for pat in lo)
    return False
tags=set()
for sp in layout_spec.values():
    for d in [sp['ids']]+list(sp['nest'].values()): tags|={t for t in d.values() if t and '.' in t}
    if sp.get('root') and '.' in sp['root']: tags.add(sp['root'])
bysimple=collections.defaultdict(list)
for d,_,fs in os.walk(ROOT):
    for f in fs:
        if f.endswith(('.java','.kt')): bysimple[f.rsplit('.',1)[0]].append(os.path.relpath(os.path.join(d,f),ROOT).rsplit('.',1)[0].replace('/','.'))
for t in sorted(tags):
    if t not in retype and left_out(t):
        alt=[c for c in bysimple[t.split('.')[-1]] if c!=t and not left_out(c)]
        if len(alt)==1: retype[t]=alt[0]
for sp in layout_spec.values():
    for d in [sp['ids']]+list(sp['nest'].values()):
        for i,t in d.items():
            if t in retype: d[i]=retype[t]
    if sp.get('root') in retype: sp['root']=retype[sp['root']]
for L,o in overrides.items():
    sp=layout_spec.setdefault(L,{'root':None,'ids':{},'nest':{},'include':{}})
    if o.get('root'): sp['root']=o['root']
    # a layout whose root is all that the code uses (an AdapterView, say) holds none of the inferred ids
    if o.get('only'): sp['ids']={}; sp['nest']={}
    sp['ids'].update(o.get('ids',{}))
    for p,k in o.get('nest',{}).items(): sp['nest'].setdefault(p,{}).update({j:t or sp['ids'].get(j) for j,t in k.items()})
    for p,t in o.get('types',{}).items():
        kin=[k for k in sp['nest'].values() if p in k]
        for k in kin: k[p]=t
        if not kin: sp['ids'][p]=t
    # "include": {id: layout} makes that view an <include> of the layout, under that id
    sp.setdefault('include',{}).update(o.get('include',{}))
    # "attrs": {id: {attribute: value}} sets or adds those attributes on that view ("" is the root)
    for p,a in o.get('attrs',{}).items(): sp.setdefault('attrs',{}).setdefault(p,{}).update(a)
    # "page": true makes the layout a page of a ViewPager2 (its root fills the pager), where the pages
    # are bound by classes that the pager's file does not name
    if o.get('page'): sp['page']=True
    # "row": true keeps it a row (as high as its content) where the pager's file also binds it as a cell
    if o.get('row'): sp['row']=True
    # "first": [ids] puts those views first, in that order, among the layout's top views
    if o.get('first'): sp['first']=o['first']
# the overrides' own types are retyped the same way
for sp in layout_spec.values():
    for d in [sp['ids']]+list(sp['nest'].values()):
        for i,t in d.items():
            if t in retype: d[i]=retype[t]
    if sp.get('root') in retype: sp['root']=retype[sp['root']]
# an <include> shows only the included layout, so the views that a binding looks up inside it go
# into that layout
for sp in list(layout_spec.values()):
    for i,IL in sp.get('include',{}).items():
        kids=sp['nest'].get(i)
        if not kids: continue
        isp=layout_spec.setdefault(IL,{'root':None,'ids':{},'nest':{},'include':{}})
        for k,t in kids.items():
            if k==i: continue
            if isp['ids'].get(k) in (None,'View'): isp['ids'][k]=t or isp['ids'].get(k)
            # a view inside the include that is an include itself stays one there
            if k in sp.get('include',{}): isp.setdefault('include',{})[k]=sp['include'][k]
# a view class that looks up its own id nests that id in itself; such a view stays where its
# layout puts it
for sp in layout_spec.values():
    for p in list(sp['nest']):
        sp['nest'][p].pop(p,None)
vals('ids.xml',['<item type="id" name="%s"/>'%n for n in bytype['id']])
strings_override=json.load(open(RT+'/strings_override.json')) if os.path.exists(RT+'/strings_override.json') else {}
strings_override.update(json.load(open(RT+'/strings_manual.json')))
def esc(s): return s.replace('&','&amp;').replace('<','&lt;').replace("'","\\'").replace('"','\\"')
vals('strings.xml',['<string name="%s">%s</string>'%(n,esc(strings_override.get(n,words(n)))) for n in bytype['string']])
NAMED={'white':'#FFFFFF','black':'#000000','transparent':'#00000000','red':'#E53935','green':'#43A047','blue':'#1E88E5','gray':'#9E9E9E','grey':'#9E9E9E','yellow':'#FDD835','orange':'#FB8C00','purple':'#8E24AA','pink':'#EC407A'}
def colorval(n):
    m=re.search(r'(?:^|_)([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$',n)
    if m: return '#'+m.group(1).upper()
    for k,v in NAMED.items():
        if re.search(r'(^|_)%s($|_)'%k,n.lower()): return v
    r,g,b=PNG.color_for(n); return '#%02X%02X%02X'%(r,g,b)
vals('colors.xml',['<color name="%s">%s</color>'%(n,colorval(n)) for n in bytype['color']])
def dimenval(n):
    m=re.search(r'(\d+)(dp|sp|px|dip)?$',n)
    unit='sp' if ('text' in n or 'size' in n or n.startswith('sp_')) else 'dp'
    if m:
        return m.group(1)+(m.group(2) or unit)
    if re.search(r'(stroke|stoke|line_width|divider)',n): return '1dp'
    if 'height' in n: return '40dp'
    return '14sp' if unit=='sp' else '8dp'
vals('dimens.xml',['<dimen name="%s">%s</dimen>'%(n,dimenval(n)) for n in bytype['dimen']])
vals('integers.xml',['<integer name="%s">%s</integer>'%(n,'0') for n in bytype['integer']])
vals('bools.xml',['<bool name="%s">%s</bool>'%(n,'true' if 'centered' in n or 'snap' in n else 'false') for n in bytype['bool']])
arrsize=json.load(open(RT+'/arrays.json')) if os.path.exists(RT+'/arrays.json') else {}
def arritem(n,i): return '%s %d'%(words(n),i+1)+(': %1$s %2$s' if 'message' in n else '')
vals('arrays.xml',['<string-array name="%s">%s</string-array>'%(n,''.join('<item>%s</item>'%arritem(n,i) for i in range(arrsize.get(n,6)))) for n in bytype['array']])
# attrs and styleables
attrfmt='reference|string|integer|boolean|color|float|dimension|fraction'
# lStar keeps androidx.core's own format, so that core 1.7 and later link beside it
attr_items=['<attr name="%s" format="%s"/>'%(n,'float' if n=='lStar' else attrfmt) for n in bytype['attr']]
st_extra=json.load(open(RT+'/styleables.json')) if os.path.exists(RT+'/styleables.json') else {}
for s,al in sorted(st_extra.items()):
    attr_items.append('<declare-styleable name="%s">%s</declare-styleable>'%(s,''.join('<attr name="%s"/>'%a for a in al)))
vals('attrs.xml',attr_items)
# styles
def stylexml(n):
    l=n.lower()
    if 'animation' in l or l.endswith('anim'): return '<style name="%s"/>'%n
    if 'dialog' in l or 'pop' in l or l.startswith('radius'):
        items='<item name="android:windowBackground">@android:color/transparent</item><item name="android:windowNoTitle">true</item>'
        if 'fullscreen' in l: items+='<item name="android:windowFullscreen">true</item>'
        return '<style name="%s" parent="Theme.MaterialComponents.Light.Dialog">%s</style>'%(n,items)
    if 'tooltip' in l: return '<style name="%s"/>'%n
    # a theme named for having no action bar has none (the manifest gives it to full-screen activities)
    if 'noactionbar' in l: return '<style name="%s" parent="Theme.MaterialComponents.Light.NoActionBar"/>'%n
    return '<style name="%s" parent="Theme.AppCompat.Light.DarkActionBar"/>'%n
styles=[stylexml(n) for n in bytype['style']]
styles.append('<style name="AppTheme.Translucent" parent="Theme.MaterialComponents.Light.NoActionBar"><item name="android:windowIsTranslucent">true</item><item name="android:windowBackground">@android:color/transparent</item><item name="android:windowNoTitle">true</item></style>')
styles.append('<style name="AppTheme" parent="Theme.MaterialComponents.Light.DarkActionBar"><item name="colorPrimary">#3F51B5</item><item name="colorPrimaryDark">#303F9F</item><item name="colorAccent">#FF4081</item></style>')
vals('styles.xml',styles)
# drawables / mipmaps
drawvals=[]
# a drawable that the code casts to AnimationDrawable (the cast, or a line up to four before it, names
# it) is an <animation-list> of two placeholder frames
animdraw=set()
for d,_,fs in os.walk(ROOT):
    for f in fs:
        if not f.endswith(('.java','.kt')): continue
        src=open(os.path.join(d,f),encoding='utf-8',errors='replace').read(); lines=src.split('\n')
        for k,l in enumerate(lines):
            if re.search(r'as\??\s*AnimationDrawable\b|\(\s*AnimationDrawable\s*\)',l):
                for ll in lines[max(0,k-4):k+1]:
                    animdraw|=set(re.findall(r'(?:R\.drawable|DrawableRes)\.(\w+)',ll))
                    # a drawable set through a variable (setBackgroundResource(cdAnimationUp)): the drawables
                    # that the file gives that variable
                    for v in re.findall(r'(?:setBackgroundResource|setImageResource)\s*\(\s*([a-z]\w*)\s*\)',ll):
                        animdraw|=set(re.findall(r'\b%s\s*(?::\s*Int\s*)?=\s*(?:R\.drawable|DrawableRes)\.(\w+)'%v,src))
def animlist(n,shape):
    r,g,b=PNG.color_for(n)
    fr=lambda a:'    <item android:duration="300">\n        <shape android:shape="%s">\n            <solid android:color="#%02X%02X%02X%02X"/>\n            <size android:width="16dp" android:height="16dp"/>\n        </shape>\n    </item>\n'%('rectangle' if shape=='rect' else 'oval',a,r,g,b)
    return '<?xml version="1.0" encoding="utf-8"?>\n<animation-list xmlns:android="http://schemas.android.com/apk/res/android" android:oneshot="false">\n'+fr(0xFF)+fr(0x80)+'</animation-list>\n'
for t in ('drawable','mipmap'):
    for n in bytype[t]:
        if t=='drawable' and n in animdraw:
            w(RES+'/drawable/%s.xml'%n,animlist(n,'rect' if re.search(r'(bg|background|shape|line|divider|frame|rect|selector|corner)',n) else 'circle'))
        elif (t,n) in usedset or t=='mipmap':
            # (a dark ground under light text is a rectangle, so that the whole text stands on it)
            shape='rect' if re.search(r'(bg|background|shape|line|divider|frame|rect|selector|corner)',n) or n in PNG.DARK else 'circle'
            d=RES+('/drawable-xxhdpi/' if t=='drawable' else '/mipmap-xxhdpi/')+n+'.png'
            os.makedirs(os.path.dirname(d),exist_ok=True); open(d,'wb').write(PNG.png(n,48,shape))
        else:
            drawvals.append('<drawable name="%s">%s</drawable>'%(n,colorval(n)))
vals('drawables.xml',drawvals)
# the grounds of the views whose state the code sets (layoutgen): a light colour for each state
for st,on,off in (('selected','#FFB74D','#EEEEEE'),('enabled','#C8E6C9','#BDBDBD')):
    w(RES+'/drawable/placeholder_state_%s.xml'%st,'<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
      '    <item android:state_%s="%s"><color android:color="%s"/></item>\n    <item><color android:color="%s"/></item>\n</selector>\n'%((st,'true',on,off) if st=='selected' else (st,'false',off,on)))
# a clear gap of 8dp, the divider between the views that the code adds to a row (the overrides name it)
w(RES+'/drawable/placeholder_gap.xml','<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android">\n    <size android:width="8dp" android:height="8dp"/>\n    <solid android:color="#00000000"/>\n</shape>\n')
# anims
for n in bytype['anim']:
    if 'rotate' in n:
        body='<rotate xmlns:android="http://schemas.android.com/apk/res/android" android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:duration="1000" android:repeatCount="-1"/>'
    else:
        a,b=('1','0') if re.search(r'(out|hide)',n) else ('0','1')
        body='<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:fromAlpha="%s" android:toAlpha="%s" android:duration="300"/>'%(a,b)
    w(RES+'/anim/%s.xml'%n,'<?xml version="1.0" encoding="utf-8"?>\n'+body+'\n')
# raw
def wav(ms=200,rate=8000):
    nsamp=rate*ms//1000; data=bytes([128])*nsamp
    return b'RIFF'+struct.pack('<I',36+len(data))+b'WAVEfmt '+struct.pack('<IHHIIHH',16,1,1,rate,rate,1,8)+b'data'+struct.pack('<I',len(data))+data
rawover={'orbit_framework_config':('properties','# orbit framework configuration (HostManager loads it; no keys are read)\n'.encode()),
         'keep':('xml','<?xml version="1.0" encoding="utf-8"?>\n<resources xmlns:tools="http://schemas.android.com/tools"/>\n'.encode())}
for n in bytype['raw']:
    if n in rawover: ext,data=rawover[n]
    elif n.startswith('com_android_billingclient'): ext,data='bin',b'\n'
    else: ext,data='wav',wav()
    d=RES+'/raw/%s.%s'%(n,ext); os.makedirs(os.path.dirname(d),exist_ok=True); open(d,'wb').write(data)
# xml
for n in bytype['xml']:
    if 'provider' in n or 'path' in n:
        body='<paths>\n    <files-path name="files" path="."/>\n    <cache-path name="cache" path="."/>\n    <external-path name="external" path="."/>\n    <external-files-path name="external_files" path="."/>\n    <external-cache-path name="external_cache" path="."/>\n    <root-path name="root" path="."/>\n</paths>'
    else: body='<PreferenceScreen xmlns:android="http://schemas.android.com/apk/res/android"/>'
    w(RES+'/xml/%s.xml'%n,'<?xml version="1.0" encoding="utf-8"?>\n'+body+'\n')
# layouts
import layoutgen
layoutgen.SPECS=layout_spec
layoutgen.PAGES|={n for n,sp in layout_spec.items() if sp.get('page')}
layoutgen.PAGES-={n for n,sp in layout_spec.items() if sp.get('row')}
for n in bytype['layout']:
    w(RES+'/layout/%s.xml'%n,layoutgen.layout_xml(n,layout_spec.get(n)))
print('faults',faults[:50],len(faults))
print({t:len(v) for t,v in bytype.items()}, 'new ids',len(new))
json.dump({'%s/%s'%k:v for k,v in allres.items()},open(RT+'/allres.json','w'))

# com.AppResources: com.R under another name, in the nested-class names its callers use
byn=collections.defaultdict(list)
for (nst,n),tt in sorted(appres.items()): byn[nst].append((n,tt))
src=['package com;','','/**',' * com.R under the names some callers use: each field is the com.R id of the same name.',' */','public final class AppResources {','','    private AppResources() {','    }']
for nst in sorted(byn):
    src+=['','    public static final class %s {'%nst]
    src+=['        public static int %s = R.%s.%s;'%(n,tt,n) for n,tt in byn[nst]]
    src+=['    }']
src+=['}','']
open(ROOT+'com/AppResources.java','w').write('\n'.join(src))
print('AppResources',{k:len(v) for k,v in byn.items()})
