#!/bin/sh
# Starts the app the way it runs here: the stubs/ configuration server on localhost, then
# MainFragmentActivity under Robolectric, which saves PNGs of the screen under target/screenshots.
java stubs/backend/ConfigServer.java 8765 stubs/backend &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
