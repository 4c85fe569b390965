#!/bin/sh
# Run by Maven at generate-sources: unpacks the aars that copy-dependencies put in target/aars,
# adds their classes to target/classes and compiles all resources into R and target/resources.apk.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes/com/android/tools $T/generated-sources/r
RES=""
PKGS=""
for aar in $T/aars/*.aar; do
	dir=$T/aar/$(basename "$aar" .aar)
	rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
	done
	[ -d "$dir/res" ] && RES="$RES -S $dir/res"
	PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
	-I $FW --extra-packages "${PKGS#:}" -J $T/generated-sources/r -F $T/resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
	"$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.apk" \
	> $T/classes/com/android/tools/test_config.properties
