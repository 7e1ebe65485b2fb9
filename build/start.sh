#!/usr/bin/env bash
# Starts the program: the backend stand-in, then the app under Robolectric from its launcher.
# build/start.sh [activity class] [seconds], e.g. build/start.sh com.solnevia.xuesitang.MainActivity 20
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="${1:-com.solnevia.xuesitang.SplashActivity}" -Dstart.seconds="${2:-10}"
