#!/bin/bash
# Run by Maven in generate-sources (pom.xml, exec-maven-plugin) from the project dir.
# Needs Debian's aapt + framework-res (apt-get install -y aapt android-framework-res) and unzip.
#  target/aar/*.aar      (compile/runtime AARs): classes.jar -> target/classes; res/ -> resources.ap_; R.java per package
#  target/aar-test/*.aar (test-only AARs, e.g. androidx.test:monitor): classes.jar -> target/test-classes
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "build-res.sh: run 'apt-get update && apt-get install -y aapt android-framework-res'" >&2; exit 1; }
T=$PWD/target
rm -rf $T/aar-x $T/generated-sources/r $T/android
mkdir -p $T/aar-x $T/generated-sources/r $T/android $T/classes $T/test-classes
S=(-S src/main/res); P=()
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  d=$T/aar-x/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  case $aar in */aar-test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$d/res" ]; then
    S+=(-S "$d/res")
    # aapt1 (Android 10, API 29) rejects <id name=".."/> (lifecycle-runtime) and android:lStar (API 31, core >= 1.7);
    # the lStar rename keeps the field R.styleable.ColorStateListItem_android_lStar that core's code reads.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
  fi
  [ -s "$d/R.txt" ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I $FW -J $T/generated-sources/r -F $T/android/resources.ap_ \
  ${P:+--extra-packages "$(IFS=:; echo "${P[*]}")"}
