#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (classes into target/classes, res for aapt),
# then makes R and target/resources.ap_ with Debian's aapt, and writes Robolectric's test_config.
set -euo pipefail
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# Packages of this tree that use R: they get the same ids as com.zensatia.quote.R.
PKGS="app:app.guide:app.lockscreen:app.reward.quiz:com.zensatia.waweatherlib"
PKGS="$PKGS:com.zensatia.ads.mediation.adapter.freakout:com.zensatia.ads.mediation.adapter.zenvitec"
PKGS="$PKGS:com.zenvitec.buzzad.benefit.presentation.feed"
mkdir -p $T/aars $T/classes $T/generated-sources/r
RES_ARGS=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # Attributes newer than Debian's framework-res (API 29) can't be linked: drop those lines.
    # Old aapt reads <item type="id"> for <id>, and no format on android: attributes.
    if [ -d "$dir/res" ]; then
      grep -rlE 'android:(lStar)' "$dir/res" | xargs -r sed -i -E '/android:(lStar)=/d; /name="android:(lStar)"/d' || true
      find "$dir/res" -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
        -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
    fi
    touch "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  # Kotlin finds an AAR's top-level functions through its META-INF/*.kotlin_module.
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
# aapt links against framework-res of API 29: manifest values newer than that (the monitor's
# foregroundServiceType specialUse|systemExempted, API 34) are left out of its copy only.
mkdir -p $T/aapt-manifest
sed -E 's/android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > $T/aapt-manifest/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $T/aapt-manifest/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  --extra-packages "$PKGS" -I "$FRAMEWORK" \
  -J $T/generated-sources/r -F $T/resources.ap_ "${ASSETS[@]}"
# Robolectric reads the binary resources from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zensatia.quote
PROPS
