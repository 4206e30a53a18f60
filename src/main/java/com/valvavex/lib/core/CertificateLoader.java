/*
 * Parses X.509 certificates either from an embedded PEM string that may hold several certificates,
 * or from a file path that holds one. Embedded text is scanned marker by marker, and each
 * certificate is parsed from the text starting at its marker. A file yields a one-element array.
 * Parse errors propagate as CertificateException.
 */
package com.valvavex.lib.core;

import com.valvavex.lib.VpnProfile;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Vector;

public class CertificateLoader {
    public static Certificate[] loadCertificates(String sourceFile) throws FileNotFoundException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Vector<Certificate> certs = new Vector<Certificate>();

        if (VpnProfile.isEmbedded(sourceFile)) {
            int start = sourceFile.indexOf("-----BEGIN CERTIFICATE-----");
            do {
                // If no marker is found, indexOf gives -1, and clamping it to 0 parses from the
                // start of the string.
                start = Math.max(0, start);
                ByteArrayInputStream content = new ByteArrayInputStream(sourceFile.substring(start).getBytes());
                Certificate cert = cf.generateCertificate(content);
                certs.add(cert);
                // The search starts one past the current marker so that marker is not found again.
                // For example, with markers at 10 and 900, the second search starts at 11 and
                // finds 900, and the third starts at 901 and gives -1. That ends the loop with two
                // certificates.
                start = sourceFile.indexOf("-----BEGIN CERTIFICATE-----", start + 1);
            } while (start > 0);
            return certs.toArray(new Certificate[certs.size()]);
        } else {
            InputStream in = new FileInputStream(sourceFile);
            Certificate cert = cf.generateCertificate(in);
            return new Certificate[]{cert};
        }
    }

}
