/*
 * Result of a file signature check with two flags. A warning is reported when either flag is
 * false: (true, true) gives none, (true, false) gives one. Only the certificate-path flag has its
 * own getter.
 */
package com._1c.installer.sign;

import javax.annotation.concurrent.Immutable;

/**
 * Результат проверки подписи файла.
 */
@Immutable
public final class FileSignatureStatus {

    private final boolean signatureValid;
    private final boolean certPathLeadsToTrustedAuthorityCert;

    public FileSignatureStatus(boolean signatureValid, boolean certPathLeadsToTrustedAuthorityCert) {
        this.signatureValid = signatureValid;
        this.certPathLeadsToTrustedAuthorityCert = certPathLeadsToTrustedAuthorityCert;
    }

    public boolean isCertPathLeadsToTrustedAuthorityCert() {
        return certPathLeadsToTrustedAuthorityCert;
    }

    public boolean hasSignatureWarning() {
        return !signatureValid || !certPathLeadsToTrustedAuthorityCert;
    }
}
