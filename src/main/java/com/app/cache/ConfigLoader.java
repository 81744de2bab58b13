/*
 * Downloads an XML configuration over HTTP and flattens it into a map from element name to
 * integer. The URL comes from a saved preference, falling back to a built-in default, with the
 * URL-encoded app label appended as the mp parameter.
 */
package com.app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class ConfigLoader
{
	public static Map fetchConfig(Context context)
	{
		Map config = null;
		HttpURLConnection connection = null;
		try
		{
			SharedPreferences prefs = context.getSharedPreferences("mzSdkProfilePrefs", Context.MODE_PRIVATE);
			String profileUri = prefs.getString("mzProfileURI", "http://js.sdk-config.example/mbm_sdk_config.xml");
			StringBuilder urlBuilder = new StringBuilder(profileUri);
			DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
			String s = urlBuilder.append("?mp=").append(URLEncoder.encode(deviceInfo.getAppLabel(), "UTF-8")).toString();
			URL url = new URL(s);
			connection = (HttpURLConnection)url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setUseCaches(false);
			connection.setRequestMethod("GET");
			InputStream inputStream = connection.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			// Walks pull events until END_DOCUMENT. The map is created at START_DOCUMENT, so it
			// exists before any tag is stored.
			for (int i = parser.getEventType(); ; i = parser.next())
			{
				if (i != XmlPullParser.END_DOCUMENT)
				{
					switch (i)
					{
					default:
						break;
					case XmlPullParser.START_DOCUMENT:
						config = new HashMap();
						break;
					case XmlPullParser.START_TAG:
						// A repeated element name overwrites the earlier value. Text that is not
						// an integer raises NumberFormatException, which neither catch handles.
						String type = parser.getName();
						// every element other than the root holds an integer value
						if (!type.equals("config"))
							config.put(parser.getName(), Integer.valueOf(parser.nextText()));
						break;
					}
				}
				else
					break;
			}
		}
		catch (XmlPullParserException xmlException)
		{
			xmlException.printStackTrace();
			// A parse error returns the entries gathered so far, while an IO failure before
			// parsing leaves the result null.
			return config;
		}
		catch (IOException ioException)
		{
			ioException.printStackTrace();
		}
		finally
		{
			// Runs on every exit path, including the early return in the parse-error catch.
			if (connection != null)
				connection.disconnect();
		}
		return config;
	}
}
