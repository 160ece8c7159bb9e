/*
 * Plain holder for the version, validity window, serial number, signature algorithm and the issuer
 * and subject names of one certificate. It has no logic of its own, and every field stays null or
 * zero until a setter is called.
 */
package it.tref.signextractor.data;

import java.util.Date;

/**
 * Details read from a certificate by X509CertificateDataExtractor.
 */
public class SignCertInfo {
	
	private int version;
	private Date startDate;
	private Date endDate;
	/**
	 * The serial is kept as text. The P7M test expects the decimal string of the certificate's
	 * BigInteger serial.
	 */
	private String serialNum;
	private String signatureAlgId;
	/**
	 * For the self-signed certificates in the tests, the issuer's common name equals the
	 * subject's.
	 */
	private SignIssuerDN issuerDN;
	private SignSubjectDN subjectDN;
	
	
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String getSerialNum() {
		return serialNum;
	}
	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}
	public String getSignatureAlgId() {
		return signatureAlgId;
	}
	public void setSignatureAlgId(String signatureAlgId) {
		this.signatureAlgId = signatureAlgId;
	}
	public SignIssuerDN getIssuerDN() {
		return issuerDN;
	}
	public void setIssuerDN(SignIssuerDN issuerDN) {
		this.issuerDN = issuerDN;
	}
	public SignSubjectDN getSubjectDN() {
		return subjectDN;
	}
	public void setSubjectDN(SignSubjectDN subjectDN) {
		this.subjectDN = subjectDN;
	}
	
	
}
