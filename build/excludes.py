#!/usr/bin/env python3
"""Recomputes the compiler excludes in pom.xml and the README's list of what is in the build.

Compiles src/main/java (with the generated R classes and the stubs) again and again, each time
leaving out every package that has an error, until what is left compiles; app/res and app/layout
are left out file by file. Then writes one <exclude> line per package that is out, and the
matching list between the README's <!-- excludes --> markers. Run it from the project's root
after `mvn generate-sources` (it reads target/aar/classpath.properties):

    python3 build/excludes.py
"""
import glob
import os
import re
import subprocess

BY_FILE = {"src/main/java/app/res", "src/main/java/app/layout"}


def compiling_sources():
    props = dict(l.rstrip("\n").split("=", 1) for l in open("target/aar/classpath.properties"))
    cp = ":".join(p for p in props["aar.compile.classpath"].split(":") if not p.endswith("target/classes"))
    extra = sorted(glob.glob("target/generated-sources/r/**/*.java", recursive=True))
    extra += sorted(glob.glob("stubs/scichart/src/main/java/**/*.java", recursive=True))
    cur = set(glob.glob("src/main/java/**/*.java", recursive=True))
    while True:
        with open("target/excludes.args", "w") as f:
            f.write("\n".join('"%s"' % s for s in sorted(cur) + extra))
        r = subprocess.run(["javac", "-J-Xmx8g", "-proc:none", "-nowarn", "-encoding", "UTF-8",
                            "-Xmaxerrs", "1000000", "-d", "target/excludes-out", "-cp", cp,
                            "@target/excludes.args"], capture_output=True, text=True)
        bad = {b for b in re.findall(r"^(\S+\.java):\d+: error", r.stdout + r.stderr, re.M)
               if b.startswith("src/")}
        if not bad:
            return cur
        out = {os.path.dirname(b) for b in bad if os.path.dirname(b) not in BY_FILE}
        cur = {c for c in cur if os.path.dirname(c) not in out and c not in bad}


def write_pom(kept):
    packages = {}
    for f in glob.glob("src/main/java/**/*.java", recursive=True):
        packages.setdefault(os.path.dirname(f), []).append(f)
    lines = []
    for p in sorted(packages):
        if p in BY_FILE:
            lines += ["                <exclude>%s</exclude>" % f[14:] for f in sorted(packages[p]) if f not in kept]
        elif not all(f in kept for f in packages[p]):
            lines.append("                <exclude>%s/*.java</exclude>" % p[14:])
    lines.append("                <exclude>com/scichart/**</exclude>")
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
    out_pk = sorted(e[:-7].replace("/", ".") for e in ex if e.endswith("/*.java"))
    all_pk = sorted({os.path.dirname(f)[14:].replace("/", ".")
                     for f in glob.glob("src/main/java/**/*.java", recursive=True)})
    by = {}
    for p in out_pk:
        by.setdefault(parts.get(p, "not in parts.tsv"), []).append(p)
    inb = [p for p in all_pk if p not in out_pk]
    text = ["In the build now (%d packages): %s." % (len(inb), ", ".join("`%s`" % p for p in inb)), "",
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
