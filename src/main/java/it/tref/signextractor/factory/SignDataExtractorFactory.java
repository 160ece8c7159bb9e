/*
 * Hands out SignDataExtractor instances, either through a format-specific method or by
 * ContentType; the lookup by type may throw the reflective exceptions of creating an instance from
 * a class.
 */
package it.tref.signextractor.factory;

import it.tref.signextractor.core.extractor.SignDataExtractor;
import it.tref.signextractor.util.ContentType;

public interface SignDataExtractorFactory {
	
	public SignDataExtractor getP7MSignDataExtractor();
	public SignDataExtractor getPadesSignDataExtractor();
	public SignDataExtractor getInstance(ContentType contentType) throws InstantiationException, IllegalAccessException;

}
