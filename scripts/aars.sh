#!/bin/sh
# Run by the build (initialize phase): unpacks the AARs that maven-dependency-plugin copied to target/aars,
# puts their classes on the compile path (target/classes), and runs Debian's aapt once over the app's and
# every AAR's resources, making R (target/generated-sources/r) and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")/.."
base=$(pwd)
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
res="-S src/main/res"
pkgs=""
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$res -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs:$pkg"
  fi
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res $assets \
  -I "$fw" -J target/generated-sources/r --extra-packages "com.almevel.framework$pkgs" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$base/target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.melveren.cloudpiano
EOP
