/*
 * Parses a distinguished name string into a SignDN: plus-joined values are first split apart, the
 * result is parsed with LdapName, and each RDN is sent by its type either to a single field or to
 * one of three lists.
 */
package it.tref.signextractor.util;

import it.tref.signextractor.data.SignDN;

import java.util.ArrayList;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class SignDNUtil {
	
	private static final String LDAP_COMMON_NAME = "CN";
	private static final String LDAP_GIVENNAME = "GIVENNAME";
	private static final String LDAP_SURNAME = "SURNAME";
	private static final String LDAP_COUNTRY = "C";
	private static final String LDAP_ORGANIZATION  = "O";
	private static final String LDAP_USER_ORGANIZATION  = "OU";
	private static final String LDAP_DOMAIN_NAME  = "DN";
	private static final String LDAP_SERIAL_NUMBER  = "SERIALNUMBER";

	public static SignDN getSignDN(String dn) throws InvalidNameException {
		return getSignDN(dn, new SignDN());
	}

	/**
	 * Filling a SignDN passed in by the caller lets subclasses such as SignIssuerDN be filled too;
	 * scalar fields missing from dn keep their earlier values, while the three list setters are
	 * always called with fresh lists.
	 */
	public static SignDN getSignDN(String dn, SignDN signDN) throws InvalidNameException {
		dn = cleanDN(dn);

		LdapName name = new LdapName(dn);
		List<String> organizations = new ArrayList<String>();
		List<String> userOrganizations = new ArrayList<String>();
		List<String> others = new ArrayList<String>();

		// LdapName indexes from the right, so when a single-valued type like CN repeats, the
		// leftmost occurrence is set last and wins; the lists are also built right to left.
		List<Rdn> rdns = name.getRdns();
		
		for (Rdn rdn : rdns) {
			String type = rdn.getType();
			String value = (String) rdn.getValue();

			// Types are compared case-sensitively, so a type spelled differently from these
			// constants goes to others.
			if (type.equals(LDAP_COUNTRY)) {
				signDN.setCountry(value);
			} else if (type.equals(LDAP_ORGANIZATION)) {
				organizations.add(value);
			} else if (type.equals(LDAP_USER_ORGANIZATION)) {
				userOrganizations.add(value);
			} else if (type.equals(LDAP_COMMON_NAME)) {
				signDN.setCommonName(value);
			} else if (type.equals(LDAP_GIVENNAME)) {
				signDN.setGivenName(value);
			} else if (type.equals(LDAP_SURNAME)) {
				signDN.setSurName(value);
			} else if (type.equals(LDAP_SERIAL_NUMBER)) {
				signDN.setSerialNumber(value);
			} else if (type.equals(LDAP_DOMAIN_NAME)) {
				signDN.setDomainName(value);
			} else {
				// Only the value is kept here, not its type.
				others.add(value);
			}

		}

		signDN.setOrganizations(organizations);
		signDN.setUserOrganizations(userOrganizations);
		signDN.setOthers(others);

		return signDN;

	}

	// Multi-valued RDNs are split into separate RDNs
	private static String cleanDN(String dn) {
		// For example, "CN=A+SERIALNUMBER=1,C=IT" becomes "CN=A,SERIALNUMBER=1,C=IT", so each
		// value is matched by its own type. An escaped plus (\+) inside a value stays.
		return dn.replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\+", "$1,");
	}
}
