#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# the AARs to target/aar/main and target/aar/test. Usage: bash android-res.sh <applicationId>
set -euo pipefail
APP_ID=$1
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r

# 1. Each AAR's classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test).
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d $out; fi
    done
  done
done

# 2. Manifest with ${applicationId} filled in (aapt and Robolectric both read it).
sed "s/\${applicationId}/$APP_ID/g" src/main/AndroidManifest.xml > $T/AndroidManifest.xml

# 3. One resource table for the app and all AARs (app res first), R for every package.
res=(); assets=(); pkgs=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for m in $T/aar/main/*/AndroidManifest.xml; do
  d=$(dirname "$m")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M $T/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${res[@]}" \
  "${assets[@]}" \
  --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_

# 4. Where Robolectric finds the resource apk and the manifest.
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_ID
PROPS
