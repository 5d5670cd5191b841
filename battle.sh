#!/usr/bin/env bash
# Builds Nightmare and starts battles/nightmare.battle in Robocode, whose home is target/robocode.
# Extra arguments go to Robocode: -nodisplay runs it without a window and prints the results.
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests process-classes
home=target/robocode
java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.base/java.lang.reflect=ALL-UNNAMED \
    --add-opens=java.desktop/javax.swing.text=ALL-UNNAMED --add-opens=java.desktop/sun.awt=ALL-UNNAMED \
    -cp "$(cat $home/classpath.txt)" robocode.Robocode -cwd "$home" -battle "$PWD/battles/nightmare.battle" "$@"
