#!/usr/bin/env python3
"""Links the app's resources with the AARs' resources by Debian's aapt2 and writes the R classes.

  res.py BASEDIR

Reads   BASEDIR/src/main/AndroidManifest.xml, BASEDIR/src/main/res/,
        BASEDIR/target/aar/<artifactId>/ (unpacked by build/aar.py) for the AARs on
        BASEDIR/target/aar/compile.cp, and the id constants of src/main/java/app/res/*.java
        and src/main/java/startup/ResourceIds.java.
Writes  target/res/stable-ids.txt   "package:type/name = 0x7f......" for every constant, so that
                                     every resource gets the number the code holds
        target/res/resources.ap_    the linked resources and manifest
        target/generated-sources/r  R classes for app.res and each AAR's package
        target/generated-test-resources/robolectric/com/android/tools/test_config.properties
                                     the manifest, resources and package for Robolectric
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE_R = "app.res"
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"

# class file (glob under src/main/java) -> resource type of its constants
ID_CLASSES = [
    ("app/res/AnimRes.java", "anim"),
    ("app/res/ResourceIds.java", "attr"),
    ("app/res/ColorRes.java", "color"),
    ("app/res/DimenIds.java", "dimen"),
    ("app/res/DrawableIds.java", "drawable"),
    ("app/res/ViewIds*.java", "id"),
    ("app/res/LayoutIds.java", "layout"),
    ("app/res/RawIds.java", "raw"),
    ("app/res/StyleIds.java", "style"),
    ("app/resources/ids/LayoutIds.java", "layout"),
    ("app/resources/ids/ViewIds.java", "id"),
    ("startup/ResourceIds.java", "string"),
]


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("res.py: failed: " + " ".join(cmd[:3]) + " ...")
    return r.stdout


def strip_comments(text):
    return re.sub(r"//[^\n]*|/\*.*?\*/", "", text, flags=re.S)


def id_constants(java_dir):
    """(type, field name, value) for the literal and static-block constants of the id classes."""
    out = []
    for pattern, rtype in ID_CLASSES:
        paths = sorted(glob.glob(os.path.join(java_dir, pattern)))
        if not paths:
            sys.exit("res.py: no " + pattern)
        values, declared = {}, set()
        for path in paths:
            text = strip_comments(open(path, encoding="utf-8").read())
            declared.update(re.findall(r"\bstatic\s+final\s+int\s+(\w+)", text))
            for name, value in re.findall(r"\b(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*[;,]", text):
                values[name] = int(value, 0)
        missing = sorted(declared - set(values))
        if missing:
            sys.exit("res.py: %s: no value for %s" % (pattern, ", ".join(missing[:5])))
        out += [(rtype, name, values[name]) for name in sorted(declared)]
    return out


def defined_names(res_dirs):
    """type -> {R field name: resource name} for what the res/ folders define."""
    names = {}

    def add(rtype, name):
        names.setdefault(rtype, {})[re.sub(r"[.:-]", "_", name)] = name

    for res in res_dirs:
        for folder in sorted(os.listdir(res)):
            rtype = folder.split("-")[0]
            for f in sorted(os.listdir(os.path.join(res, folder))):
                path = os.path.join(res, folder, f)
                if rtype != "values":
                    add(rtype, f.split(".")[0])
                    if f.endswith(".xml"):
                        for m in re.finditer(r'android:id="@\+id/([^"]+)"', open(path, encoding="utf-8").read()):
                            add("id", m.group(1))
                    continue
                for e in ET.parse(path).getroot().iter():
                    name = e.get("name")
                    if not name:
                        continue
                    tag = e.tag
                    if tag == "item" and e.get("type"):
                        tag = e.get("type")
                    if tag in ("declare-styleable",):
                        continue
                    if tag in ("string-array", "integer-array", "array"):
                        tag = "array"
                    if tag == "attr" and name.startswith("android:"):
                        continue
                    add(tag, name)
    return names


def stable_ids(java_dir, package, res_dirs, path):
    defined = defined_names(res_dirs)
    lines = []
    for rtype, field, value in id_constants(java_dir):
        name = defined.get(rtype, {}).get(field, field)
        lines.append("%s:%s/%s = 0x%08x" % (package, rtype, name, value))
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")
    return len(lines)


# --- the AARs' res/, with the four changes aapt2 2.19 needs

def api_level_too_high(folder):
    m = re.search(r"-v(\d+)(-|$)", folder)
    return m is not None and int(m.group(1)) >= 30


def patch_library_res(libs, work):
    """Copies each library's res/ into work/<name>/ and applies the changes; returns their dirs."""
    out = {}
    for name in libs:
        src = os.path.join(libs[name], "res")
        dst = os.path.join(work, name)
        shutil.rmtree(dst, ignore_errors=True)
        for folder in sorted(os.listdir(src)):
            if not api_level_too_high(folder):
                shutil.copytree(os.path.join(src, folder), os.path.join(dst, folder))
        out[name] = dst
    values = {name: os.path.join(d, "values", "values.xml") for name, d in out.items()}

    # 1. material's <macro>: inline the value where @macro/ is used, drop the elements
    if "material" in out:
        text = open(values["material"], encoding="utf-8").read()
        macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
        for path in glob.glob(os.path.join(out["material"], "*", "*.xml")):
            t = open(path, encoding="utf-8").read()
            n = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", t)
            n = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], n)
            if n != t:
                open(path, "w", encoding="utf-8").write(n)

    # 2. material's SearchView styleable: its attrs that appcompat's lacks go into appcompat's
    if "material" in out and "appcompat" in out:
        styleable = re.compile(r'(\s*<declare-styleable name="SearchView">)(.*?)(</declare-styleable>)', re.S)
        mat = open(values["material"], encoding="utf-8").read()
        app = open(values["appcompat"], encoding="utf-8").read()
        m_mat, m_app = styleable.search(mat), styleable.search(app)
        have = set(re.findall(r'<attr name="([^"]+)"', m_app.group(2)))
        extra = [a for a in re.findall(r'<attr name="[^"]+".*?(?:/>|</attr>)', m_mat.group(2), re.S)
                 if re.match(r'<attr name="([^"]+)"', a).group(1) not in have]
        app = app[:m_app.end(2)] + "".join(a + "\n" for a in extra) + app[m_app.end(2):]
        open(values["appcompat"], "w", encoding="utf-8").write(app)
        open(values["material"], "w", encoding="utf-8").write(mat[:m_mat.start()] + mat[m_mat.end():])

    # 3. the -v30-and-above folders were left out above

    # 4. core's ColorStateListItem: android:lStar (API 31) becomes an own attr android_lStar
    if "core" in out:
        text = open(values["core"], encoding="utf-8").read()
        m = re.search(r'<declare-styleable name="ColorStateListItem">.*?</declare-styleable>', text, re.S)
        block = m.group(0).replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
        open(values["core"], "w", encoding="utf-8").write(text[:m.start()] + block + text[m.end():])
    return out


