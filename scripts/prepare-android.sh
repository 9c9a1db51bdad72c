#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/deps, puts their classes on the class
# path, and lets Debian's aapt build R for the app and every library package, with the linked
# resources that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
rm -rf "$T/aar" "$T/gen"
mkdir -p "$T/aar" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
res_args=(-S res)
packages=()
for aar in "$T"/deps/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    case "$name" in
      *test.monitor*|*espresso-idling-resource*) dest="$T/test-classes" ;;
      *) dest="$T/classes" ;;
    esac
    unzip -q -o "$dir/classes.jar" -d "$dest"
  fi
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" \
  --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/AndroidManifest.xml
android_custom_package=me.lanrolor.finaly.app
PROPS
