#!/usr/bin/env bash
# Unpacks the aars into the class folders and runs aapt once: R for the app and its libraries,
# and target/resources.ap_ for Robolectric (see README.md).
set -euo pipefail
T=target
R=$T/generated-sources/r
rm -rf $T/aar-res $R
mkdir -p $T/classes $T/test-classes $T/aar-res $R
packages=()
unpack() { # aar, class folder
  local aar=$1 out=$2 name work
  name=$(basename "$aar" .aar)
  work=$T/aar-res/$name
  mkdir -p "$work"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$work" 2>/dev/null || true
  for jar in "$work"/classes.jar "$work"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  rm -rf "$out"/module-info.class "$out"/META-INF/versions
  if [ -d "$work/res" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)")
  fi
}
for aar in $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/test-aars/*.aar; do unpack "$aar" $T/test-classes; done
# What aapt v1 refuses in the aars' resources.
find $T/aar-res -depth -type d -regex '.*/res/[^/]*-v3[1-9]' -exec rm -rf {} +
find $T/aar-res -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
find $T/aar-res -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
args=()
for d in $T/aar-res/*/res; do [ -d "$d" ] && args+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $R -F $T/resources.ap_
# Library R classes: nested classes extending the app's, whose own nested classes lose their final.
app=com.jalnero.conseilbienetre
sed -i 's/public static final class/public static class/' $R/${app//.//}/R.java
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$p" = "$app" ] && continue
  mkdir -p $R/${p//.//}
  { echo "package $p;"; echo "public final class R {"
    grep -o 'public static class [a-z_]*' $R/${app//.//}/R.java | awk -v a=$app '{print "  public static final class " $4 " extends " a ".R." $4 " {}"}'
    echo "}"; } > $R/${p//.//}/R.java
done
