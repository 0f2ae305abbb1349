#!/bin/bash
# Run by Maven (generate-sources): unpacks the AAR libraries onto the class path, runs Debian's aapt
# over the app's and the libraries' resources, writes the R classes and Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/assets $T/rtxt $T/generated-sources/r
rm -f $T/rtxt/*

unpack() { # aar list file, classes dir, aar list to leave out
  local aar name dir
  for aar in $(tr ':' '\n' < "$1" | grep -vxF -f <(tr ':' '\n' < "${3:-/dev/null}")); do
    name=$(basename "$aar" .aar); dir=$T/aar/$name
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; }
    [ -f "$dir/classes.jar" ] && unzip -q -n "$dir/classes.jar" -x "META-INF/*" -d "$2" 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -n "$jar" -x "META-INF/*" -d "$2" 2>/dev/null || true; done
    echo "$name"
  done
}
LIBS=$(unpack $T/aars.txt $T/classes)
unpack $T/test-aars.txt $T/test-classes $T/aars.txt > /dev/null

RES=(-S src/main/res)
cp -r src/main/assets/. stubs/assets/. $T/assets/ 2>/dev/null || true
for name in $LIBS; do
  dir=$T/aar/$name
  [ -d "$dir/assets" ] && cp -rn "$dir/assets/." $T/assets/
  case $name in support-*|appcompat-v7-*|recyclerview-v7-*) ;; # their res clashes with androidx's
    *) if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
         { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g'
         RES+=(-S "$dir/res")
       fi;;
  esac
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I $FRAMEWORK -A $T/assets -J $T/generated-sources/r --output-text-symbols $T -F $T/resources.ap_

# R classes of the libraries: their names, with the app's final ids.
APP=com.norriza.lydiacaresgh
for name in $LIBS; do
  dir=$T/aar/$name
  [ -f "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP" ] && cat "$dir/R.txt" >> "$T/rtxt/$pkg"
done
for f in $T/rtxt/*; do
  pkg=$(basename "$f"); out=$T/generated-sources/r/${pkg//.//}; mkdir -p "$out"
  sort -u "$f" | awk -v pkg="$pkg" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[$2 " " $3] = v; next }
    { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); if (($2 " " $3) in app) v = app[$2 " " $3]
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in body) print "  public static final class " t " {\n" body[t] "  }"
          print "}" }' $T/R.txt - > "$out/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
EOF
