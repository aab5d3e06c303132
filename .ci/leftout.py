#!/usr/bin/env python3
"""Recomputes the compile set: javac on all of src/main/java, drop every file with an error, repeat until what is
left compiles; prints the left-out patterns for pom.xml (property leftout), or writes them with --write.
--report DIR... prints the first-pass errors of those folders (relative to src/main/java; "." for all).
Env: ROOT (the project, default: this script's parent folder), BUILD (a build folder, default ROOT/target).
Usage: python3 .ci/leftout.py [--write] [--report DIR...]"""
import os, re, subprocess, sys, collections, glob

ROOT = os.environ.get('ROOT', os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
SRC = ROOT + '/src/main/java'
AA = os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')
BUILD = os.environ.get('BUILD', ROOT + '/target')
if os.environ.get('NOGEN') is None:
    subprocess.run(['mvn', '-o', '-q', 'generate-sources', '-DbuildDir=' + BUILD], cwd=ROOT, check=True)
if not os.path.exists(BUILD + '/cp.txt') or os.path.getmtime(BUILD + '/cp.txt') < os.path.getmtime(ROOT + '/pom.xml'):
    subprocess.run(['mvn', '-o', '-q', 'dependency:build-classpath', '-DbuildDir=' + BUILD, '-Dmdep.includeScope=compile',
                    '-Dmdep.outputFile=' + BUILD + '/cp.txt'], cwd=ROOT, check=True)
CP = AA + ':' + ':'.join(sorted(glob.glob(BUILD + '/aar/*/classes.jar'))) + ':' + open(BUILD + '/cp.txt').read().strip()
extra_cp = os.environ.get('EXTRA_CP')
if extra_cp:
    CP += ':' + extra_cp
R = glob.glob(BUILD + '/generated-sources/r/**/*.java', recursive=True) + glob.glob(ROOT + '/stubs/lib/**/*.java', recursive=True)
OUT = '/tmp/fp-out-%d' % os.getpid()
REPORT = sys.argv[sys.argv.index('--report') + 1:] if '--report' in sys.argv else None

allf = sorted(os.path.relpath(os.path.join(r, f), SRC) for r, _, fs in os.walk(SRC) for f in fs if f.endswith('.java'))
cur = set(allf)
it = 0
while True:
    it += 1
    lst = '/tmp/fp-files-%d.txt' % os.getpid()
    open(lst, 'w').write('\n'.join([os.path.join(SRC, f) for f in sorted(cur)] + R))
    out = subprocess.run(['javac', '-J-Xmx8g', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                          '-implicit:none', '-sourcepath', '', '-cp', CP, '-d', OUT, '@' + lst],
                         capture_output=True, text=True)
    bad = set()
    for m in re.finditer(r'^(/[^:\n]+\.java):\d+: error', out.stderr, re.M):
        p = m.group(1)
        if p.startswith(SRC):
            bad.add(os.path.relpath(p, SRC))
        else:
            print('error outside src:', p, file=sys.stderr)
    nerr = len(re.findall(r': error', out.stderr))
    print('iteration %d: %d files, %d errors in %d files' % (it, len(cur), nerr, len(bad)), file=sys.stderr)
    if it == 1 and not bad:
        first = ''
    if not bad:
        if out.returncode != 0:
            print(out.stderr[-3000:], file=sys.stderr)
        break
    if it == 1:
        first = out.stderr
    cur -= bad

out_files = set(allf) - cur
# patterns: a whole directory when none of its files is in, else single files
bydir = collections.defaultdict(list)
for f in allf:
    bydir[os.path.dirname(f)].append(f)
pats = []
for d in sorted(bydir):
    fs = bydir[d]
    o = [f for f in fs if f in out_files]
    if not o:
        continue
    if len(o) == len(fs):
        pats.append(d + '/*.java')
    else:
        pats.extend(o)
print('in: %d, out: %d files, %d patterns' % (len(cur), len(out_files), len(pats)), file=sys.stderr)
text = ',\n      '.join(pats)
subprocess.run(['rm', '-rf', OUT, lst])
if REPORT is not None:
    mine = lambda f: any(p in ('.', '') or f.startswith(p.rstrip('/') + '/') or f == p for p in REPORT)
    outm = sorted(f for f in out_files if mine(f))
    inm = sorted(f for f in cur if mine(f))
    print('part: %d files in the compile set, %d out' % (len(inm), len(outm)))
    blocks = re.split(r'(?m)^(?=/[^\n]+\.java:\d+: error)', first or '')
    shown = 0
    for b in blocks:
        m = re.match(r'(/[^:\n]+\.java):\d+: error', b)
        if m and m.group(1).startswith(SRC) and mine(os.path.relpath(m.group(1), SRC)):
            print(b.rstrip()); shown += 1
    print('(%d errors in the part at the first pass, over the whole tree)' % shown)
    print('OUT:', ' '.join(outm))
    sys.exit(0)
if '--write' in sys.argv:
    pom = open(ROOT + '/pom.xml').read()
    pom = re.sub(r'<leftout>.*?</leftout>', '<leftout>\n      ' + text + '\n    </leftout>', pom, flags=re.S)
    open(ROOT + '/pom.xml', 'w').write(pom)
else:
    print(text)
