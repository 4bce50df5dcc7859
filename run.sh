#!/usr/bin/env bash
# Builds the module and starts it in the NetBeans Platform; each argument (-Dname=value) goes to the JVM.
set -e
home=$(cd "$(dirname "$0")" && pwd)
mvn -q -B -Dstyle.color=never -f "$home/pom.xml" compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
exec java --add-opens java.base/java.net=ALL-UNNAMED -Dnetbeans.user="$HOME/.star/user" "$@" \
    -cp "$home/target/classes:$(cat "$home/target/classpath.txt")" org.netbeans.core.startup.Main
