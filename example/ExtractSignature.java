/*
 * Picks an extractor from the file name's extension, runs it on the file, and prints each signer
 * certificate's details, then the content length and the overall flags. If extraction throws a
 * SignException, the run ends with a one-line message instead of a stack trace.
 */
import it.tref.signextractor.core.extractor.SignDataExtractor;
import it.tref.signextractor.data.SignCert;
import it.tref.signextractor.data.SignExtractorResult;
import it.tref.signextractor.exception.SignException;
import it.tref.signextractor.factory.util.SignDataExtractorFactoryUtil;
import it.tref.signextractor.util.ContentType;

import java.io.File;

/**
 * Prints the signers and the content of a signed file: a PAdES .pdf or a CAdES .p7m.
 */
public class ExtractSignature {

    public static void main(String[] args) throws Exception {
        // The path is the first argument. With no argument, the array access throws before any
        // extraction starts.
        File file = new File(args[0]);
        // Any name not ending in .pdf, in any letter case, is treated as P7M, for example
        // doc.txt.p7m or a name with no extension.
        ContentType type = file.getName().toLowerCase().endsWith(".pdf") ? ContentType.PDF : ContentType.P7M;
        SignDataExtractor extractor = SignDataExtractorFactoryUtil.getInstance(type);

        SignExtractorResult result;
        try {
            result = extractor.extractData(file);
        } catch (SignException e) {
            // Only SignException and its subclasses, such as InvalidContentException, are caught
            // here. Other exceptions leave main.
            System.out.println("Refused: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            return;
        }

        for (SignCert cert : result.getCerts()) {
            System.out.println("Subject CN : " + cert.getCertInfo().getSubjectDN().getCommonName());
            System.out.println("Issuer DN  : " + cert.getCertInfo().getIssuerDN().getIssuerDNString());
            System.out.println("Serial     : " + cert.getCertInfo().getSerialNum());
            System.out.println("Firma      : " + cert.isFirma() + ", controFirma: " + cert.isControFirma());
            System.out.println("Verified   : " + cert.isVerified() + ", valid: " + cert.isValid());
            System.out.println();
        }
        System.out.println("Content length: " + result.getFile().getLength() + " bytes");
        System.out.println("All valid: " + result.isValid() + ", all verified: " + result.isVerified());
    }
}
