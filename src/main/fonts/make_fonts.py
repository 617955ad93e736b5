#!/usr/bin/env python3
"""Builds src/main/resources/fonts/{ascii,gb12,gb16}.bin in the layout adapter/BLGGraphics.kt reads.

Sources (Debian packages): xfonts-base (misc-fixed 6x12: ASCII), xfonts-wqy (WenQuanYi 9pt bitmap
song, 12 px: gb12) and unifont (unifont.hex, 16 px: gb16).  Run once after
`apt-get install xfonts-base xfonts-wqy unifont`.

Layouts:
  ascii.bin  128 glyphs x 12 bytes, one byte per row, bit 7 leftmost; row 0 is never read.
  gbNN.bin   GB2312 zones 1-9, then zones 16-87 (zones 10-15 left out), 94 glyphs per zone,
             NN rows of 2 bytes each, bit 7 leftmost.
"""
import gzip, os, struct, sys

FIXED = '/usr/share/fonts/X11/misc/6x12.pcf.gz'
WQY = '/usr/share/fonts/X11/misc/wenquanyi_9pt.pcf'
HEX = '/usr/share/unifont/unifont.hex'
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'resources', 'fonts')


def read_pcf(path):
    """Returns (font_ascent, {codepoint: (left, width, ascent, rows, advance)}) with rows as lists of bits."""
    d = (gzip.open if path.endswith('.gz') else open)(path, 'rb').read()
    assert d[:4] == b'\x01fcp'
    n = struct.unpack_from('<I', d, 4)[0]
    toc = {}
    for i in range(n):
        t, fmt, size, off = struct.unpack_from('<IIII', d, 8 + 16 * i)
        toc[t] = off

    def fmt_at(off):
        f = struct.unpack_from('<I', d, off)[0]
        return f, ('>' if f & 4 else '<')

    # accelerators (BDF accelerators preferred)
    off = toc.get(0x100, toc.get(2))
    f, e = fmt_at(off)
    ascent, descent = struct.unpack_from(e + 'ii', d, off + 4 + 8)
    # metrics
    off = toc[4]
    f, e = fmt_at(off)
    metrics = []
    if f & 0x100:
        cnt = struct.unpack_from(e + 'H', d, off + 4)[0]
        for i in range(cnt):
            lb, rb, w, a, de = (b - 0x80 for b in d[off + 6 + 5 * i: off + 11 + 5 * i])
            metrics.append((lb, rb, a, de, w))
    else:
        cnt = struct.unpack_from(e + 'I', d, off + 4)[0]
        for i in range(cnt):
            lb, rb, w, a, de, _ = struct.unpack_from(e + 'hhhhhH', d, off + 8 + 12 * i)
            metrics.append((lb, rb, a, de, w))
    # bitmaps
    off = toc[8]
    f, e = fmt_at(off)
    pad = 1 << (f & 3)
    msbit = bool(f & 8)
    cnt = struct.unpack_from(e + 'I', d, off + 4)[0]
    offsets = struct.unpack_from(e + '%dI' % cnt, d, off + 8)
    base = off + 8 + 4 * cnt + 16
    # encodings
    off = toc[32]
    f, e = fmt_at(off)
    min2, max2, min1, max1, _ = struct.unpack_from(e + '5h', d, off + 4)
    span = max2 - min2 + 1
    total = span * (max1 - min1 + 1)
    idx = struct.unpack_from(e + '%dH' % total, d, off + 14)
    glyphs = {}
    for k, g in enumerate(idx):
        if g == 0xFFFF:
            continue
        cp = ((k // span + min1) << 8) | (k % span + min2)
        lb, rb, a, de, adv = metrics[g]
        w, h = rb - lb, a + de
        stride = (w + 7) // 8
        stride = (stride + pad - 1) // pad * pad
        rows = []
        for r in range(h):
            row = d[base + offsets[g] + r * stride: base + offsets[g] + (r + 1) * stride]
            bits = []
            for c in range(w):
                byte = row[c // 8]
                bits.append((byte >> (7 - c % 8)) & 1 if msbit else (byte >> (c % 8)) & 1)
            rows.append(bits)
        glyphs[cp] = (lb, w, a, rows, adv)
    return ascent, glyphs


def cell(glyph, font_ascent, size, width, shift=0):
    """Places a PCF glyph on a size x size cell (baseline at font_ascent, shift columns right), as row bit lists;
    a glyph reaching below the cell is raised into it."""
    out = [[0] * width for _ in range(size)]
    lb, w, a, rows, _ = glyph
    inked = max((r + 1 for r, bits in enumerate(rows) if any(bits)), default=0)
    top = min(font_ascent - a, size - inked)
    for r, bits in enumerate(rows):
        y = top + r
        if 0 <= y < size:
            for c, b in enumerate(bits):
                x = shift + lb + c
                if b and 0 <= x < width:
                    out[y][x] = 1
    return out


def pack(rows, nbytes):
    data = bytearray()
    for bits in rows:
        v = 0
        for c in range(nbytes * 8):
            v = (v << 1) | (bits[c] if c < len(bits) else 0)
        data += v.to_bytes(nbytes, 'big')
    return bytes(data)


def gb_slots(codec):
    """Yields the character of every file slot (None for an empty position), decoded by codec."""
    for zone in list(range(1, 10)) + list(range(16, 88)):
        for col in range(1, 95):
            try:
                yield bytes([0xA0 + zone, 0xA0 + col]).decode(codec)
            except UnicodeDecodeError:
                yield None


def main():
    os.makedirs(OUT, exist_ok=True)
    asc, wqy = read_pcf(WQY)
    # the 12 px cell holds ascent + descent = 12 rows at most; keep the baseline inside it
    asc12 = min(asc, 11)
    # BLGGraphics shows ASCII rows 1-11 and columns 0-5: the 6x12 cell font's glyphs fit there whole
    fasc, fixed = read_pcf(FIXED)

    ascii_data = bytearray()
    for code in range(128):
        g = fixed.get(code)
        rows = cell(g, fasc, 12, 8) if g and code >= 32 else [[0] * 8] * 12
        rows[0] = [0] * 8
        ascii_data += pack(rows, 1)
    open(os.path.join(OUT, 'ascii.bin'), 'wb').write(ascii_data)

    unifont = {}
    for line in open(HEX):
        cp, hx = line.strip().split(':')
        b = bytes.fromhex(hx)
        # half-width glyphs (8 x 16) are placed at the left of the 16 x 16 cell
        unifont[int(cp, 16)] = b if len(b) == 32 else bytes(x for r in b for x in (r, 0))

    gb12, gb16 = bytearray(), bytearray()
    missing12 = missing16 = 0
    # gb12 takes the GBK meaning of a slot, as BLGGraphics encodes text in GBK (0xA1A4 is U+00B7 and
    # 0xA1AA U+2014 there, not GB2312's U+30FB and U+2015)
    for ch12, ch in zip(gb_slots('gbk'), gb_slots('gb2312')):
        g = wqy.get(ord(ch12)) if ch12 else None
        if g:
            # glyphs narrower than the 12 px cell (such as U+00B7) are centred in it
            gb12 += pack(cell(g, asc12, 12, 16, max(0, (12 - g[4]) // 2)), 2)
        else:
            gb12 += bytes(24); missing12 += ch12 is not None
        u = unifont.get(ord(ch)) if ch else None
        if u:
            gb16 += u
        else:
            gb16 += bytes(32); missing16 += ch is not None
    open(os.path.join(OUT, 'gb12.bin'), 'wb').write(gb12)
    open(os.path.join(OUT, 'gb16.bin'), 'wb').write(gb16)
    print('ascii %d B, gb12 %d B (%d missing), gb16 %d B (%d missing)'
          % (len(ascii_data), len(gb12), missing12, len(gb16), missing16), file=sys.stderr)


if __name__ == '__main__':
    main()
