#!/usr/bin/env bash
# Unpacks the support library's AARs onto the class path and makes R classes and the
# resource package (target/resources.ap_) with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
aars=target/aar; out=target/aar-unpacked; gen=target/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" target/classes target/test-classes
res=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$out/$name"
  unzip -qo "$aar" -d "$dir"
  classes=target/classes
  case "$name" in androidx.test.*) classes=target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F target/resources.ap_ -S src/main/res "${res[@]}" ${extra:+--extra-packages "$extra"}
