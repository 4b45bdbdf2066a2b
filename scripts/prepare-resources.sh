#!/bin/sh
# Lays out what the build needs beside the sources, in the build folder given as $1:
# - generated-sources/r and resources.ap_: R and the resource package, made by Debian's aapt;
# - test_config.properties, which tells Robolectric where that package and the manifest are.
set -e
out=$1
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools" "$out/monitor"
unzip -qo "$out/aar/monitor.aar" classes.jar -d "$out/monitor"
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
printf 'android_resource_apk=%s/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=meteor.test.and.grade.internet.connection.speed\n' \
  "$out" "$PWD" > "$out/test-classes/com/android/tools/test_config.properties"
