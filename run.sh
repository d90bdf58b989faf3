#!/bin/bash
# Starts the app under Robolectric with the quiz server stand-in; see README.md.
# bash run.sh [ActivityClass] [extra:KEY=VALUE]... [tap:VIEW_ID_NAME]... [wait:SECONDS]...
DATA=$(realpath "${DATA:-$(dirname "$0")/stubs/server/data}")
cd "$(dirname "$0")" || exit 1
export DATA
export APP_ARGS=$(printf '%s\n' "$@")
mvn -q -B test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true 2>&1 \
    | grep -v -E '^\[(INFO|WARNING)\]|^WARNING: |^SLF4J|^\[Robolectric\] WARN'
