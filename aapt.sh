#!/usr/bin/env bash
# Links the app's resources with the AARs' and writes R with Debian's aapt (see README: Build).
set -euo pipefail
cd "$(dirname "$0")"
T=$(realpath -m "${1:-target}")
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=() pkgs=()
for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
for aar in $T/test-aars/*.aar; do
  unzip -qo "$aar" classes.jar -d $T/test-aars/x && unzip -qo $T/test-aars/x/classes.jar -d $T/test-classes
done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galteria.waimaionly
P
# The server stand-in's https key (once): self-signed for every host name in stubs/hosts; the tests trust it (pom's argLine).
if [ ! -f $T/stubserver.p12 ]; then
  keytool -genkeypair -keystore $T/stubserver.p12 -storepass stubserver -alias stubserver -keyalg RSA -keysize 2048 \
    -validity 3650 -dname CN=stubserver -ext "SAN=$(awk '/^[^#]/ {printf "%sdns:%s", n++ ? "," : "", $2}' stubs/hosts)"
fi
