#!/usr/bin/env python3
"""The test compile set: javac src/test/java and stubs/java against the built main classes (run after mvn compile),
drop the test files that fail, write their names to pom.xml (property testleftout)."""
import os, re, subprocess, sys, glob
ROOT = os.environ.get('ROOT', os.path.dirname(os.path.dirname(os.path.abspath(__file__)))); BUILD = os.environ.get('BUILD', ROOT + '/target')
T = ROOT + '/src/test/java'
if not os.path.exists(BUILD + '/tcp.txt'):
    subprocess.run(['mvn', '-o', '-q', 'dependency:build-classpath', '-DbuildDir=' + BUILD, '-Dmdep.includeScope=test',
                    '-Dmdep.outputFile=' + BUILD + '/tcp.txt'], cwd=ROOT, check=True)
CP = BUILD + '/classes:' + open(BUILD + '/tcp.txt').read().strip()
stubs = glob.glob(ROOT + '/stubs/java/**/*.java', recursive=True)
allf = sorted(os.path.relpath(p, T) for p in glob.glob(T + '/**/*.java', recursive=True))
cur = set(allf)
OUT = '/tmp/tf-out-%d' % os.getpid()
while True:
    out = subprocess.run(['javac', '-nowarn', '-proc:none', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-implicit:none',
                          '-sourcepath', '', '-cp', CP, '-d', OUT] + [os.path.join(T, f) for f in sorted(cur)] + stubs,
                         capture_output=True, text=True)
    bad = {os.path.relpath(m.group(1), T) for m in re.finditer(r'^(/[^:\n]+\.java):\d+: error', out.stderr, re.M) if m.group(1).startswith(T)}
    other = [m.group(1) for m in re.finditer(r'^(/[^:\n]+\.java):\d+: error', out.stderr, re.M) if not m.group(1).startswith(T)]
    if other:
        print('errors outside tests:', sorted(set(other)), file=sys.stderr); print(out.stderr[:3000], file=sys.stderr)
    if not bad:
        break
    cur -= bad
subprocess.run(['rm', '-rf', OUT])
left = sorted(set(allf) - cur)
print('tests in: %d, out: %s' % (len(cur), left), file=sys.stderr)
pom = open(ROOT + '/pom.xml').read()
pom = re.sub(r'<testleftout>.*?</testleftout>', '<testleftout>' + ','.join(left) + '</testleftout>', pom, flags=re.S)
open(ROOT + '/pom.xml', 'w').write(pom)
