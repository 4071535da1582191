package lookup;

import com.google.gson.Gson;

/** Result of a CountryLookup: the lookup's JSON body (with "countryCode"), or an error. */
public interface CountryCallback {
    void onSuccess(String responseString, Gson info);

    void onError();
}
