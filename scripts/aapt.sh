#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes) and links their resources with the app's own by Debian's aapt into
# com.common.module.R (constant ids) and target/app.ap_. As a device build, the resources are
# linked under the app's own package (BuildConfig.APPLICATION_ID); R keeps the manifest's package.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aar
res_args=(-S src/main/res -S stubs/res)
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$aars/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    mkdir -p target/classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
sed 's/package="com.common.module"/package="com.gzzg.zinvert.client"/' src/main/AndroidManifest.xml > target/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M target/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/app.ap_ \
    --custom-package com.common.module \
    --extra-packages "$extra"
