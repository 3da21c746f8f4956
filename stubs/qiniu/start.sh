#!/usr/bin/env bash
# Starts the Qiniu stand-in (QiniuStandIn.java) in the background: a fresh self-signed certificate
# for uc.qbox.me (target/qiniu/, never committed) that the tests trust through surefire's argLine,
# the zone query on 127.0.0.1:443, storage on http://127.0.0.1:9180 with the test secret key.
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=target/qiniu
mkdir -p "$dir"
pkill -f QiniuStandIn.java || true
rm -f "$dir/standin.jks" "$dir/standin.cer" "$dir/truststore.jks"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 30 -dname CN=uc.qbox.me \
    -ext SAN=dns:uc.qbox.me -keystore "$dir/standin.jks" -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias standin -keystore "$dir/standin.jks" -storepass changeit -file "$dir/standin.cer"
keytool -importcert -alias standin -file "$dir/standin.cer" -keystore "$dir/truststore.jks" \
    -storepass changeit -noprompt
nohup java stubs/qiniu/QiniuStandIn.java 9180 test-secret-key "$dir/standin.jks" > "$dir/standin.log" 2>&1 &
for i in $(seq 1 60); do
    if grep -q "stand-in:" "$dir/standin.log"; then exit 0; fi
    sleep 1
done
cat "$dir/standin.log"
exit 1
