#!/usr/bin/env python3
"""Prepares the build (run by Maven in generate-sources; argument: the target folder).

0. Libraries: unpacks each AAR that Maven copied to target/aars: the classes of its classes.jar (and
   libs/*.jar) go to target/classes, which is on the compile and test class path (androidx.test's
   monitor to target/test-classes); its res/ and manifest stay under target/aars/<name>/. Any other
   file in target/classes is removed, so that no class of an earlier build stands in for a source.
1. Sources: copies src/main/java to target/kept-src, less the files that build/excluded-sources.txt
   names (one "path<TAB>reason" a line, paths under src/main/java; a path ending in "/" is a folder).
2. Resources: compiles the res/ of each AAR unpacked under target/aars and the app's src/main/res with
   aapt2, links them with the manifest into target/app-res.apk, and writes R.java for the app package.
   Every other package whose R the sources or an AAR read gets an R whose classes extend the app's.
3. Writes com/android/tools/test_config.properties, by which Robolectric finds manifest, resources
   and assets.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.ixtenix.talkingtomgoldrun"
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1])
java_src = os.path.join(root, "src/main/java")
kept = os.path.join(target, "kept-src")


def unpack_aars():
    aars = os.path.join(target, "aars")
    library_files = set()
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        folder = os.path.join(aars, name[:-4])
        stamp = os.path.join(folder, ".unpacked")
        classes = os.path.join(target, "test-classes" if name == "monitor.aar" else "classes")
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(os.path.join(aars, name))):
            shutil.rmtree(folder, ignore_errors=True)
            entries = []
            with zipfile.ZipFile(os.path.join(aars, name)) as aar:
                for entry in aar.namelist():
                    if entry.startswith("res/") or entry == "AndroidManifest.xml":
                        aar.extract(entry, folder)
                    elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        jar = aar.extract(entry, folder)
                        with zipfile.ZipFile(jar) as j:
                            names = [e for e in j.namelist() if not e.endswith("/") and not e.startswith("META-INF/MANIFEST")]
                            j.extractall(classes, names)
                            entries += names
            with open(stamp, "w") as f:
                f.write("\n".join(entries))
        if name != "monitor.aar":
            library_files.update(os.path.normpath(os.path.join(classes, e)) for e in open(stamp).read().split("\n") if e)
    classes = os.path.join(target, "classes")
    for base, _, files in os.walk(classes):
        for name in files:
            path = os.path.join(base, name)
            if path not in library_files:
                os.remove(path)


def excluded_paths():
    paths = []
    with open(os.path.join(root, "build/excluded-sources.txt"), encoding="utf-8") as f:
        for line in f:
            path = line.split("\t")[0].strip()
            if path and not path.startswith("#"):
                paths.append(path)
    return paths


def copy_sources():
    shutil.rmtree(kept, ignore_errors=True)
    shutil.copytree(java_src, kept, copy_function=os.link)
    for path in excluded_paths():
        full = os.path.join(kept, path)
        if path.endswith("/"):
            shutil.rmtree(full, ignore_errors=True)
        elif os.path.exists(full):
            os.remove(full)


def run(cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    out = "\n".join(l for l in (result.stdout + result.stderr).splitlines() if "Unknown chunk type" not in l)
    return result.returncode, out


def inline_macros(res):
    """aapt2 of Debian's build knows no <macro> resources (material uses them): put each value in place."""
    values = os.path.join(res, "values", "values.xml")
    if not os.path.exists(values):
        return
    text = open(values, encoding="utf-8").read()
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    if not macros:
        return
    open(values, "w", encoding="utf-8").write(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text))
    for folder, _, files in os.walk(res):
        for name in files:
            path = os.path.join(folder, name)
            if name.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                if "@macro/" in text:
                    while "@macro/" in text:
                        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                    open(path, "w", encoding="utf-8").write(text)


