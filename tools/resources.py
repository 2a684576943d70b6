#!/usr/bin/env python3
"""Packages src/main/res and the manifest with Debian's aapt, keeping the first commit's ids.

Usage: resources.py PROJECT_DIR BUILD_DIR

1. Copies src/main/res to BUILD_DIR/res and adds two values files made here:
   - public.xml pins every resource that exists and that the first commit's R.java names to the
     id that R.java gives it;
   - ids_from_layouts.xml declares every @+id/ of the xml files (aapt 1 refuses a public id that
     only a layout declares).
2. Runs aapt: R.java into BUILD_DIR/generated-sources/r, the resource package BUILD_DIR/strive.ap_.
3. Writes com/android/tools/test_config.properties into the test classes, so that Robolectric
   loads that package and the manifest.
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.dorderel.strive"
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "integer-array": "array", "array": "array",
              "attr": "attr", "drawable": "drawable", "integer": "integer", "bool": "bool"}


def first_commit_ids(r_java):
    ids, kind = {}, None
    for line in open(r_java, encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"public static final int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def existing_resources(res):
    found, layout_ids = set(), set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            if kind != "values":
                found.add((kind, name.split(".")[0]))
            if not name.endswith(".xml"):
                continue
            text = open(path, encoding="utf-8").read()
            layout_ids.update(re.findall(r"@\+id/(\w+)", text))
            if kind == "values":
                for el in ET.parse(path).getroot():
                    tag = el.tag if el.tag != "item" else el.get("type")
                    if tag in VALUE_TAGS and el.get("name"):
                        found.add((VALUE_TAGS[tag], el.get("name")))
                    elif tag == "id":
                        found.add(("id", el.get("name")))
                    if el.tag == "declare-styleable":
                        for attr in el.iter("attr"):
                            if ":" not in attr.get("name"):
                                found.add(("attr", attr.get("name")))
    return found, layout_ids


def main(project, build):
    res = os.path.join(build, "res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(project, "src/main/res"), res)
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    ids = first_commit_ids(os.path.join(project, "src/main/java/com/dorderel/strive/R.java"))
    found, layout_ids = existing_resources(res)

    declared = {name for kind, name in found if kind == "id"}
    with open(os.path.join(res, "values/ids_from_layouts.xml"), "w", encoding="utf-8") as out:
        out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
        for name in sorted(layout_ids - declared):
            out.write("    <item type=\"id\" name=\"%s\"/>\n" % name)
        out.write("</resources>\n")
    found |= {("id", name) for name in layout_ids}

    with open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8") as out:
        out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
        for kind, name in sorted(found):
            value = ids.get((kind, name.replace(".", "_")))
            if value is not None:
                out.write("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n" % (kind, name, value))
        out.write("</resources>\n")

    r_dir = os.path.join(build, "generated-sources/r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    manifest = os.path.join(project, "src/main/AndroidManifest.xml")
    apk = os.path.join(build, "strive.ap_")
    command = ["aapt", "package", "-f", "-m", "-J", r_dir, "-M", manifest, "-S", res,
               "-I", FRAMEWORK, "-F", apk, "--auto-add-overlay"]
    assets = os.path.join(project, "src/main/assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    subprocess.run(command, check=True)
    stray = os.path.join(r_dir, PACKAGE.replace(".", "/"), "Manifest.java")
    if os.path.exists(stray):
        os.remove(stray)

    config_dir = os.path.join(build, "test-classes/com/android/tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as out:
        out.write("android_resource_apk=%s\n" % os.path.abspath(apk))
        out.write("android_merged_manifest=%s\n" % os.path.abspath(manifest))
        out.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2]))
