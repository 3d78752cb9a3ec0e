// Stand-in for the game engine's config reader: reads the key=value lines of an ini file.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class config {
	private static config instance = new config();
	private Properties mProperties = new Properties();
	/** The file's CheckNetwork: whether the host asks the system for a network before it starts. */
	public boolean m_bCheckNetwork = true;

	public static config GetInstance() {
		return instance;
	}

	public void init(InputStream inStream) {
		Properties properties = new Properties();
		try {
			properties.load(new InputStreamReader(inStream, "UTF-8"));
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mProperties = properties;
		m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
	}

	public String getProperty(String key, String defaultValue) {
		return mProperties.getProperty(key, defaultValue).trim();
	}
}
