#!/usr/bin/env bash
# Android part of the Maven build, run in generate-sources by exec-maven-plugin.
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar/files/<scope>/
#     into target/aar/{main,test}/<groupId>.<artifactId>-<version>/ and patch its res/
#     for Debian's aapt (aapt1, Android 10)
#  2. unzip each AAR's classes.jar (+ libs/*.jar) into target/classes (compile/runtime scope)
#     or target/test-classes (test scope): those folders are on kotlinc's, javac's, surefire's
#     and exec:exec's class path, which is how AAR classes get onto the class path
#  3. aapt: R.java for the app package and for every library package that has resources
#     (--extra-packages), and the binary resources + compiled manifest in target/resources.ap_
#  4. target/test-classes/com/android/tools/test_config.properties for Robolectric
# Needs: bash, unzip, aapt and android-framework-res (Debian packages).
# Env: BASEDIR, TARGET, APP_PACKAGE; optional AAPT, FRAMEWORK_RES.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}"
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
AAR=$TARGET/aar
GEN=$TARGET/generated-sources/r
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
mkdir -p "$AAR" "$CLASSES" "$TEST_CLASSES"

command -v "$AAPT" >/dev/null || { echo "android-res: no aapt; apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res: no $FW; apt-get install android-framework-res" >&2; exit 1; }

# attributes of the android namespace that framework-res.apk (Android 10, API 29) knows
FW_ATTRS=$AAR/framework-attrs.txt
if [ ! -s "$FW_ATTRS" ]; then
  "$AAPT" dump resources "$FW" \
    | sed -n 's#.*spec resource 0x01[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' \
    | sort -u > "$FW_ATTRS"
fi

# --- 1 + 2: unpack, patch res, classes onto the class path ---------------------------
for f in "$AAR"/files/*/*.aar; do
  [ -e "$f" ] || continue
  case "$(basename "$(dirname "$f")")" in
    test) scope=test; dest_classes=$TEST_CLASSES ;;
    *)    scope=main; dest_classes=$CLASSES ;;
  esac
  d=$AAR/$scope/$(basename "$f" .aar)
  if [ -d "$d" ] && [ "$d" -nt "$f" ] && [ -e "$d/.classes-done" ]; then continue; fi
  rm -rf "$d"; mkdir -p "$d"
  unzip -qq -o "$f" -d "$d"
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand <id name="x"/>  ->  aapt1's <item type="id" name="x"/>
    # (activity, core-viewtree, lifecycle-runtime, lifecycle-viewmodel, savedstate)
    grep -rl --include='*.xml' '<id ' "$d/res" | xargs -r sed -i -E \
      's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    # drop <attr name="android:X"/> (a declare-styleable entry) where X is newer than
    # API 29 and so unknown to framework-res.apk (androidx.core: android:lStar, API 31)
    for x in $( (grep -rhoE '<attr name="android:[A-Za-z0-9_]+"' "$d/res" || true) \
                | sed 's/.*android://; s/"//' | sort -u | comm -23 - "$FW_ATTRS"); do
      grep -rl --include='*.xml' "<attr name=\"android:$x\"" "$d/res" \
        | xargs -r sed -i "/<attr name=\"android:$x\"[[:space:]]*\/>/d"
      echo "$x" >> "$AAR/dropped-attrs.txt"
    done
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -e "$j" ]; then unzip -qq -o "$j" -d "$dest_classes"; fi
  done
  touch "$d/.classes-done" "$d"
done

# --- 3: aapt -----------------------------------------------------------------------
res_args=()
pkgs=()
for d in "$AAR"/main/*/ "$AAR"/test/*/; do
  [ -d "$d" ] || continue
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # a library with resources (non-empty R.txt) gets an R class in its own package
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then pkgs+=("$pkg"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=()
if [ -d "$BASEDIR/src/main/assets" ]; then assets=(-A "$BASEDIR/src/main/assets"); fi

# the manifest as aapt sees it: android:X="..." attributes newer than API 29 removed
# (e.g. android:enableOnBackInvokedCallback -> "No resource identifier found for attribute")
MANIFEST=$AAR/manifest/AndroidManifest.xml   # aapt insists on this file name
mkdir -p "$AAR/manifest"
cp "$BASEDIR/src/main/AndroidManifest.xml" "$MANIFEST"
for x in $( (grep -oE 'android:[A-Za-z0-9_]+=' "$MANIFEST" || true) | sed 's/android://; s/=//' \
            | sort -u | comm -23 - "$FW_ATTRS"); do
  sed -i -E "s#[[:space:]]*android:$x=\"[^\"]*\"##g" "$MANIFEST"
  echo "android-res: manifest attribute android:$x is newer than aapt's framework-res; left out of the apk" >&2
done

rm -rf "$GEN"; mkdir -p "$GEN"
# first -S wins (app res overrides libraries); --auto-add-overlay lets later -S add resources
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$FW" \
  --custom-package "$APP_PACKAGE" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

# library code still reads R.styleable.<S>_android_<x> for a dropped attr x: give it the
# index of the library's own <S>_<x> (androidx.core then reads app:lStar, which is absent
# too, and falls back to its default - the same as on a real device below API 31)
if [ -s "$AAR/dropped-attrs.txt" ]; then
  for x in $(sort -u "$AAR/dropped-attrs.txt"); do
    find "$GEN" -name R.java -print0 | xargs -0 -r sed -i -E \
      "s#^([[:space:]]*public static (final )?int ([A-Za-z0-9_]+)_${x}[[:space:]]*=[[:space:]]*([0-9]+);)#\1 public static \2int \3_android_${x} = \4;#"
  done
fi

# --- 4: Robolectric's build-system API ---------------------------------------------
# Robolectric 4.18 reads only these three keys (android_merged_resources/_assets are ignored)
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
dropped=$(sort -u "$AAR/dropped-attrs.txt" 2>/dev/null | paste -sd, - || true)
echo "android-res: $(( ${#res_args[@]} / 2 )) library res folders, R for $APP_PACKAGE + ${#pkgs[@]} library packages, dropped android attrs: ${dropped:-none}"
