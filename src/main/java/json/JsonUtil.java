package json;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Helpers for the provider requests: query strings and downloaded manifests.
 */
public final class JsonUtil {

    /**
     * Builds "key=value&key2=value2" from the map, URL-encoding keys and values.
     */
    public static String encodeQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Entries follow the map's iteration order. A null value is sent as "key=". URLEncoder
            // turns spaces into '+'.
            query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), StandardCharsets.UTF_8));
        }
        return query.toString();
    }

    /**
     * Returns the DASH manifest with its top-level BaseURL made absolute against the address it was
     * downloaded from, so that segment URLs resolve when the manifest is parsed from memory.
     */
    public static String parse(String manifest, String manifestUrl) throws DocumentException {
        Document document = DocumentHelper.parseText(manifest);
        Element root = document.getRootElement();
        Element baseUrl = root.element("BaseURL");
        if (baseUrl == null) {
            // An added element goes after the existing children, in the root's namespace.
            baseUrl = root.addElement(QName.get("BaseURL", root.getNamespace()));
        }
        baseUrl.setText(URI.create(manifestUrl).resolve(baseUrl.getTextTrim()).toString());
        return document.asXML();
    }
}
