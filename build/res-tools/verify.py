import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import sys,os,re,collections
sys.path.insert(0,RT+'')
from parse import parse
g={}
src=open(sys.argv[1]).read()
cls=None
for line in src.split('\n'):
    m=re.search(r'class (\w+) \{',line)
    if m: cls=m.group(1); continue
    m=re.search(r'public static final int (\w+)=(0x[0-9a-f]+);',line)
    if m: g[(cls,m.group(1))]=int(m.group(2),16)
bad=collections.Counter(); miss=collections.Counter(); ok=0; ex=[]
for d,_,fs in os.walk(REPO+'/src/main/java'):
    if 'R.java' in fs:
        pkg,res=parse(os.path.join(d,'R.java'))
        for c,n,k,v,l in res:
            if c=='styleable' or k!='int' or not isinstance(v,int): continue
            gv=g.get((c,n))
            if gv is None: miss[c]+=1; ex.append(('miss',pkg,c,n))
            elif gv!=v: bad[c]+=1; ex.append(('bad',pkg,c,n,hex(v),hex(gv)))
            else: ok+=1
print('ok',ok,'bad',dict(bad),'miss',dict(miss)); print(ex[:20])
