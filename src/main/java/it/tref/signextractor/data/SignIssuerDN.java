/*
 * Adds to SignDN, whose parsed fields SignDNUtil fills, the issuer's whole DN kept as one string.
 */
package it.tref.signextractor.data;

public class SignIssuerDN extends SignDN {
	
	private String issuerDNString;

	public String getIssuerDNString() {
		return issuerDNString;
	}

	public void setIssuerDNString(String issuerDNString) {
		this.issuerDNString = issuerDNString;
		
	}

}
