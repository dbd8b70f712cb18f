import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import os,re,glob,pickle,collections
import xml.etree.ElementTree as ET
idx=collections.defaultdict(set)
for resdir in glob.glob(A2+'/*/res'):
    for d in os.listdir(resdir):
        t=d.split('-')[0]
        p=os.path.join(resdir,d)
        if t=='values':
            for f in os.listdir(p):
                try: root=ET.parse(os.path.join(p,f)).getroot()
                except Exception as e: print('ERR',f,e); continue
                for el in root:
                    tag=el.tag; name=el.get('name')
                    if not name: continue
                    if tag=='item': tag=el.get('type')
                    if tag in('string-array','integer-array'): tag='array'
                    if tag=='declare-styleable':
                        idx['styleable'].add(name)
                        for a in el.findall('attr'):
                            if not a.get('name','').startswith('android:'): idx['attr'].add(a.get('name'))
                        continue
                    idx[tag].add(name)
        else:
            for f in os.listdir(p):
                idx[t].add(f.split('.')[0])
pickle.dump(dict(idx),open(RT+'/aaridx.pkl','wb'))
print({k:len(v) for k,v in idx.items()})
