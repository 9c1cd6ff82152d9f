#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that Maven resolved (their classes into target/classes, the test-only ones into
# target/test-classes), then compiles and links the resources with aapt2 against Debian's framework-res.apk,
# giving R for com.synono and for each AAR package with resources, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
REPO=${MAVEN_REPO:-$HOME/.m2/repository}
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/flat"

# unpack <list file> <classes dir>; prints the unpacked dirs in Maven order
unpack() {
  tr ':' '\n' < "$1" | while IFS= read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    rel=${aar#"$REPO"/}
    group=$(dirname "$(dirname "$(dirname "$rel")")" | tr '/' '.')
    artifact=$(basename "$(dirname "$(dirname "$rel")")")
    dir="$T/aar/$group.$artifact"
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
      done
      touch "$dir/.done"
    fi
    echo "$dir"
  done
}

unpack "$T/aar-compile.txt" "$T/classes" > "$T/aar-dirs.txt"
unpack "$T/aar-test.txt" "$T/test-classes" > /dev/null

flats=()
packages=()
while IFS= read -r dir; do
  [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ] || continue
  name=$(basename "$dir")
  if [ ! -f "$T/flat/$name.flata" ]; then
    aapt2 compile --legacy --dir "$dir/res" -o "$T/flat/$name.flata"
  fi
  flats=("$T/flat/$name.flata" "${flats[@]}")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done < "$T/aar-dirs.txt"

rm -f "$T/flat/app.flata"
aapt2 compile --legacy --dir src/main/res -o "$T/flat/app.flata"
args=()
for f in "${flats[@]}"; do args+=(-R "$f"); done
args+=(-R "$T/flat/app.flata")
[ -d src/main/assets ] && args+=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
echo "$extra" > "$T/extra-packages.txt"
printf -- '-R %s ' "${flats[@]}" > "$T/aar-flats.txt"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --no-version-vectors --java "$T/generated-sources/r" --extra-packages "$extra" "${args[@]}"
