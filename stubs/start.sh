#!/usr/bin/env bash
# Starts the stand-in Paper server (stubs/) in run/ with the CalnetiaCore jar in run/plugins/.
# Arguments: the stand-in helper plug-ins to install (PlaceholderAPI Apollo PluginUpdater AdvancedLinks).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests package
mkdir -p run/plugins
rm -f run/plugins/CalnetiaCore-*.jar
cp plugin/target/CalnetiaCore-*.jar run/plugins/
cd run
exec java -cp "../stubs/target/standin-server.jar:$(cat ../stubs/target/classpath.txt)" standin.StandInServer "$@"
