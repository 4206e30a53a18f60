#!/usr/bin/env bash
# Unpacks the test AARs' classes into target/aar-test-classes (surefire adds it to the class path)
# and tells Robolectric where the compiled manifest, resources and assets are (target/resources.ap_).
set -eu
T=target
mkdir -p $T/test-classes/com/android/tools $T/aar-test-classes
for a in $T/aar-test/*.aar; do
  if [ ! -f "$a" ]; then continue; fi
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/aar-test-classes -x 'META-INF/*'; fi
done
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
