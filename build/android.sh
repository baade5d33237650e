#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources:
#  1. unpacks each AAR that Maven copied to target/aar and puts its classes on the class path (target/classes);
#  2. runs Debian's aapt over src/main/res and the AARs' res/ dirs: R.java for every R package
#     that the code names, and the resource apk that Robolectric reads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r $T/classes/com/android/tools
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] && [ "$d" -nt "$aar" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
done
for jar in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  stamp="$T/aar/.$(echo "$jar" | tr '/' '_').done"
  [ "$stamp" -nt "$jar" ] && continue
  unzip -qo "$jar" -x 'META-INF/*' -d $T/classes && touch "$stamp"
done
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
res=(-S src/main/res)
pkgs=()
assets=()   # the AARs' assets (e.g. the date picker's fonts), merged as a real build merges them
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && assets+=(-A "$d/assets")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
# every R package that the sources import or name fully qualified
pkgs+=($( { grep -rhoE '^import [a-zA-Z0-9_.]+\.R;' src/main/java stubs/src 2>/dev/null | sed -E 's/^import (.*)\.R;/\1/';
            grep -rhoE '\b(com|org|cn)\.[a-zA-Z0-9_.]+\.R\.[a-z]+\.' src/main/java 2>/dev/null | sed -E 's/\.R\.[a-z]+\.$//';
            # a class that uses its own package's R without importing one
            grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' src/main/java | xargs grep -LE '^import [a-zA-Z0-9_.]+\.R;' |
              xargs -r sed -n 's/^package \([a-zA-Z0-9_.]*\);.*/\1/p'; } | sort -u))
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) "${assets[@]}" -I $FW \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.welbelia.sino.theMediterranean
PROPS
