#!/usr/bin/env bash
# Called by Maven (generate-sources): puts each AAR's classes.jar on the class path and runs aapt,
# which writes R.java for com.mimevan.word and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/res-apk $T/aar/res
RES_ARGS=()
PKGS=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/classes
  case "$name" in *.test) out=$T/test-classes ;; esac
  if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
    unzip -qo "$aar" classes.jar -d "$T/aar/$name"
    (cd "$out" && unzip -qo "../aar/$name/classes.jar" -x 'META-INF/*')
  fi
  listing=$(unzip -l "$aar" 2>/dev/null || true)
  if [[ "$listing" == *" res/"*/* ]]; then
    rm -rf "$T/aar/res/$name"; mkdir -p "$T/aar/res/$name"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$T/aar/res/$name"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/res/$name/AndroidManifest.xml" | head -1)
    RES_ARGS+=(-S "$T/aar/res/$name/res")
    PKGS+=("$pkg")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=()
[ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
aapt package -f -m --auto-add-overlay "${EXTRA[@]}" -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/res-apk/app.ap_
