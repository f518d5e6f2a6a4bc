#!/usr/bin/env bash
# Build helper that the pom runs at generate-sources. Maven puts no AAR on a class path, so this
# unpacks each AAR's jars into target/classes (test-only AARs into target/test-classes), links the
# app's resources and the libraries' with Debian's aapt into R.java and a resource APK, and writes
# the test_config.properties through which Robolectric finds the manifest and that APK.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
n=0
unpack() { # $1 aar, $2 class folder
  local d=$t/aar/$n j
  n=$((n + 1))
  unzip -q -o "$1" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
  if [ -d $d/res ]; then
    # Three things in these libraries that aapt 1 rejects, mended in the unpacked copy
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/<id name=/<item type="id" name=/g' {} +
    find $d/res -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S $d/res)
  fi
  if [ -s $d/R.txt ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  fi
}
main=$(cat $t/aars-main.txt)
for aar in ${main//:/ }; do unpack "$aar" $t/classes; done
for aar in $(tr ':' ' ' < $t/aars-test.txt); do
  case ":$main:" in *":$aar:"*) ;; *) unpack "$aar" $t/test-classes ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
# The libraries were compiled against R fields that are not constants
find $t/generated-sources/r -name R.java ! -path '*/com/ixteren/smanultracbt/*' \
  -exec sed -i 's/public static final int/public static int/' {} +
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ixteren.smanultracbt
PROPS
