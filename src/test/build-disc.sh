#!/bin/sh
# Builds the test disc: copies src/test/disc to <out> and packs each src/test/xlet/<jar id> into
# <out>/BDMV/JAR/<jar id>.jar, compiled against the program's classes.
# usage: build-disc.sh <program classes> <out>
set -e
cd "$(dirname "$0")/../.."
classes=$1; out=$2
rm -rf "$out"; cp -r src/test/disc "$out"; mkdir -p "$out/BDMV/JAR"
for d in src/test/xlet/*/; do
	id=$(basename "$d"); tmp=$out.classes/$id
	rm -rf "$tmp"; mkdir -p "$tmp"
	javac -nowarn -encoding UTF-8 -d "$tmp" -cp "$classes" $(find "$d" -name '*.java')
	jar cf "$out/BDMV/JAR/$id.jar" -C "$tmp" .
done
