#!/bin/sh
# Runs in generate-sources after maven-dependency-plugin copied every (transitive) AAR to target/aars/.
# 1) unzips each AAR and puts its classes.jar (+ libs/*.jar) into target/classes (compile + test classpath)
# 2) aapt over the app's res + every AAR's res -> R.java for the app and each library package, and target/resources.apk
# 3) writes com/android/tools/test_config.properties, which Robolectric reads from the classpath
set -e
T="$PWD/target"
RES="-S src/main/res"
PKGS=""
mkdir -p "$T/classes/com/android/tools" "$T/generated-sources/r"
for a in "$T"/aars/*.aar; do
  d="${a%.aar}"
  if [ ! -d "$d" ]; then
    mkdir "$d" && (cd "$d" && jar xf "$a")
    # aapt (v1) does not understand the <id name=".."/> shorthand of AAR values, and Debian's
    # framework-res.apk (API 29) lacks android:lStar; a local attr keeps the styleable field core reads.
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -s "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
    done
  fi
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  PKGS="${PKGS:+$PKGS:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" -F "$T/resources.apk"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.belranex.videobook
PROPS
