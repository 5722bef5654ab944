#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes in
# target/classes, and runs aapt once over the app's and the AARs' resources (R classes in target/gen,
# the resource table in target/resources.ap_ for Robolectric).
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/gen
res=(-S src/main/res)
pkgs=()
for aar in target/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J target/gen \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
