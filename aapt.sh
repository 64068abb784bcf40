#!/bin/bash
# Maven puts no AAR on a class path: unpacks the AARs that copy-dependencies left in target/aar
# (main) and target/aar-test (tests only), and makes R and the resource package with Debian's aapt.
set -e
cd "$(dirname "$0")"
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for a in $t/aar/*.aar $t/aar-test/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  out=$t/classes; [[ $a == $t/aar-test/* ]] && out=$t/test-classes
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/app.ap_
echo "android_resource_apk=$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
