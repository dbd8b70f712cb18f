import zlib,struct,hashlib,colorsys
def _chunk(t,d): return struct.pack('>I',len(d))+t+d+struct.pack('>I',zlib.crc32(t+d)&0xffffffff)
# the placeholders of grounds (GROUNDS, filled by gen.py) are light, so that the dark text over them reads
GROUNDS=set(); DARK=set()
def color_for(name):
    h=int(hashlib.md5(name.encode()).hexdigest()[:8],16)
    hue=(h%360)/360.0; sat=0.55+((h>>9)%30)/100.0; val=0.55+((h>>17)%35)/100.0
    if name in GROUNDS: sat,val=0.25+((h>>9)%15)/100.0,0.92
    # (and dark under the white text that the code sets on the view that it gives the ground)
    if name in DARK: sat,val=0.55+((h>>9)%20)/100.0,0.38
    r,g,b=colorsys.hsv_to_rgb(hue,sat,val)
    return int(r*255),int(g*255),int(b*255)
def png(name,size=24,shape='circle'):
    r,g,b=color_for(name)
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
            +_chunk(b'tRNS',bytes([0]))+_chunk(b'IDAT',zlib.compress(raw,9))+_chunk(b'IEND',b''))
