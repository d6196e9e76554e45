#!/usr/bin/env bash
# Unpacks the support AARs onto the class paths and runs aapt for R and Robolectric's resources apk.
#   build/android-prepare.sh <project dir>
set -euo pipefail
cd "$1"
t=target
rm -rf $t/aar/x && mkdir -p $t/aar/x $t/classes $t/test-classes $t/generated-sources/r $t/robolectric
res=() pkgs=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
    [ -f "$aar" ] || continue
    scope=main; case "$aar" in */test/*) scope=test;; esac
    d=$t/aar/x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        [ $scope = main ] && out=$t/classes || out=$t/test-classes
        unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*'
    fi
    [ $scope = main ] || continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}"):com.gavin.xiong
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/robolectric/resources.ap_ --extra-packages "$extra"
