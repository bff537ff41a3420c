#!/usr/bin/env bash
# Builds R and the resource apk with Debian's aapt (apt-get install aapt android-framework-res),
# over the app's res and every unpacked aar's res, and puts the aars' classes on the class path.
# Run by the pom (generate-sources) with the build directory as its argument.
set -euo pipefail
out=$1
cd "$(dirname "$0")"
res=(-S src/main/res)
pkgs=()
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -q "$file" 'classes.jar' 'res/*' AndroidManifest.xml -d "$aar" 2>/dev/null || [ $? = 11 ]   # 11: an aar without res
  case $(basename "$aar") in androidx.test.*) continue ;; esac   # test-only: surefire's class path
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out/classes"
  case $(basename "$aar") in com.android.support.*) continue ;; esac   # classes only: androidx holds their resources
  if [ -d "$aar/res" ]; then
    # aapt 1 rejects three forms in today's aar resources: rewrite the unpacked copies
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<id name="/<item type="id" name="/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
    find "$aar/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$aar/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.apk"
