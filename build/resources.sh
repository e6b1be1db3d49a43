#!/usr/bin/env bash
# Puts the AAR libraries' classes on the class path and makes R and the resource apk with Debian's aapt.
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/aar-res" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

unpack() { # aar, classes dir
    local aar=$1 name
    name=$(basename "$aar" .aar)
    mkdir -p "$target/aar-res/$name"
    unzip -qo "$aar" -d "$target/aar-res/$name"
    [ -f "$target/aar-res/$name/classes.jar" ] && unzip -qo "$target/aar-res/$name/classes.jar" -d "$2" -x 'META-INF/*'
    for jar in "$target/aar-res/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

res_args=() packages=()
for dir in "$target"/aar-res/*/; do
    if [ -d "$dir/res" ]; then
        # aapt 1 reads neither aapt2's short id items nor the framework attribute android:lStar.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="reference|string|color|dimension|boolean|integer|float|fraction"/>#g' \
            -e 's#android:lStar#android_lStar#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
sed "s/\${applicationId}/$package/g" src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$target/AndroidManifest.xml" -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/app.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$(pwd)/$target/app.ap_" "$(pwd)/$target/AndroidManifest.xml" \
    > "$target/test-classes/com/android/tools/test_config.properties"
