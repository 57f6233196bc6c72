#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the aars onto the class paths, compiles the resources
# with aapt (R classes and the resource apk Robolectric reads) and writes Robolectric's config.
set -euo pipefail
t=target
unpack() { # aar folder, classes folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="${aar%.aar}"
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/generated-res/values
unpack $t/aars/main $t/classes
unpack $t/aars/test $t/test-classes
cat > $t/generated-res/values/domain.xml <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="domain_name">${DOMAIN_NAME}</string>
</resources>
XML
res=(-S src/main/res -S $t/generated-res)
for dir in $t/aars/main/*/res; do
    if [ -d "$dir" ]; then res+=(-S "$dir"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I "$FRAMEWORK_RES" --extra-packages android.support.v7.appcompat:org.apmem.tools.layouts \
    -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.briveto.customer
PROPS
