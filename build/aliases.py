"""Writes the resource alias classes that the sources read (same names and ids as R) from R.java."""
import re
import sys

gen = sys.argv[1]
r = open(gen + "/com/bellevia/talentexchange/R.java").read()
bodies = dict(re.findall(r"public static final class (\w+) \{(.*?)\n    \}", r, re.S))

def write(package, name, aliases):
    out = ["package %s;\n\n/** Generated from R by build/aliases.py. */\npublic final class %s {" % (package, name)]
    for alias, kind in aliases:
        out.append("    public static final class %s {%s\n    }" % (alias, bodies.get(kind, "")))
    out.append("}\n")
    path = "%s/%s/%s.java" % (gen, package.replace(".", "/"), name)
    import os
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(out))

write("com.bellevia.talentexchange.common", "AppResources", [
    ("ViewIds", "id"), ("IdRes", "id"), ("LayoutIds", "layout"), ("ColorIds", "color"),
    ("StringRes", "string"), ("DrawableIds", "drawable"), ("DrawableIds2", "drawable"),
    ("Styleables", "styleable"), ("StyleableIds", "styleable"), ("ArrayResources", "array"),
    ("DimenRes", "dimen"), ("BoolRes", "bool"), ("AnimIds", "style"), ("StyleIds", "style")])
write("com.bellevia.talentexchange.resources", "ResourceIds", [
    ("Styles", "style"), ("Attributes", "styleable")])
