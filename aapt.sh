#!/bin/bash
# Build step for the AARs and the resources (run by Maven from the project's root):
#   aapt.sh        unzips each AAR's classes into the build, runs aapt to make R, writes Robolectric's config
#   aapt.sh twins  deletes each generated butterknife binding that has a committed twin in src/main/java
set -e
cd "$(dirname "$0")"
T=target
if [ "$1" = twins ]; then
    [ -d $T/generated-sources/bk ] || exit 0
    (cd $T/generated-sources/bk && find . -name '*_ViewBinding.java') | while read -r f; do
        if [ -f "src/main/java/$f" ]; then rm -f "$T/generated-sources/bk/$f"; fi
    done
    exit 0
fi
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
res=()
pkgs=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    # test-only AARs (androidx.test, which Robolectric needs) go beside the tests
    out=$T/classes
    case "$name" in androidx.*) out=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && [ "$pkg" != com.kevin.wraprecyclerview ] && pkgs+=("$pkg")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkres=()
[ -d src/main/res ] && mkres=(-S src/main/res)
aapt package -f -m -M src/main/AndroidManifest.xml "${mkres[@]}" "${res[@]}" --auto-add-overlay \
    ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
EOF
