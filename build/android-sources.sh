#!/usr/bin/env bash
# Unpacks the AARs onto the class path, makes R (the app's and the ad library's, same ids) and the
# resource package with Debian's aapt, and compiles the AIDL interfaces with Debian's aidl.
# Usage: android-sources.sh FRAMEWORK_RES_APK   (run from the project's root by Maven)
set -eu
T=target
mkdir -p $T/classes $T/generated-sources/r $T/generated-sources/aidl
RES="-S src/main/res"
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*'; fi; done
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" $RES \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages com.mglib.ad.lib:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.drawerlayout:androidx.startup:com.google.android.gms.common
echo 'parcelable android.content.Intent;' > $T/framework.aidl
AIDL=$(find src/main/aidl -name '*.aidl' ! -name ConnectionStatus.aidl)
if [ -n "$AIDL" ]; then
  aidl --lang=java --preprocessed=$T/framework.aidl --include=src/main/aidl --out=$T/generated-sources/aidl $AIDL
fi
