/*
 * Tests SignDNUtil.getSignDN: a multi-valued RDN splits into separate fields, repeated O values
 * collect into a list, and a string that is not a DN throws InvalidNameException.
 */
package it.tref.signextractor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import it.tref.signextractor.data.SignDN;

import java.util.List;

import javax.naming.InvalidNameException;

import org.junit.jupiter.api.Test;

class SignDNUtilTest {

    @Test
    void splitsMultiValuedRdnsAndAccumulatesLists() throws Exception {
        SignDN dn = SignDNUtil.getSignDN("CN=A+SERIALNUMBER=1,O=Uno,O=Due,OU=Tre,L=Roma,C=IT");

        assertEquals("A", dn.getCommonName());
        assertEquals("1", dn.getSerialNumber());
        assertEquals("IT", dn.getCountry());
        // The order is Due, Uno, the reverse of how the values appear in the string.
        assertEquals(List.of("Due", "Uno"), dn.getOrganizations());
        assertEquals(List.of("Tre"), dn.getUserOrganizations());
        // L has no field of its own, so its value goes to others.
        assertEquals(List.of("Roma"), dn.getOthers());
    }

    @Test
    void malformedDnThrows() {
        // "CN" has no '=' and so cannot be parsed as an RDN.
        assertThrows(InvalidNameException.class, () -> SignDNUtil.getSignDN("CN"));
    }
}
