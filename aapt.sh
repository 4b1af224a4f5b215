# Unpacks the AARs that Maven copied into target/ (classes for the build and Robolectric) and runs
# Debian's aapt over src/main/res and the AARs' res/: it writes R.java and the resource package.
set -e
cd target
for a in aar/*.aar test-aar/*.aar; do
  x=${a%.aar}
  unzip -qo "$a" -d "$x"
  case $a in aar/*) c=classes ;; *) c=test-classes ;; esac
  unzip -qo "$x/classes.jar" -d $c
done
res= packages=
for x in aar/*/; do
  [ -d "$x/res" ] || continue
  res="$res -S $x/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")"
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_
