#!/usr/bin/env bash
# Android resources for the Maven build: unpacks each AAR that maven-dependency-plugin copied to
# target/aar (classes onto target/classes, res/ collected), rewrites AAR res that only aapt2 reads
# so that Debian's aapt1 reads it, runs aapt to make target/resources.apk and the R classes, and
# compiles the R classes into target/classes. Skipped when nothing it reads has changed.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.q4u.autocallrecorder:app.pnd.adshandler:com.tortetor.commons:com.application.appsrc:com.application.tutorial:com.calldorado.android"
# R classes of ad SDKs that are not served (stand-ins in stubs/): the app's code looks up its own ids through them
STANDIN_R_PACKAGES="com.appnext:com.appnext.nativeads:com.facebook"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"

stamp=$( { ls -l "$T"/aar 2>/dev/null; find src/main/res src/main/AndroidManifest.xml build/resources.sh -type f -exec md5sum {} + 2>/dev/null; } | md5sum | cut -d' ' -f1)
if [ -f "$T/res.stamp" ] && [ "$(cat "$T/res.stamp")" = "$stamp" ] && [ -f "$T/resources.apk" ] \
   && [ -d "$T/classes/com/q4u/autocallrecorder" ]; then
  echo "android resources: up to date"; exit 0
fi

rm -rf "$T/aar-x" "$T/gen"; mkdir -p "$T/aar-x" "$T/gen"
extra="$APP_PACKAGES:$STANDIN_R_PACKAGES"
resargs=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d="$T/aar-x/$name"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' || true; fi
  # Kotlin module files: kotlinc finds the AARs' top-level functions (enableEdgeToEdge, ...) through them
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; fi
  for j in "$d"/libs/*.jar; do [ -e "$j" ] && { unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*' || true; }; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # rule 6: API 31+ folders use attributes and colours aapt1's framework lacks
    find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
    # rule 7: aapt2 macros, replaced by their values
    while IFS= read -r line; do
      m=$(sed -E 's#.*<macro name="([^"]+)">([^<]*)</macro>.*#\1#' <<<"$line")
      v=$(sed -E 's#.*<macro name="([^"]+)">([^<]*)</macro>.*#\2#' <<<"$line")
      { grep -rlE "@macro/$m([^a-zA-Z0-9_]|$)" "$d/res" || true; } | xargs -r sed -i -E "s#@macro/$m([^a-zA-Z0-9_]|$)#${v//#/\\#}\\1#g"
    done < <(grep -rh '<macro name=' "$d/res" || true)
    { grep -rl '<macro name=' "$d/res" || true; } | xargs -r sed -i '/<macro name=/d'
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g'
    find "$d/res" -type f -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i \
      -e 's#"@id/#"@+id/#g' -e 's#android:lStar="[^"]*"##g'
    resargs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -nE 's#.*package="([^"]+)".*#\1#p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" -I "$FW" \
  -J "$T/gen" --extra-packages "$extra" -F "$T/resources.apk"
find "$T/gen" -name R.java > "$T/gen/files.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/gen/files.txt"

assets=src/main/assets; [ -d "$assets" ] || assets="$T/no-assets"; mkdir -p "$assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$assets
PROPS
echo "$stamp" > "$T/res.stamp"
echo "android resources: $(wc -l < "$T/gen/files.txt") R classes"
