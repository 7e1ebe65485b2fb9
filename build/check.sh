#!/usr/bin/env bash
# Compiles every source file (no exclude list) into a private folder, for checking work in
# progress without touching target/: build/check.sh [path-filter]. Needs one `mvn generate-sources`
# and target/cp.txt (mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt) first.
set -uo pipefail
cd "$(dirname "$0")/.."
W=$(mktemp -d)
trap 'rm -rf "$W"' EXIT
T=$PWD/target
PKGS=com.solnevia.libs RES=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
mkdir -p "$W/r" "$W/out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$W/r" --extra-packages "$PKGS" || exit 1
CP=$(cat "$T/cp.txt"):$(ls "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar 2>/dev/null | tr '\n' ':')
find src/main/java stubs "$W/r" -name '*.java' 2>/dev/null > "$W/files"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none -cp "$CP" -d "$W/out" @"$W/files" 2> "$W/err"
grep -E '^[^ ].*\.java:[0-9]+: error' "$W/err" | sed "s|^$PWD/||" > "$W/errs"
if [ -n "${1:-}" ]; then grep -A2 -- "$1" "$W/err" | sed "s|^$PWD/||"; echo "== $(grep -c -- "$1" "$W/errs") errors matching $1"; fi
echo "== $(wc -l < "$W/errs") errors in all, by file:"; cut -d: -f1 "$W/errs" | sort | uniq -c | sort -rn | head -${TOP:-40}
