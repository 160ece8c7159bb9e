package it.tref.signextractor.data;

/**
 * The content returned by an extractor and its length in bytes.
 */
public class SignFile {
	
	private byte[] content;
	private int length;
	
	
	public byte[] getContent() {
		return content;
	}
	public void setContent(byte[] content) {
		this.content = content;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	
	
}
