#!/usr/bin/env python3
"""Recomputes the compiler excludes in pom.xml and the README's list of what is in the build.

Compiles src/main/java and the SciChart stand-in (with the generated R classes) again and again,
each time leaving out every file that has an error, until what is left compiles. Then writes one
<exclude> line per package of which nothing compiles and one per file left out of the others, and
the matching list between the README's <!-- excludes --> markers. Run it from the project's root
after `mvn process-sources` (it reads target/aar/classpath.properties and the Kotlin file's classes):

    python3 build/excludes.py
"""
import glob
import os
import re
import shutil
import subprocess

ROOTS = ["src/main/java", "stubs/scichart/src/main/java"]


def compiling_sources():
    props = dict(l.rstrip("\n").split("=", 1) for l in open("target/aar/classpath.properties"))
    cp = ":".join(p for p in props["aar.compile.classpath"].split(":") if not p.endswith("target/classes"))
    # the Kotlin file's classes, which the Kotlin compile (before javac) writes into target/classes
    kotlin = glob.glob("target/classes/androidx/activity/m_2*.class")
    if kotlin:
        os.makedirs("target/kotlin-classes/androidx/activity", exist_ok=True)
        for k in kotlin:
            shutil.copy(k, "target/kotlin-classes/androidx/activity")
        cp += ":target/kotlin-classes"
    extra = sorted(glob.glob("target/generated-sources/r/**/*.java", recursive=True))
    cur = {f for r in ROOTS for f in glob.glob(r + "/**/*.java", recursive=True)}
    while True:
        with open("target/excludes.args", "w") as f:
            f.write("\n".join('"%s"' % s for s in sorted(cur) + extra))
        r = subprocess.run(["javac", "-J-Xmx8g", "-proc:none", "-nowarn", "-encoding", "UTF-8",
                            "-Xmaxerrs", "1000000", "-d", "target/excludes-out", "-cp", cp,
                            "@target/excludes.args"], capture_output=True, text=True)
        bad = {b for b in re.findall(r"^(\S+\.java):\d+: error", r.stdout + r.stderr, re.M)
               if not b.startswith("target/")}
        if not bad:
            return cur
        cur -= bad


def write_pom(kept):
    packages = {}
    for r in ROOTS:
        for f in glob.glob(r + "/**/*.java", recursive=True):
            packages.setdefault(os.path.dirname(f)[len(r) + 1:], []).append((f, f[len(r) + 1:]))
    lines = []
    for p in sorted(packages):
        out = sorted(rel for f, rel in packages[p] if f not in kept)
        if len(out) == len(packages[p]):
            lines.append("                <exclude>%s/*.java</exclude>" % p)
        else:
            lines += ["                <exclude>%s</exclude>" % rel for rel in out]
    s = open("pom.xml").read()
    a = s.index("              <excludes>\n") + len("              <excludes>\n")
    b = s.index("              </excludes>")
    open("pom.xml", "w").write(s[:a] + "\n".join(lines) + "\n" + s[b:])


def write_readme():
    parts, names = {}, {}
    shared = os.path.join("..", "shared", "parts.tsv")
    if os.path.exists(shared):
        for line in open(shared):
            c = line.rstrip("\n").split("\t")
            if line.startswith("# P"):
                names[c[0][2:]] = c[1]
            elif not line.startswith("#") and len(c) == 2:
                parts[c[0]] = c[1]
    ex = re.findall(r"<exclude>([^<]+)</exclude>", open("pom.xml").read())
    out_pk = sorted(e[:-7].replace("/", ".") for e in ex if e.endswith("/*.java") and e[:4] != "com/")
    part_pk = sorted({os.path.dirname(e).replace("/", ".") for e in ex if not e.endswith("/*.java")})
    all_pk = sorted({os.path.dirname(f)[14:].replace("/", ".")
                     for f in glob.glob("src/main/java/**/*.java", recursive=True)})
    by = {}
    for p in out_pk:
        by.setdefault(parts.get(p, "not in parts.tsv"), []).append(p)
    inb = [p for p in all_pk if p not in out_pk and p not in part_pk]
    text = ["In the build now (%d packages): %s." % (len(inb), ", ".join("`%s`" % p for p in inb)), "",
            "Partly in (%d packages; the files left out have an `<exclude>` line each in pom.xml): %s." % (
                len(part_pk), ", ".join("`%s`" % p for p in part_pk)), "",
            "Left out (%d packages, one `<exclude>` line each in pom.xml), by part:" % len(out_pk), ""]
    for p in sorted(by, key=lambda x: (len(x), x)):
        label = "%s (%s)" % (p, names[p]) if p in names else p
        text.append("* %s: %s" % (label, ", ".join("`%s`" % x for x in by[p])))
    r = open("README.md").read()
    a = r.index("<!-- excludes -->\n") + len("<!-- excludes -->\n")
    b = r.index("<!-- /excludes -->")
    open("README.md", "w").write(r[:a] + "\n".join(text) + "\n" + r[b:])


if __name__ == "__main__":
    write_pom(compiling_sources())
    write_readme()
