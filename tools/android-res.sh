#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR of the build into target/aar/*.aar.
#  1. explodes each AAR into target/aar/exploded/<name>/
#  2. extracts its classes.jar (+ libs/*.jar) into target/classes, so javac, kotlinc,
#     surefire and exec:java all see the AAR classes (target/classes is on every class path)
#  3. runs Debian's aapt once over src/main/res + all AAR res/ folders: writes R.java for the
#     app package and every AAR package (target/generated-sources/aapt) and the binary
#     resources APK that Robolectric loads (target/resources.ap_).
set -euo pipefail
BASEDIR=${1:?basedir}; PKG=${2:?package}; FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
T="$BASEDIR/target"; AARS="$T/aar"; EXPL="$AARS/exploded"; CLASSES="$T/classes"
GEN="$T/generated-sources/aapt"; APK="$T/resources.ap_"
mkdir -p "$EXPL" "$CLASSES" "$GEN"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

RES=(); PKGS=()
ALL_CLASSES=0; [ -f "$CLASSES/.aar-classes" ] || ALL_CLASSES=1   # target/classes was wiped
for aar in "$AARS"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); d="$EXPL/$name"; fresh=0
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    fresh=1; rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    # aapt (v1) does not read two things that AGP-built AARs contain:
    #  <id name="x"/>  (short form)             -> <item type="id" name="x"/>
    #  <attr name="android:x" format="..."/> inside declare-styleable -> drop format (else "already defined")
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    #  forward "@id/x" references in layouts (aapt2 accepts them, aapt v1 does not) -> "@+id/x"
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    touch "$d/.done"
  fi
  if [ $fresh = 1 ] || [ $ALL_CLASSES = 1 ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES"
    done
    rm -f "$CLASSES/module-info.class"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  # an R class is needed for every AAR whose R.txt lists symbols (or that has res/ but no R.txt)
  if [ -s "$d/R.txt" ] || { [ ! -e "$d/R.txt" ] && [ -d "$d/res" ]; }; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  fi
done
touch "$CLASSES/.aar-classes"
# the app's own modules that name an R of their package: app, app.epg, app.player.controls,
# be.talrovex.cardrail, be.talrovex.player, miroria.voo.be.epg, miroria.voo.be.voo_mobile
PKGS+=(app app.epg app.player.controls be.talrovex.cardrail be.talrovex.player miroria.voo.be.epg miroria.voo.be.voo_mobile)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${RES[@]}" \
  $([ -d "$BASEDIR/src/main/assets" ] && echo -A "$BASEDIR/src/main/assets") \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$APK"
set +x

