/*
 * Contract for extracting signature certificates and signed content, from a file or from raw
 * bytes.
 */
package it.tref.signextractor.core.extractor;

import it.tref.signextractor.data.SignExtractorResult;

import java.io.File;

public interface SignDataExtractor {
    SignExtractorResult extractData(File f) throws Exception;

    SignExtractorResult extractData(byte[] data) throws Exception;
}
