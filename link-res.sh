#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks the AARs that target/aar holds, puts their
# classes on the class path (target/classes), links the app's and their resources with Debian's
# aapt into target/resources.ap_, writes the libraries' R classes to target/generated-sources/r
# and tells Robolectric where the linked app is.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  [ -d "$d/res" ] || continue
  # Spots that aapt of API 29 rejects: <id> tags, a format on android: attributes, android:lStar
  # (API 31), and @id/ references before the @+id/ that defines them.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e '/android:lStar/d' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
# The app's R and the two library R classes under src/main/java are compiled as they are.
rm $T/generated-sources/r/gr/gartevio/spotlike/R.java $T/generated-sources/r/androidx/{recyclerview,cardview}/R.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=gr.gartevio.spotlike
PROPS
