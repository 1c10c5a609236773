package com.obsatix.contactsingapore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obsatix.contactsingapore.Connection.DownloadGCMAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadImageURlAsyncTask;
import com.obsatix.contactsingapore.Connection.DownloadPostTask;
import com.obsatix.contactsingapore.Interface.JsonCallback;

/** Rules of the connection layer that the jobs rest on: certificate checks, one report per task. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	@Test
	public void byPassSSLStillRefusesAnUntrustedCertificate() throws Exception {
		// The key store is deleted first because keytool refuses to add an alias that already
		// exists in the file.
		File keys = new File(RuntimeEnvironment.getApplication().getCacheDir(), "self-signed.p12");
		keys.delete();
		// keytool is run from the JDK the tests run on; a non-zero exit fails the test before any
		// server starts.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "self", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "1", "-storetype", "PKCS12",
				"-keystore", keys.getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			store.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(store, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port, read back through getAddress().
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			DownloadPostTask.byPassSSL();
			// The check is repeated after each task's byPassSSL, since either could change the
			// process-wide HTTPS defaults.
			assertRefused(server.getAddress().getPort());
			DownloadImageURlAsyncTask.byPassSSL();
			assertRefused(server.getAddress().getPort());
		} finally {
			server.stop(0);
		}
	}

	private static void assertRefused(int port) throws Exception {
		HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:" + port + "/").openConnection();
		try {
			connection.getResponseCode();
			fail("a self-signed certificate for another host was accepted");
		} catch (SSLException expected) {
		}
	}

	@Test
	public void pushRegistrationReportsOnce() {
		List<String> reports = new ArrayList<>();
		// No execute call follows, so the task must start its work from the constructor for a
		// report to arrive.
		new DownloadGCMAsyncTask(RuntimeEnvironment.getApplication(), 105, new JsonCallback() {
			@Override
			public void jsonCallback(Object data, int processID, int index) {
				reports.add("id " + data);
			}

			@Override
			public void jsonError(String message, int processID) {
				reports.add("error " + message);
			}
		});
		TestSupport.waitFor(() -> !reports.isEmpty());
		// Waiting for the first report and then counting catches a task that reports both an id
		// and an error.
		assertEquals(1, reports.size());
		// An index of 0 means the id report starts with that prefix.
		assertEquals(0, reports.get(0).indexOf("id stand-in-"));
	}
}
