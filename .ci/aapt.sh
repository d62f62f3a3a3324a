#!/usr/bin/env bash
# Build step (run by Maven): unzips each AAR's classes into target/classes and links src/main/res
# with every AAR's res in one aapt call, which writes R for the app and each AAR's package.
set -e
cd target
mkdir -p classes r
S=; P=com.quavelia.maadurgaringtones
for a in aar/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
  [ ! -d "$d/res" ] || S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" -J r -F resources.ap_
