#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources). It unpacks the AARs that
# dependency:copy put in target/aar, puts their classes in target/classes, makes their resources
# readable for Debian's aapt 1 (see ANDROID-BUILD.md), then links every R class and the resource apk
# that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD; t=$top/target
rm -rf "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar-res" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
dirs=(); pkgs=()
for aar in "$t"/aar/*.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
  unzip -qo "$d/classes.jar" '*.class' -d "$t/classes"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    dirs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
# Folders for API 31 and up name framework resources that API 29's framework lacks.
find "$t/aar-res" -type d -regex '.*/res/[^/]*-v\(3[1-9]\|[4-9][0-9]\)[^/]*' -prune -exec rm -rf {} +
find "$t/aar-res" -name '*.xml' -path '*/res/*' -print0 | xargs -0 perl -0777 -i -e '
  my @files = @ARGV; my %macro;
  for my $f (@files) { open my $h, "<", $f or die; local $/; my $s = <$h>;
    $macro{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g; }
  @ARGV = @files;
  while (<>) {
    s/[ \t]*<macro name="[^"]+">[^<]*<\/macro>\n?//g;
    1 while s/\@macro\/(\w+)/$macro{$1}/g;
    s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
    s/"\@id\//"\@+id\//g;
    s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
    s/[ \t]*<attr name="android:lStar"\/>\n?//g;
    print;
  }'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
# core's classes read ColorStateListItem_android_lStar, whose attr API 29 lacks: it takes lStar's index.
find "$t/generated-sources/r" -name R.java -exec perl -i -pe \
  's/(public static final int ColorStateListItem_lStar = (\d+);)/$1 public static final int ColorStateListItem_android_lStar = $2;/' {} +
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=xyz.fendator.calculator
PROPS
