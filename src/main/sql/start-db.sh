#!/usr/bin/env bash
# Starts a MariaDB server of its own on 127.0.0.1:3308 (data under ${AUTOMATION_DB_DIR:-/tmp/automation-db})
# when none answers there, then creates the test-case database and the Jira stand-in, their users and tables.
set -euo pipefail
cd "$(dirname "$0")/../../.."
dir=${AUTOMATION_DB_DIR:-/tmp/automation-db}
sql() { mariadb --socket="$dir/sock" -uroot "$@"; }
if ! sql -e 'select 1' >/dev/null 2>&1; then
  mkdir -p "$dir"
  [ -d "$dir/data/mysql" ] || mariadb-install-db --user=root --datadir="$dir/data" >"$dir/install.log"
  (mariadbd --user=root --datadir="$dir/data" --port=3308 --bind-address=127.0.0.1 --socket="$dir/sock" \
    --pid-file="$dir/pid" --character-set-server=utf8mb4 --skip-name-resolve >"$dir/server.log" 2>&1 &)
  for _ in $(seq 60); do sql -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
fi
sql <<'SQL'
CREATE DATABASE IF NOT EXISTS testcase DEFAULT CHARSET utf8mb4;
CREATE USER IF NOT EXISTS 'automation'@'%' IDENTIFIED BY 'automation';
GRANT ALL ON testcase.* TO 'automation'@'%';
CREATE DATABASE IF NOT EXISTS jira;
CREATE USER IF NOT EXISTS 'test'@'%' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT ALL ON jira.* TO 'test'@'%';
SQL
sql testcase < src/main/sql/testcase.sql
sql jira < stubs/jira/jira.sql
echo "MariaDB ready on 127.0.0.1:3308"
