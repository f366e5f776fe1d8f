#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after the AARs were copied to target/aar.
# - Each AAR's classes.jar (and libs/*.jar) is unpacked into target/classes, so javac and
#   surefire see the library classes (Maven puts no AAR on a class path).
# - Debian's aapt compiles the app's res/ with each support library's res/ as overlays into
#   target/app-resources.apk and writes R.java for the app and every library package; stubs/res
#   holds the resources of the stand-ins in stubs/java.
#   io.cynoren.android.R is given in the sources; res/values/public.xml pins its numbers.
# - Robolectric finds the apk, manifest and assets through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
    echo "aapt and $framework are needed: apt-get install aapt android-framework-res" >&2
    exit 1
}

rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/generated-sources/r" \
    "$target/robolectric-config/com/android/tools"

overlays=()
packages=(com.valratia.messaging uk.co.deanwild.materialshowcaseview)
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
    # The androidx AARs only serve easypermissions' classes; their resources repeat the support
    # library's under the same names, which the R classes generated below already hold.
    case "$name" in
        androidx.*) ;;
        *) [ -d "$dir/res" ] && overlays+=(-S "$dir/res") ;;
    esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" -S "$base/stubs/res" "${overlays[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/app-resources.apk"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/app-resources.apk
android_custom_package=apps.valratia.com.sexual
EOF
