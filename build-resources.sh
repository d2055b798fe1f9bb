#!/usr/bin/env bash
# Unpacks the Android libraries (AARs, the ViewPagerIndicator apklib) that Maven copied to target/libs,
# puts their classes on the class path, and compiles the manifest, res/ and assets/ of the app and of
# the libraries with Debian's aapt into a resource APK and R sources. Called by pom.xml.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
libs=$target/libs
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$libs"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
vpi=$libs/viewpagerindicator
rm -rf "$vpi" && mkdir -p "$vpi" && unzip -qo "$libs"/com.viewpagerindicator.library-*.apklib -d "$vpi"
# The app uses CirclePageIndicator alone; IcsLinearLayout, which the tab indicators need, clashes with SDK 35.
find "$vpi/src" -name '*.java' ! -name CirclePageIndicator.java ! -name PageIndicator.java -delete
res_args+=(-S "$vpi/res")
packages+=(com.viewpagerindicator)
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M "$base/AndroidManifest.xml" -S "$base/res" "${res_args[@]}" -A "$base/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/AndroidManifest.xml
android_merged_assets=$base/assets
PROPS
