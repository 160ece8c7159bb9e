/*
 * Runs the P7M extractor end to end on CMS data built by TestSigns. It covers content and subject
 * fields from file and Base64 input, signer versus countersigner flags, refusal of detached
 * signatures and of non-CMS content, and validity checked against dates. File inputs go in a fresh
 * JUnit temporary directory per test.
 */
package it.tref.signextractor.core.extractor.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.tref.signextractor.TestSigns;
import it.tref.signextractor.TestSigns.Signer;
import it.tref.signextractor.core.extractor.SignDataExtractor;
import it.tref.signextractor.data.SignCert;
import it.tref.signextractor.data.SignExtractorResult;
import it.tref.signextractor.data.SignSubjectDN;
import it.tref.signextractor.exception.InvalidContentException;
import it.tref.signextractor.exception.SignException;
import it.tref.signextractor.factory.util.SignDataExtractorFactoryUtil;
import it.tref.signextractor.util.ContentType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class P7MSignDataExtractorTest {

    private static final byte[] CONTENT = "Contenuto firmato, di prova.".getBytes(StandardCharsets.UTF_8);

    /**
     * JUnit injects a new temporary directory for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * A fresh extractor is taken from the factory on every call.
     */
    private SignDataExtractor extractor() throws Exception {
        return SignDataExtractorFactoryUtil.getInstance(ContentType.P7M);
    }

    private File write(String name, byte[] data) throws Exception {
        return Files.write(dir.resolve(name), data).toFile();
    }

    @Test
    void extractsContentAndSignerFromFileAndBase64() throws Exception {
        // The subject DN fills every SignSubjectDN field the loop checks: CN, GIVENNAME, SURNAME,
        // SERIALNUMBER, C, O and OU.
        Signer signer = new Signer("CN=Mario Rossi,GIVENNAME=Mario,SURNAME=Rossi,SERIALNUMBER=TINIT-RSSMRA,"
                + "C=IT,O=Ente,OU=Ufficio");
        byte[] p7m = TestSigns.p7m(CONTENT, signer);

        // The same p7m is checked twice, once from a file and once as Base64-encoded bytes, so
        // both input paths must give identical results.
        for (SignExtractorResult result : new SignExtractorResult[]{
                extractor().extractData(write("doc.txt.p7m", p7m)),
                extractor().extractData(Base64.encodeBase64(p7m))}) {
            assertArrayEquals(CONTENT, result.getFile().getContent());
            assertEquals(CONTENT.length, result.getFile().getLength());
            assertEquals(1, result.getCerts().size());
            SignCert cert = result.getCerts().get(0);
            assertTrue(cert.isFirma());
            assertFalse(cert.isControFirma());
            assertTrue(cert.isVerified());
            assertTrue(cert.isValid());
            assertTrue(result.isValid() && result.isVerified());
            assertEquals(signer.cert.getSerialNumber().toString(), cert.getCertInfo().getSerialNum());
            SignSubjectDN subject = cert.getCertInfo().getSubjectDN();
            assertEquals("Mario Rossi", subject.getCommonName());
            assertEquals("Mario", subject.getGivenName());
            assertEquals("Rossi", subject.getSurName());
            assertEquals("TINIT-RSSMRA", subject.getSerialNumber());
            assertEquals("IT", subject.getCountry());
            assertEquals(List.of("Ente"), subject.getOrganizations());
            assertEquals(List.of("Ufficio"), subject.getUserOrganizations());
            // The certificate is self-signed, so the issuer's CN is the subject's CN.
            assertEquals("Mario Rossi", cert.getCertInfo().getIssuerDN().getCommonName());
        }
    }

    @Test
    void marksSignerAndCountersigner() throws Exception {
        Signer signer = new Signer("CN=Firmatario");
        Signer counter = new Signer("CN=Controfirmatario");
        byte[] p7m = TestSigns.p7m(CONTENT, signer, new Date(), true, counter);

        // Raw DER bytes are passed directly, with no file involved.
        List<SignCert> certs = extractor().extractData(p7m).getCerts();

        // The signer is expected first and the countersigner second. Only the second is flagged as
        // a countersignature.
        assertEquals(2, certs.size());
        assertEquals("Firmatario", certs.get(0).getCertInfo().getSubjectDN().getCommonName());
        assertTrue(certs.get(0).isFirma());
        assertEquals("Controfirmatario", certs.get(1).getCertInfo().getSubjectDN().getCommonName());
        assertTrue(certs.get(1).isControFirma());
        assertFalse(certs.get(1).isFirma());
        assertTrue(certs.get(1).isVerified());
    }

    @Test
    void refusesDetachedSignatureAndWrongContent() throws Exception {
        byte[] detached = TestSigns.p7m(CONTENT, new Signer("CN=Detached"), new Date(), false, null);
        // Comparing the class, rather than just relying on assertThrows, requires a plain
        // SignException here and rejects a subclass such as InvalidContentException.
        assertEquals(SignException.class, assertThrows(SignException.class,
                () -> extractor().extractData(detached)).getClass());

        InvalidContentException wrong = assertThrows(InvalidContentException.class,
                () -> extractor().extractData(write("plain.txt", CONTENT)));
        // The exception's message is the content type detected for the plain text file.
        assertEquals("text/plain", wrong.getMessage());
    }

    @Test
    void expiredCertificateIsNotValid() throws Exception {
        long now = System.currentTimeMillis();
        Date start = new Date(now - 10 * TestSigns.DAY);
        Signer expired = new Signer("CN=Scaduto", start, new Date(now - 5 * TestSigns.DAY));
        // The certificate is valid from now−10 to now−5 days, and the signing time of now−7 days
        // falls inside that window.
        byte[] p7m = TestSigns.p7m(CONTENT, expired, new Date(now - 7 * TestSigns.DAY), true, null);

        SignExtractorResult result = extractor().extractData(p7m);

        assertTrue(result.isVerified());
        // The signature still verifies, but the certificate expired 5 days ago, so it is not valid
        // today.
        assertFalse(result.isValid());
        // now−11 days is before notBefore, so the result is invalid. now−7 days lies within the
        // window, so it is valid.
        assertFalse(result.isValidOnDate(new Date(start.getTime() - TestSigns.DAY)));
        assertTrue(result.isValidOnDate(new Date(now - 7 * TestSigns.DAY)));
    }
}
