import zlib,struct,hashlib,colorsys,re
def _chunk(t,d): return struct.pack('>I',len(d))+t+d+struct.pack('>I',zlib.crc32(t+d)&0xffffffff)
# the placeholders of grounds (GROUNDS, filled by gen.py) are light, so that the dark text over them reads
GROUNDS=set(); DARK={}; WHITE_ON=set()
# a name that gives its colour by value (drawable_common_ffffff_5dp, _4d000000_: alpha first) has that colour
VALUE=re.compile(r'(?:^|_)([0-9a-fA-F]{8}|[0-9a-fA-F]{6})(?:_|$)|(?:^|_)([0-9a-fA-F]{3})_\d+dp$')
def lum(r,g,b):
    c=[x/255.0 for x in (r,g,b)]
    c=[x/12.92 if x<=0.03928 else ((x+0.055)/1.055)**2.4 for x in c]
    return 0.2126*c[0]+0.7152*c[1]+0.0722*c[2]
def text_lum(a):
    # the luminance of the colour that a setTextColor's argument names by value (#FFE17B, color_B3FFFFFF), white (also -1) or black, else None
    m=re.search(r'(?<![0-9A-Fa-f])(?:[0-9A-Fa-f]{2})?([0-9A-Fa-f]{6})(?![0-9A-Fa-f])',a)
    if m: return lum(*(int(m.group(1)[i:i+2],16) for i in (0,2,4)))
    if re.search(r'Color\.WHITE|R\.color\.white\b|(?<![\w.])-1\s*\)',a): return 1.0
    if re.search(r'Color\.BLACK|R\.color\.black\b',a): return 0.0
def value_of(name):
    m=VALUE.search(name)
    if not m: return None
    v=m.group(1) or ''.join(c*2 for c in m.group(2))
    a=int(v[:2],16) if len(v)==8 else 255; v=v[-6:]
    r,g,b=(int(v[i:i+2],16) for i in (0,2,4))
    # (where the code sets white text on it beside it, a value too light for that text keeps its hue, darkened to about 4.5:1)
    while name in WHITE_ON and 1.05/(lum(r,g,b)+0.05)<4.6: r,g,b=int(r*0.9),int(g*0.9),int(b*0.9)
    return r,g,b,a
def color_for(name):
    if value_of(name): return value_of(name)[:3]
    h=int(hashlib.md5(name.encode()).hexdigest()[:8],16)
    hue=(h%360)/360.0; sat=0.55+((h>>9)%30)/100.0; val=0.55+((h>>17)%35)/100.0
    if name in GROUNDS: sat,val=0.25+((h>>9)%15)/100.0,0.92
    # (and dark under the light text that the code sets on the view that it gives the ground, so that it reads at about 4.5:1)
    if name in DARK: sat,val=0.55+((h>>9)%20)/100.0,0.38
    r,g,b=(int(x*255) for x in colorsys.hsv_to_rgb(hue,sat,val))
    while name in DARK and (DARK[name]+0.05)/(lum(r,g,b)+0.05)<4.6: r,g,b=int(r*0.9),int(g*0.9),int(b*0.9)
    return r,g,b
def png(name,size=24,shape='circle'):
    r,g,b=color_for(name); a=(value_of(name) or (0,0,0,255))[3]
    # palette PNG, 1-bit: index0 transparent, index1 colour
    rows=[]
    c=(size-1)/2.0
    for y in range(size):
        bits=[]
        for x in range(size):
            inside = True if shape=='rect' else ((x-c)**2+(y-c)**2 <= (size/2.0)**2)
            bits.append(1 if inside else 0)
        row=bytearray([0])
        for i in range(0,size,8):
            byte=0
            for k in range(8):
                byte=(byte<<1)|(bits[i+k] if i+k<size else 0)
            row.append(byte)
        rows.append(bytes(row))
    raw=b''.join(rows)
    ihdr=struct.pack('>IIBBBBB',size,size,1,3,0,0,0)
    return (b'\x89PNG\r\n\x1a\n'+_chunk(b'IHDR',ihdr)+_chunk(b'PLTE',bytes([0,0,0,r,g,b]))
            +_chunk(b'tRNS',bytes([0]+([a] if a<255 else [])))+_chunk(b'IDAT',zlib.compress(raw,9))+_chunk(b'IEND',b''))
