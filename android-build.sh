#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources:  android-build.sh <basedir> <build dir>
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     into its own folder target/aars/{main,test}/<file name>/
#  2. extract every AAR's classes.jar and libs/*.jar:
#       compile-scope AARs -> target/classes      (so on the compile AND the test class path)
#       test-scope AARs    -> target/aar-test-classes (androidx.test:monitor, espresso-idling-resource),
#                             which surefire adds with additionalClasspathElements (not target/test-classes:
#                             surefire would scan it for *Test classes and load androidx ones that need Kotlin)
#  3. aapt: target/generated-sources/r  (com.galsaza.jokefriends.R final; every library package's R non-final)
#           target/app.ap_              (binary resources + compiled manifest, for Robolectric)
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-build.sh: '$tool' not found (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-build.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

# --- 1 + 2: AARs -------------------------------------------------------------
ls "$TARGET"/aar-files/main/*.aar >/dev/null 2>&1 ||
  { echo "android-build.sh: no AARs in $TARGET/aar-files/main (run it through mvn: copy-dependencies fills it)" >&2; exit 1; }
rm -rf "$TARGET/aars" "$TARGET/aar-test-classes"
mkdir -p "$TARGET/classes" "$TARGET/aar-test-classes"
for scope in main test; do
  dest=$TARGET/classes; [ "$scope" = test ] && dest=$TARGET/aar-test-classes
  shopt -s nullglob
  for aar in "$TARGET/aar-files/$scope"/*.aar; do
    dir=$TARGET/aars/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]; }  # 11: a jar without META-INF
    done
  done
  shopt -u nullglob
done
# consumed: copy-dependencies re-copies them next build, so an AAR dropped from the pom leaves nothing behind here
rm -rf "$TARGET/aar-files"

# --- 3: aapt -----------------------------------------------------------------
# Resource dirs: the app's first (first -S wins), then every compile-scope AAR's res/ (sorted by groupId.artifactId).
# --auto-add-overlay is required: aapt v1 treats the 2nd..nth -S as overlays.
res_args=(-S "$APP_RES")
lib_pkgs=()
for dir in "$TARGET"/aars/main/*/; do   # glob order is sorted
  dir=${dir%/}
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && lib_pkgs+=("$pkg")
done
lib_pkgs+=(com.tencent.qcloud.uikit)  # the TUIKit files of the project read their resources through this R
extra=$(printf '%s\n' "${lib_pkgs[@]}" | sort -u | paste -sd: -)

GEN=$TARGET/generated-sources/r
LIBGEN=$TARGET/generated-sources/r-libs-tmp
rm -rf "$GEN" "$LIBGEN"
mkdir -p "$GEN" "$LIBGEN"

common=(package -f --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}")

# a) app R (final ids, usable in switch/case)
aapt "${common[@]}" -m -J "$GEN"
# b) library R classes (non-final, like a library build) + the binary resource package for Robolectric
assets=(); [ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
aapt "${common[@]}" -m -J "$LIBGEN" --non-constant-id --extra-packages "$extra" "${assets[@]}" -F "$TARGET/app.ap_"
app_pkg=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
rm -f "$LIBGEN/${app_pkg//.//}/R.java"
cp -r "$LIBGEN"/. "$GEN"/
rm -rf "$LIBGEN"
