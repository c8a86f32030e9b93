#!/bin/bash
# generate-sources: fetches the AAR closure in aars.lock, unpacks their classes into target/classes
# and runs aapt over the app's res and theirs, compiling R into target/classes.
set -e
repo=$1; t=target; a=$t/aars
if [ ! -f $a/done ]; then
  mkdir -p $a $t/classes
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
    while IFS=: read g n v; do echo "<dependency><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done < aars.lock
    echo '</dependencies></project>'; } > $t/aars-pom.xml
  mvn -q -f $t/aars-pom.xml -Dmaven.repo.local="$repo" dependency:copy-dependencies -DoutputDirectory=aars
  for f in $a/*.aar; do
    d=${f%.aar}; unzip -qo $f -d $d
    unzip -qo $d/classes.jar -d $t/classes
    for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
    [ -d $d/res ] || continue
    rm -rf $d/res/*-v3[1-9]* $d/res/*-v[4-9][0-9]*
    find $d/res -name '*.xml' -exec sed -i -E -e 's/<attr name="android:lStar"/<attr format="float" name="android_lStar"/; s/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g; s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" name="\1">\2<\/item>/g; s/"@id\//"@+id\//g' {} +
  done
  rm -rf $t/classes/module-info.class $t/classes/META-INF/versions
  touch $a/done
fi
[ -f $t/resources.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $t/resources.ap_)" ] && exit 0
res=(-S src/main/res); pkgs=()
for d in $a/*/; do
  [ -d $d/res ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
rm -rf $t/gen; mkdir -p $t/gen
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml "${res[@]}" -J $t/gen -F $t/resources.ap_ --extra-packages $(IFS=:; echo "${pkgs[*]}")
javac -nowarn -d $t/classes $(find $t/gen -name R.java) > /dev/null
