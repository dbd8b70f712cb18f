import os as _os; REPO=_os.environ.get('REPO','/work/main'); RT=_os.environ.get('RT','/tmp/rtools'); A2=_os.environ.get('A2','/tmp/aars2')
import re
A='xmlns:android="http://schemas.android.com/apk/res/android"'
APP='xmlns:app="http://schemas.android.com/apk/res-auto"'
VGN=('Layout','ViewGroup','ScrollView','RadioGroup','ViewFlipper','ViewAnimator','Toolbar','CardView','Group_','ViewSwitcher','TableRow','GridView_')
is_vg_fn=None
def simple(t): return t.split('.')[-1]
import json,os
VGJ=json.load(open(RT+'/vg.json')) if os.path.exists(RT+'/vg.json') else {}
J=lambda n:set(json.load(open(RT+'/'+n))) if os.path.exists(RT+'/'+n) else set()
NAMED=json.load(open(RT+'/named.json')) if os.path.exists(RT+'/named.json') else {}
SELF=json.load(open(RT+'/selfattrs.json')) if os.path.exists(RT+'/selfattrs.json') else {}
STATES=json.load(open(RT+'/states.json')) if os.path.exists(RT+'/states.json') else {}
HOSTS=J('hosts.json'); TAPS=J('taps.json'); ROWVARS=J('rowvars.json'); PLAIN=J('plainviews.json'); LISTS=J('lists.json'); SCREENS=J('screens.json'); VIEWLAYS=J('viewlays.json')
NOKIDS=('TabLayout','ViewPager','ViewPager2','RecyclerView','ListView','GridView','Spinner','ExpandableListView','Banner','WebView')
def isvg(t):
    if not t: return False
    s=simple(t)
    if s in NOKIDS or s.endswith('RecyclerView'): return False
    if t in VGJ and VGJ[t]: return True
    if s in ('FrameLayout','LinearLayout','RelativeLayout','ScrollView','HorizontalScrollView','RadioGroup','TableLayout','TableRow','GridLayout','ViewFlipper','ViewAnimator','AbsoluteLayout','ViewSwitcher','TextSwitcher','ImageSwitcher'): return True
    if is_vg_fn and is_vg_fn(t): return True
    return s.endswith('Layout') or s in ('NestedScrollView','CardView','MaterialCardView','Toolbar','SwipeRefreshLayout')
BIG=('RecyclerView','ListView','GridView','ViewPager','ViewPager2','WebView','ScrollView','NestedScrollView','SwipeRefreshLayout','Banner','ExpandableListView','SurfaceView','TextureView','VideoView')
def words(n):
    s=re.sub(r'^(btn|bt|button|tv|txt|ltv|lb|text|et|edit|iv|liv|ll|fl|cl|rl|lcl)_','',n).replace('_',' ').strip()
    return (s[:1].upper()+s[1:]) if s else n
BTN_ID=re.compile(r'^(btn|bt|button|lb)_|_(btn|button)$|(^|_)(confirm|cancel|sure|ok|close|submit|share|join|apply|agree|refuse|accept|invite|follow|buy|exit|retry|save|delete|send|rob_out|rob_out2|the_wheat|get|start)\d?$')
# a row's prefix after a word of its own (voice_rl_force_seat, voice_ll_change_master): the word is what follows it
OWNROW=re.compile(r'^[a-z0-9]+_(?=(?:ll|fl|cl|rl|lcl)_)')
def guess(i):
    n=(i or '').lower()
    if re.match(r'(btn|bt|button)(_|[A-Z0-9]|$)',i or '') or n.startswith('button'): return 'Button'
    if re.match(r'(tv|txt|ltv|text|title|name|label)',n): return 'TextView'
    if re.match(r'(iv|img|image|icon|ico|liv|civ|avatar|head)',n): return 'ImageView'
    # (a container's prefix is a word of its own: ll_, cl_; clear and close are no containers)
    if re.match(r'((ll|rl|fl|cl|lcl)(_|[A-Z0-9]|$)|layout|container|root|group)',i or '') or n.endswith(('_layout','_container','_group','_root')): return 'FrameLayout'
    return 'View'
