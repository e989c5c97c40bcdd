#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the support AARs' classes, makes R with aapt,
# writes Robolectric's test config and compiles the C++ side of DemoModule. $1 is java.home.
set -euo pipefail
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; mkdir -p $d; (cd $d && jar xf ../$(basename $aar))
  case $(basename $aar) in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  (cd $out && jar xf ../../$d/classes.jar && rm -rf META-INF)
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.pelnelio.rnquzhanke
P
g++ -O2 -shared -fPIC -I"$1/include" -I"$1/include/linux" -o $T/native/libdemomodule.so src/main/cpp/*.cpp
