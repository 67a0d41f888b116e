#!/usr/bin/env python3
# Writes res/values/public.xml (and ids.xml) so that aapt gives every resource under res/, and
# every id the code or res/ uses, the id the committed R.java gives it. Run after adding or removing a resource: python3 .ci/public-xml.py
import os, re, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rjava = open(os.path.join(root, 'src/main/java/tiantian/health/R.java'), encoding='utf-8').read()
ids, kind = {}, None
for line in rjava.splitlines():
    m = re.search(r'public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r'public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
    if m and kind != 'styleable':
        ids.setdefault(kind, {})[m.group(1)] = m.group(2).lower()

res = os.path.join(root, 'res')
# the ids that the code (R.id.x) or a resource (@+id/x, @id/x) uses
used = set()
for top, pattern in (('src/main/java', r'(?<![\w.])R\.id\.(\w+)'), ('res', r'@\+?id/(\w+)')):
    for d, _, files in os.walk(os.path.join(root, top)):
        for f in files:
            if f not in ('R.java', 'public.xml', 'ids.xml'):
                used.update(re.findall(pattern, open(os.path.join(d, f), encoding='utf-8', errors='ignore').read()))
present = {'id': used}
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        if kind != 'values':
            present.setdefault(kind, set()).add(f.split('.')[0])
        elif f not in ('public.xml', 'ids.xml'):
            text = open(os.path.join(res, d, f), encoding='utf-8').read()
            for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer)\s[^>]*?name="([^"]+)"', text):
                present.setdefault({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag),
                                   set()).add(name)

out, missing = [], []
for kind in sorted(present):
    for name in sorted(present[kind]):
        rid = ids.get(kind, {}).get(name.replace('.', '_'))
        if rid:
            out.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, rid))
        else:
            missing.append(kind + '/' + name)
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(out) + '\n</resources>\n')
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
            + ''.join('    <item type="id" name="%s"/>\n' % n for n in sorted(used)) + '</resources>\n')
if missing:
    sys.exit('not in R.java (would get a free id): ' + ', '.join(missing))
