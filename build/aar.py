#!/usr/bin/env python3
"""Unpacks the AARs that Maven resolved, since Maven puts no AAR on a class path.

  aar.py OUT_DIR

OUT_DIR/compile.cp and OUT_DIR/test.cp hold the class paths Maven resolved
(dependency:build-classpath). Each *.aar on them becomes
  OUT_DIR/<artifactId>.jar     its classes.jar
  OUT_DIR/<artifactId>/        its AndroidManifest.xml, R.txt and res/ (read by build/res.py)
An AAR is unpacked again only when it is newer than what was unpacked from it. Then
OUT_DIR/classpath.properties gets the class paths with each AAR replaced by its jar, which the
pom reads (properties-maven-plugin) and hands to javac and Surefire:
  aar.compile.classpath        for src/main/java (with target/classes, for the Kotlin output)
  aar.test.compile.classpath   for src/test/java (with target/classes)
  aar.test.jars                the AAR jars, comma-separated, for Surefire
"""
import os
import shutil
import sys
import zipfile


def artifact_id(path):
    # <repo>/<group path>/<artifactId>/<version>/<artifactId>-<version>.aar
    return os.path.basename(os.path.dirname(os.path.dirname(path)))


def unpack(aar, out):
    name = artifact_id(aar)
    jar = os.path.join(out, name + ".jar")
    if os.path.exists(jar) and os.path.getmtime(jar) >= os.path.getmtime(aar):
        return
    res_dir = os.path.join(out, name)
    shutil.rmtree(res_dir, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry in ("AndroidManifest.xml", "R.txt") or (entry.startswith("res/") and not entry.endswith("/")):
                z.extract(entry, res_dir)
        data = z.read("classes.jar") if "classes.jar" in z.namelist() else None
    if data is None:
        with zipfile.ZipFile(jar, "w"):
            pass
    else:
        with open(jar, "wb") as f:
            f.write(data)


def classpath(out, name):
    return [p for p in open(os.path.join(out, name)).read().strip().split(os.pathsep) if p]


def with_jars(out, entries):
    return [os.path.join(out, artifact_id(p) + ".jar") if p.endswith(".aar") else p for p in entries]


def main(out, classes):
    compile_cp, test_cp = classpath(out, "compile.cp"), classpath(out, "test.cp")
    names = {}
    for aar in [p for p in test_cp + compile_cp if p.endswith(".aar")]:
        name = artifact_id(aar)
        if names.setdefault(name, aar) != aar:
            sys.exit("aar.py: two AARs named %s: %s and %s" % (name, names[name], aar))
        unpack(aar, out)
    test_jars = [p for p in with_jars(out, test_cp) if p.startswith(out)]
    with open(os.path.join(out, "classpath.properties"), "w") as f:
        f.write("aar.compile.classpath=%s\n" % os.pathsep.join([classes] + with_jars(out, compile_cp)))
        f.write("aar.test.compile.classpath=%s\n" % os.pathsep.join([classes] + with_jars(out, test_cp)))
        f.write("aar.test.jars=%s\n" % ",".join(test_jars))
    print("aar.py: %d AARs in %s" % (len(names), out))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
