#!/bin/bash
# make-certificate.sh OUTDIR: the back-end stand-in's self-signed certificate (cert.pem, key.pem; its
# subjectAltName names every host of stubs/hosts) and OUTDIR/truststore.p12 (PKCS12, password changeit)
# holding it, for -Djavax.net.ssl.trustStore. Does nothing when they are already there.
set -e
OUT=${1:?usage: make-certificate.sh OUTDIR}
HOSTS="$(dirname "$0")/../hosts"
[ -f "$OUT/cert.pem" ] && [ -f "$OUT/key.pem" ] && [ -f "$OUT/truststore.p12" ] && exit 0
mkdir -p "$OUT"
rm -f "$OUT/cert.pem" "$OUT/key.pem" "$OUT/truststore.p12"
SAN=$(grep -v '^\s*#' "$HOSTS" | awk '{for (i = 2; i <= NF; i++) printf "%sDNS:%s", (n++ ? "," : ""), $i}')
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=back-end stand-in" \
    -addext "subjectAltName=$SAN" -keyout "$OUT/key.pem" -out "$OUT/cert.pem" 2>/dev/null
keytool -importcert -storetype PKCS12 -noprompt -alias stub-server -file "$OUT/cert.pem" \
    -keystore "$OUT/truststore.p12" -storepass changeit >/dev/null 2>&1
echo "made $OUT/cert.pem, key.pem, truststore.p12 for $SAN"
