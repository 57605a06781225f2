#!/bin/bash
# Makes com.zensaren.stica.R, each library's R and target/resources.ap_ with Debian's aapt, from src/main/res and the
# res/ of the aars that Maven copied to target/aar, and writes the test config by which Robolectric finds them.
# Each aar's classes.jar is unpacked into target/classes, which is on the compile and test classpaths.
set -e
t=target
mkdir -p $t/classes
for a in $t/aar/*.aar; do
	rm -rf "${a%.aar}"
	unzip -qo "$a" -d "${a%.aar}"
	unzip -qo "${a%.aar}/classes.jar" -d $t/classes
done
S=""
P=""
for d in $t/aar/*/; do
	if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
		S="$S -S $d/res"
		P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
	fi
done
A=""
[ -d src/main/assets ] && A="-A src/main/assets"
mkdir -p $t/generated-sources/r $t/test-config/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
	-I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
	--extra-packages "${P#:}"
{
	echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
	echo "android_resource_apk=$PWD/$t/resources.ap_"
	echo "android_custom_package=com.zensaren.stica"
	[ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
} > $t/test-config/com/android/tools/test_config.properties
