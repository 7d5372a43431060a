#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml): turns the AAR dependencies into
# classes on the class path, makes R.java and the resource apk with Debian's aapt, and writes
# Robolectric's test_config.properties. Argument 1: the class path that holds the Jetifier.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
    $SUDO apt-get update -qq && $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi

# uCrop is built on com.android.support: the Jetifier rewrites it to androidx.
mkdir -p $T/aar-jetified
UCROP=$(ls $T/aar/ucrop-*.aar)
if [ ! -f $T/aar-jetified/ucrop.aar ]; then
    java -cp "$1" scripts/Jetify.java "$UCROP" $T/aar-jetified/ucrop.aar
fi

unpack() { # unpack <aar> <classes folder>: its jars go into the classes folder; prints where it lies
    local aar out dir jar
    aar=$(realpath "$1"); out=$(realpath "$2"); dir=$T/aar-unpacked/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then jar=$(realpath "$jar"); (cd "$out" && jar xf "$jar"); fi
    done
    echo "$dir"
}

mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-unpacked
RES_ARGS=(); PACKAGES=()
for aar in $T/aar/*.aar $T/aar-jetified/ucrop.aar; do
    [ "$aar" = "$UCROP" ] && continue
    dir=$(unpack "$aar" $T/classes)
    if [ -d "$dir/res" ]; then
        # aapt 1 rejects <id name="x"/> in values files.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        RES_ARGS+=(-S "$dir/res")
    fi
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in $T/aar-test/*.aar; do
    [ -f "$T/aar/$(basename "$aar")" ] || unpack "$aar" $T/test-classes >/dev/null
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${RES_ARGS[@]}" -A src/main/assets -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_resource_apk=$(realpath $T/resources.ap_)
android_custom_package=com.garrebex.firetextphotoframe
PROPS
