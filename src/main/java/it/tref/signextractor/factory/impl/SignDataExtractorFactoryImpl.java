/*
 * Creates extractors either directly or by looking up the class registered for a ContentType and
 * instantiating it reflectively; each call returns a new object.
 */
package it.tref.signextractor.factory.impl;

import it.tref.signextractor.core.extractor.SignDataExtractor;
import it.tref.signextractor.core.extractor.impl.P7MSignDataExtractor;
import it.tref.signextractor.core.extractor.impl.PadesSignDataExtractor;
import it.tref.signextractor.factory.SignDataExtractorFactory;
import it.tref.signextractor.util.ContentType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignDataExtractorFactoryImpl implements SignDataExtractorFactory {

	/**
	 * Filled once at class load with entries for only P7M and PDF, so XDBF and P7M_OCTET have no
	 * entry.
	 */
	private 	static Map <ContentType, Class <? extends SignDataExtractor>>
									mapExtClass = new ConcurrentHashMap<ContentType, Class <? extends SignDataExtractor>>();

	static {
		mapExtClass.put(ContentType.P7M, P7MSignDataExtractor.class);
		mapExtClass.put(ContentType.PDF, PadesSignDataExtractor.class);
	}

	@Override
	public SignDataExtractor getP7MSignDataExtractor() {
		return new P7MSignDataExtractor();
	}

	@Override
	public SignDataExtractor getPadesSignDataExtractor() {
		return new PadesSignDataExtractor();
	}

	@Override
	public SignDataExtractor getInstance(ContentType contentType) throws InstantiationException, IllegalAccessException {

		// An unmapped type gives null here and a NullPointerException on the next line; a null key
		// makes ConcurrentHashMap.get throw by itself.
		Class<? extends SignDataExtractor> classExt = mapExtClass.get(contentType);

		return classExt.newInstance();
	}


}
