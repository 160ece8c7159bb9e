/*
 * Carries the results gathered for one certificate in a signature: an identifier, four flags,
 * parsed certificate data and info, and the BouncyCastle holder. It is a plain bean with no checks
 * of its own; SignExtractorResult combines the valid and verified flags across all entries and
 * reads the holder for date checks.
 */
package it.tref.signextractor.data;

import org.bouncycastle.cert.X509CertificateHolder;

public class SignCert {
	
	private String uuid;
	private boolean controFirma;
	private boolean firma;
	private boolean valid;
	private boolean verified;
	private SignCertData certData;
	private SignCertInfo certInfo;
	/**
	 * Must be set on every entry before SignExtractorResult.isValidOnDate runs, because that
	 * method calls isValidOn on each holder until one check fails.
	 */
	private X509CertificateHolder certificateHolder;
	
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public boolean isControFirma() {
		return controFirma;
	}
	public void setControFirma(boolean controFirma) {
		this.controFirma = controFirma;
	}
	public boolean isFirma() {
		return firma;
	}
	public void setFirma(boolean firma) {
		this.firma = firma;
	}
	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	public boolean isVerified() {
		return verified;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public SignCertData getCertData() {
		return certData;
	}
	public void setCertData(SignCertData certData) {
		this.certData = certData;
	}
	public SignCertInfo getCertInfo() {
		return certInfo;
	}
	public void setCertInfo(SignCertInfo certInfo) {
		this.certInfo = certInfo;
	}
	public X509CertificateHolder getCertificateHolder() {
		return certificateHolder;
	}
	public void setCertificateHolder(X509CertificateHolder certificateHolder) {
		this.certificateHolder = certificateHolder;
	}
	
	
}
