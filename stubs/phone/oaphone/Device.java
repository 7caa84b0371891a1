/*
 * Part of the phone's stand-in (see Phone): what the device itself does for the app beyond
 * Robolectric's defaults. Its media player (Robolectric's ShadowMediaPlayer) learns a video's
 * length by reading the file or address it is given (the MP4 header's duration), and fails on
 * what it can't read. The app's own services run as Android would run them: each declared
 * service is created at start, its binder handed to whoever binds it, and each startService
 * call reaches its onStartCommand. Its storage has 1 GB free (Robolectric's StatFs reports none),
 * as FileDownloader checks before it writes a file of known length.
 */
package oaphone;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

class Device {

    private static final Map<String, Service> SERVICES = new HashMap<>();
    private static int starts;

    static void start(Application app) {
        SERVICES.clear();
        ShadowMediaPlayer.setMediaInfoProvider(Device::mediaInfo);
        ShadowStatFs.registerStats("/", 262144, 262144, 262144);
        try {
            ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
                Intent intent = new Intent(app, cls);
                Service service = Robolectric.buildService(cls, intent).create().get();
                SERVICES.put(info.name, service);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                        new ComponentName(app, cls), service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the app's startService calls to its services; true when there were any. */
    static boolean deliverStarts(Application app) {
        boolean any = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
            Service service = intent.getComponent() == null ? null : SERVICES.get(intent.getComponent().getClassName());
            if (service != null) {
                service.onStartCommand(intent, 0, ++starts);
            }
        }
        return any;
    }

    /** The video's length from its MP4 header; null (the player then refuses it) when it can't be read. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String where = ReflectionHelpers.getField(source, "dataSource");
        try (InputStream in = where.startsWith("http") ? new URL(where).openStream() : new FileInputStream(where)) {
            int duration = mp4Duration(new DataInputStream(in));
            return duration < 0 ? null : new ShadowMediaPlayer.MediaInfo(duration, 100);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Walks the MP4 boxes down moov/mvhd and returns its duration in milliseconds, or -1. */
    private static int mp4Duration(DataInputStream in) throws IOException {
        while (true) {
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            if (type.equals("moov")) {
                continue;
            }
            if (type.equals("mvhd")) {
                int version = in.readByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? -1 : (int) (duration * 1000 / timescale);
            }
            if (size < 8) {
                return -1;
            }
            in.skipNBytes(size - 8);
        }
    }
}
