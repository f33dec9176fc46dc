#!/usr/bin/env bash
# Unpacks the support library AARs onto the class paths and has Debian's aapt make R and the
# resource package that Robolectric reads (see shared notes in README.md).
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar/x
appcompat_res=""
unpack() { # aar, class folder
  local x=$t/aar/x/$(basename "$1" .aar)
  rm -rf "$x"; unzip -qo "$1" -d "$x"
  unzip -qo "$x/classes.jar" -d "$2" -x 'META-INF/*'
  for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
  if [[ $1 == *appcompat-v7* ]]; then appcompat_res=$x/res; fi
}
for a in $t/aar/compile/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar/test/*.aar; do
  [ -f "$t/aar/compile/$(basename "$a")" ] || unpack "$a" $t/test-classes
done
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$appcompat_res" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=nicolasdev.Recoverallmyfiles
PROPS
