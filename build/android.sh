#!/usr/bin/env bash
# Does what the Android Gradle plugin would: unpacks the AAR libraries (copied to target/aar by
# maven-dependency-plugin) onto the class path, builds the resource table and the R classes with
# Debian's aapt, and points Robolectric at the resources.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aarx" "$T/gen"
mkdir -p "$T/aarx" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"

res_args=(-S src/main/res)
for aar in "$T"/aar/*.aar; do
    d="$T/aarx/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    jars=("$d"/classes.jar "$d"/libs/*.jar)
    for j in "${jars[@]}"; do
        [ -f "$j" ] || continue
        mkdir -p "$d/unjar"
        unzip -qo "$j" -d "$d/unjar"
    done
    if [ -d "$d/unjar" ]; then
        # flexible-adapter is served compiled for Java 21 (class major 65); nothing in it needs more
        # than Java 17, so its class files are marked 61.
        if [[ "$d" == *flexible-adapter* ]]; then
            find "$d/unjar" -name '*.class' -exec sh -c 'printf "\000\075" | dd of="$1" bs=1 seek=6 conv=notrunc status=none' _ {} \;
        fi
        cp -r "$d/unjar/." "$T/classes/"
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # What aapt1 rejects in newer AAR resources
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
        find "$d/res" -path '*layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$d/res")
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${res_args[@]}" -J "$T/gen" --output-text-symbols "$T/gen" -F "$T/resources.ap_"

# Each library gets its own R class with the symbols of its R.txt and the values of the final table.
for d in "$T"/aarx/*/; do
    [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != com.valbeza.zanime ] || continue
    out="$T/gen/${pkg//.//}"
    mkdir -p "$out"
    awk -v pkg="$pkg" '
        FNR == NR { v = $4; for (i = 5; i <= NF; i++) v = v " " $i; val[$2 " " $3] = v; next }
        ($2 " " $3) in val {
            if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
            body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[$2 " " $3] ";\n"
        }
        END {
            print "package " pkg ";\npublic final class R {"
            for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
            print "}"
        }' "$T/gen/R.txt" "$d/R.txt" > "$out/R.java"
done
find "$T/gen" -name R.java > "$T/gen/sources.txt"
javac -nowarn -d "$T/classes" @"$T/gen/sources.txt"

echo "android_resource_apk=$(pwd)/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
