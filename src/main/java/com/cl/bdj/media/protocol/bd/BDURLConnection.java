/*
 * Adapts a "bd" URL to URLConnection. The constructor wraps the URL in a MediaLocator on a bd
 * DataSource, and connect and getContentType delegate to it. getInputStream parses the URL as a
 * BDLocator and opens the file that JARLoader names, but only for JAR file items.
 */
package com.cl.bdj.media.protocol.bd;

import com.cl.bdj.jar.JARLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

import javax.media.MediaLocator;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class BDURLConnection extends URLConnection {

    private DataSource dataSource = null;

    public BDURLConnection(URL url) {
        super(url);
        dataSource = new DataSource();
        dataSource.setLocator(new MediaLocator(url));
    }

    @Override
    public void connect() throws IOException {
        dataSource.connect();
    }

    @Override
    public String getContentType() {
        return dataSource.getContentType();
    }

    @Override
    public InputStream getInputStream() throws FileNotFoundException, UnknownServiceException {
        BDLocator locator;
        try {
            // The locator comes straight from the URL each call, so this path does not depend on
            // connect having been called.
            locator = new BDLocator(super.getURL().toExternalForm());

            if (!locator.isJarFileItem()) {
                throw new UnknownServiceException("protocol doesn't support input");
            }

            String jarfile = JARLoader.getJarFileName(locator);

            return new FileInputStream(jarfile);

        } catch (InvalidLocatorException e) {
            e.printStackTrace();
        }
        // Reached only when the URL is not a valid BDLocator; the caller then gets null instead of
        // an exception.
        return null;
    }

}
