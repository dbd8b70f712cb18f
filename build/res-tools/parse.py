import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import re,os,sys,json
ROOT=REPO+'/src/main/java'
def strip_comments(s):
    s=re.sub(r'/\*.*?\*/',lambda m:'\n'*m.group(0).count('\n'),s,flags=re.S)
    s=re.sub(r'//[^\n]*','',s)
    return s
def parse(path):
    src=strip_comments(open(path,encoding='utf-8').read())
    pkg=re.search(r'^\s*package\s+([\w.]+)',src,re.M)
    pkg=pkg.group(1) if pkg else ''
    # tokenise by braces
    res=[]  # (cls, name, kind, value, line)
    stack=[]
    i=0; n=len(src)
    # find class decls and fields
    tokre=re.compile(r'(class\s+(\w+)\s*\{)|(\{)|(\})|((?:public|private|protected)?\s*(?:static\s+)?(?:final\s+)?(?:static\s+)?(?:final\s+)?int(\[\])?\s+(\w+)\s*(?:=\s*([^;]*))?;)',re.S)
    pos=0
    for m in tokre.finditer(src):
        line=src.count('\n',0,m.start())+1
        if m.group(1):
            stack.append(m.group(2))
        elif m.group(3):
            stack.append(None)
        elif m.group(4):
            if stack: stack.pop()
        else:
            cls=[c for c in stack if c]
            if not cls: continue
            nested=cls[-1] if len(cls)>1 else None
            arr=bool(m.group(6)); name=m.group(7); val=m.group(8)
            if arr:
                res.append((nested,name,'array',val.strip() if val else None,line))
            else:
                v=None
                if val is not None:
                    val=val.strip()
                    try: v=int(val,0)
                    except: v=val
                res.append((nested,name,'int',v,line))
    return pkg,res
if __name__=='__main__':
    for p in sys.argv[1:]:
        pkg,res=parse(p)
        print(p,pkg,len(res))
