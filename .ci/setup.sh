#!/bin/sh
# Installs the tools the build calls when missing: Maven, Debian's aapt (v10), the
# framework-res.apk it links against, and unzip.
set -e
if ! command -v mvn >/dev/null || ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q maven aapt android-framework-res unzip
fi
