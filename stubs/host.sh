#!/bin/sh
# Starts the program as the native player does: builds if needed, then runs the host program
# (stubs/java/host) with the native player stand-in on the test disc, under Xvfb where no display is set.
# usage: stubs/host.sh [title number]   then type commands (help is printed)
set -e
cd "$(dirname "$0")/.."
[ -f target/test-disc/disc.txt ] && [ -f target/classpath ] || mvn -q -B -DskipTests process-test-classes dependency:build-classpath -Dmdep.outputFile=target/classpath
run="java --add-exports java.base/sun.security.util=ALL-UNNAMED --add-exports java.base/sun.security.pkcs=ALL-UNNAMED
 --add-exports java.base/sun.security.x509=ALL-UNNAMED --add-exports java.base/sun.net.www.protocol.jar=ALL-UNNAMED
 --add-opens java.base/java.lang=ALL-UNNAMED -Djava.security.manager=allow -Dbdj.lib=target/native/libbdjhost.so
 -cp target/classes:$(cat target/classpath) host.Host target/test-disc ${1:-1} target/bdj-work"
if [ -z "$DISPLAY" ]; then exec xvfb-run -a -s "-screen 0 1920x1080x24" $run; else exec $run; fi
