#!/usr/bin/env bash
# Build step run by maven-antrun-plugin (see pom.xml): unzips the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes where javac and
# surefire read them, and runs Debian's aapt once for R.java of the app and of every
# library, and the resource APK that Robolectric loads through test_config.properties.
set -euo pipefail
aapt=$1 framework=$2 t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() packages=()
for f in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  case $(basename "$f") in
    androidx.test.*) classes=$t/test-classes ;;  # test-scope AARs that Robolectric brings
    *) classes=$t/classes
       [ -d "$d/res" ] && res+=(-S "$d/res")
       [ -s "$d/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)") ;;
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$classes"
done
"$aapt" package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  -I "$framework" -F "$t/resources.ap_" -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=in.zalretra.mycode
PROPS
