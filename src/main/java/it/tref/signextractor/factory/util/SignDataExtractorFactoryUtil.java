/*
 * Static entry point that forwards each call to one shared SignDataExtractorFactoryImpl, so
 * callers need no factory object; the results and exceptions are those of the shared factory.
 */
package it.tref.signextractor.factory.util;

import it.tref.signextractor.core.extractor.SignDataExtractor;
import it.tref.signextractor.factory.SignDataExtractorFactory;
import it.tref.signextractor.factory.impl.SignDataExtractorFactoryImpl;
import it.tref.signextractor.util.ContentType;

public class SignDataExtractorFactoryUtil {

	/**
	 * Created once at class initialization and never replaced, so all callers share this one
	 * instance.
	 */
	private static final SignDataExtractorFactory _signDataExtractorFactory = new SignDataExtractorFactoryImpl();

	public static SignDataExtractor getP7MSignDataExtractor() {
		return _signDataExtractorFactory.getP7MSignDataExtractor();
	}

	public static SignDataExtractor getPadesSignDataExtractor() {
		return _signDataExtractorFactory.getPadesSignDataExtractor();
	}

	public static SignDataExtractor getInstance(ContentType contentType) throws InstantiationException, IllegalAccessException {
		return _signDataExtractorFactory.getInstance(contentType);
	}
}
