import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import os,re,collections,json
ROOT=REPO+'/src/main/java'
TYPES='id|layout|string|drawable|mipmap|color|dimen|style|styleable|attr|anim|array|raw|xml|font|integer|bool|animator|menu|plurals|interpolator|transition|navigation'
refs=collections.defaultdict(set)  # (pkg,type,name) -> files
nopkg=collections.Counter()
for d,_,fs in [x for r in (ROOT,REPO+'/stubs') for x in os.walk(r)]:
  for f in fs:
    if not f.endswith(('.java','.kt')): continue
    p=os.path.join(d,f); s=open(p,encoding='utf-8',errors='replace').read()
    m=re.search(r'^\s*package\s+([\w.]+)',s,re.M); pkg=m.group(1) if m else ''
    rp=None; aliases={}
    for im in re.finditer(r'^\s*import\s+([\w.]+)\.R\s*;?\s*$',s,re.M): rp=im.group(1)
    if re.search(r'^\s*import\s+com\.AppResources\s+as\s+R\b',s,re.M): rp='com'
    if re.search(r'^\s*import\s+com\.AppResources\s*$',s,re.M): aliases['AppResources']='com'
    for im in re.finditer(r'^\s*import\s+([\w.]+)\.R\s+as\s+(\w+)',s,re.M): aliases[im.group(2)]=im.group(1)
    # import X.R.type ; or import X.R.type.name / X.R.type.*
    tyimp={}
    for im in re.finditer(r'^\s*import\s+([\w.]+)\.R\.(%s)\s*;?\s*$'%TYPES,s,re.M): tyimp[im.group(2)]=im.group(1)
    for im in re.finditer(r'^\s*import\s+([\w.]+)\.R\.(%s)\.(\w+|\*)'%TYPES,s,re.M):
        if im.group(3)!='*': refs[(im.group(1),im.group(2),im.group(3))].add(p)
    body=re.sub(r'^\s*import .*$','',s,flags=re.M)
    for m in re.finditer(r'(?<![\w.])((?:[a-z]\w*\.)*)(R|AppResources|\w+)\.(%s)\.(\w+)'%TYPES,body):
        q,rn,t,n=m.group(1),m.group(2),m.group(3),m.group(4)
        if rn!='R':
            if rn in aliases: refs[(aliases[rn],t,n)].add(p)
            continue
        if q: refs[(q[:-1],t,n)].add(p)
        else: refs[(rp if rp else pkg,t,n)].add(p)
    if re.search(r'^\s*import\s+com\.AppResources\s+as\s+R\b',s,re.M):
        for m in re.finditer(r'(?<![\w.])R\.(%s)\.(\w+)'%TYPES,body): refs[('com','AR:'+m.group(1),m.group(2))].add(p)
    if 'AppResources' in s:
        nested_imp=set(re.findall(r'^\s*import\s+com\.AppResources\.(\w+)',s,re.M))
        for m in re.finditer(r'(?<![\w.])(?:(?:com\.)?AppResources\.(\w+)|(%s))\.(\w+)'%('|'.join(nested_imp) if nested_imp else 'NO_NESTED_IMPORT'),body):
            nst=m.group(1) or m.group(2); n=m.group(3)
            if nst in TYPES.split('|') and nst not in ('id','string','layout','drawable','color','style'): continue
            refs[('com','AR:'+nst,n)].add(p)
    for t,ip in tyimp.items():
        for m in re.finditer(r'(?<![\w.])%s\.(\w+)'%t,body):
            refs[(ip,t,m.group(1))].add(p)
import pickle; pickle.dump(dict(refs),open(RT+'/refs.pkl','wb'))
c=collections.Counter(k[0] for k in refs)
print(c)
