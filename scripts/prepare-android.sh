#!/usr/bin/env bash
# Maven's generate-sources step for this Android app (run by exec-maven-plugin from pom.xml):
# unpacks the AARs that maven-dependency-plugin copied into target/aars, puts their classes on the
# class path (target/classes), compiles the app's resources together with theirs with Debian's
# aapt into target/resources.ap_ and R sources, and tells Robolectric where both are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ ! -f "$T/aar-res/.done" ]; then
    rm -rf "$T/aar-res"
    mkdir -p "$T/aar-res" "$T/classes"
    for aar in "$T"/aars/*.aar; do
        name=$(basename "$aar" .aar)
        dir=$T/aar-res/$name
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
        done
        # aapt v1 (Android 10) rejects some aapt2-era value files: rewrite them.
        for values in "$dir"/res/values*/*.xml; do
            [ -f "$values" ] || continue
            sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[A-Za-z]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" name="(android:[A-Za-z]*)"#<attr name="\1"#g' \
                -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
                "$values"
        done
    done
    touch "$T/aar-res/.done"
fi

res_args=(-S src/main/res)
packages=()
for dir in "$T"/aar-res/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --custom-package com.selravik.mpsfuel \
    --extra-packages "$extra" -F "$T/resources.ap_"

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.selravik.mpsfuel
EOF
