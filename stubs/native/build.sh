#!/bin/sh
# Builds libbdjhost.so, the stand-in for the native player (see bdjhost.c).
# usage: build.sh [jni-header-dir] [out-dir]   (headers from `javac -h`: every definition is then
# checked against its generated prototype)
set -e
here=$(cd "$(dirname "$0")" && pwd)
hdr=${1:-}; out=${2:-$here/build}
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
inc=""
if [ -n "$hdr" ]; then for h in "$hdr"/*.h; do inc="$inc -include $h"; done; fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -Wno-unused-parameter -Wno-misleading-indentation -I"$jdk/include" -I"$jdk/include/linux" $inc \
	-o "$out/libbdjhost.so" "$here/bdjhost.c" -lpthread
echo "$out/libbdjhost.so"
