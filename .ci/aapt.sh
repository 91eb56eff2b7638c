#!/bin/bash
# Unpacks the AARs and makes R (and target/resources.ap_) with aapt from src/main/res plus the AARs' res.
set -e
AAR=$1; FW=$2; OUT=$3; JAR=$4
cd "$(dirname "$0")/.."
RES=(-S src/main/res); PKGS=()
for a in "$AAR"/main/*.aar "$AAR"/test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}; mkdir -p "$d"
  [ -f "$d/AndroidManifest.xml" ] || (cd "$d" && "$JAR" xf "$a")
  case "$a" in */main/*)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES+=(-S "$d/res")
      PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi;;
  esac
done
mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" "${RES[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
# the project commits its own Manifest class
rm -f "$OUT/generated-sources/r/cn/jaltara/expert/member/Manifest.java"