def is_big(i,t):
    s=simple(t or '')
    return s in BIG or any(s.endswith(b) for b in ('RecyclerView','RecycleView','ViewPager','WebView','ListView')) or (i in HOSTS)
def holds_big(i,spec,depth=0):
    # a container whose views (at any depth) include a pager, list or page host is a body itself
    # (not one whose height the overrides give)
    sized=lambda k: 'android:layout_height' in spec.get('attrs',{}).get(k,{})
    return depth<6 and any(not sized(k) and (is_big(k,kt) or holds_big(k,spec,depth+1)) for k,kt in spec['nest'].get(i,{}).items())
def est(i,t,spec,depth=0):
    # about how high (dp) a view stands, to tell whether a screen's views need to scroll
    kids=spec['nest'].get(i,{}) if depth<6 else {}
    if is_big(i,t) or (kids and isvg(t or guess(i)) and holds_big(i,spec)): return 240
    if kids: return sum(est(k,kt,spec,depth+1) for k,kt in kids.items())
    s=simple(t or guess(i))
    if s=='View': return 24
    if re.search(r'(TextView|CheckBox|RadioButton)$',s): return 20
    if isvg(t or guess(i)): return 0
    return 48
def elem(i,t,spec,ind,parent_linear,seen,depth=0,extra=()):
    plain=not t or t=='View'
    if not t or t=='View':
        t='FrameLayout' if spec['nest'].get(i) else guess(i)
        # a plain View that the code taps and that holds nothing is a control, though its name sounds like a
        # group (the share bar's id_wechat_group): a View, not an empty container
        if t=='FrameLayout' and i in TAPS and not spec['nest'].get(i) and not re.match(r'(ll|rl|fl|cl|lcl)(_|[A-Z0-9]|$)',i) and not re.search(r'(?i)container|root|content|dialog|bg|layout',i): t='View'
        # (one whose id holds a row's prefix after a word of its own, voice_rl_kick_out, is such a row)
        if t=='View' and i in TAPS and not spec['nest'].get(i) and OWNROW.match(i): t='FrameLayout'
    if t in ('ViewGroup',): t='FrameLayout'
    sp=' '*ind
    inc=spec.get('include',{}).get(i) if i else None
    if inc and inc not in seen:
        # the overrides' attrs for its id (a size, a place) go on the <include> too
        d=dict(extra); d.update(spec.get('attrs',{}).get(i,{}))
        ex=''.join(' %s="%s"'%kv for kv in d.items())
        return '%s<include layout="@layout/%s" android:id="@+id/%s"%s />\n'%(sp,inc,i,ex)
    kids=spec['nest'].get(i,{}) if (i and depth<6) else {}
    s=simple(t)
    hoist=''
    if kids and not isvg(t):
        hoist=''.join(elem(k,kt,spec,ind,parent_linear,seen,depth+1) for k,kt in sorted(kids.items())); kids={}
    big=is_big(i,t) or (kids and isvg(t) and holds_big(i,spec))
    # a view that the code taps whose id names a settings row (camelCase, ending in Layout: themeLayout)
    # is a row as wide as its parent with a text of its word; where the code takes it as a plain View, a
    # horizontal LinearLayout: its word, then what the overrides nest in it (the setting's value)
    setrow=bool(i) and i in TAPS and bool(re.search(r'[a-z0-9]_?Layout$',i)) and (plain or s in ('FrameLayout','LinearLayout') and not kids)
    if setrow and plain: t=s='LinearLayout'
    attrs=[]
    if i: attrs.append('android:id="@+id/%s"'%i)
    if big:
        # a pager, list or page host (or the container that holds one) is the body: it fills what is left
        attrs+=['android:layout_width="match_parent"']
        attrs+=(['android:layout_height="240dp"'] if parent_linear==-1 else ['android:layout_height="0dp"','android:layout_weight="%d"'%parent_linear] if parent_linear else ['android:layout_height="match_parent"'])
    elif (s=='View' or t in PLAIN) and not kids:
        # a plain View (a background, a line, a touch area) or a self-drawn view is small and fixed:
        # with wrap_content it would take all the height that is left
        attrs+=['android:layout_width="24dp"','android:layout_height="24dp"'] if s=='View' else ['android:layout_width="match_parent"','android:layout_height="48dp"']
    elif s.endswith('EditText') and not kids:
        attrs+=['android:layout_width="match_parent"','android:layout_height="wrap_content"','android:hint="%s"'%words(i or 'input')]
    elif re.search(r'(Image|Head|Avatar|Decor)',s) and not kids:
        attrs+=['android:layout_width="48dp"','android:layout_height="48dp"']
    else:
        attrs+=['android:layout_width="wrap_content"','android:layout_height="wrap_content"']
    for k,v in extra:
        attrs=[a for a in attrs if not a.startswith(k+'=')]+['%s="%s"'%(k,v)]
    # GradeView reads its layout_height as a dimension: wrap_content would throw on inflate
    if s=='GradeView': attrs=[a for a in attrs if not a.startswith('android:layout_height=')]+['android:layout_height="20dp"']
    # the tree's FlowLayout sizes the medals that it holds from its own width (addMedals): it is as wide as its parent
    if t=='cybemex.project.common.view.FlowLayout': attrs=[a for a in attrs if not a.startswith('android:layout_width=')]+['android:layout_width="match_parent"']
    for k,v in spec.get('attrs',{}).get(i,{}).items():
        attrs=[a for a in attrs if not a.startswith(k+'=')]+['%s="%s"'%(k,v)]
    # a view class that takes its text from its own attrs (read in its constructor, which overwrites
    # android:text) gets its word, a text size and a dark colour through them, where the overrides give none
    own_=SELF.get(t)
    if own_:
        w_=re.sub(r'^.*?_(?:button|btn)_','',i or 'ok')
        for k,v in [(own_['text'][0],words(w_ if re.search(r'[a-z]',w_) else i))]+[(a,'14sp') for a in own_.get('size',[])]+[(a,'#222222') for a in own_.get('color',[])]:
            if not any(a.startswith('app:%s='%k) for a in attrs): attrs.append('app:%s="%s"'%(k,v))
    # a text that the overrides give stays the only one
    given=bool(own_) or any(a.startswith('android:text=') for a in attrs)
    if re.search(r'(Button)$',s) and 'Image' not in s and 'Radio' not in s and 'Switch' not in s and 'Toggle' not in s:
        if not given: attrs.append('android:text="%s"'%words(i or 'ok'))
    elif s=='VipNameView':
        # the name view draws its name white unless the user's VIP colour says otherwise: a grey ground keeps it readable
        if not any(a.startswith('android:background=') for a in attrs): attrs.append('android:background="#666666"')
    elif re.search(r'(TextView|EditText|RadioButton|CheckBox)$',s):
        # dark text, unless the overrides give the view its own colour
        if not any(a.startswith('android:textColor=') for a in attrs): attrs.append('android:textColor="#222222"')
        # a text view that the code uses as a button gets a word from its id, so it shows
        if not given and s.endswith('TextView') and i and (BTN_ID.search(i) or i in TAPS): attrs.append('android:text="%s"'%words(i))
    # a view that the code taps and that the layout leaves without image or words shows a placeholder: the
    # image that the code sets on it elsewhere, else a solid colour of its own (an image view's picture,
    # a plain View's ground); a fixed box keeps a margin of a quarter round the picture
    if i in TAPS and not kids and (s=='View' or 'Image' in s) and not any(a.startswith(SHOWS) for a in attrs):
        attrs.append('android:%s="%s"'%('background' if s=='View' else 'src',NAMED.get(i) or own(spec)))
        box=[int(x) for a in attrs for x in re.findall(r'^android:layout_(?:width|height)="(\d+)dp"$',a)]
        if s!='View' and len(box)==2 and min(box)>=32 and not any(a.startswith('android:padding') for a in attrs): attrs.append('android:padding="%ddp"'%(min(box)//4))
    # a view whose selected or enabled state the code sets, and that the layout leaves without a ground, has a
    # ground that changes with that state (gen.py's placeholder_state_* selectors)
    if i in STATES and not kids and not big and not re.search(r'(Button|EditText|CheckBox|Switch|Bar)$',s) and not any(a.startswith(('android:background=','android:foreground=')) for a in attrs):
        attrs.append('android:background="@drawable/placeholder_state_%s"'%('selected' if 'selected' in STATES[i] else 'enabled'))
    # a background image fills its box (the code may size it to the screen), not a square in its middle
    if 'Image' in s and not kids and re.search(r'(^|_)bg(_iv)?$|^iv_bg|background',i or ''): attrs.append('android:scaleType="centerCrop"')
    if s.endswith('RecyclerView'):
        attrs.append('app:layoutManager="androidx.recyclerview.widget.LinearLayoutManager"')
    # (a LinearLayout whose id names a row, such as a row of seats, or a numbered one, ll_audience_row1, is horizontal)
    if s=='LinearLayout' and (kids or setrow) and not any(a.startswith('android:orientation=') for a in attrs): attrs.append('android:orientation="%s"'%('horizontal' if setrow and plain or re.search(r'(^|_)row\d*(_|$)',i or '') else 'vertical'))
    # a nested class ($ in its name) is no XML name: it goes in a <view class="...">
    tag=t
    if '$' in t: tag='view'; attrs.insert(0,'class="%s"'%t)
    head='%s<%s\n%s    '%(sp,tag,sp)+('\n%s    '%sp).join(attrs)
    # a container that the code taps and that holds no words: one with a row's prefix (ll_, fl_ ...), or that the
    # code holds in a field named as a row (backgroundLayout = findViewById(R.id.family_bg)); where the overrides
    # nest views in it, they show nothing yet (the row's value) and, in a FrameLayout, stand at one side
    A_=spec.get('attrs',{})
    prefixed=bool(i) and (re.match(r'(ll|fl|cl|rl|lcl)_',i) or OWNROW.match(i)) and not re.search(r'container|bg|root|content|dialog',i)
    held=i in ROWVARS and not re.search(r'container|root|content|dialog',i)
    row=re.fullmatch(r'L?(Frame|Linear|Relative|Constraint)Layout',s) and i in TAPS and (prefixed or held) and not big
    rest=''; side=lambda w: all(re.search(w,A_.get(k,{}).get('android:layout_gravity','')) for k in kids)
    if row and kids and not setrow:
        o=spec.get('_own',-1); rest=children(sorted(kids.items()),s,spec,ind+4,1,seen,depth+1)
        # (in a FrameLayout the word stands at the side that they leave free: at its start where they all stand at
        # its end, else at its end where they all stand at its start)
        if re.search(r'android:(text|src|background|foreground|button)=|<include',rest) or s=='FrameLayout' and not (side(r'end|right') or side(r'start|left')):
            row=False; rest=''; spec['_own']=o
    if setrow or row:
        # a container that the code taps and leaves empty is a row as wide as its parent (one with a row's prefix,
        # or a settings row, unless the overrides size it) with a word from its id, then the views that the overrides nest in it
        if (setrow or prefixed) and 'android:layout_width' not in A_.get(i,{}): head=head.replace('android:layout_width="wrap_content"','android:layout_width="match_parent"')
        word=words(re.sub(r'(?<=[a-z0-9])([A-Z])',lambda m:' '+m.group(1).lower(),re.sub(r'_?Layout$','',i))) if setrow else words(OWNROW.sub('',i))
        rest=rest or (children(sorted(kids.items()),s,spec,ind+4,1,seen,depth+1) if kids else '')
        grav=' android:layout_gravity="%s"'%('center_vertical' if side(r'end|right') else 'end|center_vertical') if kids and s=='FrameLayout' else ''
        return head+'>\n%s    <TextView android:layout_width="wrap_content" android:layout_height="wrap_content"%s android:padding="8dp" android:textColor="#222222" android:text="%s" />\n%s%s</%s>\n'%(sp,grav,word,rest,sp,tag)+hoist
    if not kids: return head+' />\n'+hoist
    body=children(sorted(kids.items()),s,spec,ind+4,int(s=='LinearLayout'),seen,depth+1)
    # a container that the code taps and whose views show nothing yet (a seat before its member comes) has a
    # light ground of its own, under dark text
    if i in TAPS and not big and not any(a.startswith(SHOWS) for a in attrs) and not re.search(r'android:(src|background|foreground|text|button)=|<include',body):
        head+='\n%s    android:background="%s"'%(sp,own(spec,LIGHT))
    if s in ('ScrollView','HorizontalScrollView','NestedScrollView') and len(kids)>1:
        body='%s    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">\n%s%s    </LinearLayout>\n'%(sp,body,sp)
    return head+'>\n'+body+'%s</%s>\n'%(sp,tag)
SHOWS=('android:src=','app:srcCompat=','android:background=','android:foreground=','android:text=','android:drawable','android:button=')
# the placeholders' own colours, in turn in each layout, so that controls side by side differ; light
# ones for grounds under text
PALETTE=('#E53935','#1E88E5','#43A047','#FB8C00','#8E24AA','#00ACC1','#6D4C41','#D81B60')
LIGHT=('#FFCDD2','#BBDEFB','#C8E6C9','#FFE0B2','#E1BEE7','#B2EBF2','#D7CCC8','#F8BBD0')
def own(spec,pal=PALETTE):
    spec['_own']=spec.get('_own',-1)+1
    return pal[spec['_own']%len(pal)]
SPECS={}
def lay_big(name):
    sp=SPECS.get(name) or {'ids':{},'nest':{}}
    return any(is_big(i,t) or holds_big(i,sp) for i,t in sp['ids'].items())
def children(items,ptype,spec,ind,plin,seen,depth):
    # a RelativeLayout or ConstraintLayout (where the code needs that type) stacks its views one below
    # the other, as a vertical LinearLayout would, instead of all at its top left corner, with images
    # side by side in rows of up to six; a pager, list or page host (or an included layout holding
    # one) comes last and fills what is left
    rel,con=ptype.endswith('RelativeLayout'),ptype.endswith('ConstraintLayout')
    inc=spec.get('include',{})
    # "first": those views come first, in that order, in whichever container holds them
    F=spec.get('first',[])
    items=sorted(items,key=lambda x:F.index(x[0]) if x[0] in F else len(F))
    # a FrameLayout draws a background image first, behind its other views
    BG=lambda k,kt: bool(re.search(r'(^|_)bg(_iv)?$|^iv_bg|background',k or '')) and 'Image' in simple(kt if kt and kt!='View' else guess(k))
    if ptype.endswith('FrameLayout'): items=[x for x in items if BG(*x)]+[x for x in items if not BG(*x)]
    # (where the overrides already place the views with constraints or relative rules, they stay as given)
    placed=any(a.startswith(('app:layout_constraint','android:layout_below','android:layout_above','android:layout_align','android:layout_to'))
               for k,kt in items for a in spec.get('attrs',{}).get(k,{}))
    if not (rel or con) or len(items)<2 or placed:
        # an included layout in a horizontal LinearLayout (a subclass that sets no orientation) is as
        # wide as its content, so that the row shows more than its first view
        hor=ptype.endswith('LinearLayout') and ptype!='LinearLayout'
        return ''.join(elem(k,kt,spec,ind,plin,seen,depth,(('android:layout_width','wrap_content'),('android:layout_height','wrap_content')) if hor and k in inc else ()) for k,kt in items)
    # a Guideline, Barrier or Group is no box: it takes no place in the stack
    helper=lambda kt: simple(kt or '') in ('Guideline','Barrier','Group','Flow','Layer','Placeholder')
    rest=[x for x in items if helper(x[1])]; items=[x for x in items if not helper(x[1])]
    sized=lambda k: any(a in spec.get('attrs',{}).get(k,{}) for a in ('android:layout_width','android:layout_height'))
    # (a list whose height the overrides give keeps its place in the stack)
    big=lambda k,kt: not sized(k) and (lay_big(inc[k]) if k in inc else is_big(k,kt) or (isvg(kt or guess(k)) and holds_big(k,spec)))
    # a background (an image, or a surface that draws one) fills the container behind the stacked views
    back=[x for x in items if x[0] not in inc and not sized(x[0]) and not spec['nest'].get(x[0]) and BG(x[0],x[1] if 'SurfaceView' not in simple(x[1] or '') else 'ImageView')]
    items=[x for x in items if x not in back]
    icon=lambda k,kt: k not in inc and not spec['nest'].get(k) and not sized(k) and bool(re.search(r'(Image|Head|Avatar|Decor)',simple(kt if kt and kt!='View' else guess(k))))
    items=[x for x in items if not big(*x)]+[x for x in items if big(*x)]
    out=[]; prev=None; below=None; row=0
    for k,kt in items:
        b=big(k,kt); ex=[]
        if k in inc: ex+=[('android:layout_width','match_parent'),('android:layout_height','wrap_content')]
        side=icon(k,kt) and prev is not None and icon(*items[[x[0] for x in items].index(prev)]) and row<6
        if side:
            ex+=[('android:layout_toEndOf','@id/'+prev),('android:layout_alignTop','@id/'+prev)] if rel else \
                [('app:layout_constraintStart_toEndOf','@id/'+prev),('app:layout_constraintTop_toTopOf','@id/'+prev)]
            row+=1
        else:
            if rel:
                if below: ex.append(('android:layout_below','@id/'+below))
                if b: ex.append(('android:layout_height','match_parent'))
            else:
                ex+=[('app:layout_constraintStart_toStartOf','parent'),('app:layout_constraintTop_toBottomOf','@id/'+below) if below else ('app:layout_constraintTop_toTopOf','parent')]
                if b: ex+=[('android:layout_height','0dp'),('app:layout_constraintBottom_toBottomOf','parent')]
            below=k; row=1
        d={}
        for kk,v in ex: d[kk]=v
        out.append(elem(k,kt,spec,ind,plin,seen,depth,tuple(d.items())))
        prev=k
    full=(('android:layout_width','match_parent'),('android:layout_height','match_parent'))
    return ''.join(elem(k,kt,spec,ind,plin,seen,depth,full) for k,kt in back)+''.join(elem(k,kt,spec,ind,plin,seen,depth) for k,kt in rest)+''.join(out)
# a row of a list (item_*, *_item, *_item_*, *viewholder*) is as high as its content, so that a list
# shows more than one row
ROW=re.compile(r'(^item_|_item$|_item_|viewholder)')
PAGES=set(json.load(open(RT+'/pages.json'))) if os.path.exists(RT+'/pages.json') else set()
def root_height(name): return 'wrap_content' if name and ROW.search(name) and name not in PAGES else 'match_parent'
HROWS=set(json.load(open(RT+'/hrows.json'))) if os.path.exists(RT+'/hrows.json') else set()
def spec_xml(spec,name=None):
    nested=set()
    for p,k in spec['nest'].items(): nested|=set(k)
    root=spec.get('root')
    top=[(i,t) for i,t in sorted(spec['ids'].items()) if i not in nested]
    # "first": the views that a screen shows at its top, in that order (the profile's head and name)
    F=spec.get('first',[])
    top.sort(key=lambda x:F.index(x[0]) if x[0] in F else len(F))
    for p in spec['nest']:
        if p not in spec['ids'] and p not in nested: top.append((p,'FrameLayout'))
    seen={name} if name else set()
    if root and not isvg(root):
        if not top:
            return '<?xml version="1.0" encoding="utf-8"?>\n<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content"%s />\n'%(root,A,''.join('\n    %s="%s"'%kv for kv in spec.get('attrs',{}).get('',{}).items()))
        root=None
    rt=root or 'LinearLayout'
    lin=simple(rt)=='LinearLayout'
    body=children(top,simple(rt),spec,4,int(lin),seen,0)
    bodies=[(i,t) for i,t in top if is_big(i,t) or (isvg(t or guess(i)) and holds_big(i,spec))]
    rh=root_height(name) if (bodies or name not in VIEWLAYS) else 'wrap_content'
    RA=spec.get('attrs',{}).get('',{})
    if lin and rh=='match_parent' and 'android:orientation' not in RA:
        # a screen whose views stand higher than the screen scrolls them: all of them (several bodies
        # standing 240dp each), or, beside one body (a pager, list or page host), the others in a third
        # of the screen; a pager (else the container holding most views, else a fragment host) is that
        # body before the other lists
        pagers=[(i,t) for i,t in bodies if re.search(r'(ViewPager\d?|Banner)$',simple(t or ''))]
        hosts=[(i,t) for i,t in bodies if i in HOSTS]
        size=lambda i,d=0:sum(1+size(k,d+1) for k in spec['nest'].get(i,{})) if d<6 else 0
        if len(pagers)==1: bodies=pagers
        elif len(bodies)>1 and max(size(i) for i,t in bodies)>0: bodies=[max(bodies,key=lambda b:size(b[0]))]
        elif len(hosts)==1: bodies=hosts
        rest=[(i,t) for i,t in top if (i,t) not in bodies]
        h=sum(est(i,t,spec) for i,t in rest)
        if len(bodies)>1 and h+240*len(bodies)>400: bodies,rest,h=[],top,h+240*len(bodies)
        if h>(200 if bodies else 400):
            inner=''.join(elem(i,t,spec,12,-1,seen) for i,t in rest)
            body=('    <ScrollView\n        android:layout_width="match_parent"\n        android:layout_height="%s">\n'%('0dp"\n        android:layout_weight="1' if bodies else 'match_parent')
                  +'        <LinearLayout\n            android:layout_width="match_parent"\n            android:layout_height="wrap_content"\n            android:orientation="vertical">\n'
                  +inner+'        </LinearLayout>\n    </ScrollView>\n'+''.join(elem(i,t,spec,4,2,seen) for i,t in bodies))
    attrs=[A,APP,'android:layout_width="%s"'%('wrap_content' if name in HROWS and name not in PAGES else 'match_parent'),'android:layout_height="%s"'%rh]
    if lin: attrs.append('android:orientation="vertical"')
    # an activity's screen is light, so that its dark text reads whatever the window behind it is
    if name in SCREENS: attrs.append('android:background="#FFFFFF"')
    # the overrides' "root" attrs (a row's horizontal orientation, a ground) replace those of the root
    for k,v in RA.items(): attrs=[a for a in attrs if not a.startswith(k+'=')]+['%s="%s"'%(k,v)]
    if not body: return '<?xml version="1.0" encoding="utf-8"?>\n<%s %s />\n'%(rt,'\n    '.join(attrs))
    return '<?xml version="1.0" encoding="utf-8"?>\n<%s %s>\n%s</%s>\n'%(rt,'\n    '.join(attrs),body,rt)
def layout_xml(name,spec):
    if not spec:
        return '<?xml version="1.0" encoding="utf-8"?>\n<FrameLayout %s\n    android:layout_width="match_parent"\n    android:layout_height="%s" />\n'%(A,root_height(name))
    # a refresh layout that holds nothing holds the one list beside it (a list of the tree's own class too), so that the list shows and pulls
    nested={k for d in spec['nest'].values() for k in d}
    for kids in [{i:t for i,t in spec['ids'].items() if i not in nested}]+list(spec['nest'].values()):
        sw=[i for i,t in kids.items() if simple(t or '').endswith('SwipeRefreshLayout') and not spec['nest'].get(i)]
        ls=[i for i,t in kids.items() if re.search(r'(RecyclerView|RecycleView|ListView)$',simple(t or '')) or t in LISTS]
        if len(sw)==1 and len(ls)==1:
            spec['nest'][sw[0]]={ls[0]:kids[ls[0]]}
            for d in spec['nest'].values():
                if d is not spec['nest'][sw[0]]: d.pop(ls[0],None)
    return spec_xml(spec,name)
