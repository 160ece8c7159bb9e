/*
 * Ties each supported format to its MIME type string and maps such strings back to a constant.
 */
package it.tref.signextractor.util;

public enum ContentType {


	PDF("application/pdf"),
	P7M("application/pkcs7-signature"),
	XDBF("application/x-dbf"),
	P7M_OCTET("application/octet-stream"),
	;

	private String contentType;

	ContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return this.contentType;
	}

	/**
	 * The match ignores case, so "APPLICATION/PDF" gives PDF; null or an unknown string throws
	 * IllegalArgumentException.
	 */
	public static ContentType parse(String contentType) {
		for(ContentType value : ContentType.values()) {
			if(value.contentType.equalsIgnoreCase(contentType)) {
				return value;
			}
		}
		throw new IllegalArgumentException("Invalid value for ContentType: " + contentType);
	}

}
