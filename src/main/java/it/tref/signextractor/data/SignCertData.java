/*
 * Plain holder for a certificate's encoded bytes and its signature bytes. The setters keep the
 * given array references as they are, without copying.
 */
package it.tref.signextractor.data;

/**
 * The certificate's DER encoding and its signature bytes.
 */
public class SignCertData {
	
	private byte[] encoded;
	private byte[] signature;
	
	
	public byte[] getEncoded() {
		return encoded;
	}
	public void setEncoded(byte[] encoded) {
		this.encoded = encoded;
	}
	public byte[] getSignature() {
		return signature;
	}
	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	
	
}
