/*
 * Plain holder for the parts of a distinguished name: single values for common attributes and
 * lists for attributes that can repeat. No list is created here, so each list field stays null
 * until its setter is called.
 */
package it.tref.signextractor.data;

import java.util.List;

/**
 * Parts of a distinguished name, filled by SignDNUtil.getSignDN.
 */
public class SignDN {
	
	private String country;
	private String commonName;
	private String givenName;
	private String surName;
	/**
	 * SignDNUtilTest expects this to be filled from SERIALNUMBER even when it shares a
	 * multi-valued RDN, as in "CN=A+SERIALNUMBER=1".
	 */
	private String serialNumber;
	private String domainName;
	/**
	 * Every O value is collected here. For "O=Uno,O=Due" the test expects [Due, Uno], with the
	 * last one written coming first.
	 */
	private List<String> organizations;
	/**
	 * OU values are collected here, for example [Ufficio] from "OU=Ufficio".
	 */
	private List<String> userOrganizations;
	/**
	 * Attributes without a field of their own go here; for example, L=Roma yields [Roma].
	 */
	private List<String> others;
	
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCommonName() {
		return commonName;
	}
	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}
	public String getGivenName() {
		return givenName;
	}
	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}
	public String getSurName() {
		return surName;
	}
	public void setSurName(String surName) {
		this.surName = surName;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getDomainName() {
		return domainName;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	public List<String> getOrganizations() {
		return organizations;
	}
	public void setOrganizations(List<String> organizations) {
		this.organizations = organizations;
	}
	public List<String> getUserOrganizations() {
		return userOrganizations;
	}
	public void setUserOrganizations(List<String> userOrganizations) {
		this.userOrganizations = userOrganizations;
	}
	public List<String> getOthers() {
		return others;
	}
	public void setOthers(List<String> others) {
		this.others = others;
	}
	
	
}
