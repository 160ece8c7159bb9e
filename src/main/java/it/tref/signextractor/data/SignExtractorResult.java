/*
 * Pairs one SignFile with its certificates and reports whether all of them pass a given check.
 */
package it.tref.signextractor.data;

import java.util.Date;
import java.util.List;

public class SignExtractorResult {
	
	private SignFile file;
	private List<SignCert> certs;
	
	
	public SignFile getFile() {
		return file;
	}
	
	public void setFile(SignFile file) {
		this.file = file;
	}
	
	public List<SignCert> getCerts() {
		return certs;
	}
	
	public void setCerts(List<SignCert> certs) {
		this.certs = certs;
	}
	
	public boolean isValid() {
		// Starts at true, so an empty list counts as valid; a null list throws
		// NullPointerException when the loop starts.
		boolean valid = true;
		for(SignCert cert : this.certs) {
			valid = valid && cert.isValid();
		}
		return valid;
	}
	
	public boolean isValidOnDate(Date date) {
		boolean valid = true;
		for(SignCert cert : this.certs) {
			// Once one holder fails, && skips isValidOn for the rest, so holders after the first
			// failure are never read.
			valid = valid && cert.getCertificateHolder().isValidOn(date);
		}
		return valid;
	}
	
	public boolean isVerified() {
		boolean verified = true;
		for(SignCert cert : this.certs) {
			verified = verified && cert.isVerified();
		}
		return verified;
	}

}
