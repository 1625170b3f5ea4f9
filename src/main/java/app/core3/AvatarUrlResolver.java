/*
 * Turns an avatar reference into a loadable URL: references under a profile-images path become
 * remote URLs, and anything else becomes a lowercase png path inside the app's bundled assets.
 * ICON_PATHS maps lowercase icon paths to their mixed-case names.
 */
package app.core3;

import app.netflix.callbacks.CodecMap;

import text.StringFormatter;

import java.util.Locale;

public abstract class AvatarUrlResolver {
    // uploaded images are served remotely, bundled icons map to a local png asset
    public static String resolve(String input) {
        if (input.contains("/profile-images/")) {
            return "https://avatars.example" + input;
        }
        if (input.contains("?newIconUrl=")) {
            // split takes a regex, hence the escaped question mark; everything from the marker on
            // is dropped, and a reference that begins with the marker leaves an empty string,
            // which resolves to General/ with no file name.
            input = input.split("\\?newIconUrl=")[0];
        }
        String str = input;
        // Bare names default to the General folder; a name with any slash keeps its own folder.
        if (!str.contains("/")) {
            String PREFIX = "General/";
            String iconName = PREFIX + str;
            str = iconName;
        }
        String suffix = ".png";
        // Example: Pizza.svg is General/Pizza.svg by now, then becomes General/Pizza.png, then
        // general/pizza.png, and finally the asset base path followed by general/pizza.png.
        String updatedExt = str.replace(".svg", suffix);
        String cleaned = updatedExt.replace("..", ".");
        // Locale.ROOT keeps lowercasing independent of the device language, so asset paths come
        // out the same on every locale.
        Locale lower = Locale.ROOT;
        String resolved = cleaned.toLowerCase(lower);
        String BASE_PATH = "file:///android_asset/images/profile_icons/";
        return StringFormatter.concat(BASE_PATH, resolved);
    }

    /**
     * Each key is its value lowercased, matching the case resolve produces.
     */
    public static final CodecMap ICON_PATHS = new CodecMap();
    
    static {
        ICON_PATHS.put("general/alien.svg", "General/Alien.svg");
        ICON_PATHS.put("general/batman.svg", "General/Batman.svg");
        ICON_PATHS.put("general/chickenleg.svg", "General/ChickenLeg.svg");
        ICON_PATHS.put("general/chocobar.svg", "General/Chocobar.svg");
        ICON_PATHS.put("general/cookie.svg", "General/Cookie.svg");
        ICON_PATHS.put("general/cptamerica.svg", "General/CptAmerica.svg");
        ICON_PATHS.put("general/deadpool.svg", "General/DeadPool.svg");
        ICON_PATHS.put("general/goofy.svg", "General/Goofy.svg");
        ICON_PATHS.put("general/hamburger.svg", "General/Hamburger.svg");
        ICON_PATHS.put("general/hotdog.svg", "General/hotdog.svg");
        ICON_PATHS.put("general/icecream.svg", "General/IceCream.svg");
        ICON_PATHS.put("general/ironman.svg", "General/IronMan.svg");
        ICON_PATHS.put("general/mulan.svg", "General/Mulan.svg");
        ICON_PATHS.put("general/pizza.svg", "General/Pizza.svg");
        ICON_PATHS.put("general/poohbear.svg", "General/Poohbear.svg");
        ICON_PATHS.put("general/popcorn.svg", "General/Popcorn.svg");
        ICON_PATHS.put("general/sailor cat.svg", "General/Sailor Cat.svg");
        ICON_PATHS.put("general/sailormoon.svg", "General/Sailormoon.svg");
        ICON_PATHS.put("general/snow-white.svg", "General/Snow-White.svg");
        ICON_PATHS.put("general/wolverine.svg", "General/Wolverine.svg");
    }
}
