/*
 * Adds to SignDN, whose parsed fields SignDNUtil fills, the subject's whole DN kept as one string.
 */
package it.tref.signextractor.data;

public class SignSubjectDN extends SignDN {
	
	private String subjectDNString;

	public String getSubjectDNString() {
		return subjectDNString;
	}

	public void setSubjectDNString(String subjectDNString) {
		this.subjectDNString = subjectDNString;
	}

}
