#!/usr/bin/env bash
# Puts the test AARs' classes on the test class path and tells Robolectric where the compiled
# manifest, resources and assets are (target/resources.ap_).
set -eu
T=target
mkdir -p $T/test-classes/com/android/tools
for a in $T/aar-test/*.aar; do
  if [ ! -f "$a" ]; then continue; fi
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/test-classes -x 'META-INF/*'; fi
done
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
