/*
 * Handles signed PDF documents using iText. Each signed field in the AcroForm is read through
 * PdfPKCS7. Every certificate that signature carries is converted with
 * X509CertificateDataExtractor, and all of them share that signature's verify outcome. Unlike the
 * P7M extractor, the returned file is the whole PDF exactly as received.
 */
package it.tref.signextractor.core.extractor.impl;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.security.PdfPKCS7;

import it.tref.signextractor.core.X509CertificateDataExtractor;
import it.tref.signextractor.data.SignCert;
import it.tref.signextractor.data.SignExtractorResult;
import it.tref.signextractor.data.SignFile;
import it.tref.signextractor.util.ContentType;

import java.security.Security;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class PadesSignDataExtractor extends SignDataExtractorBase {

    private static Log _log = LogFactory.getLog(PadesSignDataExtractor.class);

    @Override
    public ContentType[] getAllowedContentTypes() {
        // Only data detected as PDF passes the base class check.
        return new ContentType[]{
                ContentType.PDF
        };
    }

    @Override
    protected SignExtractorResult extractDataImpl(byte[] data) throws Exception {

        BouncyCastleProvider provider = new BouncyCastleProvider();
        Security.addProvider(provider);

        SignExtractorResult result = new SignExtractorResult();

        PdfReader reader = new PdfReader(data);
        AcroFields af = reader.getAcroFields();
        // An unsigned PDF gives an empty list, so the result has no certificates but still carries
        // the file.
        ArrayList<String> names = af.getSignatureNames();
        List<SignCert> certs = new ArrayList<SignCert>();

        ///== Controlla le firme eventualmente presenti
        for (int k = 0; k < names.size(); ++k) {
            String name = names.get(k);
            _log.debug("Signature name: " + name);
            _log.debug("Signature covers whole document: " + af.signatureCoversWholeDocument(name));
            _log.debug("Document revision: " + af.getRevision(name) + " of " + af.getTotalRevisions());
            PdfPKCS7 pk = af.verifySignature(name);
            _log.debug("Subject: " + pk.getSigningCertificate().getSigAlgName());
            // A false verify means the signed digest no longer matches the covered bytes, which is
            // why it is logged as a modified document.
            _log.debug("Document modified: " + !pk.verify());
            if (pk.verify()) {
                _log.debug("Certificates verified against the KeyStore");
            } else {
                _log.debug("Certificate failed: " + pk.getCertificates());
            }

            Certificate[] pkc = pk.getCertificates();

            // Each certificate carried by the signature, typically the signer plus its chain,
            // becomes one SignCert; firma and controFirma are not set here.
            for (Certificate certificate : pkc) {
                // The JCA certificate is re-parsed from its DER encoding into the Bouncy Castle
                // holder type that the shared extractor expects.
                X509CertificateHolder x509certificate = new X509CertificateHolder(certificate.getEncoded());
                SignCert signCert = X509CertificateDataExtractor.extract(x509certificate, pk.verify());
                certs.add(signCert);
            }
        }
        result.setCerts(certs);

        SignFile file = new SignFile();
        // The PDF is stored unchanged, because its signatures are embedded in the document rather
        // than wrapped around it.
        file.setContent(data);
        file.setLength(data.length);
        result.setFile(file);

        return result;
    }
}
