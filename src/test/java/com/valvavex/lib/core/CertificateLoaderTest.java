/*
 * Checks that one String argument to CertificateLoader.loadCertificates is handled two ways: as
 * PEM text it yields every certificate block, and as a path it yields only the first one in the
 * file.
 */
package com.valvavex.lib.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class CertificateLoaderTest {
    /**
     * A single PEM certificate block that ends with a newline, so two copies joined still form two
     * complete blocks.
     */
    private static final String PEM = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBMDCB2KADAgECAgkA6rZRxUsiShAwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMB\n"
            + "dDAgFw0yNjEyMTYxODM0MDhaGA8yMTI2MTEyMjE4MzQwOFowDDEKMAgGA1UEAxMB\n"
            + "dDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABJUKNrqy77WdhTmsGAONMoqUqXCO\n"
            + "JTgLQ1TUQ3zr69nXNsbGTI8+IAEvtncAACAH4bKUJQztEroSmC/wKChTBZyjITAf\n"
            + "MB0GA1UdDgQWBBTmFXmxYF3BSwk/wx4W5k+yk1fpSTAKBggqhkjOPQQDAgNHADBE\n"
            + "AiAmtbObX9aERWREaFHcHL6WeIP9bHYHQvlQe2fb1jAVuQIgVGKGvAHiTw6jaZnw\n"
            + "qexleKsawmMrRT4olDTQgetr+Q4=\n"
            + "-----END CERTIFICATE-----\n";

    /** Inline text gives every certificate in it; a file gives its first only. */
    @Test
    public void loadsInlineCertificatesAndTheFirstOfAFile() throws Exception {
        // Two copies of the block in one string give an array of length 2.
        assertEquals(2, CertificateLoader.loadCertificates(PEM + PEM).length);
        File file = File.createTempFile("cert", ".pem");
        file.deleteOnExit();
        // The same two blocks go into the file, and the PEM text is ASCII only, so the default
        // charset does not change the bytes.
        Files.write(file.toPath(), (PEM + PEM).getBytes());
        // Only the argument changes, from PEM text to a path, and the count drops from 2 to 1.
        assertEquals(1, CertificateLoader.loadCertificates(file.getPath()).length);
    }
}
