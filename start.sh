#!/usr/bin/env bash
# Starts the stand-in server (stubs/server), then the app under Robolectric, pointed at it.
set -euo pipefail
cd "$(dirname "$0")"
port=${SKYID_STUB_PORT:-3010}
java stubs/server/SkyStubServer.java "$port" &
server=$!
trap 'kill "$server" 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.2
done
mvn -B -q test -Dtest=StartApp \
  -Dskyid.analyze.url="http://127.0.0.1:$port/api/analyze-image" \
  -Dskyid.opensky.url="http://127.0.0.1:$port/api" \
  -Dskyid.iss.url="http://127.0.0.1:$port/iss-now.json"
