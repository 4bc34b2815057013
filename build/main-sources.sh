#!/usr/bin/env bash
# Lays target/main-src as a tree of links to src/main/java, leaving out the files that
# build/not-yet.txt names (paths below src/main/java, one a line, '#' starts a comment):
# files that do not compile yet, until the issues that bring them in empty that list.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}"
out=$TARGET/main-src
rm -rf "$out"; mkdir -p "$out"
cp -as "$BASEDIR/src/main/java/." "$out/"
if [ -f "$BASEDIR/build/not-yet.txt" ]; then
  sed 's/#.*//; s/[[:space:]]*$//' "$BASEDIR/build/not-yet.txt" | while read -r f; do
    [ -n "$f" ] && rm -f "$out/$f"
  done
fi
echo "main-sources: $(find "$out" -name '*.kt' -o -name '*.java' | wc -l) source files"
