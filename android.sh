#!/bin/sh
# Run by the build with the path of each AAR that Maven resolved: unpacks each one, puts its classes
# into target/classes, and makes R for the app and the AARs with aapt (target/app.ap_ for Robolectric).
set -e
cd target
rm -rf aar r
mkdir -p aar r classes
res= packages=
for aar in "$@"; do
  dir=aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then
    # aapt 10 refuses the short <id name="..."/> tag.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_ --extra-packages "${packages#:}"
javac -nowarn -d classes $(find r -name R.java)
