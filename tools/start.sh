#!/bin/bash
# Starts the content server stand-in (stubs/server) on this machine, runs the app in its host
# (Robolectric, tools/host/StartApp.java) from its launcher, and stops the server at the end.
# Prints each screen's visible text; screenshots go to target/screens/.
set -e
cd "$(dirname "$0")/.."
mkdir -p target
python3 stubs/server/server.py --port 8080 --state target > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 50); do
  (exec 3<>/dev/tcp/localhost/8080) 2>/dev/null && break
  sleep 0.1
done
mvn -q -B test -Pstart
