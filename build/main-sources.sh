#!/usr/bin/env bash
# Lays target/main-src as a tree of links to src/main/java and stubs/main: the stand-ins for
# outside code that the app's own code calls (FirebaseMessaging) are compiled with the app.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}"
out=$TARGET/main-src
rm -rf "$out"; mkdir -p "$out"
cp -as "$BASEDIR/src/main/java/." "$out/"
if [ -d "$BASEDIR/stubs/main" ]; then cp -as "$BASEDIR/stubs/main/." "$out/"; fi
echo "main-sources: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files"
