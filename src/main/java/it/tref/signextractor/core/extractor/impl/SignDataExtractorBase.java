package it.tref.signextractor.core.extractor.impl;

import it.tref.signextractor.core.extractor.SignDataExtractor;
import it.tref.signextractor.data.SignExtractorResult;
import it.tref.signextractor.exception.InvalidContentException;
import it.tref.signextractor.util.ContentType;

import java.io.File;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.tika.Tika;

public abstract class SignDataExtractorBase implements SignDataExtractor {
    protected abstract SignExtractorResult extractDataImpl(byte[] data) throws Exception;

    public abstract ContentType[] getAllowedContentTypes();

    @Override
    public SignExtractorResult extractData(File f) throws Exception {
        return extractData(FileUtils.readFileToByteArray(f));
    }

    @Override
    public SignExtractorResult extractData(byte[] data) throws Exception {
        if (Base64.isBase64(data)) {
            data = Base64.decodeBase64(data);
        }

        this.checkContentType(data);

        return extractDataImpl(data);
    }

    /**
     * Check the content of the data prior to extraction
     * @param data the file content
     * @throws InvalidContentException if the detected content type is not allowed
     */
    protected void checkContentType(byte[] data) throws InvalidContentException {
        // Check content type is one of the allowed ones
        Tika tika = new Tika();
        String contentTypeStr = tika.detect(data);
        try {
            ContentType contentType = ContentType.parse(contentTypeStr);
            if (ArrayUtils.contains(this.getAllowedContentTypes(), contentType))
                return;
        } catch (IllegalArgumentException ex) {
            // intentionally left blank
        }

        throw new InvalidContentException(contentTypeStr);
    }
}
