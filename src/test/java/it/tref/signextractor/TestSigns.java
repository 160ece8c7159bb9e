/*
 * Builds test inputs at run time, so no fixture files are needed: self-signed RSA certificates,
 * CMS SignedData blobs and one-page PDFs signed with iText. Signer holds a key and its
 * certificate. Both p7m and signPdf take a Signer, and pdf produces the unsigned input that
 * signPdf expects. The static block registers BouncyCastle at class load, before any signing
 * method can run.
 */
package it.tref.signextractor;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.MakeSignature;
import com.itextpdf.text.pdf.security.PrivateKeySignature;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Makes the tests' inputs at run time: self-signed certificates, .p7m files and signed PDFs.
 */
public class TestSigns {

    /**
     * Milliseconds in one day. The 24L makes the product a long, so values such as 365 * DAY are
     * computed without int overflow.
     */
    public static final long DAY = 24L * 60 * 60 * 1000;

    static {
        // signPdf asks for the "BC" provider by name, and that lookup fails unless the provider
        // has been registered.
        Security.addProvider(new BouncyCastleProvider());
    }

    /** A signing key with its self-signed certificate. */
    public static class Signer {
        public final PrivateKey key;
        public final X509Certificate cert;

        /**
         * Issuer and subject are the same name, so the certificate is self-signed and verifies
         * with its own public key.
         */
        public Signer(String dn, Date notBefore, Date notAfter) throws Exception {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            key = pair.getPrivate();
            X500Name name = new X500Name(dn);
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
                    BigInteger.valueOf(System.nanoTime()), notBefore, notAfter, name, pair.getPublic());
            cert = new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(key)));
        }

        public Signer(String dn) throws Exception {
            // The certificate is valid from one day ago to 365 days ahead, so it is valid now and
            // at a signing time of now.
            this(dn, new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 365 * DAY));
        }

        /**
         * Puts a signing-time signed attribute with the given date into the SignerInfo. This lets
         * tests place the signing time inside or outside the certificate's validity window.
         */
        SignerInfoGenerator infoGenerator(Date signingTime) throws Exception {
            JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().build());
            builder.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(
                    new Attribute(CMSAttributes.signingTime, new DERSet(new Time(signingTime))))));
            return builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(key), cert);
        }
    }

    /** A CMS SignedData in DER, the content inside when encapsulate is true, countersigned when counter is given. */
    public static byte[] p7m(byte[] content, Signer signer, Date signingTime, boolean encapsulate, Signer counter)
            throws Exception {
        // With counter null, the result has exactly one SignerInfo.
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(signer.infoGenerator(signingTime));
        generator.addCertificate(new JcaX509CertificateHolder(signer.cert));
        if (counter != null) {
            // The countersigner's certificate must also be in the certificate set, so a reader can
            // find it for the countersignature.
            generator.addCertificate(new JcaX509CertificateHolder(counter.cert));
        }
        // With encapsulate false the result is detached, with no content inside. The P7M test
        // expects the extractor to refuse this.
        CMSSignedData signed = generator.generate(new CMSProcessableByteArray(content), encapsulate);
        if (counter != null) {
            CMSSignedDataGenerator counterGenerator = new CMSSignedDataGenerator();
            counterGenerator.addSignerInfoGenerator(counter.infoGenerator(signingTime));
            // Only the first SignerInfo is countersigned, which here is the only one. The
            // countersignature covers that SignerInfo's signature value, not the content.
            SignerInformation first = signed.getSignerInfos().getSigners().iterator().next();
            first = SignerInformation.addCounterSigners(first, counterGenerator.generateCounterSigners(first));
            // Countersigners live in unsigned attributes, so the SignedData is rebuilt around the
            // updated SignerInfo while the original signature stays valid.
            signed = CMSSignedData.replaceSigners(signed, new SignerInformationStore(first));
        }
        return signed.getEncoded();
    }

    /**
     * Encapsulated, single signer, signing time now.
     */
    public static byte[] p7m(byte[] content, Signer signer) throws Exception {
        return p7m(content, signer, new Date(), true, null);
    }

    /** A one-page PDF, uncompressed so that its text can be found in the bytes. */
    public static byte[] pdf(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, out);
        // Level 0 keeps the page text as plain bytes. PadesSignDataExtractorTest relies on this to
        // find "Documento firmato" in the raw PDF and change one byte.
        writer.setCompressionLevel(0);
        document.open();
        document.add(new Paragraph(text));
        document.close();
        return out.toByteArray();
    }

    /** Signs the PDF; a PDF signed already gets the new signature in an incremental update. */
    public static byte[] signPdf(byte[] pdf, Signer signer) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfReader reader = new PdfReader(pdf);
        // '\0' keeps the reader's PDF version, and the null temp file keeps all work in memory.
        // The final true is append mode, which is why signing an already signed PDF leaves the
        // earlier signature intact.
        PdfStamper stamper = PdfStamper.createSignature(reader, out, '\0', null, true);
        PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
        // Detached CMS over the PDF's byte ranges, with no CRL, OCSP or timestamp. An estimated
        // size of 0 leaves the reserved space to iText.
        MakeSignature.signDetached(appearance, new BouncyCastleDigest(),
                new PrivateKeySignature(signer.key, "SHA-256", "BC"), new Certificate[]{signer.cert},
                null, null, null, 0, MakeSignature.CryptoStandard.CMS);
        return out.toByteArray();
    }
}