def compile_resources():
    compiled = os.path.join(target, "res-compiled")
    os.makedirs(compiled, exist_ok=True)
    zips, packages = [], set()
    aars = os.path.join(target, "aars")
    for name in sorted(os.listdir(aars)):
        if name.endswith(".aar"):
            continue
        manifest = os.path.join(aars, name, "AndroidManifest.xml")
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
            if m:
                packages.add(m.group(1))
        res = os.path.join(aars, name, "res")
        if not os.path.isdir(res):
            continue
        out = os.path.join(compiled, name + ".zip")
        if not os.path.exists(out):
            work = os.path.join(target, "res-work", name)
            shutil.rmtree(work, ignore_errors=True)
            shutil.copytree(res, work)
            inline_macros(work)
            code, text = run(["aapt2", "compile", "--dir", work, "-o", out])
            if code:
                sys.exit("aapt2 compile failed for " + name + "\n" + text)
        zips.append(out)
    app = os.path.join(compiled, "app.zip")
    if os.path.exists(app):
        os.remove(app)
    code, text = run(["aapt2", "compile", "--dir", os.path.join(root, "src/main/res"), "-o", app])
    if code:
        sys.exit("aapt2 compile failed for src/main/res\n" + text)
    return zips + [app], packages


def link(zips):
    gen = os.path.join(target, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    apk = os.path.join(target, "app-res.apk")
    cmd = ["aapt2", "link", "--manifest", os.path.join(root, "src/main/AndroidManifest.xml"),
           "--auto-add-overlay", "--no-compress", "--java", gen, "-o", apk]
    if os.path.isdir(os.path.join(root, "src/main/assets")):
        cmd += ["-A", os.path.join(root, "src/main/assets")]
    for z in zips:
        cmd += ["-R", z]
    # Debian's framework-res.apk is Android 10's; where the AARs' res name newer framework
    # resources it can't link them, and the android-all 14 jar (read by aapt2 alone) is used.
    code, text = run(cmd + ["-I", FRAMEWORK_RES])
    if code:
        code, text = run(cmd + ["-I", os.path.join(target, "link/android-all-link.jar")])
    if code:
        sys.exit("aapt2 link failed\n" + text)
    return gen, apk


def r_packages_of_sources():
    packages = set()
    types = r"(?:anim|animator|array|attr|bool|color|dimen|drawable|font|id|integer|layout|menu|mipmap|navigation|raw|string|style|styleable|xml)"
    for folder in (kept, os.path.join(root, "stubs")):
        for base, _, files in os.walk(folder):
            for name in files:
                if not name.endswith((".kt", ".java")):
                    continue
                text = open(os.path.join(base, name), encoding="utf-8", errors="replace").read()
                packages.update(re.findall(r"^import\s+([\w.]+)\.R(?:\s+as\s+\w+)?;?\s*$", text, re.M))
                packages.update(re.findall(r"\b([a-z]\w*(?:\.[a-z]\w*)+)\.R\." + types + r"\b", text))
                if re.search(r"(?<![\w.])R\." + types + r"\b", text):
                    m = re.search(r"^package\s+([\w.]+)", text, re.M)
                    if m:
                        packages.add(m.group(1))
    return packages


def write_r_classes(gen, packages):
    app_r = os.path.join(gen, APP_PACKAGE.replace(".", "/"), "R.java")
    text = open(app_r, encoding="utf-8").read()
    # Other packages' R classes extend the app's, so its classes may not be final.
    text = text.replace("public static final class", "public static class")
    open(app_r, "w", encoding="utf-8").write(text)
    types = re.findall(r"public static class (\w+)", text)
    for package in sorted(packages - {APP_PACKAGE, "android"}):
        folder = os.path.join(gen, package.replace(".", "/"))
        os.makedirs(folder, exist_ok=True)
        body = "".join("  public static final class %s extends %s.R.%s {}\n" % (t, APP_PACKAGE, t) for t in types)
        with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def write_test_config(apk):
    folder = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(root, "src/main/AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(root, "src/main/assets"))
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


unpack_aars()
copy_sources()
zips, aar_packages = compile_resources()
gen, apk = link(zips)
write_r_classes(gen, aar_packages | r_packages_of_sources())
write_test_config(apk)
