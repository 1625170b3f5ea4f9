/*
 * Static helpers for a Glide module subclass: formatting milliseconds as hours:minutes:seconds,
 * editing DASH manifests with dom4j, slicing the first balanced brace block after a marker from
 * text, and building a Volley request queue. The manifest helpers share readManifest, which parses
 * the string into a dom4j Document. Each manifest helper returns the edited document serialized
 * back to XML. The manifest edits are adding a text track, renaming accessibility roles and
 * turning bare UUID base URLs into absolute CDN URLs.
 */
package app.support;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.Volley;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.StringReader;
import java.util.Iterator;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * The Glide module hook for subclasses; the static helpers use no instance state.
 */
public abstract class RequestQueueFactory extends AppGlideModule {

  public void registerComponents(Context context, Glide glide, Registry registry) {}

  /**
   * Hours are unpadded and minutes and seconds are zero-padded: 3725000 ms gives totalSeconds
   * 3725, seconds 5, totalMinutes 62, minutes 2 and hours 1, so "1: 2: 5" becomes "1:02:05".
   */
  public static String formatDuration(long millis) {
    long totalSeconds = millis / 1000L;
    int seconds = (int) totalSeconds % 60;
    int totalMinutes = (int) (totalSeconds / 60L);
    int minutes = totalMinutes % 60;
    // %2d pads with spaces, and the replace turns those spaces into zeros.
    return String.format("%d:%2d:%2d", totalMinutes / 60, minutes, seconds).replace(' ', '0');
  }

  private static Document readManifest(String xml) throws DocumentException {
    SAXReader reader = new SAXReader();
    try {
      // External entities are switched off before reading; a parser that rejects the features is
      // ignored and parsing goes on.
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException e) {
      // the platform parser may not support these features
    }
    return reader.read(new StringReader(xml));
  }

  /**
   * Adds a text AdaptationSet (language, role and MIME type) whose one representation is the
   * subtitle file at url to the first Period of the manifest.
   */
  public static String addTextAdaptationSet(String xml, String language, String url, String role, String mimeType) {
    try {
      Document document = readManifest(xml);
      // Only the first Period gets the new set, and every added element takes the Period's
      // namespace so it lands in the manifest's own namespace.
      Element period = document.getRootElement().element("Period");
      String ns = period.getNamespaceURI();
      Element adaptationSet = period.addElement("AdaptationSet", ns);
      adaptationSet.addAttribute("contentType", "text");
      adaptationSet.addAttribute("lang", language);
      adaptationSet.addAttribute("mimeType", mimeType);
      Element roleElement = adaptationSet.addElement("Role", ns);
      roleElement.addAttribute("schemeIdUri", "urn:mpeg:dash:role:2011");
      roleElement.addAttribute("value", role);
      Element representation = adaptationSet.addElement("Representation", ns);
      // The id comes from the language, so "en" gives "text-en".
      representation.addAttribute("id", "text-" + language);
      representation.addAttribute("bandwidth", "0");
      representation.addElement("BaseURL", ns).setText(url);
      return document.asXML();
    } catch (DocumentException e) {
      // Parse errors are rethrown unchecked here, whereas rewriteManifestBaseUrls declares
      // DocumentException.
      throw new RuntimeException(e);
    }
  }

  public static String rewriteManifestBaseUrls(String xml) throws DocumentException {
    Document document = readManifest(xml);
    Iterator periods = document.getRootElement().elements("Period").iterator();

    while (periods.hasNext()) {
      Element period = (Element) periods.next();
      Iterator adaptationSets = period.elements("AdaptationSet").iterator();

      while (adaptationSets.hasNext()) {
        Element adaptationSet = (Element) adaptationSets.next();
        // A Role value of "alternate", matched case-insensitively, becomes "description" only in
        // adaptation sets that also carry an Accessibility element.
        Element accessibility = adaptationSet.element("Accessibility");
        if (accessibility != null) {
          Element role = adaptationSet.element("Role");
          if (role != null && role.attributeValue("value").equalsIgnoreCase("alternate")) {
            role.addAttribute("value", "description");
          }
        }
      }

      // Only BaseURL elements that sit directly under a Period are read; those nested in
      // adaptation sets or representations stay untouched.
      Iterator baseUrls = period.elements("BaseURL").iterator();

      while (baseUrls.hasNext()) {
        Element baseUrl = (Element) baseUrls.next();
        String text = baseUrl.getText().trim();
        String id;
        // Text containing https is kept. Otherwise every slash is removed and the rest must parse
        // as a UUID, so "/123e4567-e89b-12d3-a456-426614174000/" becomes the CDN host, that UUID
        // and a trailing slash. Anything else leaves id null and the text unchanged.
        if (text != null && !text.isEmpty() && !text.contains("https")) {
          id = text.replaceAll("/", "");

          try {
            UUID.fromString(id);
          } catch (IllegalArgumentException e) {
            id = null;
          }
        } else {
          id = null;
        }

        if (id != null) {
          StringBuilder url = new StringBuilder();
          url.append("https://cdn.videohost.example/");
          url.append(id);
          url.append("/");
          baseUrl.setText(url.toString());
        }
      }
    }

    return document.asXML();
  }

  /**
   * Returns the first brace-balanced block after prefix, with its braces: for rest "x {a{b}} y",
   * openIndex is 2 and depth reaches 0 at the closing brace at index 7. The loop's increment then
   * leaves position at 8, so substring(2, 8) yields "{a{b}}".
   */
  public static String extractBracedBlock(String source, String prefix) {
    int prefixIndex = source.indexOf(prefix);
    String rest = source.substring(prefix.length() + prefixIndex);
    int openIndex = rest.indexOf("{");

    String block;
    for (int position = 0; openIndex != -1; openIndex = rest.indexOf("{", position)) {
      position = openIndex + 1;

      int depth;
      for (depth = 1; depth > 0 && position < rest.length(); ++position) {
        if (rest.charAt(position) == '{') {
          ++depth;
        } else if (rest.charAt(position) == '}') {
          --depth;
        }
      }

      // If a block never closes, the scan stops at the end of rest, so the next search finds no
      // '{' and null is returned.
      if (depth == 0) {
        block = rest.substring(openIndex, position);
        return block;
      }
    }

    block = null;
    return block;
  }

  /**
   * A null stack falls back to Volley's default stack. Volley keeps the application context, so
   * the cache does not hold the caller's context.
   */
  public static RequestQueue create(Context context, BaseHttpStack manifestResolver) {
    return Volley.newRequestQueue(context, manifestResolver);
  }
}
