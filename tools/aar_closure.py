#!/usr/bin/env python3
"""Compute a flat, Gradle-like dependency closure for Android (AAR) libraries.

Why: androidx/Google POMs are written for Gradle.  They name AARs without
<type>aar</type>, name Kotlin-multiplatform "root" modules (e.g. ui, animation-core)
whose only real artifact lives in the "-android"/"-jvm" module, and pin siblings
with hard ranges like [1.7.6,1.7.6].  Maven's own transitive resolution therefore
fails (missing *.jar, "Could not resolve version conflict").  This script walks the
POMs itself (highest version wins, like Gradle), maps KMP roots to their -android /
-jvm module, and prints <dependency> elements with the right <type> and a wildcard
exclusion, to paste into pom.xml.  POMs are downloaded with Maven itself.

usage: aar_closure.py --main G:A:V ... --test G:A:V ... [--pin G:A:V ...]
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
# groups whose POMs we walk ourselves; everything else is a leaf left to Maven
WALK = re.compile(r"^(androidx\.|com\.google\.android|com\.google\.firebase|com\.google\.accompanist|io\.coil-kt)")
# pure-JVM groups: never walked, always left to Maven's own transitive resolution
LEAF = re.compile(r"^(org\.jetbrains|com\.squareup|javax\.|com\.google\.(guava|errorprone|code|protobuf)|org\.jspecify|junit|org\.hamcrest|org\.robolectric)")
NS = "{http://maven.apache.org/POM/4.0.0}"
# plain-jar leaves whose POMs name an AAR without <type>aar</type> (Maven would ask for a .jar)
LEAF_EXCL = {
    "kotlinx-coroutines-play-services": "<exclusions><exclusion><groupId>com.google.android.gms</groupId>"
                                        "<artifactId>*</artifactId></exclusion></exclusions>",
}

def vkey(v):
    v = v.strip("[]()").split(",")[0]
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        m = re.match(r"^(\d+)$", p)
        if m: out.append((2, int(p), ""))
        else:
            q = re.match(r"^([a-zA-Z]+)(\d*)$", p)
            rank = {"alpha": 0, "beta": 1, "rc": 2}.get(q.group(1).lower(), 0) if q else 0
            out.append((0, rank, p))
    return out + [(1, 0, "")]   # release > pre-release of same numbers

def clean(v): return v.strip("[]()").split(",")[0]

def pom_path(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs: return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    d = tempfile.mkdtemp()
    open(os.path.join(d, "pom.xml"), "w").write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        f'<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"],
                       capture_output=True, text=True)
    if r.returncode != 0:
        for g, a, v in gavs:   # find the missing ones one by one
            if not os.path.exists(pom_path(g, a, v)):
                subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom",
                                "-Dtransitive=false"], capture_output=True, text=True, cwd=d)

def parse(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p): return None
    root = ET.parse(p).getroot()
    t = lambda e, n: (e.findtext(NS + n) or "").strip()
    pk = t(root, "packaging") or "jar"
    deps, cons = [], []
    dl = root.find(NS + "dependencies")
    for d in (dl if dl is not None else []):
        if t(d, "scope") in ("test", "provided", "system") or t(d, "optional") == "true": continue
        deps.append((t(d, "groupId"), t(d, "artifactId"), clean(t(d, "version")), t(d, "type") or "jar"))
    dm = root.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            if t(d, "version"): cons.append((t(d, "groupId"), t(d, "artifactId"), clean(t(d, "version"))))
    return pk, deps, cons

def main():
    args = sys.argv[1:]
    mainroots, testroots, cur = [], [], None
    for x in args:
        if x == "--main": cur = mainroots
        elif x == "--test": cur = testroots
        elif x == "--pin": cur = "pin"
        elif cur == "pin": g, a, v = x.split(":"); PINS[(g, a)] = v
        else: cur.append(tuple(x.split(":")))
    main_nodes, _ = closure(mainroots)
    nodes, best = closure(mainroots + testroots)
    emit(nodes, best, lambda ga: ga in main_nodes)

PINS = {}   # --pin G:A:V  keeps G:A at V whatever asks for more (e.g. only an older one is served)

def bump(best, k, v):
    if k in PINS:
        if best.get(k) != PINS[k]: best[k] = PINS[k]; return True
        return False
    if k not in best or vkey(v) > vkey(best[k]):
        best[k] = v; return True
    return False

def closure(roots):
    best = {}
    for g, a, v in roots: best[(g, a)] = PINS.get((g, a), v)
    info = {}
    while True:
        changed = False
        need = [(g, a, best[(g, a)]) for (g, a) in best if not LEAF.match(g) and (g, a, best[(g, a)]) not in info]
        fetch(need)
        for gav in need: info[gav] = parse(*gav)
        # traverse from roots with current versions
        seen, stack, cons_all, nodes = set(), [(g, a) for g, a, v in roots], [], {}
        while stack:
            ga = stack.pop()
            if ga in seen: continue
            seen.add(ga)
            g, a = ga; v = best[ga]
            if LEAF.match(g):
                nodes[ga] = "leaf"; continue
            pi = info.get((g, a, v))
            if pi is not None and not WALK.match(g) and pi[0] != "aar":
                nodes[ga] = "leaf"; continue
            if pi is None:
                if (g, a, v) not in info: changed = True; continue
                nodes[ga] = "missing"; continue
            pk, deps, cons = pi
            names = {d[1] for d in deps if d[0] == g}
            kmp = (a + "-android") if (a + "-android") in names else (a + "-jvm") if (a + "-jvm") in names else None
            nodes[ga] = "kmproot" if kmp else ("pom" if pk == "pom" else ("aar" if pk == "aar" else "jar"))
            cons_all += cons
            for dg, da, dv, dt in deps:
                if not dv: continue
                k = (dg, da)
                if bump(best, k, dv): changed = True
                stack.append(k)
        for cg, ca, cv in cons_all:   # Gradle constraints: only bump what is in the graph
            k = (cg, ca)
            if k in seen and bump(best, k, cv): changed = True
        if not changed: break
    return nodes, best

def emit(nodes, best, is_main):
    out = []
    for ga in sorted(nodes):
        kind = nodes[ga]
        if kind in ("kmproot", "pom"): continue
        g, a = ga
        if g == "org.jetbrains.kotlin": continue          # declared by hand at the compiler's version
        v = best[ga]
        if g == "org.jetbrains.kotlinx" and a.startswith("kotlinx-coroutines"): v = None   # kotlinx-coroutines-bom
        out.append((g, a, v, kind, is_main(ga)))
    for g, a, v, kind, m in sorted(out, key=lambda o: (not o[4], o[0], o[1])):
        scope = None if m else "test"
        typ = "<type>aar</type>" if kind == "aar" else ""
        ver = f"<version>{v}</version>" if v else ""
        sc = f"<scope>{scope}</scope>" if scope else ""
        excl = LEAF_EXCL.get(a, "") if kind == "leaf" else "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
        miss = "<!-- POM NOT FOUND -->" if kind == "missing" else ""
        print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>{ver}{typ}{sc}{excl}</dependency>{miss}")
    sys.stderr.write(f"{len(out)} artifacts: {sum(1 for o in out if o[3]=='aar')} aar, "
                     f"{sum(1 for o in out if o[3]=='jar')} jar, {sum(1 for o in out if o[3]=='leaf')} leaf, "
                     f"{sum(1 for o in out if o[3]=='missing')} missing, {sum(1 for o in out if not o[4])} test-only\n")

main()
