package com.app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PingSenderTest {

    /**
     * The server thread appends to these lists, so they are synchronized; answer is volatile
     * because the test thread changes it between sends.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> uics = Collections.synchronizedList(new ArrayList<>());
    private volatile int answer;

    @Test
    public void sendReportsTheRecordAndKeepsItUntilSent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Port 0 binds a free port; base uses the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI().toString());
            uics.add(ex.getRequestHeaders().getFirst("X-MZ-UIC"));
            if (ex.getRequestURI().getPath().equals("/ping") && answer == 200) {
                // A 200 on /ping carries a redirect, so a successful send is followed by one
                // request to /next.
                ex.getResponseHeaders().set("Location", base + "/next");
            }
            if (ex.getRequestURI().getPath().equals("/config.xml")) {
                byte[] xml = "<config><interval>30</interval></config>".getBytes("UTF-8");
                ex.sendResponseHeaders(200, xml.length);
                ex.getResponseBody().write(xml);
            } else {
                // A length of -1 sends the headers with no body.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ping") ? answer : 204, -1);
            }
            ex.close();
        });
        server.start();
        try {
            UrlRecord record = new UrlRecord(base + "/ping?a=1&o=x&b=2");
            answer = 404;
            new PingSender(context, record).send();
            String sent = requests.get(0);
            // The added parameters go after the first query parameter, and the rest keep their
            // order. mr is 0 on the record's first send.
            assertTrue(sent, sent.startsWith("/ping?a=1&mn=") && sent.contains("&mr=0&") && sent.contains("&mu=0") && sent.endsWith("&o=x&b=2"));
            // The X-MZ-UIC header must be the MD5 hex of the full URL as requested.
            assertEquals(md5(base + sent), uics.get(0));
            // A 404 keeps the record stored, with times 1.
            assertEquals("[1]", rows(context));

            answer = 200;
            new PingSender(context, record).send();
            assertTrue(requests.get(1), requests.get(1).contains("&mr=1&"));
            assertEquals(md5(base + requests.get(1)), uics.get(1));
            // Success deletes the row and raises mr to 1 for the second try.
            assertEquals("[]", rows(context));
            // Two pings plus the redirect that followed the 200.
            assertEquals(3, requests.size());
            assertEquals("/next", requests.get(2));

            // a host app with neither a label resource nor a plain label: an empty label is sent
            ApplicationInfo app = shadowOf(context.getPackageManager())
                    .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
            // With neither a label resource nor a plain label, mn is sent empty.
            app.labelRes = 0;
            app.nonLocalizedLabel = null;
            new PingSender(context, new UrlRecord(base + "/ping?c=3")).send();
            assertTrue(requests.get(3), requests.get(3).startsWith("/ping?c=3&mn=&mp="));
            context.getSharedPreferences("mzSdkProfilePrefs", 0).edit()
                    .putString("mzProfileURI", base + "/config.xml").commit();
            assertEquals("{interval=30}", String.valueOf(ConfigLoader.fetchConfig(context)));
            // fetchConfig adds mp= to the profile URI and returns the parsed interval as a map.
            assertEquals("/config.xml?mp=", requests.get(requests.size() - 1));
        } finally {
            server.stop(0);
        }

        // Opening and closing a socket leaves a port with no listener, so the connection is
        // refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        UrlRecord refused = new UrlRecord("http://127.0.0.1:" + closed.getLocalPort() + "/ping");
        new PingSender(context, refused).send();
        new PingSender(context, refused).send();
        // Two refused sends of one record leave a single row with times 2.
        assertEquals("[2]", rows(context));
        // a record whose URL is malformed is kept unsent as well
        UrlRecord malformed = new UrlRecord("no-scheme/ping");
        malformed.setTimestamp(1);
        new PingSender(context, malformed).send();
        assertEquals("[2, 1]", rows(context));
    }

    private static String rows(Context context) {
        // Reads the app's database file directly, read-only; times counts a record's send
        // attempts.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("mzcaches.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT times FROM mzcaches", null);
        List<Integer> times = new ArrayList<>();
        while (cursor.moveToNext()) {
            times.add(cursor.getInt(0));
        }
        cursor.close();
        db.close();
        return times.toString();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
