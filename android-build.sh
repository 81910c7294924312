#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpack the AARs that copy-dependencies put in
# $T/aars (classes into $T/classes, res to aapt), build R (one id space for every package that
# names R, plus R2 for main, detail and homework) with Debian's aapt, and tell Robolectric where the
# compiled resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

RES=()
PKGS=com.draveno.detail:com.draveno.homework:com.draveno.inside:com.draveno.common:com.baijiayun.brtm
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # the support library's resources twin androidx core's, and the classes taken from it need none
  case $pkg in android.support.*) continue ;; esac
  [ -n "$pkg" ] && PKGS=$PKGS:$pkg
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt reads <item type="id"/> but not the <id/> form that some AARs hold
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I "$FW" -J "$GEN" -F "$T/resources.ap_" --extra-packages "$PKGS"

for p in main detail homework; do
  sed 's/public final class R {/public final class R2 {/' "$GEN/com/draveno/$p/R.java" > "$GEN/com/draveno/$p/R2.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(realpath "$T/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.draveno.main
EOF
