#!/usr/bin/env bash
# Android steps of the Maven build (called by maven-antrun-plugin from the project's root).
#   android.sh stale            forget derived state when pom.xml changed (validate phase)
#   android.sh build FRAMEWORK  explode the AARs that maven-dependency-plugin copied to target/aar,
#                               put their classes on the class paths, and make with Debian's aapt
#                               the app's R, library R classes and the resource apk for Robolectric
set -euo pipefail
T=target
PKG=com.coloring.book.coloring.game.paint.by.number.color.page

if [ "$1" = stale ]; then
    if [ ! "$T/pom.stamp" -nt pom.xml ]; then
        rm -rf "$T"/aar "$T"/classes "$T"/test-classes "$T"/generated-sources "$T"/resources.ap_
        mkdir -p "$T" && touch "$T/pom.stamp"
    fi
    exit 0
fi
FRAMEWORK=$2

# One directory per AAR; aapt v1 can't read two aapt2-era forms, so they are rewritten in place.
explode() { # $1 = aar file, $2 = exploded dir, $3 = where its classes go
    [ "$2/.done" -nt "$1" ] && return 0
    rm -rf "$2" && mkdir -p "$2" "$3" && unzip -qo "$1" -d "$2"
    if [ -d "$2/res" ]; then
        { grep -rlZE '<id name=|<attr [^>]*name="android:' "$2/res" || true; } | xargs -0r sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//'
    fi
    for jar in "$2/classes.jar" "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$3"
    done
    touch "$2/.done"
}
for aar in "$T"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    if [ -f "$T/aar/main/$name.aar" ]; then
        explode "$aar" "$T/aar/exploded/main/$name" "$T/classes"
    else
        explode "$aar" "$T/aar/exploded/test/$name" "$T/test-classes"
    fi
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$PKG
EOF

if [ -f "$T/resources.ap_" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml \
        "$T"/aar/exploded/main -newer "$T/resources.ap_" 2>/dev/null | head -1)" ]; then
    exit 0
fi
libres=(); for d in "$T"/aar/exploded/main/*/res; do [ -d "$d" ] && libres+=(-S "$d"); done
# Layouts may name an @id before the @+id that declares it; declaring every id first lets aapt v1 pass.
mkdir -p "$T/aar/ids/values"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    grep -rhoE --include='*.xml' '@\+id/[A-Za-z0-9_]+' src/main/res "$T"/aar/exploded/main/*/res | sort -u \
        | sed -E 's#@\+id/(.*)#    <item type="id" name="\1"/>#'
    echo '</resources>'
} > "$T/aar/ids/values/ids.xml"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r" "$T/generated-sources/r-libs"
mkdir -p "$T/generated-sources/r" "$T/generated-sources/r-libs"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res -S "$T/aar/ids" "${libres[@]}" "${assets[@]}" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
R=$T/generated-sources/r/${PKG//.//}/R.java
sed -i 's/public static final class/public static class/' "$R"

# A library's code reads its own R; each such R forwards to the app's R, which holds every resource.
declare -A types=()
for d in "$T"/aar/exploded/main/*; do
    [ -s "$d/R.txt" ] || continue
    lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    types[$lib]="${types[$lib]:-} $(cut -d' ' -f2 "$d/R.txt" | sort -u | tr '\n' ' ')"
done
for lib in "${!types[@]}"; do
    dir="$T/generated-sources/r-libs/${lib//.//}"; mkdir -p "$dir"
    {
        echo "package $lib;"; echo "public final class R {"
        for t in $(echo "${types[$lib]}" | tr ' ' '\n' | sort -u); do
            grep -q "public static class $t " "$R" && echo "    public static class $t extends $PKG.R.$t {}"
        done
        echo "}"
    } > "$dir/R.java"
done
