#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the libraries' AARs, puts their classes where javac and
# surefire see them, links the app's res with theirs through Debian's aapt into R classes and a
# resource apk, and writes the config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/ids $t/generated-sources/r
mkdir -p $t/aar $t/ids/values $t/generated-sources/r $t/classes/com/android/tools $t/tmp
res=(-S src/main/res) packages=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")")
done

# What aapt v1 rejects in these libraries: format= on an android: attr, the <id> shorthand, and a
# layout's @id that points at an @+id further down (so every @+id is declared up front).
find $t/aar -path '*/res/values*' -name '*.xml' -exec perl -0pi -e \
  's/(<attr name="android:\w+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; s/<id name=/<item type="id" name=/g' {} +
{ echo '<resources>'; grep -rhoE '@\+id/\w+' $t/aar/*/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $t/ids/values/ids.xml

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -S $t/ids \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_

cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.quiz.lk
PROPS
