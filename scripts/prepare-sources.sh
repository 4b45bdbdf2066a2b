#!/bin/sh
# Lays out what the build compiles, in the build folder given as $1:
# - included-sources: src/main/java less the files that left-out.txt names (files that don't
#   compile yet; the list shortens as they come in);
# - generated-sources/r and resources.ap_: R and the resource package, made by Debian's aapt;
# - test_config.properties, which tells Robolectric where that package and the manifest are.
set -e
out=$1
rm -rf "$out/included-sources"
mkdir -p "$out/included-sources" "$out/generated-sources/r" "$out/test-classes/com/android/tools" "$out/monitor"
cp -r src/main/java/. "$out/included-sources/"
# A developer's own build may take in files that are still on the list: -Dtry.include=FILE names them.
try=${2:-}
grep -v '^#' left-out.txt | while read -r f; do
  [ -z "$f" ] && continue
  [ -n "$try" ] && [ -f "$try" ] && grep -qxF "$f" "$try" && continue
  rm "$out/included-sources/${f#src/main/java/}"
done
unzip -qo "$out/aar/monitor.aar" classes.jar -d "$out/monitor"
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
printf 'android_resource_apk=%s/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=meteor.test.and.grade.internet.connection.speed\n' \
  "$out" "$PWD" > "$out/test-classes/com/android/tools/test_config.properties"
