#!/bin/sh
# Android resource step for a plain-Maven build (run by exec-maven-plugin in generate-sources).
# $1 = ${project.build.directory}. Needs Debian packages: aapt android-framework-res unzip.
set -eu
T=$1; shift
FW=/usr/share/android-framework-res/framework-res.apk
M=src/main/AndroidManifest.xml

# 1. Explode the AARs that maven-dependency-plugin copied to $T/aar (main) and $T/aar-test (test),
#    and unpack their classes.jar (+ libs/*.jar) into target/classes resp. target/test-classes,
#    which are on every class path Maven builds (javac, kotlinc, surefire).
for kind in aar:classes aar-test:test-classes; do
  src=$T/${kind%%:*} dst=$T/${kind#*:}
  mkdir -p "$dst"
  for a in "$src"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dst"
    done
  done
done

# 2. aapt: the app's res first (it wins), then every library res/ as an auto-added overlay;
#    an R.java for the app package and for each library package that has resources.
pkgs=
for d in "$T"/aar/*/; do
  [ -n "$(ls "${d}res" 2>/dev/null)" ] || continue
  set -- "$@" -S "${d}res"
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml")
done
[ -d src/main/assets ] && set -- "$@" -A src/main/assets
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$M" -I "$FW" -S src/main/res "$@" \
  ${pkgs:+--extra-packages "${pkgs#:}"} -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. Tell Robolectric (binary resources mode) where the manifest and resource APK are.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$M
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$M" | head -n 1)
PROPS
