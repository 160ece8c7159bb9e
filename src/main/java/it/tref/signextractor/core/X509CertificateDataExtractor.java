/*
 * Converts a Bouncy Castle certificate holder into the SignCert model that both extractors return.
 * It reads the version, issuer and subject names, serial number, signature algorithm OID and
 * validity dates. From these it builds the issuer and subject DN objects, a raw-data part holding
 * the DER encoding and signature bytes, and an info part. It attaches all of these to a new
 * SignCert, together with the caller's verification outcome, a validity flag checked against the
 * current clock, the holder itself and a fresh random UUID. The only shared state is the static
 * logger.
 */
package it.tref.signextractor.core;

import it.tref.signextractor.data.SignCert;
import it.tref.signextractor.data.SignCertData;
import it.tref.signextractor.data.SignCertInfo;
import it.tref.signextractor.data.SignIssuerDN;
import it.tref.signextractor.data.SignSubjectDN;
import it.tref.signextractor.util.SignDNUtil;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.UUID;

import javax.naming.InvalidNameException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.operator.OperatorCreationException;

/**
 * Classe che estrae i dati da un certificato X509
 */
public class X509CertificateDataExtractor {

    /**
     * Static logger shared by every call and used only for debug output of the certificate fields.
     */
    private static Log log = LogFactory.getLog(X509CertificateDataExtractor.class);

    /**
     * Estrae le informazioni dal certificato passato come parametro
     *
     * @param certificate certificato
     * @param verify      esito della verifica della firma, memorizzato nel risultato
     * @return informazioni estratte
     * @throws CertificateException   Mal formed certificate
     * @throws OperatorCreationException SignerInfoVerifier creation error
     * @throws CMSException           Error verifying signature
     * @throws InvalidNameException    Wrong DN
     * @throws IOException            Cannot read certificate
     */
    public static SignCert extract(X509CertificateHolder certificate, boolean verify)
            throws CertificateException, OperatorCreationException, CMSException, InvalidNameException, IOException {

        // Bouncy Castle reports the human-facing version number, so an X.509 v3 certificate yields
        // 3, not the encoded 2.
        int version = certificate.getVersionNumber();
        // The X500Name string form is stored verbatim in the DN object below and is also handed to
        // SignDNUtil.
        String issuerDNLdapString = certificate.getIssuer().toString();
        String subjectDNLdapString = certificate.getSubject().toString();
        // The serial number is kept as the decimal string of its BigInteger value.
        String serialNum = certificate.getSerialNumber().toString();
        // This is the dotted-decimal algorithm OID, not a readable algorithm name.
        String signatureAlgId = certificate.getSignatureAlgorithm().getAlgorithm().getId();
        Date startDate = certificate.getNotBefore();
        Date endDate = certificate.getNotAfter();

        // The DER encoding can fail with IOException, which is declared on the method and
        // propagates to the extractor.
        byte[] encoded = certificate.getEncoded();
        byte[] signature = certificate.getSignature();

        // Alcune stampe utili per debug...
        log.debug("Issuer DN  : " + issuerDNLdapString);
        log.debug("Subject DN : " + subjectDNLdapString);
        log.debug("Version    : " + version);
        log.debug("Serial     : " + serialNum);
        log.debug("Signature Algorithm ID : " + signatureAlgId);

        SignIssuerDN issuerDN = new SignIssuerDN();
        issuerDN.setIssuerDNString(issuerDNLdapString);
        // The raw string is set before getSignDN runs, and the returned object replaces the local
        // after a cast back to SignIssuerDN; any other returned type fails with
        // ClassCastException.
        issuerDN = (SignIssuerDN) SignDNUtil.getSignDN(issuerDNLdapString, issuerDN);

        SignSubjectDN subjectDN = new SignSubjectDN();
        subjectDN.setSubjectDNString(subjectDNLdapString);
        // Same pattern as the issuer: set the raw string first, then keep whatever getSignDN
        // returns, cast to SignSubjectDN.
        subjectDN = (SignSubjectDN) SignDNUtil.getSignDN(subjectDNLdapString, subjectDN);

        SignCertData certData = new SignCertData();
        certData.setEncoded(encoded);
        certData.setSignature(signature);

        SignCertInfo certInfo = new SignCertInfo();
        certInfo.setVersion(version);
        certInfo.setStartDate(startDate);
        certInfo.setEndDate(endDate);
        certInfo.setSerialNum(serialNum);
        certInfo.setSignatureAlgId(signatureAlgId);
        certInfo.setIssuerDN(issuerDN);
        certInfo.setSubjectDN(subjectDN);

        SignCert cert = new SignCert();
        cert.setCertData(certData);
        cert.setCertInfo(certInfo);
        // The flag is stored as given, because this method never checks the signature itself.
        cert.setVerified(verify);
        // Validity is evaluated at extraction time, so an expired or not-yet-valid certificate is
        // still extracted but gets false.
        cert.setValid(certificate.isValidOn(new Date()));

        cert.setCertificateHolder(certificate);
        // A new random UUID is made on every call, so extracting the same certificate twice gives
        // two different ids.
        String uuid = UUID.randomUUID().toString();

        cert.setUuid(uuid);

        return cert;
    }

}
