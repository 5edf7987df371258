#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $TARGET/aar/{main,test}, puts their classes on the class paths
# (main -> target/classes, test-only -> target/test-classes), makes their res/ readable by Debian's
# aapt (AAPT1) and links app + library resources into R.java files and a resource apk for Robolectric.
set -euo pipefail
TARGET=$1            # ${project.build.directory}
MAIN=$2              # src/main (AndroidManifest.xml, res/)
FRAMEWORK=$3         # /usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

UNPACKED=$TARGET/aar/unpacked
# Everything below is rebuilt on every run, so start from empty class folders: no class of an older
# library version survives a version change without 'mvn clean'.
rm -rf "$UNPACKED" "$TARGET/generated-sources/aapt" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/app-src"
mkdir -p "$UNPACKED" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/aapt" "$TARGET/android"

unpack() { # $1 = main|test, $2 = class output dir
  local kind=$1 out=$2 aar name
  mkdir -p "$UNPACKED/$kind"
  for aar in "$TARGET/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    # an AAR of the main class path that the test scope lists again stays in target/classes only
    if [ "$kind" = test ] && [ -d "$UNPACKED/main/$name" ]; then rm -f "$aar"; continue; fi
    unzip -qo "$aar" -d "$UNPACKED/$kind/$name"
    rm -f "$aar"   # copy-dependencies refills the folder each build
    for jar in "$UNPACKED/$kind/$name"/classes.jar "$UNPACKED/$kind/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -qo "$jar" -d "$out"
        # two libraries may ship a Kotlin module file of one name: keep each under its library's name
        for km in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
          unzip -p "$jar" "$km" > "$out/META-INF/$name-$(basename "$km")"
        done
      fi
    done
  done
}
unpack main "$TARGET/classes"
unpack test "$TARGET/test-classes"
# SmartRefresh is still built on the support library: point its classes at AndroidX
python3 "$(dirname "$0")/jetify.py" $(grep -rla 'android/support/' "$TARGET/classes/com/scwang")

# AAPT2-only syntax in AAR resources that AAPT1 rejects:
#  1. <id name="x"/>                        -> <item type="id" name="x"/>
#  2. <attr format=".." name="android:x"/>   -> <attr name="android:x"/>
#  3. forward references "@id/x" in layouts  -> "@+id/x"
find "$UNPACKED/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
find "$UNPACKED/main" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

# the app's own res/ gets the same forward-reference fix, on a copy
rm -rf "$TARGET/app-res" && cp -r "$MAIN/res" "$TARGET/app-res"
find "$TARGET/app-res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

# -S: app first (it wins), then every library that ships res/; --extra-packages: an R class per library
args=(-S "$TARGET/app-res")
pkgs=()
for lib in "$UNPACKED/main"/*/; do
  lib=${lib%/}
  [ -d "$lib/res" ] || continue
  args+=(-S "$lib/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${args[@]}" \
  --extra-packages "$extra" \
  -J "$TARGET/generated-sources/aapt" \
  -F "$TARGET/android/resources.ap_"
echo "aapt: linked $(( ${#args[@]} / 2 )) res dirs"
