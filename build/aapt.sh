#!/usr/bin/env bash
# Makes R (with aapt) from src/main/res and the AARs' res and unpacks the AARs' classes.
set -e
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd); G=$T/generated-sources/r
mkdir -p $G $T/classes $T/test-classes/com/android/tools
S=""; PK="com.bellevia.talentexchange.common"
for a in $T/aars/*.aar; do
  d=$T/aars/$(basename $a .aar); mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    # AndroidX (brought by Firebase and Play services) repeats the support libraries' resources
    # under the same names with other attribute formats: its R classes are made from theirs.
    case $(basename $d) in androidx.*) ;; *) S="$S -S $d/res" ;; esac
    PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $G --extra-packages $PK -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.bellevia.talentexchange
P
