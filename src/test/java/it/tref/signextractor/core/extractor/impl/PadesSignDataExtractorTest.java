/*
 * Checks the PDF extractor: the signer and verification result of a single signature, failed
 * verification after one byte of signed page text changes, and both certificates, in signing
 * order, for a PDF signed twice.
 */
package it.tref.signextractor.core.extractor.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.tref.signextractor.TestSigns;
import it.tref.signextractor.TestSigns.Signer;
import it.tref.signextractor.data.SignExtractorResult;
import it.tref.signextractor.factory.util.SignDataExtractorFactoryUtil;
import it.tref.signextractor.util.ContentType;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PadesSignDataExtractorTest {

    @Test
    void extractsSignerAndDetectsChangeAfterSigning() throws Exception {
        byte[] pdf = TestSigns.signPdf(TestSigns.pdf("Documento firmato"), new Signer("CN=Firmatario PDF"));

        SignExtractorResult result = SignDataExtractorFactoryUtil.getInstance(ContentType.PDF).extractData(pdf);

        assertEquals(1, result.getCerts().size());
        assertEquals("Firmatario PDF", result.getCerts().get(0).getCertInfo().getSubjectDN().getCommonName());
        assertTrue(result.isVerified());
        // The content returned is the whole signed PDF, byte for byte.
        assertArrayEquals(pdf, result.getFile().getContent());

        // ISO-8859-1 maps each byte to exactly one char, so the string index equals the byte
        // offset in the array.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("Documento firmato");
        assertTrue(at > 0);
        // Turning 'D' into 'd' changes bytes covered by the signature, so the digest no longer
        // matches and verification fails.
        pdf[at] = 'd';
        assertFalse(SignDataExtractorFactoryUtil.getInstance(ContentType.PDF).extractData(pdf).isVerified());
    }

    @Test
    void returnsTheCertificatesOfEverySignature() throws Exception {
        byte[] once = TestSigns.signPdf(TestSigns.pdf("Documento"), new Signer("CN=Primo"));
        byte[] twice = TestSigns.signPdf(once, new Signer("CN=Secondo"));

        SignExtractorResult result = SignDataExtractorFactoryUtil.getPadesSignDataExtractor().extractData(twice);

        // The incremental update keeps the first signature, so both certificates come back, first
        // signer first.
        assertEquals(2, result.getCerts().size());
        assertEquals("Primo", result.getCerts().get(0).getCertInfo().getSubjectDN().getCommonName());
        assertEquals("Secondo", result.getCerts().get(1).getCertInfo().getSubjectDN().getCommonName());
    }
}
