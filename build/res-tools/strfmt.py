import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import os,re,json,collections
ROOT=REPO+'/src/main/java'
def args_after(s,i):
    # s[i] is just after the first comma; count top-level args until the closing paren
    depth=0;n=1;j=i;instr=None
    while j<len(s):
        ch=s[j]
        if instr:
            if ch=='\\': j+=2; continue
            if ch==instr: instr=None
        elif ch in '"\'': instr=ch
        elif ch in '([{': depth+=1
        elif ch in ')]}':
            if depth==0: return n
            depth-=1
        elif ch==',' and depth==0: n+=1
        j+=1
    return n
res=collections.defaultdict(int)
for d,_,fs in [x for r in (ROOT,REPO+'/stubs') for x in os.walk(r)]:
    for f in fs:
        if not f.endswith(('.java','.kt')): continue
        s=open(os.path.join(d,f),encoding='utf-8',errors='replace').read()
        if 'R.string.' not in s: continue
        for m in re.finditer(r'(\w*[gG]etString\w*|\w*[fF]ormat\w*)\s*\(\s*(?:[\w.]*R\.string|(?:AppResources\.)?StringRes|AppResources\.string)\.(\w+)\s*,',s):
            n=args_after(s,m.end()); res[m.group(2)]=max(res[m.group(2)],n)
        # String.format(x.getString(R.string.n), ..) with a chain of calls before getString (activity.getResources()\n.getString)
        for m in re.finditer(r'format\s*\(\s*(?:[\w!]+(?:\(\s*\))?\s*\??\.\s*)*\w*[gG]etString\w*\s*\(\s*(?:[\w.]*R\.string|(?:AppResources\.)?StringRes|AppResources\.string)\.(\w+)\s*\)\s*,',s):
            n=args_after(s,m.end()); res[m.group(1)]=max(res[m.group(1)],n)
        # a variable that holds getString(R.string.n) and is formatted soon after: format(v, ..) or v.format(..)
        for m in re.finditer(r'(\w+)\s*=\s*(?:[\w!]+(?:\(\s*\))?\s*\??\.\s*)*[gG]etString\w*\s*\(\s*[\w.]*R\.string\.(\w+)\s*\)',s):
            f=re.search(r'format\s*\(\s*'+m.group(1)+r'\s*,|\b'+m.group(1)+r'\s*\.\s*format\s*\(',s[m.end():m.end()+800])
            if f: n=args_after(s,m.end()+f.end()); res[m.group(2)]=max(res[m.group(2)],n)
        for m in re.finditer(r'[gG]etString\w*\s*\(\s*(?:[\w.]*R\.string|(?:AppResources\.)?StringRes|AppResources\.string)\.(\w+)\s*\)\s*\.format\s*\(',s):
            n=args_after(s,m.end()); res[m.group(1)]=max(res[m.group(1)],n)
json.dump(res,open(RT+'/strfmt.json','w'))
print(len(res),collections.Counter(res.values()))
def words(n):
    n=re.sub(r'^(str|string|text|txt)_','',n)
    s=n.replace('_',' ').strip()
    return (s[:1].upper()+s[1:]) if s else n
json.dump({n:words(n)+': '+' '.join('%%%d$s'%(i+1) for i in range(k)) for n,k in res.items()},open(RT+'/strings_override.json','w'))
# a string that strings_manual.json gives must hold as many placeholders as its callers pass
manual=json.load(open(RT+'/strings_manual.json'))
short={n:k for n,k in res.items() if n in manual and len(set(re.findall(r'%(\d+)\$',manual[n])) or re.findall(r'%[sd]',manual[n]))<k}
if short: raise SystemExit('strings_manual.json: fewer placeholders than the callers pass: %s'%short)
