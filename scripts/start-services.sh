#!/usr/bin/env bash
# Installs (where missing) and starts what the service needs on this machine: MariaDB and Redis,
# both on 127.0.0.1, and creates the database and user that the settings name.
set -euo pipefail

DB_NAME=${DB_NAME:-esp_cross}
DB_USER=${DB_USER:-esp}
DB_PASSWORD=${DB_PASSWORD:-esp}

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server >/dev/null
fi

if ! mariadb-admin ping --silent 2>/dev/null; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  (mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/mariadb.log 2>&1 &)
  for _ in $(seq 1 60); do mariadb-admin ping --silent 2>/dev/null && break; sleep 1; done
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`${DB_NAME}\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL ON \`${DB_NAME}\`.* TO '${DB_USER}'@'localhost';
GRANT ALL ON \`${DB_NAME}\`.* TO '${DB_USER}'@'127.0.0.1';
SQL

if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
  redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' --appendonly no >/dev/null
  for _ in $(seq 1 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi
# The stand-in for the outside services (MDC, alarm, MMC, products, EAIs, IAM, monitor), from the
# stubs module, on 127.0.0.1:18080 unless something already answers there.
ROOT_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
STANDIN_PORT=18080
standin_up() { (exec 3<>"/dev/tcp/127.0.0.1/${STANDIN_PORT}") 2>/dev/null; }
if ! standin_up; then
  STUBS_TARGET="$ROOT_DIR/stubs/target"
  if ! ls "$STUBS_TARGET"/stubs-*.jar >/dev/null 2>&1 \
      || [ ! -f "$STUBS_TARGET/classes/com/drarenor/standin/StandInServer.class" ]; then
    (cd "$ROOT_DIR" && { mvn -B -q -o install -DskipTests -pl stubs || mvn -B -q install -DskipTests -pl stubs; })
  fi
  CP_FILE="$STUBS_TARGET/standin.classpath"
  (cd "$ROOT_DIR" && { mvn -B -q -o dependency:build-classpath -pl stubs -DincludeScope=runtime -Dmdep.outputFile="$CP_FILE" \
      || mvn -B -q dependency:build-classpath -pl stubs -DincludeScope=runtime -Dmdep.outputFile="$CP_FILE"; })
  nohup java -cp "$STUBS_TARGET/classes:$(cat "$CP_FILE")" com.drarenor.standin.StandInServer "$STANDIN_PORT" \
      >/tmp/standin.log 2>&1 &
  for _ in $(seq 1 30); do standin_up && break; sleep 1; done
  standin_up || { echo "The stand-in did not start on 127.0.0.1:${STANDIN_PORT}; see /tmp/standin.log" >&2; exit 1; }
fi
echo "MariaDB and Redis are up on 127.0.0.1, and the stand-in for the outside services on 127.0.0.1:${STANDIN_PORT}"
