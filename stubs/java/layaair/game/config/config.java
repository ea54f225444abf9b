package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the LayaAir runtime's config: reads the key=value lines of config.ini.
 */
public class config {

    private static final config instance = new config();

    /** CheckNetwork=1 in config.ini. */
    public boolean m_bCheckNetwork = false;

    public static config GetInstance() {
        return instance;
    }

    public void init(InputStream in) {
        Properties properties = new Properties();
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("config.ini", e);
        }
        m_bCheckNetwork = "1".equals(properties.getProperty("CheckNetwork", "0").trim());
    }
}
