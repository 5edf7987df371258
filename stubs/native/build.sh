#!/usr/bin/env bash
# Builds the stand-in for the app's own JNI library (libnative-lib.so, see native-lib.c) with gcc into
# $1, which the tests put on java.library.path.
set -euo pipefail
OUT=$1
HERE=$(cd "$(dirname "$0")" && pwd)
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$OUT/libnative-lib.so" "$HERE"/*.c
