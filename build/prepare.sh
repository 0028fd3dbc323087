#!/bin/bash
# Unpacks each AAR's classes.jar into target/classes and runs Debian's aapt over src/main/res:
# R.java for com.ledsgxue.hjysd (and the libraries that read their own R) and the resource apk
# that Robolectric reads (target/test-classes/com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")/.."
FRAMEWORK="${1:-/usr/share/android-framework-res/framework-res.apk}"
T=target
rm -rf $T/generated-sources/r
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if [ ! -e "$T/aar-res/$name.done" ]; then
    rm -rf "$T/aar-res/$name"; mkdir -p "$T/aar-res/$name"
    unzip -q -o "$aar" -d "$T/aar-res/$name"
    if [ -f "$T/aar-res/$name/classes.jar" ]; then unzip -q -o "$T/aar-res/$name/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
    touch "$T/aar-res/$name.done"
  fi
done
RES_ARGS=(-S src/main/res)
[ -d src/main/assets ] && RES_ARGS+=(-A src/main/assets)
EXTRA=com.sobot.chat
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar-res/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && EXTRA="$EXTRA:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$EXTRA" --custom-package com.ledsgxue.hjysd
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ledsgxue.hjysd
PROPS
