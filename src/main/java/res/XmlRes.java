package res;

import com.image.translate.cameratranslator.R;

/** XML resource ids under the names the code uses. */
public final class XmlRes {
    public static final int remote_config_defaults = R.xml.remote_config_defaults;
}
