#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
#  1. unpack each AAR that maven-dependency-plugin copied to target/aars: its classes (and libs/*.jar)
#     into target/classes, so they are on the compile and test class paths; its res/ for aapt;
#  2. lay src/main/java out in target/main-sources without the files named in excluded-sources.txt;
#  3. run Debian's aapt once: R for the app and every R package, and the resource APK Robolectric reads;
#  4. write R2 (ButterKnife's constant ids) and Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
app_package=cn.briretix.yxt
# R packages the code imports, besides the manifest's own
own_packages="com.bigkoo.pickerview com.briretix.plasoliveclassandroidsdk com.lantara.xizhi_common com.lantara.xizhi_course
 com.lantara.xizhi_homework com.lantara.xizhi_ui_lib net.evtatec.image.picturelib com.telrivio com.lorvora.xizhi_media"

mkdir -p "$target/classes" "$target/aar"
res_args=(-S "$root/src/main/res")
packages=$own_packages
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir=$target/aar/$(basename "$aar" .aar)
  if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ ! -d "$target/classes/META-INF" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'res/*' 'libs/*.jar' 'AndroidManifest.xml' 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'module-info.class' 2>/dev/null || true
    done
    # aapt (version 1) knows ids only as <item type="id">, not the <id> tag that newer AARs use
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done

# sources that don't compile stay out (one path or glob per line, relative to src/main/java)
rm -rf "$target/main-sources"; cp -rp "$root/src/main/java" "$target/main-sources"
{ grep -v "^\s*\(#.*\)\?$" "$root/excluded-sources.txt" || true; } | while read -r path; do
  (cd "$target/main-sources" && rm -rf $path)
done

# committed ARouter syringes wait outside the sources kapt reads (it generates every syringe; two of
# one class stop it); they replace kapt's copies before javac (pom.xml: kapt-committed-syringes)
rm -rf "$target/committed-syringes"; mkdir -p "$target/committed-syringes"
(cd "$target/main-sources" && find . -name '*$$ARouter$$Autowired.java' -exec cp --parents {} "$target/committed-syringes" \; -delete)

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
extra=$(echo $packages | tr ' ' '\n' | grep -vx "$app_package" | sort -u | paste -sd:)
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  "${assets[@]}" -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"

r2=$gen/com/briretix/plasoliveclassandroidsdk
sed 's/public final class R {/public final class R2 {/' "$r2/R.java" > "$r2/R2.java"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
{
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/resources.ap_"
  echo "android_merged_assets=$root/src/main/assets"
  echo "android_custom_package=$app_package"
} > "$config/test_config.properties"