def compile_res(res_dir, flat, stamp_inputs):
    """aapt2 compile, skipped when the flat archive is newer than everything it is made from."""
    if os.path.exists(flat):
        newest = max([os.path.getmtime(p) for p in stamp_inputs] + [0])
        if os.path.getmtime(flat) >= newest:
            return
    if os.path.exists(flat):
        os.remove(flat)
    run(["aapt2", "compile", "--dir", res_dir, "-o", flat])


def files_under(path):
    return [os.path.join(d, f) for d, _, fs in os.walk(path) for f in fs] + [path]


def library_order(compile_cp):
    """The AARs on the compile class path, each after the ones its pom depends on."""
    aars = [p for p in open(compile_cp).read().strip().split(os.pathsep) if p.endswith(".aar")]
    by_name = {os.path.basename(os.path.dirname(os.path.dirname(p))): p for p in aars}
    deps = {}
    for name, aar in by_name.items():
        pom = open(aar[:-4] + ".pom", encoding="utf-8").read()
        deps[name] = [d for d in re.findall(r"<artifactId>([^<]+)</artifactId>", pom) if d in by_name and d != name]
    order, seen = [], set()

    def visit(name):
        if name not in seen:
            seen.add(name)
            for d in sorted(deps[name]):
                visit(d)
            order.append(name)

    for name in sorted(by_name):
        visit(name)
    return order


