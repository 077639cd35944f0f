#!/bin/bash
# Stand-in for the app's check server: the real LanguageTool HTTP server (stubs/languagetool/pom.xml,
# from Maven Central) on 127.0.0.1 port 10500, started in the background. Prints when it answers.
set -e
cd "$(dirname "$0")/languagetool"
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -Xmx512m -cp "$(cat target/classpath.txt)" org.languagetool.server.HTTPServer --port 10500 \
    > target/server.log 2>&1 &
for i in $(seq 1 120); do
    if curl -sf -o /dev/null http://127.0.0.1:10500/v2/languages; then
        echo "check server answers at http://127.0.0.1:10500/v2/check"
        exit 0
    fi
    sleep 1
done
echo "check server did not answer; see stubs/languagetool/target/server.log" >&2
exit 1
