#!/bin/sh
# Builds the test disc: copies src/test/disc to <out> and packs each src/test/xlet/<jar id> into
# <out>/BDMV/JAR/<jar id>.jar, compiled against the program's classes.
# usage: build-disc.sh <program classes> <out>
set -e
cd "$(dirname "$0")/../.."
classes=$1; out=$2
rm -rf "$out"; cp -r src/test/disc "$out"; mkdir -p "$out/BDMV/JAR"
# generated sounds (no binaries in the tree): BDMV/AUXDATA/sound.bdmv with sounds 0 (0.25 s) and 1 (3 s), 48 kHz
# mono 16-bit (layout: stubs/native/bdjhost.c sounddur), and beep.wav (1 s, 8 kHz mono 8-bit) packed into JAR 00040:
# files under $out.gen/<jar id> go into that JAR
mkdir -p "$out/BDMV/AUXDATA"; rm -rf "$out.gen"; mkdir -p "$out.gen/00040/media"
{ printf 'BCLK0200\000\000\000\102'; head -c 28 /dev/zero; printf '\000\000\000\026\000\002\021\100\000\000\000\000\000\000\056\340'
  printf '\021\100\000\000\135\300\000\002\062\200'; head -c 312000 /dev/zero; } > "$out/BDMV/AUXDATA/sound.bdmv"
{ printf 'RIFF\144\037\000\000WAVEfmt \020\000\000\000\001\000\001\000\100\037\000\000\100\037\000\000\001\000\010\000data\100\037\000\000'
  head -c 8000 /dev/zero; } > "$out.gen/00040/media/beep.wav"
# disc fonts of families no machine has: Debian's DejaVu Sans Mono (fonts-dejavu-core) with "DejaVu" in its names (ASCII
# or UTF-16) overwritten by as many letters: "BDDisc Sans Mono" in 00001.otf, which BDMV/AUXDATA/dvb.fontindex names,
# and "BDJUrl Sans Mono" in url.otf (FontFactory(URL))
for f in BDDisc:00001 BDJUrl:url; do
	F=${f%:*} perl -0777 -pe 's/D(\0?)e\1j\1a\1V\1u/join $1, split "", $ENV{F}/ge' /usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf \
		> "$out/BDMV/AUXDATA/${f#*:}.otf"
done
# keys for signed applications, made once per build folder: the disc's root certificate (CERTIFICATE/app.discroot.crt),
# "app" certified by it and "other" not; an xlet dir with a file "signer" (<alias> [entries added unsigned after signing])
# gives a JAR signed as BD-J signs it (META-INF/SIG-BD00.SF/.RSA). Files other than sources go into the JAR as they are
# (the attributes of META-INF/MANIFEST.MF join the JAR's manifest).
ks=$out.keys/keys.p12; k="keytool -keystore $ks.tmp -storetype pkcs12 -storepass bdjtest -keypass bdjtest"
if [ ! -f "$ks" ]; then
	mkdir -p "$out.keys"; rm -f "$ks.tmp"
	$k -genkeypair -alias root -dname CN=root -keyalg RSA -ext bc:c -validity 3650
	$k -genkeypair -alias app -dname CN=app -keyalg RSA -validity 3650
	$k -certreq -alias app | $k -gencert -alias root -validity 3650 | $k -importcert -alias app
	$k -genkeypair -alias other -dname CN=other -keyalg RSA -validity 3650
	$k -exportcert -alias root -file "$out.keys/root.crt"; mv "$ks.tmp" "$ks"
fi
mkdir -p "$out/CERTIFICATE"; cp "$out.keys/root.crt" "$out/CERTIFICATE/app.discroot.crt"
# JAR 00060: a DSM-CC stream event list (layout: org/dvb/dsmcc/DSMCCStreamEvent.java parseStreamMessage) and vfs/bumf.sf,
# the signature of its binding unit manifest by the root key, which also serves as the binding unit root certificate
mkdir -p "$out.gen/00060/dsmcc" "$out.gen/00060/vfs"; cp "$out.keys/root.crt" "$out/CERTIFICATE/bu.discroot.crt"
printf '0481\300\000\000\001\002go\000\000\004\000\00100060\000\000\001\003\000abc\000' > "$out.gen/00060/dsmcc/events.se"
{ printf '\003\202\001\001\000'; openssl pkcs12 -in "$ks" -nocerts -nodes -passin pass:bdjtest | sed -n '/friendlyName: root/,/^-----END/p' \
	| openssl dgst -sha256 -sign /dev/stdin src/test/xlet/00060/vfs/bumf.xml; } > "$out.gen/00060/vfs/bumf.sf"
for d in src/test/xlet/*/; do
	id=$(basename "$d"); tmp=$out.classes/$id
	rm -rf "$tmp" "$tmp.late"; mkdir -p "$tmp"
	javac -nowarn -encoding UTF-8 -d "$tmp" -cp "$classes" $(find "$d" -name '*.java')
	for f in $(cd "$d" && find . -type f ! -name '*.java' ! -name signer); do mkdir -p "$(dirname "$tmp/$f")"; cp "$d/$f" "$tmp/$f"; done
	set -- $(cat "$d/signer" 2>/dev/null); signer=${1:-}; [ $# -eq 0 ] || shift
	for f; do mkdir -p "$(dirname "$tmp.late/$f")"; mv "$tmp/$f" "$tmp.late/$f"; done
	[ ! -d "$out.gen/$id" ] || cp -r "$out.gen/$id/." "$tmp"
	jar cf "$out/BDMV/JAR/$id.jar" -C "$tmp" .
	[ ! -f "$tmp/META-INF/MANIFEST.MF" ] || jar ufm "$out/BDMV/JAR/$id.jar" "$tmp/META-INF/MANIFEST.MF"
	[ -z "$signer" ] || jarsigner -keystore "$ks" -storetype pkcs12 -storepass bdjtest -sigfile SIG-BD00 "$out/BDMV/JAR/$id.jar" "$signer" >/dev/null
	[ $# -eq 0 ] || jar uf "$out/BDMV/JAR/$id.jar" -C "$tmp.late" .
done
