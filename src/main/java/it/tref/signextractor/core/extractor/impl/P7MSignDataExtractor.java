/*
 * Handles CMS/PKCS#7 signed envelopes. After the base class has decoded and type-checked the
 * bytes, extractDataImpl parses them as CMSSignedData and rejects envelopes without encapsulated
 * content. It then fills the result with the signer and counter-signer certificates and the
 * embedded content. Each certificate is turned into a SignCert by X509CertificateDataExtractor,
 * using a verification result computed here with a Bouncy Castle verifier. Signer entries are
 * flagged with firma and counter-signer entries with controFirma.
 */
package it.tref.signextractor.core.extractor.impl;

import it.tref.signextractor.core.X509CertificateDataExtractor;
import it.tref.signextractor.data.SignCert;
import it.tref.signextractor.data.SignExtractorResult;
import it.tref.signextractor.data.SignFile;
import it.tref.signextractor.exception.SignException;
import it.tref.signextractor.util.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Security;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.InvalidNameException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.cert.CertException;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;

public class P7MSignDataExtractor extends SignDataExtractorBase {

    private static Log _log = LogFactory.getLog(P7MSignDataExtractor.class);

    @Override
    public ContentType[] getAllowedContentTypes() {
        // These types feed the base class content check; data detected as any other type makes
        // extractData throw before extractDataImpl runs.
        return new ContentType[]{
                ContentType.P7M,
                ContentType.XDBF,
                ContentType.P7M_OCTET
        };
    }

    @Override
    protected SignExtractorResult extractDataImpl(byte[] data) throws Exception {
        SignExtractorResult result = new SignExtractorResult();

        BouncyCastleProvider provider = new BouncyCastleProvider();
        // Security.addProvider returns -1 and changes nothing when a provider with the same name
        // is already installed, so repeated calls do not stack copies.
        Security.addProvider(provider);

        // Bytes that are not a CMS SignedData structure fail here with CMSException.
        CMSSignedData cmsSignedData = new CMSSignedData(data);

        // A detached signature has no encapsulated content, so getSignedContent is null; it is
        // rejected because extractP7MFile needs that content.
        if (cmsSignedData.getSignedContent() == null) {
            throw new SignException("Contenuto del file non firmato o non firmato correttamente");
        }

        // Certificates are extracted first, so a verification or DN error aborts the call before
        // any content is copied.
        result.setCerts(extractP7MInfo(cmsSignedData));
        result.setFile(extractP7MFile(cmsSignedData));

        return result;
    }

    /**
     * Estrae il contenuto del file firmato digitalmente
     *
     * @param cmsSignedData dati del P7M
     * @return contenuto del file
     * @throws IOException  Cannot write file
     * @throws CMSException Cannot get content from P7M
     */
    private SignFile extractP7MFile(CMSSignedData cmsSignedData) throws IOException, CMSException {
        _log.debug("Estrazione del contenuto del file firmato digitalmente");

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The whole encapsulated content is written into memory.
        cmsSignedData.getSignedContent().write(outputStream);

        SignFile signFile = new SignFile();

        signFile.setContent(outputStream.toByteArray());
        signFile.setLength(signFile.getContent().length);

        return signFile;

    }

    /**
     * Estrae i dati dei certificati utilizzati per firmare il P7M
     *
     * @param cmsSignedData dati del P7M
     * @return lista dei certificati estratti
     * @throws CertException              Error verifying certificate
     * @throws CertificateException       Malformed certificate
     * @throws OperatorCreationException  Cannot create certificate verifier
     * @throws CMSException               Cannot extract certificate
     * @throws InvalidNameException        Invalid DN
     * @throws IOException                Cannot write file
     */
    private List<SignCert> extractP7MInfo(CMSSignedData cmsSignedData) throws CertException, CertificateException,
            OperatorCreationException, CMSException,
            InvalidNameException, IOException {

        _log.debug("Estrazione delle informazioni dal file firmato digitalmente");

        // The list is ordered as each signer's certificate entries, each followed by that signer's
        // counter-signer entries.
        List<SignCert> certs = new ArrayList<SignCert>();

        Security.addProvider(new BouncyCastleProvider());

        JcaSimpleSignerInfoVerifierBuilder infoVerifierBuilder = new JcaSimpleSignerInfoVerifierBuilder();
        // "BC" names the Bouncy Castle provider registered above; build fails if no provider with
        // that name is installed.
        infoVerifierBuilder.setProvider("BC");

        Iterator<SignerInformation> sit = cmsSignedData.getSignerInfos().getSigners().iterator();
        while (sit.hasNext()) {
            SignerInformation signerInformation = sit.next();
            // The signer identifier is matched against the certificates embedded in the envelope.
            // A signer whose certificate is absent adds nothing, and several matches add one entry
            // each.
            for (Object matchingCert : cmsSignedData.getCertificates().getMatches(signerInformation.getSID())) {
                X509CertificateHolder certificate = (X509CertificateHolder) matchingCert;
                SignerInformationVerifier signerInfoVerifier = infoVerifierBuilder.build(certificate);
                // A signature that does not verify is recorded as false rather than thrown, but
                // malformed signer data can still throw CMSException and abort the extraction.
                boolean certVerify = signerInformation.verify(signerInfoVerifier);
                SignCert cert = X509CertificateDataExtractor.extract(certificate, certVerify);
                cert.setFirma(true);
                cert.setControFirma(false);
                certs.add(cert);

                try {
                    // Estraggo i dati dei certificati di controfirma (se c'e la controfirma)
                    Iterator<SignerInformation> counterSignersInformationIterator = signerInformation.getCounterSignatures().getSigners().iterator();
                    while (counterSignersInformationIterator.hasNext()) {
                        SignerInformation counterSignerInformation = counterSignersInformationIterator.next();

                        for (Object matchingCounterCert : cmsSignedData.getCertificates().getMatches(counterSignerInformation.getSID())) {
                            X509CertificateHolder counterCertificate = (X509CertificateHolder) matchingCounterCert;

                            SignerInformationVerifier counterSignerInfoVerifier = infoVerifierBuilder.build(counterCertificate);

                            boolean counterCertVerify = counterSignerInformation.verify(counterSignerInfoVerifier);

                            SignCert counterCert = X509CertificateDataExtractor.extract(counterCertificate, counterCertVerify);
                            counterCert.setFirma(false);
                            counterCert.setControFirma(true);
                            certs.add(counterCert);
                        }
                    }
                } catch (NullPointerException ignored) {

                }
            }
        }

        return certs;
    }

}
