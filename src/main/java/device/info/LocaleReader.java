/*
 * Builds a language-country string from the current configuration locale, joined by a separator
 * taken from LookupStrings, and returns it after passing it through Codec.encode.
 */
package device.info;

import android.content.Context;

import java.util.Locale;

import device.info.CallRegistry.ActionHandler;

final class LocaleReader extends ActionHandler {
    @Override
    public Object handle(int actionId, long arg, String arg1, Object args) throws Throwable {
        Context context = AppContextProvider.get().getContext();
        String raw = null;
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            String sep = (String) LookupStrings.lookup(16777217, 0, 0L, "", new byte[]{31});
            // If any step above throws, raw stays null and Codec.encode receives null instead.
            raw = lang + sep + country;
        } catch (Throwable ignored) {

        }
        return Codec.encode(raw);
    }
}
