# Regenerates src/main/res, src/main/AndroidManifest.xml, com/AppResources.java and the R-field additions.
# Usage (from the repo root): bash build/res-tools/run_all.sh   (works in /tmp/rtools; needs python3 and aapt)
set -e
REPO=/work/main
mkdir -p /tmp/rtools && cp $REPO/build/res-tools/*.py $REPO/build/res-tools/*.json /tmp/rtools/ 2>/dev/null || true
# AAR res as the build links it (target/whole-tree/aars/*/res, already rewritten by the build) plus Play Billing's
rm -rf /tmp/aars2
if [ ! -d /tmp/aars2 ]; then
  mkdir -p /tmp/aars2 && (cp -r ${AARS:-$REPO/target/whole-tree/aars}/* /tmp/aars2/ 2>/dev/null || { sleep 30; rm -rf /tmp/aars2/*; cp -r ${AARS:-$REPO/target/whole-tree/aars}/* /tmp/aars2/; })
  b=$(ls ~/.m2/repository/com/android/billingclient/billing/8.0.0/*.aar 2>/dev/null | head -1)
  [ -n "$b" ] && mkdir -p /tmp/aars2/billing && (cd /tmp/aars2/billing && unzip -q -o "$b")
fi
cd /tmp/rtools
python3 aarindex.py >/dev/null
python3 rrefs.py >/dev/null
python3 strfmt.py >/dev/null
python3 build_layouts.py | tail -3
python3 components.py >/dev/null
cd $REPO && python3 /tmp/rtools/gen.py | tail -3 && python3 /tmp/rtools/manifest.py
mkdir -p /tmp/rgen && rm -rf /tmp/rgen/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $(for d in /tmp/aars2/*/res; do echo -n " -S $d"; done) -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J /tmp/rgen -F /tmp/test.ap_ --extra-packages $(paste -sd: build/r-packages.txt) 2>&1 | head -20
python3 /tmp/rtools/verify.py /tmp/rgen/cn/cybemex/werewolf/R.java
