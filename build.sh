#!/bin/bash
set -e
which aapt || { apt-get update; apt-get install -y aapt; }
mkdir -p build/gen build/c/com/android/tools && cd build
tar xzf $(npm pack @capacitor/android@3.9.0)
C=package/capacitor/src/main
echo "<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>$(printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>' androidx.appcompat appcompat 1.3.1 aar androidx.coordinatorlayout coordinatorlayout 1.1.0 aar org.apache.cordova framework 10.1.1 aar androidx.lifecycle lifecycle-common 2.3.1 jar org.robolectric robolectric 4.18.1 jar org.robolectric android-all 14-robolectric-10818077 jar junit junit 4.13.2 jar)</dependencies></project>" >pom.xml
mvn -q dependency:copy-dependencies -DoutputDirectory=lib
for a in lib/*.aar; do
  d=${a%.aar}; unzip -qod $d $a
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && S="$S -S $d/res"
done
sed -i 's/<id name=/<item type="id" name=/' lib/*/res/values/values.xml
aapt package -f -M ../src/main/AndroidManifest.xml -S ../src/main/res -S $C/res $S -A ../src/main/assets -A $C/assets --auto-add-overlay -I lib/android-all-*.jar --custom-package com.getcapacitor.android --extra-packages $P -F app.apk -mJ gen
L=$(ls lib/*.jar lib/*/classes.jar | tr '\n' :)
javac -d c -cp $L $(find $C/java ../src gen -name '*.java')
echo android_resource_apk=$PWD/app.apk >c/com/android/tools/test_config.properties
java -cp c:$L org.junit.runner.JUnitCore com.bravatec.goldsales.studio.MainActivityTest
