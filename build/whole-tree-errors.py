#!/usr/bin/env python3
"""Compiles the whole tree (src/main/java and stubs/) with the left-out list ignored and writes
every error by file, with a count per top folder, to target/whole-tree-errors.txt.

Kotlin is compiled first, then Java. While Kotlin fails, no Kotlin class exists for javac, so a
Java error that only names a class declared in a .kt file is marked [kotlin] (not yet real).
Runs are serialised with a lock; the build folder is target/whole-tree, apart from the build's own.
Usage: python3 build/whole-tree-errors.py [extra mvn arguments]
With SPECIAL_OUT=1 the parts that the list leaves out for a reason other than not compiling yet
(another version, a second copy, an outside SDK's internals, a dead case moved aside) stay out too.
"""
import collections, fcntl, os, re, subprocess, sys, time

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
out_dir = os.path.join(top, "target", "whole-tree")
os.makedirs(out_dir, exist_ok=True)
lock = open(os.path.join(top, "target", "whole-tree.lock"), "w")
fcntl.flock(lock, fcntl.LOCK_EX)

empty = os.path.join(out_dir, "nothing-left-out.txt")
with open(empty, "w") as f:
    if os.environ.get("SPECIAL_OUT"):
        for line in open(os.path.join(top, "build", "left-out.txt"), encoding="utf-8"):
            if not line.partition("#")[2].strip().startswith(("does not compile yet", "needs classes that are left out")):
                f.write(line)
common = ["mvn", "-B", "-Dbuild.dir=" + out_dir, "-Dleftout.file=" + empty, "-Daapt.failonerror=false"] + sys.argv[1:]


def run(args, log):
    if os.environ.get("REPARSE"):  # REPARSE=1: only read the logs of the last run again
        return open(os.path.join(out_dir, log), encoding="utf-8", errors="replace").read()
    with open(os.path.join(out_dir, log), "w") as f:
        subprocess.run(common + args, stdout=f, stderr=subprocess.STDOUT)
    return open(os.path.join(out_dir, log), encoding="utf-8", errors="replace").read()


started = time.strftime("%Y-%m-%d %H:%M:%S UTC", time.gmtime())
# generate-sources clears the classes folder, so javac sees Kotlin's classes only in the same run
kotlin_log = run(["-Dmaven.compiler.failOnError=false", "generate-sources", "kotlin:compile@compile",
                  "compiler:compile@java-compile"], "kotlin.log")
kotlin_ok = "--- maven-compiler-plugin" in kotlin_log
java_log = kotlin_log if kotlin_ok else run(["-Dmaven.compiler.failOnError=false", "generate-sources",
                                             "compiler:compile@java-compile"], "java.log")

build_src = os.path.join(out_dir, "build-src") + os.sep
roots = {"src/main/java": os.path.join(top, "src", "main", "java"), "stubs": os.path.join(top, "stubs")}


def source_path(path):
    """Maps a path in the build's copy of the sources back to src/main/java or stubs/."""
    path = path.replace("file://", "")
    if path.startswith(build_src):
        rel = path[len(build_src):]
        for name, root in roots.items():
            if os.path.exists(os.path.join(root, rel)):
                return name + "/" + rel
        return rel
    return os.path.relpath(path, top)


# the simple names that Kotlin files declare, and their file facades (FooKt)
kotlin_names = set()
for root in roots.values():
    for d, _, files in os.walk(root):
        for fn in files:
            if fn.endswith(".kt"):
                kotlin_names.add(fn[:-3].split(".")[0] + "Kt")
                text = open(os.path.join(d, fn), encoding="utf-8", errors="replace").read()
                kotlin_names.update(re.findall(r"^\s*(?:[a-z]+\s+)*(?:class|object|interface)\s+([A-Za-z_][A-Za-z0-9_]*)", text, re.M))

err = re.compile(r"^\[ERROR\] (?:e: )?(?:file://)?(/[^\s:]+\.(?:kt|java)):\[?(\d+)[,:](\d+)\]? (.*)$")
errors = collections.defaultdict(list)


def collect(log, lang):
    lines = log.splitlines()
    for i, line in enumerate(lines):
        m = err.match(line)
        if not m:
            continue
        path, row, col, msg = m.groups()
        detail = ""
        for follow in lines[i + 1:i + 4]:
            if follow.strip().startswith(("symbol:", "location:")):
                detail += " | " + follow.strip()
            elif follow.startswith("[") or not follow.strip():
                break
        tag = ""
        if lang == "java" and not kotlin_ok:
            named = re.findall(r"symbol:\s+(?:class|variable|method)\s+([A-Za-z_0-9]+)", detail)
            named += re.findall(r"package ([a-zA-Z0-9_.]+) does not exist", msg)
            if named and all(n.split(".")[-1] in kotlin_names or not n[:1].isupper() and pkg_is_kotlin(n) for n in named):
                tag = "[kotlin] "
        entry = "%s:%s %s%s%s" % (row, col, tag, msg, detail)
        if entry not in errors[source_path(path)]:  # Maven prints Kotlin's errors twice
            errors[source_path(path)].append(entry)


kotlin_packages = set()
for d, _, files in os.walk(roots["src/main/java"]):
    if files and all(f.endswith(".kt") for f in files):
        kotlin_packages.add(os.path.relpath(d, roots["src/main/java"]).replace(os.sep, "."))


def pkg_is_kotlin(pkg):
    return pkg in kotlin_packages


collect(kotlin_log, "kotlin")
collect(java_log, "java")

per_folder = collections.Counter()
per_lang = collections.Counter()
pending = 0
for path, errs in errors.items():
    parts = path.split("/")
    folder = "/".join(parts[:4]) if parts[0] == "src" else "/".join(parts[:2])
    per_folder[folder] += len(errs)
    per_lang["kotlin" if path.endswith(".kt") else "java"] += len(errs)
    pending += sum(1 for e in errs if "[kotlin]" in e)

report = os.path.join(top, "target", "whole-tree-errors.txt")
with open(report, "w") as f:
    f.write("Sources as of %s%s\n" % (started, ", special-reason parts of the list left out" if os.environ.get("SPECIAL_OUT") else ""))
    if "error:" in kotlin_log and "[exec]" in kotlin_log:
        f.write("aapt failed: %s\n" % "; ".join(l.split("[exec] ", 1)[1] for l in kotlin_log.splitlines() if "[exec]" in l and "error" in l)[:2000])
    f.write("Kotlin: %s, %d errors\nJava: %d errors, %d of them [kotlin] (name a Kotlin class that did not compile)\n"
            % ("compiled" if kotlin_ok else "failed", per_lang["kotlin"], per_lang["java"], pending))
    if not errors and not (kotlin_ok and "BUILD SUCCESS" in java_log):
        f.write("(no error lines parsed: see %s/kotlin.log and java.log)\n" % out_dir)
    f.write("\nErrors per folder:\n")
    for folder, n in sorted(per_folder.items(), key=lambda x: -x[1]):
        f.write("%7d  %s\n" % (n, folder))
    for lang in ("kt", "java"):
        f.write("\n== %s ==\n" % ("Kotlin" if lang == "kt" else "Java"))
        for path in sorted(p for p in errors if p.endswith("." + lang)):
            f.write("%s (%d)\n" % (path, len(errors[path])))
            for e in errors[path]:
                f.write("    %s\n" % e)
print(open(report).read().split("\n\n== ")[0])
print("written:", os.path.relpath(report, top))
