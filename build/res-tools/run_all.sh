# Regenerates src/main/res, src/main/AndroidManifest.xml, com/AppResources.java and the R-field additions.
# Usage (from the repo root): bash build/res-tools/run_all.sh   (works in /tmp/rtools-<repo folder>; needs python3 and aapt)
set -e
REPO=${REPO:-$(pwd)}
RT=${RT:-/tmp/rtools-$(basename $REPO)}
A2=${A2:-$RT-aars}
export REPO RT A2
mkdir -p $RT && cp $REPO/build/res-tools/*.py $REPO/build/res-tools/*.json $RT/ 2>/dev/null || true
# AAR res as the build links it (target/whole-tree/aars/*/res, else target/aars/*/res, already rewritten by the build) plus Play Billing's
rm -rf $A2
[ -d $REPO/target/whole-tree/aars ] || AARS=${AARS:-$REPO/target/aars}
if [ ! -d $A2 ]; then
  mkdir -p $A2 && (cp -r ${AARS:-$REPO/target/whole-tree/aars}/* $A2/ 2>/dev/null || { sleep 30; rm -rf $A2/*; cp -r ${AARS:-$REPO/target/whole-tree/aars}/* $A2/; })
  b=$(ls ~/.m2/repository/com/android/billingclient/billing/8.0.0/*.aar 2>/dev/null | head -1)
  [ -n "$b" ] && mkdir -p $A2/billing && (cd $A2/billing && unzip -q -o "$b")
fi
cd $RT
python3 aarindex.py >/dev/null
python3 rrefs.py >/dev/null
python3 strfmt.py >/dev/null
python3 build_layouts.py | tail -3
python3 components.py >/dev/null
cd $REPO && python3 $RT/gen.py | tail -3 && python3 $RT/manifest.py
mkdir -p $RT-rgen && rm -rf $RT-rgen/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $(for d in $A2/*/res; do echo -n " -S $d"; done) -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $RT-rgen -F $RT-test.ap_ --extra-packages $(paste -sd: build/r-packages.txt) 2>&1 | head -20
python3 $RT/verify.py $RT-rgen/cn/cybemex/werewolf/R.java
