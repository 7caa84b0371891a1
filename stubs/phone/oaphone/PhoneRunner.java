/*
 * Part of the phone's stand-in (see Phone): runs the app on Robolectric with the OA server's
 * stand-in started once in this JVM on 127.0.0.1, and points the app at it through the "oa.host"
 * setting that App reads at start. The server's classes stay outside Robolectric's sandbox, so
 * the app's side and the server share one store (and Gson, which the server hands out).
 */
package oaphone;

import oaserver.Server;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

public class PhoneRunner extends RobolectricTestRunner {

    private static Server server;

    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    /** The server stand-in of this JVM, started at first use. */
    public static synchronized Server server() {
        if (server == null) {
            try {
                server = new Server();
                String port = System.getProperty("oa.port", "0");
                System.setProperty("oa.host", server.start(Integer.parseInt(port)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("oaserver.")
                .doNotAcquirePackage("com.google.gson.")
                .doNotAcquirePackage("org.mozilla.")
                .doNotAcquireClass(PhoneRunner.class.getName())
                .build();
    }
}