def read_symbols(path):
    """R.txt lines ("int anim name 0x7f010000", "int[] styleable Name { ... }") by (type, name)."""
    out = {}
    for line in open(path, encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        out[(rtype, name)] = (kind, value)
    return out


def write_r(java, package, fields):
    """package.R with the given {(type, name): (kind, value)}, in aapt2's layout."""
    by_type = {}
    for (rtype, name), (kind, value) in sorted(fields.items()):
        if kind == "int[]":
            value = value.strip("{} ").replace(" ", "")
            value = "{" + value + "}"
        by_type.setdefault(rtype, []).append("    public static final %s %s=%s;" % (kind, name, value))
    lines = ["/* Written by build/res.py from the symbols aapt2 linked. */", "", "package %s;" % package, "",
             "public final class R {"]
    for rtype in sorted(by_type):
        lines += ["  public static final class %s {" % rtype] + by_type[rtype] + ["  }"]
    lines.append("}")
    path = os.path.join(java, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def write_r_classes(symbols, libs, java):
    """app.res.R with every symbol, and for each AAR its package's R with the symbols of its own
    R.txt, at the linked values (what the libraries read at run time)."""
    table = read_symbols(symbols)
    write_r(java, APP_PACKAGE_R, table)
    n = 0
    for name, lib in libs.items():
        r_txt = os.path.join(lib, "R.txt")
        if not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        pkg = ET.parse(os.path.join(lib, "AndroidManifest.xml")).getroot().get("package")
        names = [k for k in read_symbols(r_txt) if k in table]
        write_r(java, pkg, {k: table[k] for k in names})
        n += 1
    return n


def main(base):
    target = os.path.join(base, "target")
    aar_dir = os.path.join(target, "aar")
    out = os.path.join(target, "res")
    os.makedirs(os.path.join(out, "flat"), exist_ok=True)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(base, "src", "main", "res")
    package = ET.parse(manifest).getroot().get("package")

    all_libs = {name: os.path.join(aar_dir, name) for name in library_order(os.path.join(aar_dir, "compile.cp"))}
    libs = {name: lib for name, lib in all_libs.items() if os.path.isdir(os.path.join(lib, "res"))}

    flats = []
    stamp = os.path.join(out, "lib", ".patched")
    lib_jars = [os.path.join(aar_dir, name + ".jar") for name in libs]
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < max(os.path.getmtime(j) for j in lib_jars + [__file__]):
        shutil.rmtree(os.path.join(out, "lib"), ignore_errors=True)
        shutil.rmtree(os.path.join(out, "flat"), ignore_errors=True)
        os.makedirs(os.path.join(out, "flat"))
        patch_library_res(libs, os.path.join(out, "lib"))
        open(stamp, "w").close()
    lib_res = {name: os.path.join(out, "lib", name) for name in libs}
    for name, res in lib_res.items():
        flat = os.path.join(out, "flat", name + ".zip")
        compile_res(res, flat, [stamp])
        flats.append(flat)
    res_dirs = list(lib_res.values())
    if os.path.isdir(app_res):
        flat = os.path.join(out, "flat", "app.zip")
        compile_res(app_res, flat, files_under(app_res))
        flats.append(flat)
        res_dirs.append(app_res)

    ids = os.path.join(out, "stable-ids.txt")
    n = stable_ids(os.path.join(base, "src", "main", "java"), package, res_dirs, ids)

    apk = os.path.join(out, "resources.ap_")
    symbols = os.path.join(out, "R.txt")
    cmd = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", manifest, "-o", apk,
           "--output-text-symbols", symbols, "--stable-ids", ids,
           "--emit-ids", os.path.join(out, "emitted-ids.txt"), "--auto-add-overlay"]
    for flat in flats:
        cmd += ["-R", flat]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    run(cmd)
    java = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(java, ignore_errors=True)
    n_lib = write_r_classes(symbols, all_libs, java)

    # every constant whose resource exists must have kept its number
    emitted = dict(line.split(" = ") for line in open(os.path.join(out, "emitted-ids.txt")).read().splitlines())
    for line in open(ids).read().splitlines():
        name, value = line.split(" = ")
        if name in emitted and emitted[name] != value:
            sys.exit("res.py: %s became %s, the code holds %s" % (name, emitted[name], value))

    props = os.path.join(target, "generated-test-resources", "robolectric", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % package)
    print("res.py: %d AARs' res/ and %s linked, %d stable ids, R for %s and %d library packages"
          % (len(libs), "src/main/res" if os.path.isdir(app_res) else "no app res", n, APP_PACKAGE_R, n_lib))


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]))
