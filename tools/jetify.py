#!/usr/bin/env python3
"""Rewrites android.support class names to their AndroidX names in the constant pools of the class
files given (in place): the few served libraries still built on the support library (SmartRefresh)
then link against the AndroidX classes on the class path, as Gradle's jetifier would do."""
import struct, sys

MAP = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/app/", "androidx/fragment/app/"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
]

def rename(s):
    for old, new in MAP:
        s = s.replace(old, new)
    return s

def rewrite(path):
    data = open(path, "rb").read()
    count = struct.unpack(">H", data[8:10])[0]
    out, i, k = [data[:10]], 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + n].decode("utf-8", "surrogatepass")
            b = rename(s).encode("utf-8", "surrogatepass")
            out.append(bytes([1]) + struct.pack(">H", len(b)) + b)
            i += 3 + n
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
            if tag in (5, 6):
                k += 1
        k += 1
    out.append(data[i:])
    open(path, "wb").write(b"".join(out))

for p in sys.argv[1:]:
    rewrite(p)
